/*
 * Banner request whose parseJson hook hands the response text to parseBanner, which maps it onto
 * BannerResult with Gson; it supplies no post parameters and leaves the header map untouched.
 */
package com.belrebex.qoffice.biz.work;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrebex.component.volley.ResponseCallbacks;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.qoffice.biz.work.model.BannerResult;

import java.util.Map;

public class BannerRequest extends BaseRequest {

    @Override
    protected Object parseJson(String s) {
        return parseBanner(s);
    }

    public BannerRequest(int method, String url, ResponseCallbacks.SuccessListener<BannerResult> listener, ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Yields null both for empty text and for text Gson cannot map, so a caller cannot tell those
     * two cases apart.
     */
    protected BannerResult parseBanner(String s) {
        if (!TextUtils.isEmpty(s)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(s, BannerResult.class);
            } catch (Exception e) {
                // ignored
            }
        }
        return null;
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected void setHeaderParams(Map map) {
    }
}
