/*
 * Loads the circle's messages from the shared repository, sorts them by time with the newest first
 * and hands them to the MessageView. On error it only shows the message.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.qoffice.biz.circle.data.CircleDataSource;
import com.belrebex.qoffice.biz.circle.data.CircleRepositoryProvider;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.Collections;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageView> {
    private CircleDataSource repository = CircleRepositoryProvider.getRepository();

    public void loadMessages() {
        subscribe(repository.getMessages(), new ResultCallback<List<MessageVO>>() {
            @Override
            public void onSuccess(List<MessageVO> data) {
                // newest first
                Collections.sort(data, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
                // The list was sorted in place above, in descending order because Long.compare
                // takes o2 before o1. Times 5, 9 and 7 arrive as 9, 7, 5.
                getView().onGetNewMsg(data);
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, errMsg) -> {
                    getView().showError(errMsg);
                });
            }
        });
    }

}
