/*
 * Groups the contract interfaces that other packages look up with Router.getService. Each one
 * extends RouteService, directly or through RouteProvider, because Router.register accepts only
 * such classes.
 */
package com.belrebex.router;

import android.app.Activity;
import android.content.Context;

import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.router.model.DepartmentInfo;
import com.belrebex.router.model.SkinDate;

import java.util.List;

import io.reactivex.Observable;

/**
 * The services that packages offer one another through the Router, each registered under its
 * interface here.
 */
public interface RouteContract {

    interface LoginRoute extends RouteService {
        boolean isLoggedIn();

        long getServerTime();

        String getUid();
    }

    interface StepForwardService extends RouteService {
        void forwardStep(String url, String name, Context context);
    }

    /**
     * Extends RouteProvider rather than RouteService, which still makes it a RouteService for
     * Router.register.
     */
    interface CustomizeProvider extends RouteProvider {
        CustomizeInfo getCustomizeInfo();

        SkinDate getSkinDate();
    }

    interface OrgRouterService extends RouteService {
        long getCurrentOrgId();

        String getOrgAvatar(long orgId);

        List<DepartmentInfo> queryMyDepartments(long orgId, long uid);
    }

    interface ActionService extends RouteService {
        void handleAction(Context context, String action);
    }

    interface ShareService extends RouteService {
        void share(String url, String content, Activity activity);
    }

    /**
     * The count comes as an Observable, so callers subscribe to it rather than read it at once.
     */
    interface PendingCountService extends RouteService {
        Observable<Integer> getPendingCount();
    }
}
