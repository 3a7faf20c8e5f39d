/*
 * Action that, when launched, packs its title and the stored content, image, url, from and
 * fromIcon into a ForwardMessageVo of type 10 and opens the chat picker to forward it. A user who
 * is not logged in is sent to LoginActivity with the same message instead, so the forward can
 * carry on after login.
 */
package com.belrebex.core.common.action;

import android.app.Activity;

import com.belrebex.core.common.Listener;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public class ForwardAction extends Action {

    private String content;

    private String image;

    private String url;

    private String from;

    private String fromIcon;


    public ForwardAction(String title, Listener listener, String content, String image, String url, String from, String fromIcon) {
        super(title, listener);
        this.content = content;
        this.image = image;
        this.url = url;
        this.from = from;
        this.fromIcon = fromIcon;
    }


    @Override
    public void launch(Activity activity) {
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setType(10);
        // The message content is the action's title passed to the superclass, while the separate
        // content argument goes into the assistant card built below.
        forwardMessageVo.setContent(title);

        AssistantVo assistantVo = new AssistantVo();
        assistantVo.setContent(content);
        assistantVo.setFrom(from);
        assistantVo.setFromIcon(fromIcon);
        assistantVo.setImage(image);
        assistantVo.setUrl(url);
        forwardMessageVo.setAssistant(assistantVo);

        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startActivity(activity, forwardMessageVo);
            return;
        }

        SelectChatActivity.startOutSideActivity(activity, forwardMessageVo);
    }


    @Override
    boolean isEnabled(Activity context) {
        return true;
    }
}
