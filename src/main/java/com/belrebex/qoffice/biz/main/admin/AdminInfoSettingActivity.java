package com.belrebex.qoffice.biz.main.admin;

import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the admins of each organisation (keyed by org id) in the account's admin-info store, which
 * the admin checks read.
 */
public class AdminInfoSettingActivity {

    public static void setAdminInfos(long orgId, List<AdminInfo> adminInfos) {
        Map<String, List<AdminInfo>> adminInfoMap = AccountManager.getInstance().getAdminInfoMap();
        if (adminInfoMap == null) {
            adminInfoMap = new HashMap<>();
        }
        adminInfoMap.put(String.valueOf(orgId), adminInfos);
        AccountManager.getInstance().setAdminInfoMap(adminInfoMap);
    }
}
