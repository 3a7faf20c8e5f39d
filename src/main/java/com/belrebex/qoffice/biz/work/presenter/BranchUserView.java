/*
 * View contract through which branches and users are delivered together in one onGetSuccess call.
 */
package com.belrebex.qoffice.biz.work.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.List;

/**
 * View receiving loaded branches and users
 */
public interface BranchUserView extends BaseView {
    void onGetSuccess(List<BranchVo> branchs,List<UserVo> users);
}
