package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.OrgKeyVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the requested keys of an organization, as stored, into the account's key cache, so the
 * messages encrypted with them decrypt on a later pass.
 */
public class OrgKeyManager {

    public void getOrgKey(long orgId, List<Integer> keyIds) {
        List<OrgKeyVo> keys = new ArrayList<>();
        for (OrgKeyVo key : DatabaseManager.getInstance().getOrgKeyDbManager().query(orgId)) {
            if (keyIds.contains(key.getId())) {
                keys.add(key);
            }
        }
        if (keys.size() > 0) {
            AccountManager.getInstance().cacheOrgKeys(orgId, keys);
        }
    }
}
