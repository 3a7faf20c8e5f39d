/*
 * Casts each item to AppInfoVo and passes it to bindItem, a protected hook with an empty body that
 * subclasses can override to fill the view.
 */
package com.belrebex.qoffice.biz.enterpriseserve.adapter;

import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.core.widget.adapter.ViewHolder;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;

public class CTBannerViewAdapter extends CommonAdapter {

    @Override
    protected void convert(ViewHolder holder, Object o) {
        bindItem(holder, (AppInfoVo) o);
    }

    protected void bindItem(ViewHolder holder, AppInfoVo appInfoVo) {

    }



    protected CTBannerViewAdapter() {
        super(null, 0, null);
    }
}
