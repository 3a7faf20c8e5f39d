/*
 * Callbacks a screen implements to add or remove one WQGagUserInfo entry and to show the full list
 * of them.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;
import com.belrebex.protocol.workcirclestruct.WQGagUserInfo;

import java.util.List;

public interface GagListView extends BaseView {
    void addOrgUserGag(WQGagUserInfo userInfo);

    void delOrgUserGag(WQGagUserInfo addGagUser);

    void showForbidList(List<WQGagUserInfo> list);
}
