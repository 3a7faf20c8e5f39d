/*
 * Singleton front for two caches keyed by the current org. China Mobile info is stored as an
 * object in PreferenceStore, and server info is stored in the database through AppInfoRepository.
 * Reads and writes for the same org meet at the same key or rows, so switching org gives a
 * separate cache.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data.cache;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public class EnterpriseServiceCache {

    private static volatile EnterpriseServiceCache instance;

    public ChinaMobileInfoVO getCachedChinaMobileInfo() {
        // For org 42 the key is "chinamobileinfo_42". A missing entry is replaced by an empty VO
        // below, so callers never get null.
        ChinaMobileInfoVO info = PreferenceStore.getInstance().getObject("chinamobileinfo_" + AccountManager.getInstance().getCurrentOrgId(), ChinaMobileInfoVO.class);
        if (info == null) {
            info = new ChinaMobileInfoVO();
        }
        return info;
    }

    public EntServerInfoVO loadServerInfo(){
        return DatabaseManager.getInstance().getAppInfoRepository().loadServerInfo();
    }

    public void cacheChinaMobileInfo(ChinaMobileInfoVO info) {
        PreferenceStore.getInstance().putObject("chinamobileinfo_" + AccountManager.getInstance().getCurrentOrgId(), info);
    }

    public void cacheServerInfo(EntServerInfoVO serverInfoVO) {
        // This returns before the data is stored, because the repository posts the write to its
        // handler.
        DatabaseManager.getInstance().getAppInfoRepository().saveServerInfo(serverInfoVO);
    }
    
    private EnterpriseServiceCache() {

    }

    public static EnterpriseServiceCache getInstance() {
        if (instance == null) {
            synchronized (EnterpriseServiceCache.class) {
                if (instance == null) {
                    instance = new EnterpriseServiceCache();
                }
            }
        }
        return instance;
    }

}
