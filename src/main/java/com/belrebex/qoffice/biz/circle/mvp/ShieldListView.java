/*
 * Callbacks for a shield list screen: show the shielded users and departments as one pair of
 * lists, and confirm a saved update.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import android.util.Pair;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.workcirclestruct.WQShieldDeptInfo;
import com.belrebex.protocol.workcirclestruct.WQShieldUserInfo;

import java.util.List;

public interface ShieldListView extends BaseView {
    void showList(Pair<List<WQShieldUserInfo>, List<WQShieldDeptInfo>> data);

    void updateSuccess();
}
