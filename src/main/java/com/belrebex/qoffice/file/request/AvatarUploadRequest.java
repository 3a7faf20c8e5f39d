/*
 * Uploads a local file as the current account's avatar. It POSTs to the avatar upload URL, with
 * uid, login timestamp and signed token as query parameters and the file's raw bytes as the body.
 * The reply body is discarded, so success reaches the listener as null.
 */
package com.belrebex.qoffice.file.request;

import com.belrebex.component.util.FileUtils;
import com.belrebex.component.volley.AuthFailureError;
import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.uban.AppUrls;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.Map;

public class AvatarUploadRequest extends BaseRequest<Void> {

	private String filePath;

	public AvatarUploadRequest(String filePath, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(BaseRequest.Method.POST,
				AppUrls.filesystemUrl + "sfs/upload/avatar?uid=" + AccountManager.getInstance().getUid()
						+ "&ts=" + AccountManager.getInstance().getLoginTimestamp()
						+ "&token=" + AccountManager.getInstance().getSignedToken(),
				listener, errorListener);
		// Only the path is kept here. The file is read in getBody, so the bytes sent are the
		// file's contents at send time, not at construction.
		this.filePath = filePath;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		return FileUtils.readBytes(filePath);
	}

	@Override
	public String getBodyContentType() {
		// The body is always declared as raw bytes, whatever image format the file holds.
		return "application/octet-stream";
	}

	@Override
	protected Void parseJson(String s) {
		return parseVoidResponse(s);
	}

	protected Void parseVoidResponse(String response) {
		return null;
	}

	@Override
	protected Map<String, String> getPostParams() {
		return null;
	}

	@Override
	protected void setHeaderParams(Map headers) {

	}
}
