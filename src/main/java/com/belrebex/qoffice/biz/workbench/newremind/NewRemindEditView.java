/*
 * Success callbacks for creating and for editing a remind.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import com.belrebex.core.BaseView;

public interface NewRemindEditView extends BaseView {
    void onCreateSuccess();

    void onEditSuccess();
}
