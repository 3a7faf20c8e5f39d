/*
 * Writes and reads the stored app rows of one fixed type through the app repository.
 * updateAppInfos maps view objects to entities stamped with the current org id and replaces that
 * type's rows. getAppInfos and getAppInfo read the same rows back and map them to view objects.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.List;

/**
 * The apps of the current org's Work tab (app type 1), kept in the database for search and for
 * opening an app by its id.
 */
public class AppManager {
    /**
     * All three methods share this value, so reads see exactly the rows the last update wrote.
     */
    private static final int TYPE_WORK = 1;

    public void updateAppInfos(List<AppInfoVo> apps) {
        DatabaseManager.getInstance().getAppInfoRepository().replaceAppsByType(
                EnterpriseServiceMapper.INSTANCE.voToEntitys(apps, AccountManager.getInstance().getCurrentOrgId(), TYPE_WORK), TYPE_WORK);
    }

    public List<AppInfoVo> getAppInfos() {
        return EnterpriseServiceMapper.INSTANCE.entityToVos(DatabaseManager.getInstance().getAppInfoRepository().queryAppsByType(TYPE_WORK));
    }

    public AppInfoVo getAppInfo(String appId) {
        // Scans every row of the type on each call and returns the first match; a null appId never
        // matches and returns null.
        for (AppInfoEntity entity : DatabaseManager.getInstance().getAppInfoRepository().queryAppsByType(TYPE_WORK)) {
            if (appId != null && appId.equals(entity.getAppId())) {
                return EnterpriseServiceMapper.INSTANCE.entityToVo(entity);
            }
        }
        return null;
    }
}
