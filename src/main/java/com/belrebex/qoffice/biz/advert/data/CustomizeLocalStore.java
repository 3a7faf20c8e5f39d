/*
 * Reads and writes banner rows through the greenDAO session from DatabaseManager. queryCustomizes
 * returns the rows for one location that are live at the current time. clearAll and saveAll are
 * used together to replace the whole table. Each method does nothing, or returns null, when no
 * session is available.
 */
package com.belrebex.qoffice.biz.advert.data;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.CustomizeEntity;
import com.belrebex.core.db.generator.CustomizeEntityDao;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CustomizeLocalStore {
    private Handler handler;

    public CustomizeLocalStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * 获取所有banner广告图
     *
     * @param location 广告图位置
     *
     */
    public List<CustomizeEntity> queryCustomizes(int location) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        long now = System.currentTimeMillis();
        if (session != null) {
            CustomizeEntityDao customizeEntityDao = session.getCustomizeEntityDao();
            QueryBuilder<CustomizeEntity> queryBuilder = customizeEntityDao.queryBuilder();
            // TYPE_ALL (-1) becomes "*" and any other value becomes its decimal string, e.g. 3
            // becomes "3"; the Location column is matched as text.
            String strLocation = location == Customize.TYPE_ALL ? "*" : "" + location;
            // The two where conditions are ANDed, and the whereOr group is ANDed with them. A row
            // matches when its location is equal, beginMs <= now, and either endMs >= now or endMs
            // is 0, meaning no end. Example: now = 1000, beginMs = 500, endMs = 0 matches; endMs =
            // 900 does not.
            queryBuilder.where(CustomizeEntityDao.Properties.Location.eq(strLocation),
                    CustomizeEntityDao.Properties.BeginMs.le(now))
                    .whereOr(CustomizeEntityDao.Properties.EndMs.ge(now),
                            CustomizeEntityDao.Properties.EndMs.eq(0));
            return queryBuilder.build().list();
        }
        // Callers get null here, not an empty list, when the database is not open.
        return null;
    }

    /**
     * 清空广告图
     */
    public void clearAll() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            session.getCustomizeEntityDao().deleteAll();
        }
    }

    /**
     * 保存广告图
     *
     * @param customizes 广告图列表
     *
     */
    public void saveAll(ArrayList<CustomizeEntity> customizes) {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (session != null) {
            // insertInTx writes every entity in one transaction.
            session.getCustomizeEntityDao().insertInTx(customizes);
        }
    }
}
