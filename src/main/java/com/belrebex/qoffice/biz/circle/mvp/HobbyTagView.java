/*
 * Callbacks for delivering loaded HobbyTagVO entries to a screen and for signalling a successful
 * publish.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.circle.model.HobbyTagVO;

import java.util.List;

public interface HobbyTagView extends BaseView {
    void onGetHobbyTag(List<HobbyTagVO> data);

    void onPublishSuccess();
}
