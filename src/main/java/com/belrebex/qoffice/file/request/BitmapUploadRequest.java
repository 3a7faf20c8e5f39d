/*
 * Uploads an in-memory Bitmap to the file upload endpoint and passes the listener the "fileUrl"
 * string from the JSON reply. The constructor builds the URL from the account's uid, login
 * timestamp and signed token plus a caller-supplied suffix. getBody encodes the bitmap when the
 * request is sent, and getBodyContentType picks the declared type.
 */
package com.belrebex.qoffice.file.request;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.uban.AppUrls;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUploadRequest extends BaseRequest<String> {

    private Bitmap bitmap;

    /**
     * param is appended verbatim after the token, so a non-empty value must start with "&". For
     * example, "&imageSizeType=2" gives "...&token=T&imageSizeType=2", while "" adds nothing.
     */
    public BitmapUploadRequest(Bitmap bitmap, String param, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST,
                AppUrls.filesystemUrl + "sfs/upload/file?uid=" + AccountManager.getInstance().getUid()
                        + "&ts=" + AccountManager.getInstance().getLoginTimestamp() + "&token=" + AccountManager.getInstance().getSignedToken()
                + param, listener, errorListener);
        this.bitmap = bitmap;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The bitmap is encoded here at quality 100, not in the constructor, so it has to stay
        // usable until the request is actually sent.
        return FileUtils.bitmapToBytes(bitmap, 100);
    }

    @Override
    protected String parseJson(String s) {
        return parseFileUrl(s);
    }

    /**
     * A reply that is not JSON or has no "fileUrl" string throws JSONException. The exception is
     * logged and the method returns null, which FileServiceImpl treats as an upload error.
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
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = "png";
        String type = mimeTypeMap.getMimeTypeFromExtension(extension);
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
