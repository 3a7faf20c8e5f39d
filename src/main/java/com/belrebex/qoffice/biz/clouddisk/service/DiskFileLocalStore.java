/*
 * Keeps the local greenDAO table of cloud-disk file rows in step with server listings and with
 * transfer progress, and every query is limited to the current organization from AccountManager.
 * saveFileList, searchFiles and queryFiles run on the caller's thread. saveFile, updateProgress
 * and deleteFile post their work to the Handler given at construction, so those writes happen
 * later and in the order they were posted. Every method first gets the DaoSession and does
 * nothing, or returns an empty result, when it is null. saveFileList and queryFiles apply the same
 * category-to-file-type filter, so pruning and listing cover the same file types.
 */
package com.belrebex.qoffice.biz.clouddisk.service;

import android.os.Handler;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.DiskFileEntity;
import com.belrebex.core.db.generator.DiskFileEntityDao;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileState;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class DiskFileLocalStore {
    /**
     * The Looper behind this handler decides which thread runs the database work of saveFile,
     * updateProgress and deleteFile.
     */
    private Handler handler;
    public DiskFileLocalStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Merges one server listing of directory parentId into the table. Each entry is matched on
     * file id, type and file type within the current org. A match gets its name, parent, path and
     * creation time copied in. An unmatched entry is inserted as given, after its org id is set on
     * the caller's own object. Afterwards, finished rows of that directory and category that are
     * missing from the listing are deleted.
     */
    public  void saveFileList(final String parentId, int categoryId, List<DiskFileEntity> list) {
        final DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            List<String> fileIdList = new ArrayList<>();
            DiskFileEntityDao diskFileEntityDao = daoSession.getDiskFileEntityDao();
            for (DiskFileEntity diskFileEntity : list) {
                fileIdList.add(diskFileEntity.getFileId());
                // unique() throws if more than one row matches these four conditions, so the table
                // must hold at most one row per combination.
                DiskFileEntity fileEntity = diskFileEntityDao.queryBuilder()
                        .where(DiskFileEntityDao.Properties.FileId.eq(diskFileEntity.getFileId()),
                                new WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                                DiskFileEntityDao.Properties.Type.eq(diskFileEntity.getType()),
                                DiskFileEntityDao.Properties.FileType.eq(diskFileEntity.getFileType())}).build().unique();
                if (fileEntity != null) {
                    fileEntity.setName(diskFileEntity.getName());
                    fileEntity.setParentDirId(parentId);
                    fileEntity.setPath(diskFileEntity.getPath());
                    fileEntity.setCreatedTime(diskFileEntity.getCreatedTime());
                    // Fields that are not copied, such as progress and state, keep their local
                    // values, so a running transfer's state survives a refresh.
                    daoSession.getDiskFileEntityDao().update(fileEntity);
                } else {
                    diskFileEntity.setOrgId(AccountManager.getInstance().getCurrentOrgId());
                    daoSession.getDiskFileEntityDao().insert(diskFileEntity);

                }
            }
            // remove finished entries of this directory that are no longer in the list
            QueryBuilder<DiskFileEntity> queryBuilder= diskFileEntityDao.queryBuilder().where(DiskFileEntityDao.Properties.FileId.notIn(fileIdList),
                    new WhereCondition[]{DiskFileEntityDao.Properties.ParentDirId.eq(parentId),
                    DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                    DiskFileEntityDao.Properties.State.eq(DiskFileState.FINISHED.value())});
            // category 6 covers file types 4 and 3
            if (categoryId == 6) {
                // whereOr adds one OR group that is ANDed with the earlier conditions, so a row of
                // either file type qualifies while the id, directory, org and state filters still
                // apply.
                queryBuilder.whereOr(DiskFileEntityDao.Properties.FileType.eq(DiskFileInfoVo.TYPE_INTRO_FILE),
                        DiskFileEntityDao.Properties.FileType.eq(DiskFileInfoVo.TYPE_NORMAL_FILE), new WhereCondition[0]);
            } else {
                // Any other category id is used directly as the file type, e.g. category 2 deletes
                // only rows whose file type is 2.
                queryBuilder.where(DiskFileEntityDao.Properties.FileType.eq(categoryId), new WhereCondition[0]);
            }

            // The rows are deleted in SQL without detaching, so entities this session already
            // loaded for them stay in its identity scope.
            queryBuilder .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Upserts a single entry on the handler thread. Unlike saveFileList, the match ignores type,
     * and an existing row only gets its name and parent directory changed.
     */
    public  void saveFile(final String parentId, final DiskFileEntity diskFileEntity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    DiskFileEntity entity = daoSession.getDiskFileEntityDao().queryBuilder()
                            .where(DiskFileEntityDao.Properties.FileId.eq(diskFileEntity.getFileId()),
                                    new WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                                    DiskFileEntityDao.Properties.FileType.eq(diskFileEntity.getFileType())}).build().unique();
                    if (entity != null) {
                        entity.setName(diskFileEntity.getName());
                        entity.setParentDirId(parentId);
                        daoSession.getDiskFileEntityDao().update(entity);
                    } else {
                        diskFileEntity.setOrgId(AccountManager.getInstance().getCurrentOrgId());
                        daoSession.getDiskFileEntityDao().insert(diskFileEntity);

                    }
                }
            }
        });
    }

    /**
     * Copies progress and state onto every row with this file id and type in the current org. File
     * type is not matched, so several rows can change, all in one transaction through updateInTx.
     * Nothing is written when no row exists, so progress for a file that was never saved is
     * dropped.
     */
    public  void updateProgress(final DiskFileEntity diskFileEntity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    DiskFileEntityDao diskFileEntityDao = daoSession.getDiskFileEntityDao();
                    List<DiskFileEntity> diskFileEntities = diskFileEntityDao.queryBuilder()
                            .where(DiskFileEntityDao.Properties.FileId.eq(diskFileEntity.getFileId()),
                                    new WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId()),
                                    DiskFileEntityDao.Properties.Type.eq(diskFileEntity.getType())}).build().list();
                    if (!CollectionUtils.isEmpty(diskFileEntities)) {
                        for (DiskFileEntity file : diskFileEntities) {
                            file.setProgress(diskFileEntity.getProgress());
                            file.setState(diskFileEntity.getState());
                        }
                        diskFileEntityDao.updateInTx(diskFileEntities);
                    }
                }
            }
        });
    }

    /**
     * Removes the row matching file id, parent directory and file type in the current org. A
     * missing row is ignored, and more than one match makes unique() throw on the handler thread.
     */
    public  void deleteFile(final DiskFileEntity diskFileEntity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
                if (daoSession != null) {
                    DiskFileEntity entity = daoSession.getDiskFileEntityDao().queryBuilder()
                            .where(DiskFileEntityDao.Properties.FileId.eq(diskFileEntity.getFileId()),
                                    new WhereCondition[]{DiskFileEntityDao.Properties.ParentDirId.eq(diskFileEntity.getParentDirId()),
                                    DiskFileEntityDao.Properties.FileType.eq(diskFileEntity.getFileType()),
                                    DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())}).build().unique();
                    if (entity != null) {
                        daoSession.getDiskFileEntityDao().delete(entity);
                    }
                }
            }
        });
    }

    /**
     * Finds names containing keyword anywhere through SQL LIKE, across all directories of the
     * current org, sorted by SortKey. The keyword is not escaped, so a % or _ inside it acts as a
     * wildcard. The entity list, which is empty without a session, is mapped to view objects.
     */
    public  List<DiskFileInfoVo> searchFiles(String keyword) {
        List<DiskFileEntity> diskFileEntities = new ArrayList<>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            diskFileEntities = daoSession.getDiskFileEntityDao().queryBuilder()
                    .where(DiskFileEntityDao.Properties.Name.like("%" + keyword + "%"),
                            new WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())}).orderAsc(DiskFileEntityDao.Properties.SortKey).build().list();
        }
        return CloudDiskMapper.INSTANCE.DiskEntitytoDiskVos(diskFileEntities);
    }

    /**
     * Lists the rows directly under pid in the current org, sorted by SortKey. It uses the same
     * category filter as saveFileList but ignores state, so unfinished transfers are listed too.
     * Returns entities rather than view objects, and an empty list without a session.
     */
    public  List<DiskFileEntity> queryFiles(String pid, int mCategoryId) {
        List<DiskFileEntity> diskFileEntities = new ArrayList<>();
        DaoSession daoSession = DatabaseManager.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<DiskFileEntity> queryBuilder= daoSession.getDiskFileEntityDao().queryBuilder()
                    .where(DiskFileEntityDao.Properties.ParentDirId.eq(pid),
                            new WhereCondition[]{DiskFileEntityDao.Properties.OrgId.eq(AccountManager.getInstance().getCurrentOrgId())})
                    .orderAsc(DiskFileEntityDao.Properties.SortKey);
            // category 6 covers file types 4 and 3
            if (mCategoryId == 6) {
                queryBuilder.whereOr(DiskFileEntityDao.Properties.FileType.eq(DiskFileInfoVo.TYPE_INTRO_FILE),
                        DiskFileEntityDao.Properties.FileType.eq(DiskFileInfoVo.TYPE_NORMAL_FILE), new WhereCondition[0]);
                            } else {
                queryBuilder.where(DiskFileEntityDao.Properties.FileType.eq(mCategoryId), new WhereCondition[0]);
            }

            diskFileEntities=queryBuilder.build().list();
        }
        return diskFileEntities;
    }
}
