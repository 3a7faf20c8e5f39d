/*
 * Declares the view callbacks AdminPresenter drives: loading and errors from BaseView, a plain
 * message, and the results of listing, deleting and adding admins.
 */
package com.belrebex.qoffice.biz.meetingroom.presenter;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;

import java.util.ArrayList;
import java.util.List;

public interface AdminListContract {

    interface AdminListView extends BaseView {

        void showMsg(String message);

        void onGetAdminList(List<AdminInfo> admins);

        void onDelAdmin(ArrayList<String> uids);

        void onAddAdmin(List<AdminInfo> admins);


    }
}
