/*
 * Binds banner images from Customize items and sets two spacer views by list position. Each
 * banner's throttled clicks pass the item's action string to an optional OnBannerClickListener.
 * Binding with a position is routed to bindBannerAt. The two-argument convert routes to
 * bindBanner, a protected hook with an empty body.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.uban.R;

import java.util.concurrent.TimeUnit;

public class BannerViewAdapter extends CommonAdapter {

    private BannerViewAdapter.OnBannerClickListener listener;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindBanner(holder, (Customize) o);
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // This positional overload is the one that draws the banner, because the spacing depends
        // on the index.
        bindBannerAt(holder, (Customize) o, position);
    }

    public void bindBannerAt(ViewHolder holder, Customize aboutCustomize, int position) {
        SimpleDraweeView imgView = holder.getView(R.id.banner_img);
        imgView.setImageURI(aboutCustomize.getImgUrl());

        // With 3 items, positions 0 and 1 show only the leading space, and position 2, the last,
        // also shows the trailing one. The else branch covers only a position at or beyond the
        // item count.
        if (position < getItemCount() - 1) {
            holder.getView(R.id.before_space).setVisibility(View.VISIBLE);
            holder.getView(R.id.after_space).setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.getView(R.id.before_space).setVisibility(View.VISIBLE);
            holder.getView(R.id.after_space).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.before_space).setVisibility(View.GONE);
            holder.getView(R.id.after_space).setVisibility(View.GONE);
        }

        // Clicks within 500 ms of the first are dropped. With no listener set, a click does
        // nothing.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.getView(com.belrebex.base.R.id.item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (listener != null) {
                        listener.onBannerAction(aboutCustomize.getAction());
                    }
                });
    }

    protected void bindBanner(ViewHolder holder, Customize aboutCustomize) {

    }

    protected BannerViewAdapter() {
        super(null, 0, null);
    }

    /**
     * The listener is read when a click fires, not at bind time, so setting it later still affects
     * tiles already bound.
     */
    public void setOnBannerClickListener(BannerViewAdapter.OnBannerClickListener listener) {
        this.listener = listener;
    }

    public interface OnBannerClickListener{
        void onBannerAction(String action);
    }
}
