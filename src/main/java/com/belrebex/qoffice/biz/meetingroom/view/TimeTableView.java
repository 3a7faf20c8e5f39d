/*
 * Draws a grid of 7 columns by 48 rows beside a column of time labels, fills cells by state and
 * lets a tap select a single cell. Cells are addressed by one index, column × 48 + row, shared
 * with the TimeTableBase adapter. refresh waits for the first measure, then rebuildSlots places
 * each adapter item's view over its index range, records those indices as occupied and drops any
 * selection that now overlaps occupied or unavailable cells. onDraw paints unavailable cells, then
 * occupied cells, then the selection on top. onTouchEvent turns a tap into a 30-minute selection
 * through the adapter and reports it to the listener.
 */
package com.belrebex.qoffice.biz.meetingroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.uban.R;

import java.util.HashSet;
import java.util.Set;

public class TimeTableView extends RelativeLayout {
    /**
     * Must be set through setAdapter before the view draws or takes taps, since onDraw and
     * onSlotTapped call it directly.
     */
    private TimeTableBase adapter;
    int                   columnCount = 7;
    /**
     * Slot index = column × 48 + row, so index 50 is column 1, row 2.
     */
    int                   rowCount    = 48;

    private int cellHeight;
    /**
     * Computed in onMeasure; it stays 0 until then, which is what refresh waits on.
     */
    private int cellWidth;
    private int lineColor   = getResources().getColor(com.belrebex.base.R.color.c_e6);
    private int titleWidth  = getResources().getDimensionPixelSize(R.dimen.time_table_time_title_width);
    private int textSize    = DensityUtil.sp2px(getContext(), 12);
    private int textColor   = getResources().getColor(R.color.c_66);
    private int stripeColor = getResources().getColor(R.color.c_dc);
    private int halfHourColor = getResources().getColor(com.belrebex.base.R.color.c_4778ba);
    private int selectedColor = getResources().getColor(com.belrebex.base.R.color.c_success_half);
    private int unavailableColor = getResources().getColor(com.belrebex.base.R.color.c_66f0f0f0);
    private int chosenColor = getResources().getColor(com.belrebex.base.R.color.c_8009040);
    /**
     * Indices covered by adapter items, rebuilt by rebuildSlots. They are drawn with chosenPaint
     * and refuse taps.
     */
    Set<Integer> occupiedSlots = new HashSet<>();

    private String[] timeTexts = getResources().getStringArray(R.array.time_table_text_list);
    private Rect     textBounds;

    private Paint gridPaint;
    private Paint textPaint;

    private Paint pendingPaint;
    private Paint unavailablePaint;
    private Paint chosenPaint;
    /**
     * The slot under the finger at ACTION_DOWN; a tap only counts if ACTION_UP lands on the same
     * slot.
     */
    private int   pressedIndex = -1;

    private boolean selectable = true; /* 是否可设置会议 */

    private OnTimeSelectListener timeSelectListener;


    public TimeTableView(Context context) {
        super(context);
        initPaints();
    }

    public TimeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    public boolean getSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable){
        this.selectable = selectable;
        invalidate();
    }

    private void initPaints() {
        this.cellHeight = getResources().getDimensionPixelSize(R.dimen.time_table_cell_height);
        textBounds = new Rect();
        // A ViewGroup skips onDraw by default; this turns drawing on so the grid and fills appear.
        setWillNotDraw(false);
        gridPaint = new Paint();
        gridPaint.setColor(lineColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setAntiAlias(true);

        // Each fill and text paint copies gridPaint and then overrides colour and style, so
        // antialiasing and stroke width carry over.
        textPaint = new Paint(gridPaint);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        pendingPaint = new Paint(gridPaint);
        pendingPaint.setColor(selectedColor);
        pendingPaint.setStyle(Paint.Style.FILL);
        pendingPaint.setAntiAlias(true);

        unavailablePaint = new Paint(gridPaint);
        unavailablePaint.setColor(unavailableColor);
        unavailablePaint.setStyle(Paint.Style.FILL);
        unavailablePaint.setAntiAlias(true);

        chosenPaint = new Paint(gridPaint);
        chosenPaint.setColor(chosenColor);
        chosenPaint.setStyle(Paint.Style.FILL);
        chosenPaint.setAntiAlias(true);
    }

    public void setAdapter(TimeTableBase adapter) {
        this.adapter = adapter;
        // The adapter gets a back reference to this view before the slots are rebuilt from it.
        this.adapter.setTimeTableView(this);
        refresh();
    }

    /**
     * Child placement needs cellWidth, which is 0 until the first measure. Until then the refresh
     * is posted again every 20 ms.
     */
    void refresh() {
        // Item views are removed at once, even while the rebuild is still waiting for a width.
        removeAllViews();
        if (cellWidth == 0) {
            postDelayed(() -> refresh(), 20);
        } else {
            rebuildSlots();
        }
    }

    private void rebuildSlots() {
        // Occupied indices start over on each rebuild, so removed items stop blocking cells.
        occupiedSlots.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int[] slotIndexRange = new int[2];
            // fillIndexRange writes the item's inclusive [from, to] into the array. A true return
            // marks a continuation, whose cells are still occupied but get no view of their own. A
            // negative from skips the item entirely.
            boolean isContinue = adapter.fillIndexRange(i, slotIndexRange);
            int fromIndex = slotIndexRange[0];
            int toIndex = slotIndexRange[1];
            if (fromIndex >= 0) {
                if (!isContinue) {
                    View itemView = adapter.createView(i, this);
                    int occupiedSlotCount = adapter.getSlotCount(i);
                    addItemView(itemView, toIndex, occupiedSlotCount);
                }
                for (int j = fromIndex; j <= toIndex; j++) {
                    occupiedSlots.add(j);
                }
            }
        }
        int fromIndex = adapter.getSelectionStartIndex();
        int toIndex = adapter.getSelectionEndIndex();
        // A negative start means no selection; an end before the start shrinks the selection to
        // the single start cell.
        if (fromIndex >= 0) {
            if (toIndex < fromIndex) {
                toIndex = fromIndex;
            }
            // A selection that now overlaps an item, or otherwise an unavailable cell, is cleared
            // with a message. The listener is then told the cleared selectStart and selectEnd
            // values.
            if (hasOccupiedInRange(fromIndex, toIndex)) {
                ToastUtils.show(getContext(), getContext().getString(R.string.meeting_room_book_time_clash));
                adapter.clearSelection();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelected(this, adapter.selectStart, adapter.selectEnd);
                }
            } else if (hasUnavailableInRange(fromIndex, toIndex)) {
                ToastUtils.show(getContext(), getContext().getString(R.string.meeting_room_time_selected_overdue));
                adapter.clearSelection();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelected(this, adapter.selectStart, adapter.selectEnd);
                }
            }
        }
        invalidate();
    }

    /**
     * True if any index in the inclusive range is in getUnavailableIndices(). Those indices are
     * painted with unavailablePaint and refuse taps.
     */
    protected boolean hasUnavailableInRange(int fromIndex, int toIndex) {
        Set<Integer> unavailableSet = adapter.getUnavailableIndices();
        for (int i = fromIndex; i <= toIndex; i ++) {
            if (unavailableSet.contains(i)) {
                return true;
            }
        }
        return false;
    }

    protected boolean hasOccupiedInRange(int fromIndex, int toIndex) {
        for (int i = fromIndex; i <= toIndex; i ++) {
            if (occupiedSlots.contains(i)) {
                return true;
            }
        }
        return false;
    }

    public void addItemView(View view, int toIndex, int occupiedSlotCount) {
        // rows are counted within the column of toIndex
        int endRow = rowOf(toIndex) + 1;
        int fromRow;
        // Example: toIndex 99 is row 3 of column 2, so endRow is 4. An item of 2 slots then starts
        // at row 2, while an item of 6 slots is cut to start at row 0 of that column.
        if (endRow >= occupiedSlotCount) {
            fromRow = endRow - occupiedSlotCount;
        } else {
            fromRow = 0;
        }
        placeView(view, columnOf(toIndex), rowOf(fromRow), rowOf(toIndex));
    }

    private void placeView(View view, int column, int fromRow, int toRow) {
        LinearLayout viewWrapper = new LinearLayout(getContext());
        // The height spans fromRow to toRow inclusive, and the left margin skips the label column.
        LayoutParams params = new LayoutParams(cellWidth, (toRow - fromRow + 1) * cellHeight);
        params.topMargin = fromRow * cellHeight;
        params.leftMargin = column * cellWidth + titleWidth;
        viewWrapper.setLayoutParams(params);
        // Bottom gravity keeps a shorter child aligned with the item's last row.
        viewWrapper.setGravity(Gravity.BOTTOM);
        // The empty click listener makes the wrapper clickable. Taps on an item are therefore
        // consumed by the wrapper and never reach onTouchEvent to select the cell underneath.
        viewWrapper.setOnClickListener(v -> {});
        viewWrapper.addView(view);
        addView(viewWrapper);
    }

    private int columnOf(int index) {
        return index / rowCount;
    }

    private int rowOf(int index) {
        return index % rowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 48 rows whatever the parent asks; only the width comes
        // from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowCount * cellHeight, MeasureSpec.EXACTLY));
        // This is integer division, with leftover pixels unused at the right edge; for example,
        // width 760 and titleWidth 60 give cells of 100.
        cellWidth = (getMeasuredWidth() - titleWidth) / columnCount;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTimeLabels(canvas);
        drawGrid(canvas);
        // Later fills paint over earlier ones. Unavailable cells that are also occupied are
        // skipped here and get the occupied fill instead, and the selection ends up on top.
        for (Integer i : adapter.getUnavailableIndices()) {
            if (!occupiedSlots.contains(i)) {
                fillSlot(canvas, i, unavailablePaint);
            }
        }
        for (Integer i : occupiedSlots) {
            fillSlot(canvas, i, chosenPaint);
        }
        // Same normalisation as in rebuildSlots: an end before the start collapses to the start
        // cell.
        int fromIndex = adapter.getSelectionStartIndex();
        int toIndex = adapter.getSelectionEndIndex();
        if (fromIndex >= 0) {
            if (toIndex < fromIndex) {
                toIndex = fromIndex;
            }
            for (int i = fromIndex; i <= toIndex; i ++) {
                fillSlot(canvas, i, pendingPaint);
            }
        }
    }

    /**
     * 画时段时间显示
     */
    private void drawTimeLabels(Canvas canvas) {
        // Labels 0 to 46 sit on the 47 inner grid lines. y is the bottom of row i plus half the
        // text height, so the text straddles the line. timeTexts needs at least 47 entries.
        for (int i = 0; i < rowCount - 1; i++) {
            if (i == 15 || i == 35) {
                textPaint.setColor(halfHourColor);
            } else if (i % 2 == 0) {
                textPaint.setColor(stripeColor);
            } else {
                textPaint.setColor(textColor);
            }
            textPaint.getTextBounds(timeTexts[i], 0, timeTexts[i].length(), textBounds);
            int y = cellHeight * (i + 1) + (textBounds.bottom - textBounds.top) / 2;
            canvas.drawText(timeTexts[i], 18, y, textPaint);
        }
    }

    private void fillSlot(Canvas canvas, int index, Paint paint) {
        // A cell's rectangle comes from its row and column, shifted right by titleWidth.
        float fromY = (rowOf(index)) * cellHeight;
        float toY = (rowOf(index) + 1) * cellHeight;
        float fromX = (columnOf(index)) * cellWidth + titleWidth;
        float toX = (columnOf(index) + 1) * cellWidth + titleWidth;
        canvas.drawRect(fromX, fromY, toX, toY, paint);
    }

    /**
     * 画格子
     */
    private void drawGrid(Canvas canvas) {
        int i;
        // Horizontal lines start after the label column. Vertical lines mark the left edge of each
        // of the 7 columns, the first at titleWidth.
        for (i = 1; i < rowCount; i++) {
            canvas.drawLine(titleWidth, cellHeight * i, getWidth(), cellHeight * i, gridPaint);
        }
        for (i = 0; i < columnCount; i++) {
            canvas.drawLine(cellWidth * i + titleWidth, 0, cellWidth * i + titleWidth, cellHeight * rowCount, gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the label column returns false, so the later events of that gesture
                // are not delivered here.
                if (x < titleWidth) {
                    break;
                }
                pressedIndex = slotAt(x, y);
                // Returning true on down is what brings the matching ACTION_UP back to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                int actionEndIndex = slotAt(x, y);
                if (actionEndIndex == pressedIndex) {
                    onSlotTapped(actionEndIndex);
                }
                pressedIndex = 0;
                return true;
            default:
                pressedIndex = 0;
                break;
        }
        return false;
    }

    protected int slotAt(float x, float y) {
        // Example: titleWidth 60, cellWidth 100 and cellHeight 40 with a touch at x 275, y 130
        // give column 2, row 3, index 99.
        int column = (int) ((x - titleWidth) / cellWidth);
        int row = (int) (y / cellHeight);
        return column * rowCount + row;
    }

    protected void onSlotTapped(int actionEndIndex) {
        // Unavailable and occupied cells ignore taps, leaving the current selection as it is.
        if (adapter.getUnavailableIndices().contains(actionEndIndex) || occupiedSlots.contains(actionEndIndex)) {
            invalidate();
            return;
        }
        long beginTime = adapter.getTimeOfIndex(actionEndIndex);
        // A tap selects 30 minutes (1800 × 1000 ms), starting at the adapter's time for that
        // index.
        adapter.selectRange(beginTime, beginTime + 1800 * 1000);
        if (timeSelectListener != null) {
            // The listener receives the adapter's selectStart and selectEnd fields as selectRange
            // left them.
            timeSelectListener.onTimeSelected(this, adapter.selectStart, adapter.selectEnd);
        }
        invalidate();
    }

    public int getItemHeight() {
        return cellHeight;
    }

    public int getItemWidth() {
        return cellWidth;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(View view, long pressedStart, long pressedEnd);
    }

}
