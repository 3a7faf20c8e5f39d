/*
 * Feeds a rolling pager with one image view per Customize banner. setBanners swaps the list, tells
 * the pager to redraw, hides the pager when the list is empty and then calls onBannerChanged. Each
 * page's click opens the banner's action when it has one, then calls onBannerClick.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rolls the banners of one place of the app (a Customize location); a tap opens the banner's
 * action. The pager shows only while there are banners.
 */
public class BannerLoopPagerAdapter extends LoopPagerAdapter {

    public interface BannerListener {
        void onBannerClick();

        void onBannerChanged();
    }

    private final RollPagerView viewPager;
    private final Context context;
    private final BannerListener listener;
    private List<Customize> banners = new ArrayList<>();

    public BannerLoopPagerAdapter(RollPagerView viewPager, Context context, int location, BannerListener listener) {
        super(viewPager);
        this.viewPager = viewPager;
        this.context = context;
        this.listener = listener;
    }

    public void setBanners(List<Customize> banners) {
        // A null list becomes empty, so getRealCount and the visibility check never see null; a
        // non-null list is kept as given, not copied.
        this.banners = banners == null ? new ArrayList<>() : banners;
        notifyDataSetChanged();
        // With zero banners the pager is GONE and takes no space.
        viewPager.setVisibility(this.banners.isEmpty() ? View.GONE : View.VISIBLE);
        listener.onBannerChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position must lie in 0..getRealCount()-1, since it indexes banners directly.
        final Customize banner = banners.get(position);
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setImageURI(banner.getImgUrl());
        // onBannerClick fires even when the action is empty and nothing is opened.
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(banner.getAction())) {
                CommonRedirectActivity.startActivity(context, banner.getAction());
            }
            listener.onBannerClick();
        });
        return view;
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }
}
