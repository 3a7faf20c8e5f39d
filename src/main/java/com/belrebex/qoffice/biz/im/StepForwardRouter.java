/*
 * Route provider that lets other modules forward a step-ranking link into a chat. getClazz returns
 * the StepForwardService contract that it serves. forwardStep wraps the url, together with the
 * current account's name and uid, in a type 24 forward message whose content is the given name. It
 * then opens chat selection with false.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.StepVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteService;

/**
 * 转发步数排行榜
 */
public class StepForwardRouter extends BaseRouteProvider implements RouteContract.StepForwardService {
    @Override
    public Class<? extends RouteService> getClazz() {
        return RouteContract.StepForwardService.class;
    }

    @Override
    public void forwardStep(String url, String name, Context context) {
        StepVo stepVo = new StepVo();
        stepVo.setName(AccountManager.getInstance().getUserName());
        stepVo.setUid(AccountManager.getInstance().getUid());
        stepVo.setUrl(url);
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setContent(name);
        forwardMessageVo.setType(24);
        forwardMessageVo.setStepVo(stepVo);
        SelectChatActivity.startActivity(context, forwardMessageVo, false);

    }
}
