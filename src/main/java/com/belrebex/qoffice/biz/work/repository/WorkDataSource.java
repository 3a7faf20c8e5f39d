package com.belrebex.qoffice.biz.work.repository;

import com.annimon.stream.Optional;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * 工作台卡片和应用三种类型(卡片、Application、Group)的数据处理
 */
public interface WorkDataSource {

    /**
     * Bulk form of saveShortcut. The Completable reports only completion or failure, with no saved
     * result.
     */
    Completable saveShortcuts(List<Shortcut> shortcuts);

    /**
     * Selects by group id, while countShortcuts counts for one card data id.
     */
    Observable<List<Shortcut>> loadShortcuts(int groupId);

    Completable saveShortcut(Shortcut shortcut);

    /**
     * Takes whole WorkData items rather than bare ids and answers with a list of the same type.
     */
    Observable<List<WorkData>> loadWorkDatasById(List<WorkData> workDatas);

    Completable deleteWork(WorkData workData);

    Completable saveWork(WorkData workData);

    Observable<Integer> countShortcuts(int dataId);

    //加载一个首页数据（返回类型，Nullable 服务端页面首页为null）
    Observable<Optional<WorkListData>> loadWorkList();
    //加载远程首页数据
    Observable<Optional<WorkListData>> loadWorkListRemote();
    //加载本地首页数据
    Observable<Optional<WorkListData>> loadWorkListLocal();
    //保存一个首页数据
    Completable saveWorkList(WorkListData list);
    //重新加载一个首页数据（返回类型，Nullable 服务端页面首页为null）
    Observable<Optional<WorkListData>> reloadWorkList();

    //保存多个卡片，刷新页面数据
    Completable saveWorkDatas(List<WorkData> workDatas);
    //加载所有卡片信息的缓存
    Observable<List<WorkData>> loadAllWorkDatas();
    //加载默认卡片列表
    Observable<List<WorkData>> loadDefaultWorkDatas();

    //加载应用组
    Observable<List<ShortcutGroup>> loadShortcutGroups();

    //加载组织信息
    Observable<CardOrgStatus> loadOrgStatus();

    //保存 attence信息
    Completable saveAttendance(NewListData<List<CardAttendance>> listData, int type);
    //保存 approve start信息
    Completable saveApproveStarts(NewListData<List<CardApproveStart>> listData);
    //保存 approve handle信息
    Completable saveApproveHandles(NewListData<List<CardApproveHandle>> listData, int billType);
    /**
     * Answers one approval with operType, where saveApproveHandles loads the list of them.
     */
    Completable saveApproveHandle(CardApproveHandle handle, int operType);


    Observable<List<CardTask>> loadTasks();

    //保存当前的key
    Completable saveCacheKey(String key);
    //移除当前的key
    Completable removeCacheKey(String key);

    /**
     * Marks a task card done, given the task id and the task's first id.
     */
    Completable markAsRead(long taskId, long firstId);
}
