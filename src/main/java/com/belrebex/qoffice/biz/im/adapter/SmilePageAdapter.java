/*
 * Supplies emoticon pages to a ViewPager. Each page is a GridView of rows × columns cells: the
 * last cell is a delete key and the others show consecutive icons. refreshData loads icon ids and
 * their texts from SmileUtils. Taps reach the SmileSelectListener either as the icon's text or as
 * onDelete. Each page is tagged "page#n", so a page view still in the pager is returned again
 * instead of being rebuilt.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrebex.base.R;
import com.belrebex.core.util.SmileUtils;

/**
 * 符号适配器
 */
public class SmilePageAdapter extends PagerAdapter {

    private Context context;

    private int rows;

    private int columns;

    private int screenWidth;

    /**
     * Parallel to smileTexts: smileTexts[i] is the text for smileIcons[i], and refreshData
     * rebuilds both together.
     */
    private int[] smileIcons;

    private String[] smileTexts;

    private SmileSelectListener listener;

    /**
     * rows and columns must both be non-zero, since getCount and createPageView divide by them. The
     * screen width is read once, here.
     */
    public SmilePageAdapter(Context ctx, int rows, int columns, SmileSelectListener listener) {
        context = ctx;
        this.rows = rows;
        this.columns = columns;
        this.listener = listener;
        screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
        refreshData();
    }

    /**
     * Takes the current SmileUtils.smileIcons array by reference and looks up each icon's text.
     * notifyDataSetChanged then lets the pager recount its pages.
     */
    public void refreshData() {
        smileIcons = SmileUtils.smileIcons;
        smileTexts = new String[smileIcons.length];
        int i = 0;
        for (int resId : smileIcons) {
            // An icon with no text leaves null here, and onClick later ignores taps on that cell.
            smileTexts[i] = SmileUtils.smileTextMap.get(resId);
            i++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Each page shows rows*columns-1 icons plus the delete key. With 3 rows, 7 columns (21
        // cells) and 100 icons: (100 + 19)/20 = 5 pages. At least one page is always shown.
        return Math.max(1, (smileIcons.length + rows * columns - 2) / (rows * columns - 1));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its GridView, so a view matches only itself.
        return (object instanceof View) && (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An existing page with this tag is returned as is, without being added to the pager a
        // second time.
        String tag = "page#" + position;
        GridView gv = (GridView) container.findViewWithTag(tag);
        if (gv != null)
            return gv;
        // The container must be the ViewPager itself. A new page is inserted at child index 0 and
        // fills the pager.
        ViewPager pager = (ViewPager) container;
        gv = createPageView(position);
        gv.setTag(tag);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.height = ViewPager.LayoutParams.MATCH_PARENT;
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        pager.addView(gv, 0, params);

        return gv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (!(object instanceof View)) {
            return;
        }
        View view = (View) object;
        ViewPager pager = (ViewPager) container;
        pager.removeView(view);

        // GridView, as an AdapterView, throws UnsupportedOperationException from removeAllViews.
        // The catch absorbs that and any other teardown error, so page removal always completes.
        try {
            view.destroyDrawingCache();
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Throwable e) {
        }
    }

    protected GridView createPageView(int page) {

        // The cell width is the screen width split across the columns, for example 1080 / 7 = 154
        // px. The height splits the smile_height dimension across the rows.
        final int width = screenWidth / columns;
        int height = context.getResources().getDimensionPixelSize(R.dimen.smile_height)
                / rows;
        GridView gv = new GridView(context);
        gv.setGravity(Gravity.CENTER);
        gv.setColumnWidth(width);
        gv.setNumColumns(columns);
        gv.setSelected(false);
        gv.setClickable(true);
        gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv.setScrollContainer(false);
        gv.setSelector(android.R.color.transparent);

        SmileGridAdapter adapter = new SmileGridAdapter(width, height);
        // The page number is stored on the grid adapter so getView can map each cell to its icon.
        adapter.page = page;
        gv.setAdapter(adapter);
        gv.setNumColumns(columns);
        return gv;
    }

    protected class SmileGridAdapter extends BaseAdapter  implements View.OnClickListener {

        /**
         * The page this grid shows, set by createPageView right after construction.
         */
        private int page;

        private int itemWidth;
        private int itemHeight;
        public SmileGridAdapter(int itemWidth, int itemHeight) {
            super();

            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            // Every page has all cells, including the last page; cells past the final icon stay
            // blank.
            return columns * rows;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (convertView == null) {
                imageView = new ImageView(context);
            }

            imageView.setClickable(false);
            imageView.setFocusable(false);
            imageView.setFocusableInTouchMode(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // The last cell of every page is always the delete key.
            if (position == rows * columns - 1) {
                imageView.setImageResource(com.belrebex.uban.R.drawable.smile_delete);
            } else {
                // Each earlier page holds rows × columns − 1 icons, so index = page × (cells − 1)
                // + position. With 3 × 7, page 2 and position 5 give 21 × 2 + 5 − 2 = 45.
                int index = (rows * columns * page + position) - page;
                // Cells past the end of the icon list get no image and no text tag.
                if (index < smileIcons.length) {
                    imageView.setImageResource(smileIcons[index]);
                    imageView.setTag(R.id.action_bar, smileTexts[index]);
                }
            }
            // The position tag lets onClick recognise the delete cell, while the icon text sits
            // under the separate R.id.action_bar key.
            imageView.setTag(position);
            imageView.setOnClickListener(this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
            return imageView;
        }

        @Override
        public void onClick(View v) {
            // Without a listener, all taps are ignored.
            if (listener == null)
                return;
            int index = (Integer) v.getTag();
            if (index == rows * columns - 1) {
                listener.onDelete();
            } else {

                String smileText = (String) v.getTag(R.id.action_bar);
                // Blank cells and icons without text produce no callback.
                if (TextUtils.isEmpty(smileText)) {
                    return;
                }
                listener.onSmileSelected(smileText);
            }
        }
    }

    public interface SmileSelectListener{

        void onSmileSelected(String smileText);

        void onDelete();

    }
}
