/*
 * Stores and reads the org's enterprise-service apps as AppInfoEntity rows in greenDAO, split by
 * app type. Server info uses types 2 and 3; replaceAppsByType handles any single type. Writes are
 * posted to the given Handler, so they run in post order on its thread. Reads run synchronously on
 * the caller's thread. Every method except findApp scopes its rows to AccountManager's current org
 * id. Only replaceAppsByType posts EventAppCenterLoad when it finishes.
 */
package com.belrebex.qoffice.biz.enterpriseserve.data;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.core.db.generator.AppInfoEntityDao.Properties;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.eventbus.EventAppCenterLoad;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.mapper.EnterpriseServiceMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AppInfoRepository {

    /**
     * The thread this Handler belongs to runs every write, and its queue keeps writes from
     * overlapping.
     */
    private Handler handler;

    public AppInfoRepository(Handler handler){
        this.handler = handler;
    }

    public void saveServerInfo(final EntServerInfoVO serverInfoVO) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession session = DatabaseManager.getInstance().getDaoSession();
                // The current org id is used both in the query and by the mapper.
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                // Without a session the whole write is dropped silently; nothing is deleted and
                // nothing is inserted.
                if (session == null) {
                    return;
                }

                // drop the stored apps of types 2 and 3 for this org, then store the new ones
                QueryBuilder<AppInfoEntity> queryBuilder = session.getAppInfoEntityDao().queryBuilder();
                queryBuilder.where(queryBuilder.or(Properties.AppType.eq(2), Properties.AppType.eq(3)), Properties.OrgId.eq(orgId))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                // The mapper gets the same orgId the delete used, so the new rows land in the set
                // that was just cleared.
                session.getAppInfoEntityDao().insertOrReplaceInTx(EnterpriseServiceMapper.INSTANCE.entServerInfoToEnter(serverInfoVO, orgId));
            }
        });
    }

    public void replaceAppsByType(List<AppInfoEntity> appInfoVos, final int type) {
        handler.post(() -> {
            DaoSession session = DatabaseManager.getInstance().getDaoSession();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            if (session == null) {
                return;
            }

            // drop the stored apps of this type for this org, then store the new ones
            QueryBuilder<AppInfoEntity> queryBuilder = session.getAppInfoEntityDao().queryBuilder();
            // Deleting first means apps the server no longer sends don't linger. insertOrReplace
            // then overwrites any row with the same key.
            queryBuilder.where(Properties.AppType.eq(type), Properties.OrgId.eq(orgId)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getAppInfoEntityDao().insertOrReplaceInTx(appInfoVos);
            // Subscribers get the event only after the delete and insert have both finished.
            EventBus.getDefault().post(new EventAppCenterLoad());
        });
    }

    /**
     * Returns an empty list, never null, when no session is open.
     */
    public List<AppInfoEntity> queryAppsByType(int type) {
        List<AppInfoEntity> list = new ArrayList<>();
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session == null) {
            return list;
        }
        QueryBuilder<AppInfoEntity> queryBuilder = session.getAppInfoEntityDao().queryBuilder();
        list = queryBuilder.where(Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()), Properties.AppType.eq(type)).build().list();
        return list;
    }

    public EntServerInfoVO loadServerInfo() {
        EntServerInfoVO entServerInfoVO = new EntServerInfoVO();
        // Type 2 fills ctServerInfo and type 3 fills hotServerInfo, matching the two types
        // saveServerInfo replaces.
        entServerInfoVO.ctServerInfo = EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppsByType(2));
        entServerInfoVO.hotServerInfo = EnterpriseServiceMapper.INSTANCE.entityToVos(queryAppsByType(3));
        return entServerInfoVO;
    }

    /**
     * The org is passed in here rather than read from AccountManager. Only rows with status 0 or 1
     * match. If a uniqueId appears more than once, the one with the lowest sort wins. Returns null
     * when nothing matches or no session exists.
     */
    public AppInfoVo findApp(long orgId, String uniqueId) {

        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            QueryBuilder<AppInfoEntity> queryBuilder = session.getAppInfoEntityDao().queryBuilder();
            List<AppInfoEntity> list = queryBuilder.where(Properties.OrgId.eq(orgId),
                    Properties.UniqueId.eq(uniqueId),
                    Properties.Status.in(0, 1))
                    .orderAsc(Properties.Sort)
                    .build()
                    .list();
            if (null != list && list.size() > 0) {
                return EnterpriseServiceMapper.INSTANCE.entityToVo(list.get(0));
            }
        }
        return null;
    }
}
