/*
 * Shows a greeting header for an administrator with an underlined manage link and an icon; both
 * open the same screen. The shared click handler reads adminType at click time, so setAdminType
 * changes both the greeting and the screen opened. Type 1 opens the admin main screen for the
 * current org. Any other value opens department selection, passing 2002.
 */
package com.belrebex.qoffice.biz.work.adapter.newversion;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.qoffice.biz.admin.ui.AdminMainActivity;
import com.belrebex.qoffice.biz.circle.ui.publish.SelectMyDepartmentActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.uban.R;

public class AdminHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_hello)
    TextView mTvHello;
    @BindView(R.id.tv_manage)
    TextView mTvManage;
    @BindView(R.id.fi_manage)
    View mFiManage;
    private int adminType;
    public AdminHolder(View itemView, int adminType, final Activity activity) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adminType = adminType;
        mTvManage.getPaint().setFlags(mTvManage.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Reads the field this.adminType, not the constructor parameter, so a click uses the
        // latest value from setAdminType.
        View.OnClickListener onClickListener = v -> {
            if (this.adminType == 1) {
                AdminMainActivity.startActivity(activity, AccountManager.getInstance().getCurrentOrgId(), AccountManager.getInstance().getCurrentOrgName());
            } else {
                SelectMyDepartmentActivity.startActivitySelectAdmin(activity, 2002);
            }
        };
        mTvManage.setOnClickListener(onClickListener);
        mFiManage.setOnClickListener(onClickListener);
    }

    public void setAdminType (int adminType) {
        this.adminType = adminType;
        // Example: adminType 1 appends "企业管理员！" to the cached greeting; any other value appends
        // "部门管理员！". The constructor never sets mTvHello, so the header shows no greeting until
        // this method runs.
        String title = new StringBuilder(WorkCacheHelper.getGreeting())
                .append(adminType == 1 ? "企业管理员！" : "部门管理员！")
                .toString();
        mTvHello.setText(title);
    }
}
