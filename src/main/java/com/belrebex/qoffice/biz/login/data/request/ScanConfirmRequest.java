/*
 * Builds the POST that confirms a scan login at ServerConfig.baseUrl plus
 * developer/login/scan/confirm. Every value travels as a header: the ticket pair from the
 * constructor, and the uid, signed token, login timestamp and siteId read from AccountManager and
 * AppUrls when setHeaderParams runs. getPostParams supplies null, and parseJson discards the body,
 * so listeners always receive null.
 */
package com.belrebex.qoffice.biz.login.data.request;

import com.belrebex.component.volley.ResponseCallbacks;
import com.belrebex.core.ServerConfig;
import com.belrebex.qoffice.common.BaseRequest;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;

import java.util.Map;

public class ScanConfirmRequest extends BaseRequest {
    private String ticket;
    private String confirmTicket;

    @Override
    protected Object parseJson(String response) {
        return parseResponse(response);
    }

    public ScanConfirmRequest(String ticket, String confirmTicket, ResponseCallbacks.Listener<Void> responseListener,
                              ResponseCallbacks.ErrorListener listener) {
        super(Method.POST, ServerConfig.baseUrl + "developer/login/scan/confirm", responseListener, listener);
        this.ticket = ticket;
        this.confirmTicket = confirmTicket;
    }

    @Override
    protected void setHeaderParams(Map params) {
        params.put("ticket", ticket);
        params.put("confirmTicket", confirmTicket);
        params.put("uid", AccountManager.getInstance().getUid());
        params.put("token", AccountManager.getInstance().getSignedToken());
        params.put("timestamp", String.valueOf(AccountManager.getInstance().getLoginTimestamp()));
        params.put("siteId", String.valueOf(AppUrls.siteId));
    }

    @Override
    protected Map<String, String> getPostParams() {
        return null;
    }

    /**
     * The response string is ignored; a Void listener has nothing to receive but null.
     */
    protected Void parseResponse(String response) {
        return null;
    }
}
