/*
 * Declares the service-account operations other code calls through this type: syncing and fetching
 * accounts from the server, refreshing one account, reading a stored account, pinning a
 * conversation and sending a menu event. The implementing class also has public methods that are
 * not part of this contract.
 */
package com.belrebex.qoffice.biz.openaccount.data;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.ArrayList;
import java.util.List;

public interface OpenAccountRepository {

    /**
     * 同步服务号列表
     */
    void syncAccounts();

    /**
     * 刷新服务号
     */
    void refreshAccount(OpenAccountVo account, DataCallback<OpenAccountVo> callback);

    OpenAccountVo getAccount(String openId);

    /**
     * 拉取服务号信息
     */
    void fetchServiceAccounts(ArrayList<String> openIds, DataCallback<List<OpenAccountVo>> callback);


    /**
     * 设置会话是否置顶
     */
    void setTop(String openId, boolean pinned);


    /**
     * 发送菜单事件消息
     */
    void sendMenuMessage(String targetId, AccountMenu menu, DataCallback<Void> callback);

}
