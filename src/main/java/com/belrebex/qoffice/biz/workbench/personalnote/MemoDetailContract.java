/*
 * Declares the callbacks a memo detail screen gives its presenter: render a loaded memo, show an
 * error message, confirm success.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

public interface MemoDetailContract {
    interface MemoDetailView extends BaseView {

        void initUI(MemoVO vo);

        @Override
        void showError(String errorMsg);

        void showSuccess();
    }
}
