/*
 * Sends a scanned login ticket to the server's scan endpoint as a POST. The ticket travels in the
 * headers together with the session's uid, signed token, login timestamp and site id. The reply's
 * "confirmTicket" is handed to the listener. A missing key or a reply that is not JSON gives null.
 */
package com.belrebex.qoffice.biz.login.data.request;

import com.belrebex.component.volley.ResponseCallbacks;
import com.belrebex.core.ServerConfig;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.common.BaseRequest;
import com.belrebex.uban.AppUrls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports a scanned login ticket; the reply's "confirmTicket" is what ScanConfirmRequest later
 * sends with the same ticket.
 */
public class ScanTicketRequest extends BaseRequest<String> {
    private String ticket;

    public ScanTicketRequest(String ticket, ResponseCallbacks.Listener<String> responseListener,
                             ResponseCallbacks.ErrorListener listener) {
        super(Method.POST, ServerConfig.baseUrl + "developer/login/scan", responseListener, listener);
        this.ticket = ticket;
    }

    @Override
    protected String parseJson(String response) {
        try {
            // With the null fallback, a reply lacking confirmTicket yields null, so listeners
            // cannot mistake it for an empty ticket.
            return new JSONObject(response).optString("confirmTicket", null);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void setHeaderParams(Map params) {
        // The ticket is sent as a header, not in the body.
        params.put("ticket", ticket);
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSignedToken());
        params.put("timestamp", String.valueOf(AccountManager.getInstance().getLoginTimestamp()));
        params.put("siteId", String.valueOf(AppUrls.siteId));
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }
}
