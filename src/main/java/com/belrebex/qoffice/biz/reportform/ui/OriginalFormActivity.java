/*
 * Builds a table with a fixed head row and a fixed first column from the static sTableData, since
 * the Intent carries only the title. showTable splits the table into the top-left anchor text, a
 * head strip, a first-column strip and the data lines, each placed in its own scroll view. Four
 * scroll listeners then mirror horizontal offsets between head and content, and vertical offsets
 * between column and content.
 */
package com.belrebex.qoffice.biz.reportform.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.widget.observablescrollview.ObservableHorizontalScrollView;
import com.belrebex.core.widget.observablescrollview.ObservableScrollView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The raw table of a report: the first row is the head, the first column stays beside the rows,
 * and both follow the table when it scrolls.
 */
public class OriginalFormActivity extends SwipeBackActivity<BasePresenter> {
    /**
     * onCreate reads this, so it must hold the table before the activity is created; null or empty
     * leaves the table blank.
     */
    public static List<List<String>> sTableData;

    @BindView(R.id.ohs_content)
    ObservableHorizontalScrollView mOhsContent;
    @BindView(R.id.osv_content)
    ObservableScrollView mOsvContent;
    @BindView(R.id.ohs_head)
    ObservableHorizontalScrollView mOhsHead;
    @BindView(R.id.osv_column)
    ObservableScrollView mOsvColumn;
    @BindView(R.id.tv_anchor)
    TextView mTvAnchor;
    @BindView(R.id.ll_data_container)
    LinearLayout mDataContainer;
    @BindView(R.id.tv_form_title)
    TextView mTvFormTitle;

    public static void startActivity(Context context, String title) {
        Intent intent = new Intent(context, OriginalFormActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.reportform_activity_original_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTvFormTitle.setText(getIntent().getStringExtra("title"));
        showTable(sTableData);
        // Head and content share only x, and column and content share only y, so the head never
        // scrolls vertically and the column never horizontally.
        mOhsContent.setScrollViewListener((v, x, y, oldX, oldY) -> mOhsHead.scrollTo(x, 0));
        mOhsHead.setScrollViewListener((v, x, y, oldX, oldY) -> mOhsContent.scrollTo(x, 0));
        mOsvContent.setScrollViewListener((v, x, y, oldX, oldY) -> mOsvColumn.scrollTo(0, y));
        mOsvColumn.setScrollViewListener((v, x, y, oldX, oldY) -> mOsvContent.scrollTo(0, y));
    }

    private void showTable(List<List<String>> table) {
        if (table == null || table.isEmpty()) {
            return;
        }
        LinearLayout head = new LinearLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        List<String> headRow = table.get(0);
        // The cell above the first column shows the head row's first entry; an empty head row
        // leaves it blank.
        mTvAnchor.setText(headRow.isEmpty() ? "" : headRow.get(0));
        // Head cells start at index 1 because entry 0 sits in the anchor.
        for (int c = 1; c < headRow.size(); c++) {
            head.addView(cell(headRow.get(c)));
        }
        // Each later row puts entry 0 into the fixed column and the rest into its own data line,
        // in the same order, so a row's column cell stays level with its line; shorter rows simply
        // get fewer cells.
        for (int r = 1; r < table.size(); r++) {
            List<String> row = table.get(r);
            column.addView(cell(row.isEmpty() ? "" : row.get(0)));
            LinearLayout line = new LinearLayout(this);
            for (int c = 1; c < row.size(); c++) {
                line.addView(cell(row.get(c)));
            }
            mDataContainer.addView(line);
        }
        // The head and the column are attached only after they are filled.
        mOhsHead.addView(head);
        mOsvColumn.addView(column);
    }

    private TextView cell(String text) {
        TextView cell = new TextView(this);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        // Every cell is 90 by 40 dp, which keeps head cells over their data columns and column
        // cells beside their rows.
        cell.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(90), DensityUtil.dp2px(40)));
        return cell;
    }
}
