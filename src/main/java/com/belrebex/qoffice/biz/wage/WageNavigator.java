/*
 * Central place that starts the wage screens: detail, settings, PIN entry, wage list and
 * forgot-password. The single instance is created lazily on the first getInstance call and holds
 * no state. Each method ignores a null context and builds the intent from the target activity's
 * getCallingIntent, adding extras whose keys must match what that activity reads. The password
 * methods start for a result so that the caller's onActivityResult can react when a PIN is set or
 * confirmed.
 */
package com.belrebex.qoffice.biz.wage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.qoffice.biz.wage.passward.ForgetPasswordActivity;
import com.belrebex.qoffice.biz.wage.passward.InputPasswardActivity;
import com.belrebex.qoffice.biz.wage.passward.SettingActivity;
import com.belrebex.qoffice.biz.wage.wagedetail.WageDetailActivity;
import com.belrebex.qoffice.biz.wage.wagelist.WageListActivity;

public class WageNavigator {
    private static WageNavigator instance;

    public static WageNavigator getInstance() {
        if (instance == null) {
            instance = new WageNavigator();
        }
        return instance;

    }

    private WageNavigator() {
    }

    public void showWageDetail(Context activity,Long orgId,Long wageId,String title) {
        if (activity != null) {
            activity.startActivity(WageDetailActivity.getCallingIntent(activity,orgId,wageId,title));
        }
    }

    public void openSettings(Activity activity) {
        if (activity != null) {
            // WageListActivity.SET_PWD_SUCCESS is the request code, so the list screen can
            // recognise the result when settings close.
            activity.startActivityForResult(SettingActivity.getCallingIntent(activity), WageListActivity.SET_PWD_SUCCESS);
        }
    }

    /**
     * Uses InputPasswardActivity.INPUT_PWD as the request code, which is the only code that
     * activity's onActivityResult handles; type picks the screen's mode and pwd carries a first
     * entry to be confirmed.
     */
    public void openInputPassword(Activity activity, int type, String pwd) {
        if (activity != null) {
            Intent i = InputPasswardActivity.getCallingIntent(activity);
            i.putExtra("type", type);
            i.putExtra("pwd", pwd);
            activity.startActivityForResult(i, InputPasswardActivity.INPUT_PWD);
        }
    }

    /**
     * Same extras as openInputPassword, but the caller chooses the request code to match its own
     * onActivityResult.
     */
    public void openInputPasswordForResult(Activity activity, int type, String pwd, int requestCode) {
        if (activity != null) {
            Intent i = InputPasswardActivity.getCallingIntent(activity);
            i.putExtra("type", type);
            i.putExtra("pwd", pwd);
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * Started without a result: the PIN screen itself opens the detail. The "needToDerail" flag
     * makes it open the detail also after a new PIN is set and confirmed.
     */
    public void openPasswordForDetail(Context context,Long orgId,Long wageId,String wageTitle){
        if(context != null ){
            Intent i = InputPasswardActivity.getCallingIntent(context);
            i.putExtra("type", InputPasswardActivity.NAVIGATE_TO_DETAIL);
            i.putExtra("wageId", wageId);
            i.putExtra("orgId", orgId);
            i.putExtra("wageTitle", wageTitle);
            i.putExtra("needToDerail",true);
            context.startActivity(i);
        }
    }


    public void openWageList(Context activity) {
        if (activity != null) {
            activity.startActivity(WageListActivity.getCallingIntent(activity));
        }
    }

    public void openForgetPassword(Context context,String phone,String userId){
        if(context != null){
            Intent intent = ForgetPasswordActivity.getCallingIntent(context);
            // The keys are ForgetPasswordActivity's own constants, so the two sides cannot drift
            // apart.
            intent.putExtra(ForgetPasswordActivity.PHONE,phone);
            intent.putExtra(ForgetPasswordActivity.USERID,userId);
            context.startActivity(intent);
        }
    }
}
