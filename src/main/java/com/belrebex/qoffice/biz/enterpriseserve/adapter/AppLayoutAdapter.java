/*
 * Binds one app tile per AppInfoVo: its name, its Fresco icon, and a new/hot marker handled by the
 * shared AppDotManager. Each tile's clicks are throttled. A click goes to OnAppClickListener when
 * one is set, otherwise it opens the app through AppUtils. After either path, the marker is
 * refreshed.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.R;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.appcenter.manager.AppDotManager;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

import java.util.concurrent.TimeUnit;

public class AppLayoutAdapter extends CommonAdapter {

    private AppDotManager dotManager = com.belrebex.qoffice.analytics.AppContext.getInstance().getAppDotManager();

    private OnAppClickListener listener;

    @Override
    protected void convert(ViewHolder holder, Object o) {
        // The cast means every item in the adapter's data must be an AppInfoVo, or binding throws
        // ClassCastException.
        bindItem(holder, (AppInfoVo) o);
    }

    protected void bindItem(ViewHolder holder, AppInfoVo appInfoVo) {
        ((TextView) holder.getView(R.id.name_tv)).setText(appInfoVo.getName());
        SimpleDraweeView imgView = holder.getView(com.belrebex.uban.R.id.icon_img);
        // A failing icon URI is only printed, so the name and the marker below are still bound.
        try {
            imgView.setImageURI(appInfoVo.getIcon());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The unique id and the new/hot flags decide the marker's state on the recycled dot view.
        dotManager.bindDot(appInfoVo.getUniqueId(), appInfoVo.isNew(), appInfoVo.isHot(), holder.getView(com.belrebex.uban.R.id.app_dot_new));

        // throttleFirst keeps only the first click in each 500 ms window, so a double tap opens
        // the app once.
        com.jakewharton.rxbinding2.view.RxView.clicks(holder.getView(R.id.item))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (listener != null) {
                        listener.onAppClick(appInfoVo);
                    } else {
                        AppUtils.openAppInfo(mContext, appInfoVo);
                    }
                    // This runs after the open, so the marker changes only once the user has
                    // actually tapped the tile.
                    dotManager.updateDot(appInfoVo.getUniqueId(), appInfoVo.isNew(), appInfoVo.isHot(), holder.getView(com.belrebex.uban.R.id.app_dot_new));
                });
    }

    protected AppLayoutAdapter() {
        super(null, 0, null);
    }

    public interface OnAppClickListener{
        void onAppClick(AppInfoVo appInfoVo);
    }
}
