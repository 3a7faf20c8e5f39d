/*
 * Uploads a local file, given by path, to the file upload endpoint and returns the "fileUrl" field
 * of the JSON reply to the listener. The URL carries the account's uid, login timestamp and signed
 * token followed by a caller-supplied suffix. The body is the file's bytes, read at send time, and
 * the content type comes from the file's own MIME type.
 */
package com.belrebex.qoffice.file.request;

import android.text.TextUtils;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.uban.AppUrls;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadRequest extends BaseRequest<String> {

    private String filePath;

    /**
     * param is concatenated directly after the token value, so a non-empty suffix needs its
     * leading "&"; an empty string leaves the query as uid, ts and token.
     */
    public FileUploadRequest(String filePath, String param, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST,
                AppUrls.filesystemUrl + "sfs/upload/file?uid=" + AccountManager.getInstance().getUid()
                        + "&ts=" + AccountManager.getInstance().getLoginTimestamp() + "&token=" + AccountManager.getInstance().getSignedToken()
                + param, listener, errorListener);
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
     * Malformed JSON, or JSON without "fileUrl", is logged and becomes null rather than an error
     * response.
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
        if (!TextUtils.isEmpty(type) && !"file/*".equals(type)) {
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
