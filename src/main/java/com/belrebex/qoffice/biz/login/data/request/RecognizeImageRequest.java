/*
 * Sends an image URL to the server's recognize endpoint as a POST. The session's uid, signed
 * token, login timestamp and site id go in the headers. The reply is reduced to its "recognizeId"
 * string. A missing key and a reply that is not JSON both become null, so listeners must treat
 * null as no result.
 */
package com.belrebex.qoffice.biz.login.data.request;

import com.belrebex.component.volley.ResponseCallbacks;
import com.belrebex.core.ServerConfig;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.BaseRequest;
import com.belrebex.uban.AppUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to recognise the image at a URL; the reply's "recognizeId" names the result, and
 * a reply without one gives null.
 */
public class RecognizeImageRequest extends BaseRequest<String> {
    private String url;

    public RecognizeImageRequest(String url, ResponseCallbacks.Listener<String> responseListener,
                                 ResponseCallbacks.ErrorListener listener) {
        super(Method.POST, ServerConfig.baseUrl + "developer/image/recognize", responseListener, listener);
        this.url = url;
    }

    @Override
    protected String parseJson(String response) {
        try {
            // The null fallback makes an absent key give null instead of an empty string.
            return new JSONObject(response).optString("recognizeId", null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void setHeaderParams(Map params) {
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSignedToken());
        params.put("timestamp", String.valueOf(AccountManager.getInstance().getLoginTimestamp()));
        params.put("siteId", String.valueOf(AppUrls.siteId));
    }

    @Override
    protected Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        return params;
    }
}
