/*
 * Stores service accounts through the DAO session that DatabaseManager holds. Every write is
 * posted to the injected Handler and runs later on that handler's thread. Both reads run
 * synchronously on the caller's thread, so a read issued right after a write can miss that write.
 * Each operation does nothing when no DAO session exists: writes are skipped, loadAccounts returns
 * an empty list and loadAccount returns null.
 */
package com.belrebex.qoffice.biz.openaccount.data;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.OpenAccountEntity;
import com.belrebex.core.db.generator.OpenAccountEntityDao;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储服务号相关操作
 */
public class OpenAccountDbStore {
    /**
     * Queue on which every insert and delete runs, in the order the calls were posted.
     */
    private Handler handler;

    public OpenAccountDbStore(Handler handler) {
        this.handler = handler;
    }

    public void saveAccount(OpenAccountVo account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // insertOrReplace matches on the entity's primary key, so saving an account
                    // that is already stored overwrites its row.
                    daoSession.getOpenAccountEntityDao().insertOrReplace(account.getEntity());
                }
            }
        });

    }

    public void saveAccounts(List<OpenAccountVo> accounts) {
        // Entities are converted on the caller's thread before posting. The batch is then written
        // in one transaction, and an empty list skips the write.
        List<OpenAccountEntity> entities = new ArrayList<>();
        for (OpenAccountVo vo : accounts) {
            entities.add(vo.getEntity());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null && accounts.size() > 0) {
                    daoSession.getOpenAccountEntityDao().insertOrReplaceInTx(entities);
                }
            }
        });


    }

    /**
     * 从数据库加载服务号列表
     */
    public List<OpenAccountVo> loadAccounts() {
        List<OpenAccountVo> list = new ArrayList<>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            // Only rows whose Status column equals 1 come back. The returned list is never null;
            // it is just empty when nothing matches or no session exists.
            List<OpenAccountEntity> entityList = daoSession.getOpenAccountEntityDao().queryBuilder().where(OpenAccountEntityDao.Properties.Status.eq(1))
                    .list();

            if (entityList != null && entityList.size() > 0) {
                for (OpenAccountEntity entity : entityList) {
                    OpenAccountVo vo = new OpenAccountVo();
                    vo.setFromDb(entity);
                    list.add(vo);
                }
            }

        }

        return list;
    }

    public OpenAccountVo loadAccount(String openId) {
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        OpenAccountVo vo = null;
        if (daoSession != null) {
            // Loads by primary key with no Status filter, so this can return a row that
            // loadAccounts leaves out.
            OpenAccountEntity entity = daoSession.getOpenAccountEntityDao().load(openId);
            if (entity != null) {
                vo = new OpenAccountVo();
                vo.setFromDb(entity);
            }
        }

        return vo;

    }

    /**
     * 删除服务号
     */
    public void deleteAccounts(List<String> openIds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    // All given ids are deleted inside a single transaction.
                    daoSession.getOpenAccountEntityDao().deleteByKeyInTx(openIds);
                }
            }
        });

    }

    public void deleteAccount(String openId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    daoSession.getOpenAccountEntityDao().deleteByKey(openId);
                }
            }
        });
    }
}
