/*
 * Sends a DELETE for the current account's avatar, with the uid, login timestamp and signed token
 * from AccountManager in the query string. The reply body is ignored, and the listener gets null
 * on success.
 */
package com.belrebex.qoffice.file.request;

import com.belrebex.component.volley.Response;
import com.belrebex.qoffice.analytics.BaseRequest;
import com.belrebex.uban.AppUrls;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.Map;

public class AvatarDeleteRequest extends BaseRequest<Void> {

	public AvatarDeleteRequest(Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		// The three query values are read from AccountManager when the object is built. A request
		// made before the account changes keeps the old values.
		super(BaseRequest.Method.DELETE,
				AppUrls.filesystemUrl + "sfs/delete/avatar?uid=" + AccountManager.getInstance().getUid()
						+ "&ts=" + AccountManager.getInstance().getLoginTimestamp()
						+ "&token=" + AccountManager.getInstance().getSignedToken(),
				listener, errorListener);
	}

	@Override
	protected Map<String, String> getPostParams() {
		// There are no form parameters, because all input travels in the URL.
		return null;
	}

	@Override
	protected void setHeaderParams(Map headers) {
	}

	@Override
	protected Void parseJson(String s) {
		return parseVoidResponse(s);
	}

	protected Void parseVoidResponse(String response) {
		return null;
	}


}
