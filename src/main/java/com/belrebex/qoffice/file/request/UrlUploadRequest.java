/*
 * POSTs the bytes of a local file to a caller-supplied URL instead of the fixed file system
 * endpoint, and hands the listener the "fileUrl" value from the JSON reply. The uid, login
 * timestamp and signed token are added as query parameters when the request is built.
 */
package com.belrebex.qoffice.file.request;

import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUploadRequest extends BaseRequest<String> {

    private String filePath;

    /**
     * "?uid=" is appended directly to url, so url must not already carry a query string. Otherwise
     * the result would contain a second "?".
     */
    public UrlUploadRequest(String url, String filePath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST,
                url + "?uid=" + AccountManager.getInstance().getUid()
                        + "&ts=" + AccountManager.getInstance().getLoginTimestamp() + "&token=" + AccountManager.getInstance().getSignedToken(),
                listener, errorListener);
        this.filePath = filePath;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return FileUtils.readBytes(filePath);
    }

    @Override
    protected String parseJson(String s) {
        return parseFileUrl(s);
    }


    /**
     * Non-JSON replies or a missing "fileUrl" are logged and turned into null, which the caller
     * treats as failure.
     */
    protected String parseFileUrl(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            return object.getString("fileUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String getBodyContentType() {
        String type = FileUtils.getMimeType(filePath);
        if (!TextUtils.isEmpty(type)) {
            return type;
        } else {
            return "application/octet-stream";
        }
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    @Override
    protected void setHeaderParams(Map headers) {

    }
}
