/*
 * Declares the callbacks a memo edit screen gives its presenter: success, error, and switching to
 * a create or edit layout.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.BaseView;

public interface MemoEditContract {
    interface MemoEditView extends BaseView {

        void showSuccess();

        @Override
        void showError(String errorMsg);

        void initCreateUI();

        void initEditUI();
    }
}
