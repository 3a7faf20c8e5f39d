/*
 * Shows an order loaded through OrderPhoneDetailPresenter: onCreate reads the id and asks for the
 * detail, and onGetDetailSuccess fills the views and decides which actions show. Cancel, refuse
 * and delete go to the presenter. Their success callbacks set RESULT_OK, then either reload the
 * detail or close the screen. The loaded order is kept in a field that the action listeners read
 * when tapped.
 */
package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.SkinBaseActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderMemberVo;
import com.belrebex.qoffice.biz.orderphonemeeting.model.OrderPhoneVo;
import com.belrebex.qoffice.biz.workbench.widget.MemberStatusLayout;
import com.belrebex.uban.R;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * One phone meeting order: subject, time, reminder, organiser and attendees. Before it starts,
 * the organiser may cancel it and an attendee may refuse it; once over, it may be deleted.
 * Returns RESULT_OK when the order was changed.
 */
public class OrderPhoneDetailActivity extends SkinBaseActivity implements OrderPhoneDetailContract.DetailView {

    /**
     * Intent key under which both startActivity overloads pass the order id.
     */
    private static final String EXTRA_ORDER_ID = "orderId";

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.member_statue_tv)
    TextView memberStatueTv;
    @BindView(R.id.member_arrow_iv)
    FontIcon memberArrowIv;
    @BindView(R.id.member_layout)
    RelativeLayout memberLayout;
    @BindView(R.id.readed_status_layout)
    MemberStatusLayout readedStatusLayout;
    @BindView(R.id.refuse_status_layout)
    MemberStatusLayout refuseStatusLayout;
    @BindView(R.id.unread_status_layout)
    MemberStatusLayout unreadStatusLayout;
    @BindView(R.id.body_scroll_view)
    CustomScrollView bodyScrollView;
    @BindView(R.id.refuse_fi)
    FontIcon refuseFi;
    @BindView(R.id.refuse_tv)
    TextView refuseTv;
    @BindView(R.id.refuse_layout)
    LinearLayout refuseLayout;
    @BindView(R.id.avatar_view)
    AvatarImageView avatarView;
    @BindView(com.belrebex.base.R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(com.belrebex.base.R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.order_remind_tv)
    TextView orderRemindTv;
    @BindView(R.id.order_remind_layout)
    LinearLayout orderRemindLayout;

    private final OrderPhoneDetailPresenter presenter = new OrderPhoneDetailPresenter();
    /**
     * Null until the first detail arrives; onGetDetailSuccess replaces it on each reload.
     */
    private OrderPhoneVo order;
    private long orderId;

    public static void startActivity(Context context, long orderId) {
        Intent intent = new Intent(context, OrderPhoneDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Use this form when the caller needs the RESULT_OK sent after a change.
     */
    public static void startActivity(Activity activity, long orderId, int requestCode) {
        Intent intent = new Intent(activity, OrderPhoneDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.orderphonemeeting_order_phone_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is still passed to loadDetail.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        titleTv.setText(R.string.orderphonemeeting_detail_title);
        rightTv.setText(R.string.order_phone_cancel);
        // The cancel request runs only after the user confirms the dialog.
        setOnClickListener(rightTv, v -> DialogUtils.showConfirm(this, getString(R.string.order_phone_cancel_check),
                () -> presenter.cancelOrder(order)));
        setOnClickListener(refuseLayout, v -> presenter.refuseOrder(order));
        // The view is attached before loadDetail so the presenter has a view to report the result
        // to.
        presenter.attachView(this);
        presenter.loadDetail(orderId);
    }

    @Override
    protected void onDestroy() {
        // Pairs with attachView in onCreate and runs before the activity is torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_fi) {
            onBackPressed();
        } else if (v.getId() == R.id.more_fi && order != null) {
            DialogUtils.showConfirm(this, getString(R.string.orderphonemeeting_delete_check), () -> presenter.deleteOrder(order));
        }
    }

    @Override
    public void onGetDetailSuccess(OrderPhoneVo orderPhoneVo) {
        order = orderPhoneVo;
        OrderMemberVo creator = order.getCreator();
        if (creator != null) {
            avatarView.setAvatar(creator.getDisplayName(), creator.getUid());
            nameTv.setText(creator.getDisplayName());
        }
        subjectTv.setText(order.getSubject());
        orderTimeTv.setText(TimeUtils.formatFullTime(order.getBeginTime()));
        orderRemindTv.setText(getString(R.string.orderphonemeeting_remind_min, order.getRemindMin()));
        int members = order.getMembers() == null ? 0 : order.getMembers().size();
        // The organiser is not in the members list, so one is added: three attendees show as four.
        memberStatueTv.setText(getString(R.string.order_phone_member_num, members + 1));
        // A missing creator counts as the current user, matching canEdit.
        boolean mine = creator == null || AccountManager.getInstance().getUid().equals(creator.getUid());
        rightTv.setVisibility(order.canEdit() ? View.VISIBLE : View.GONE);
        boolean invited = false;
        // A null member list is walked as empty, leaving invited false.
        for (OrderMemberVo member : order.getMembers() == null ? new ArrayList<OrderMemberVo>() : order.getMembers()) {
            // The |= keeps invited true once any member's uid matches the current user.
            invited |= AccountManager.getInstance().getUid().equals(member.getUid());
        }
        // Refuse shows only to an invited attendee who is not the organiser, and only while the
        // order has not started (status 0).
        refuseLayout.setVisibility(!mine && invited && order.getStatus() == 0 ? View.VISIBLE : View.GONE);
        // Delete shows once the order has ended (2) or been cancelled (3).
        moreFi.setVisibility(order.getStatus() >= 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGetDetailFailure(int code, String error) {
        // With no order to show, the screen closes after the message.
        showToast(error);
        finish();
    }

    @Override
    public void onDeleteSuccess(OrderPhoneVo orderPhoneVo) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelSuccess() {
        // Reloading brings the new status, so onGetDetailSuccess hides cancel and shows delete for
        // a cancelled order.
        setResult(RESULT_OK);
        presenter.loadDetail(orderId);
    }

    @Override
    public void onRefuseSuccess() {
        // The result is set before reloading so the caller still gets RESULT_OK if the reload
        // fails and onGetDetailFailure closes the screen.
        setResult(RESULT_OK);
        presenter.loadDetail(orderId);
    }
}
