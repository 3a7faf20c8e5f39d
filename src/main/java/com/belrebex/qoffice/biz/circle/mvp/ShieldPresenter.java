/*
 * Loads and saves shield settings through the ShieldRepository singleton. loadShieldList passes
 * the user list and department list to the view unchanged. saveShield turns the chosen UserVo and
 * BranchVo objects into uid strings and department ids before sending them. Errors in both go
 * through handleErrorMessage and only show the message.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import android.util.Pair;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;
import com.belrebex.qoffice.biz.circle.data.ShieldRepository;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

public class ShieldPresenter extends BasePresenter<ShieldListView> {

    public void loadShieldList() {
        subscribe(ShieldRepository.getInstance().getShieldLists(), new ResultCallback<Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>>>() {
            @Override
            public void onSuccess(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> data) {
                getView().showList(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleErrorMessage(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        });
    }

    /**
     * Empty inputs still make the call, so saving with nothing selected sends two empty lists.
     */
    public void saveShield(ArrayList<UserVo> users, List<BranchVo> branchVos) {
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<Long> deptIds = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(users)) {
            for (UserVo vo : users) {
                // Uids are sent as strings, converted with String.valueOf from whatever getUid
                // returns.
                uids.add(String.valueOf(vo.getUid()));
            }
        }

        if (CollectionUtils.isNotEmpty(branchVos)) {
            for (BranchVo vo : branchVos) {
                deptIds.add(vo.departmentId);
            }
        }

        subscribeSilently(ShieldRepository.getInstance().setShield(uids, deptIds), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The view is told only that the save succeeded; it is not sent the saved lists.
                getView().updateSuccess();
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleErrorMessage(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        });
    }
}
