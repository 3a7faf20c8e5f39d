/*
 * Screen that is told when a meeting prompt succeeds; loading and errors come from BaseView.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;

public interface MeetMembersView extends BaseView {

    void onPromptSuccess();
}
