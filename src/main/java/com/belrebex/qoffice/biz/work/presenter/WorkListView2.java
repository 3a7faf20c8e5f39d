package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;

import java.util.List;

/**
 * Callbacks from the work list logic to the screen. Int arguments are a list position, a card's
 * data id, a badge count or a string resource id, as their names say.
 */
public interface WorkListView2 extends BaseView{

    /**
     * 快捷区更新后回调
     */
    void onGroupChanged(int messageResId);

    /**
     * 删除快捷区某个card后回调
     */
    void onItemRemoved(int dataId);

    /**
     * 刷新
     */
    void onRefresh();

    /**
     * 常用区card刷新后调用
     */
    void onCardCountChanged(int position);

    /**
     * 应用区获取成功后回调
     */
    void onWorkDataLoaded(List<WorkData> datas);

    /**
     * 应用区刷新后回调
     * @param workListData
     */
    void onWorkListLoaded(WorkListData workListData);

    /**
     * 获取快捷区active card后回调
     */
    void onVisibilityChanged(int dataId, int count);
}
