/*
 * Callback through which MessagePresenter delivers the loaded messages, newest first.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.circle.model.MessageVO;

import java.util.List;

public interface MessageView extends BaseView {
    void onGetNewMsg(List<MessageVO> data);
}
