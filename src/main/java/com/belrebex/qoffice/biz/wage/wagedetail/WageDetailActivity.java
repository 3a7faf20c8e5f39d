/*
 * Shows one wage slip for an organization and lets the user delete it. onCreate reads the org and
 * wage ids from the intent, fills in the organization name, builds a WageDetailPresenter and asks
 * it to load; the presenter answers through the WageDetailContract.WageDetailView callbacks.
 * showDetail rebuilds the detail list from the slip's main groups, other items and reminder,
 * inflating one row per value. Deleting goes through a confirmation dialog to the presenter, which
 * reports back with onDel. wageIsDeleted instead hides the content and closes the screen after a
 * short delay.
 */
package com.belrebex.qoffice.biz.wage.wagedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.exception.ExceptionMessages;
import com.belrebex.core.widget.popup.PopupMenuWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.salarynote.MoneyCo;
import com.belrebex.protocol.salarynote.MoneySet;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.wage.WageBackgroundUtils;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class WageDetailActivity extends SwipeBackActivity implements WageDetailContract.WageDetailView {
    @BindView(com.belrebex.base.R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.detail_layout)
    LinearLayout detailLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_prewage_label)
    TextView tvPrewageLabel;
    @BindView(R.id.tv_vertical)
    TextView tvVertical;
    @BindView(R.id.tv_real_wage)
    TextView mTvRealWage;
    @BindView(R.id.tv_org_name)
    TextView mTvOrgName;
    @BindView(R.id.tv_wage_date)
    TextView mTvWageDate;
    @BindView(R.id.tv_send_date)
    TextView mTvSendDate;
    @BindView(R.id.ll_wage_detail)
    LinearLayout mLlWageDetail;
    @BindView(R.id.dash_line)
    View mDashLine;
    /**
     * Missing extras leave both ids at 0, because getLongExtra is called with a default of 0.
     */
    private Long wageId;
    private Long orgId;
    private Context context;
    /**
     * Created in initData and detached in onDestroy.
     */
    private WageDetailPresenter presenter;
    /**
     * Only the latest popup is kept, so showing a new one can dismiss the old one.
     */
    private PopupMenuWindow popupMenu;
    /**
     * Set by showDetail. Until the first detail arrives it stays null, and the admin button then
     * does nothing.
     */
    private String adminUid;//管理员Uid

    /**
     * Puts the ids and the title into the intent; onCreate reads back only the two ids.
     */
    public static Intent getCallingIntent(Context context, Long orgId, Long wageId, String title) {
        Intent intent = new Intent(context, WageDetailActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("wageId", wageId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_detail);
        ButterKnife.bind(this);
        // Kept for inflating detail rows later.
        context = this;
        wageId = getIntent().getLongExtra("wageId", 0);
        orgId = getIntent().getLongExtra("orgId", 0);
        initBack();
        initData();
    }

    @Override
    protected int getColor() {
        // Supplies the wage title colour to the base activity's colour hook.
        return getResources().getColor(R.color.wage_title_color);
    }

    private void initData() {
        // If the account has no organization with this id, the name view keeps its text from the
        // layout.
        OrganizationVo organizationVo = AccountManager.getInstance().getOrganization(orgId);
        if (null != organizationVo) {
            mTvOrgName.setText(organizationVo.name);
        }
        presenter = new WageDetailPresenter(orgId, wageId, this);
        // The tiled background is applied before loading starts, so the dash line is in place when
        // rows appear.
        WageBackgroundUtils.applyTiledBackground(mDashLine, this);
        presenter.loadDetail();
    }

    @Override
    public void showDetail(SalaryDetailCo salaryDetailCo) {
        mTitle.setText(salaryDetailCo.getTitle());
        adminUid = salaryDetailCo.getAdminUid();

        String wage = salaryDetailCo.getTotal();
        String realWage = salaryDetailCo.getReal();
        // Send time includes date and time, while the start and end of the pay period are shown as
        // dates only.
        String sendTime = TimeUtils.formatDateTime(salaryDetailCo.getCreateMs());
        String startTime = TimeUtils.formatDate(salaryDetailCo.getStartMs());
        String endTime = TimeUtils.formatDate(salaryDetailCo.getEndMs());
        // An empty real wage shows as "0.00"; otherwise it is rounded to two places, so "8000"
        // becomes "8000.00".
        if (!TextUtils.isEmpty(realWage))
            realWage = formatMoney(realWage);
        else
            realWage = "0.00";
        mTvRealWage.setText(getString(com.belrebex.base.R.string.rmb_symbol, realWage));
        mTvWageDate.setText(getString(com.belrebex.base.R.string.wage_time, startTime, endTime));
        mTvSendDate.setText(getString(com.belrebex.base.R.string.wage_send_time, sendTime));

        //薪资详情
        mLlWageDetail.removeAllViews();
        // Clearing the list first lets a second showDetail replace the rows instead of appending
        // to them.
        boolean isEmptyMainItem = true;
        boolean isEmptyOtherItem = true;

        //判断列表是否为空
        if (CollectionUtils.isNotEmpty(salaryDetailCo.getMain())) {
            isEmptyMainItem = false;
        }
        if (CollectionUtils.isNotEmpty(salaryDetailCo.getOthers())) {
            isEmptyOtherItem = false;
        }
        // The pretax row shows its divider only when no main groups follow it.
        if (!TextUtils.isEmpty(wage))
            addDetailItem(getString(com.belrebex.base.R.string.pretax_wage), wage, "", isEmptyMainItem);
        if (!isEmptyMainItem) {
            // size holds the last index: three groups give size 2, so the loop visits indexes 0, 1
            // and 2.
            int size = salaryDetailCo.getMain().size() - 1;
            for (int j = 0; j <= size; j++) {
                MoneySet moneySet = salaryDetailCo.getMain().get(j);
                addTitleItem(moneySet);
                ArrayList<MoneyCo> list = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(moneySet.getItems()))
                    list.addAll(moneySet.getItems());
                // The other items join the last group's list and follow its last-row rule. For a
                // last group with 2 items plus 1 other item, only the first two rows get dividers.
                if (j == size && !isEmptyOtherItem)//最后一个组合数据,把其他项一起列出来
                    list.addAll(salaryDetailCo.getOthers());
                if (CollectionUtils.isNotEmpty(list))
                    addMoneyItems(list);
            }
        }
        // With no main groups, the other items are listed on their own, without a title row.
        if (isEmptyMainItem && !isEmptyOtherItem) {
            addMoneyItems(salaryDetailCo.getOthers());
        }
        // The reminder row is added last, after all money rows.
        if (salaryDetailCo.getIfHideReminder() == false) {
            View tipItemView = LayoutInflater.from(context).inflate(R.layout.wage_detail_item_tip, null);
            TextView contentTv = (TextView) tipItemView.findViewById(R.id.context_tv);
            contentTv.setText(salaryDetailCo.getReminder());
            mLlWageDetail.addView(tipItemView);
        }

    }

    /**
     * 添加标题
     */
    private void addTitleItem(MoneySet moneySet) {
        View mContainer = LayoutInflater.from(context).inflate(R.layout.wage_detail_item_title, null);
        TextView textTv = (TextView) mContainer.findViewById(R.id.text_tv);
        textTv.setText(moneySet.getType());
        mLlWageDetail.addView(mContainer);
    }

    /**
     * 添加详情数据
     */
    private void addMoneyItems(ArrayList<MoneyCo> moneys) {
        // Every row except the last gets a divider. For 3 items, rows 0 and 1 show a line and row
        // 2 does not. An empty or null list adds nothing.
        if (CollectionUtils.isNotEmpty(moneys)) {
            int size = moneys.size() - 1;
            for (int j = 0; j <= size; j++) {
                MoneyCo moneyCo = moneys.get(j);
                if (j == size) {
                    addDetailItem(moneyCo.getType(), moneyCo.getMoney(), moneyCo.getRemark(), false);
                } else {
                    addDetailItem(moneyCo.getType(), moneyCo.getMoney(), moneyCo.getRemark(), true);
                }
            }
        }
    }


    /**
     * Inflates one row with a name, a value coloured by its sign, an optional tap target that
     * shows the remark, and an optional divider, then appends it to the list.
     */
    private void addDetailItem(String itemDetail, final String itemsValue, final String itemComment, boolean isShowLine) {
        LinearLayout mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wage_detail_item, null);
        TextView itemTv = (TextView) mContainer.findViewById(R.id.tv_detail_name);
        TextView itemValueTv = (TextView) mContainer.findViewById(R.id.tv_detail_value);
        View dashLine = mContainer.findViewById(com.belrebex.base.R.id.icon);
        View line = mContainer.findViewById(com.belrebex.base.R.id.line);

        itemTv.setText(itemDetail);
        if (!TextUtils.isEmpty(itemsValue)) {
            try {
                // The parsed value chooses the colour: 0 and above use c_o_yellow and negatives
                // use c_o_blue. For example, "-120.5" shows in c_o_blue as "-120.50".
                double money = Double.valueOf(itemsValue);
                if (money >= 0)
                    itemValueTv.setTextColor(getResources().getColor(R.color.c_o_yellow));
                else
                    itemValueTv.setTextColor(getResources().getColor(R.color.c_o_blue));
                itemValueTv.setText(formatMoney(itemsValue));
            } catch (NumberFormatException e) {
                itemValueTv.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_99));
                itemValueTv.setText(itemsValue);
                e.printStackTrace();
            }
        } else itemValueTv.setText("");
        // The icon appears only when there is a remark; tapping it shows the remark in a popup
        // anchored to the icon.
        if (!TextUtils.isEmpty(itemComment)) {
            dashLine.setVisibility(View.VISIBLE);
            dashLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup(v, itemComment);
                }
            });
        } else
            dashLine.setVisibility(View.GONE);

        if (isShowLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        mLlWageDetail.addView(mContainer);
    }

    /**
     * Rounds half up to two places with BigDecimal, then prints exactly two decimals without
     * grouping. "12.345" gives "12.35" and "1234.5" gives "1234.50". Text that BigDecimal cannot
     * parse throws NumberFormatException.
     */
    private String formatMoney(String str) {
        BigDecimal bg = new BigDecimal(str);
        double salary = bg.setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(salary) + "";
    }

    public void showError(Exception e) {
        // ExceptionMessages turns the exception into user-facing text before it is toasted.
        showToast(ExceptionMessages.getMessage(this, e));
    }

    @Override
    public void showError(String errMsg) {
        showToast(errMsg);
    }

    @Override
    public void onDel() {
        toast(R.string.wage_del_success);
        // The screen closes right after the success toast, since the slip it showed no longer
        // exists.
        finish();
    }

    @Override
    public void wageIsDeleted() {
        rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.c_ff));
        detailLayout.setVisibility(View.GONE);
        // The Handler is created on the main thread and posts to its looper. The screen closes
        // 1500 ms later unless it has already finished, so the emptied page is visible briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinished()) {
                    finish();
                }
            }
        }, 1500);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base class teardown.
        presenter.detach();
    }


    /**
     * 展示挂件
     */
    private void showPopup(View anchor, String tip) {
        // An open popup is dismissed before a new one is created, so at most one remark is shown
        // at a time.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        popupMenu = new PopupMenuWindow(this);
        popupMenu.setTitle(tip);
        popupMenu.setAnimationStyle(com.belrebex.base.R.style.PopupMenu_left);
        popupMenu.showAsDropDown(anchor);
    }

    @OnClick(R.id.admin_btn)
    public void onViewClicked() {
        EventTracker.onEvent(AnalyticsEvents.ADMIN_BUTTON_CLICK);
        // Without an admin uid from a loaded slip the click is only tracked.
        if (TextUtils.isEmpty(adminUid)) {
            return;
        }
        // If the admin is found among this organization's users in the local database, nothing
        // more happens; otherwise the wage_admin toast appears. Long.valueOf requires adminUid to
        // be numeric text.
        if (DatabaseManager.getInstance().getUserDao().getUserInfo(orgId, Long.valueOf(adminUid)) != null) {
            return;
        }
        toast(R.string.wage_admin);
    }

    /**
     * 删除薪资
     */
    private void showDeleteConfirm() {
        // Confirming calls presenter.deleteWage, and success comes back through onDel.
        ConfirmDialog confirm = new ConfirmDialog(this, () -> {
                presenter.deleteWage();
        });
        confirm.setTitleAndMessage(getString(R.string.wage_del), getString(R.string.wage_detail_del));
        confirm.setConfirmText(getString(com.belrebex.base.R.string.confirm));
        confirm.setCancelText(getString(com.belrebex.base.R.string.cancel));
        confirm.show();
    }

    @OnClick(com.belrebex.base.R.id.del_layout)
    public void onDelClicked() {
        // The click is tracked before the dialog opens, so it is counted even if the user then
        // cancels.
        EventTracker.onEvent(AnalyticsEvents.DELETE_WAGE_CLICK);
        showDeleteConfirm();
    }
}
