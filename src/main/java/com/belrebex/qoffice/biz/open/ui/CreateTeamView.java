package com.belrebex.qoffice.biz.open.ui;

import com.belrebex.core.BaseView;

public interface CreateTeamView extends BaseView {

    /**
     * The new team's org id, or -1 when it could not be created.
     */
    void showData(long orgId);
}
