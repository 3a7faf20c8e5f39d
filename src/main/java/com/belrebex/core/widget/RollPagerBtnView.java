/*
 * A banner widget: a looping image pager with a row of tab-like buttons beneath it and two header
 * text views. setData rebuilds the button row from the item list, installs a new loop adapter on
 * the pager and registers a page listener. That listener keeps the highlighted button icon in step
 * with the visible page. Clicking a button scrolls the pager to that item, so the buttons and
 * pages share an index: the position of an item in the list. With no items, the whole view is
 * hidden, but the header texts are still set.
 */
package com.belrebex.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.util.DrawableUtils;
import com.belrebex.core.widget.fonticon.FontIcon;

import java.util.ArrayList;

public class RollPagerBtnView extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.roll_pager_view)
    RollPagerView rollPagerView;
    @BindView(R.id.btn_box_layout)
    LinearLayout  btnBoxLayout;
    @BindView(R.id.header_tip1)
    TextView      headerTip1;
    @BindView(R.id.header_tip2)
    TextView      headerTip2;
    private Context           context;
    private MLoopPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public RollPagerBtnView(Context context) {
        this(context, null);
    }

    public RollPagerBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerBtnView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is inflated with this view as its parent, so it becomes this view's child,
        // and ButterKnife then fills the four bound fields from it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rollpager, this);
        ButterKnife.bind(this,view);
    }


    /**
     * Calling this again fully replaces the buttons, adapter and page listener. Null data or an
     * empty item list hides the view.
     */
    public void setData(BtnData btnData) {
        if (btnData != null && CollectionUtils.isNotEmpty(btnData.items)) {
            setVisibility(VISIBLE);
            btnBoxLayout.removeAllViews();

            //btn layout 背景
            GradientDrawable btnBoxBg = DrawableUtils.createShapeDrawable(context, 90, com.belrebex.uban.R.color.c_ff, 1, R.color.c_f0);

            // Each button's tag is its list index, boxed as an Integer, which onClick reads back
            // to pick the page.
            for (int i = 0; i < btnData.items.size(); i++) {
                BtnItem item = btnData.items.get(i);
                View btnView = LayoutInflater.from(context).inflate(R.layout.view_rollpager_btn, btnBoxLayout,false);
                TextView btnText = (TextView) btnView.findViewById(R.id.btn_text);
                btnText.setText(item.title);
                FontIcon btnIcon = (FontIcon) btnView.findViewById(R.id.btn_icon);
                btnIcon.setText(item.subtitle);

                View btnLayout = btnView.findViewById(R.id.btn_layout);
                // One GradientDrawable instance is shared as the background of every button.
                btnLayout.setBackground(btnBoxBg);

                btnView.setOnClickListener(this);
                btnView.setTag(i);

                btnBoxLayout.addView(btnView);
            }

            pagerAdapter = new MLoopPagerAdapter(rollPagerView, context, btnData.items);
            rollPagerView.setAdapter(pagerAdapter);
            rollPagerView.setHintView(null);


            if (rollPagerView.getViewPager() == null) {
                return;
            }
            // Without removing the old listener, each setData call would add one more, and
            // setBtnIconColor would run several times per page change.
            if (pageChangeListener != null) {
                rollPagerView.getViewPager().removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The looping pager reports positions past the item count, so they are folded
                    // back. For example, with 3 items, position 7 gives 7 % 3 = 1. The count is
                    // non-zero here because this branch runs only for a non-empty list.
                    int realPos = position%pagerAdapter.getRealCount();
                    setBtnIconColor(realPos);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            rollPagerView.getViewPager().addOnPageChangeListener(pageChangeListener);
            //首次选中
            setBtnIconColor(0);
        } else {
            setVisibility(GONE);
        }

        if (btnData != null) {
            headerTip1.setText(btnData.title);
            headerTip2.setText(btnData.tip);
        }
    }


    /**
     * This assumes every child of btnBoxLayout was inflated from the button layout and contains a
     * btn_icon view. The button whose index matches gets the highlight color, and all others get
     * the muted color.
     */
    private void setBtnIconColor(int index){

        for (int i=0;i<btnBoxLayout.getChildCount();i++) {
            FontIcon icon = (FontIcon) btnBoxLayout.getChildAt(i).findViewById(R.id.btn_icon);
            icon.setTextColor(getResources().getColor(index == i ? R.color.c_vip : R.color.c_99));
        }
    }


    public static class BtnData {
        public String title;
        public String tip;
        public ArrayList<BtnItem> items;
    }

    public static class BtnItem {
        String title;
        String subtitle;
        int    imageRes;

        public BtnItem(String title, String subtitle, int imageRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageRes = imageRes;
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null) {
            // The tag was set to a boxed Integer in setData, so the cast unboxes it back to the
            // item index.
            int index = (int) tag;
            rollPagerView.scrollToItem(index,pagerAdapter.getRealCount());
        }
    }


    public class MLoopPagerAdapter extends LoopPagerAdapter {
        private Context              context;
        private LayoutInflater       inflater;
        private ArrayList<BtnItem> items = null;

        public MLoopPagerAdapter(RollPagerView viewPager, Context context, ArrayList<BtnItem> items
        ) {
            super(viewPager);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.banner_item,null);
            ViewHolder holder = new ViewHolder(view);
            // This builds a Fresco resource URI from the drawable id, so the image is loaded from
            // app resources. The position is used directly as a list index, so the adapter must
            // only pass positions below getRealCount.
            String uri = "res:///"+items.get(position).imageRes;
            holder.img.setImageURI(Uri.parse(uri));
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);

            holder.close.setVisibility(GONE);
            return view;
        }

        @Override
        public int getRealCount() {
            // A null item list counts as zero pages.
            return items == null ? 0 : items.size();
        }

        class ViewHolder {
            @BindView(R.id.img)
            SimpleDraweeView img;
            @BindView(com.belrebex.uban.R.id.close)
            View             close;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
