/*
 * Declares the view callbacks that CommentAddPresenter drives after submitting a comment.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.BaseView;

public class CommentContract {
    interface CommentAddView extends BaseView {

        void addComplete();

        void showToast(int strId);
    }
}
