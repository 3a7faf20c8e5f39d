/*
 * Shows the pending requests to join groups and lets the viewer approve or delete them. onCreate
 * inflates the layout, finds the list view, then calls loadData, which prepares the layout manager
 * and divider and subscribes to the conversation manager's join-group list. Each emitted list
 * replaces joinGroups and rebuilds the adapter, with this activity as both the click and the
 * long-click listener. Row views carry their list index as an Integer tag, which onClick and
 * onLongClick use to index joinGroups. Approval needs the current uid to match the group's
 * creator, and deletion goes through an action list, then a confirm dialog, then the server call.
 * Every subscription is added to the inherited mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.adapter.GroupEnterInfoListAdapter;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnLongClickListener so the adapter can send long presses on rows here, while ordinary
 * clicks go to the overridden onClick.
 */
public class GroupEnterInfoListActivity extends SwipeBackActivity implements View.OnLongClickListener {

    private RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter; rows find their entity through the position tag, and
     * the delete flow removes from it in place before notifying the adapter. It stays null until
     * the first emission from getJoinGroupList.
     */
    private List<JoinGroupEntity> joinGroups;

    private GroupEnterInfoListAdapter adapter;

    private LinearLayoutManager layoutManager;

    private Paint paint;

    private RecycleViewDivider divider;

    /**
     * Cached in loadData and compared with GroupVo.createId to decide whether the viewer may
     * approve a request.
     */
    private String currentUid;

    /**
     * Held as a field so the delete item's onClick, which runs later inside the dialog, can close
     * the action list once the confirm dialog is open.
     */
    private ListDialog listDialog;

    /**
     * Takes no extras; the list is fetched again each time the screen opens.
     */
    public static void startactivity(Context context) {
        Intent intent = new Intent(context, GroupEnterInfoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupenter_infolist_activity);
        initBack();
        // initViews must run before loadData, because bindAdapter, reached from the subscription,
        // sets the adapter on recyclerView.
        initViews();
        loadData();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclelist);
    }

    private void loadData() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.c_dc));
        currentUid = AccountManager.getInstance().getUid();
        layoutManager = new LinearLayoutManager(this);
        // The divider's thickness is computed from 10dp for the current screen and drawn in the
        // activity background color.
        divider = new RecycleViewDivider(GroupEnterInfoListActivity.this, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(this, 10.0F), getResources().getColor(R.color.activity_bg));
        // The progress dialog is hidden in onComplete or onError, not in onNext, so it stays up
        // until the stream ends or fails.
        showProgressDialog();
        mCompositeSubscription.add(AppContext.getInstance().getConversationManager().getJoinGroupList()
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        // The stream is raw-typed, so each value is cast to the list type before
                        // use.
                        onGroupsLoaded((List<JoinGroupEntity>) value);
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // ErrorUtils turns the throwable into a message, which is shown as a
                        // toast.
                        ErrorUtils.showError(e, (i, s) -> {
                            ToastUtils.showToast(GroupEnterInfoListActivity.this, s);
                        });
                    }

                    // Every emission replaces joinGroups and rebuilds the adapter, so the newest
                    // list always wins.
                    public void onGroupsLoaded(List<JoinGroupEntity> data) {
                        joinGroups = data;
                        bindAdapter();
                    }

                }));
    }

    private void bindAdapter() {
        // The activity is passed twice, as click and long-click listener, so taps on the status
        // button and on rows arrive in onClick and onLongClick here.
        adapter = new GroupEnterInfoListAdapter(this, joinGroups, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both the status button and the whole row share this dispatcher, keyed by view id.
        switch (v.getId()) {
            case R.id.btn_status:
                // Views without an Integer tag are ignored; the instanceof test is already false
                // when the tag is null.
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    final int position = (Integer) v.getTag();
                    final JoinGroupEntity entity = joinGroups.get(position);
                    if (entity != null) {
                        // The group is looked up in the local group manager; if it is not found,
                        // the tap does nothing and shows no message.
                        final GroupVo groupVo = AppContext.getInstance().getGroupManager().getGroup(entity.getGroupId());
                        if (groupVo != null) {
                            // Only the group's creator may approve a request; anyone else gets the
                            // no_group_auth toast and no server call is made.
                            if (currentUid.equals(groupVo.createId)) {
                                mCompositeSubscription.add(
                                        AppContext.getInstance().getConversationManager().approveJoinGroup(entity)
                                                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                                                    @Override
                                                    public void onNext(Object value) {
                                                        onApproved((Boolean) value);
                                                    }

                                                    @Override
                                                    public void onComplete() {
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        ErrorUtils.showError(e, (i, s) -> {
                                                            ToastUtils.showToast(GroupEnterInfoListActivity.this, s);
                                                        });
                                                    }

                                                    public void onApproved(Boolean aBoolean) {
                                                        // Redraws only the tapped row, using the index
                                                        // captured at tap time; joinGroups itself is not
                                                        // changed here.
                                                        adapter.notifyItemChanged(position);
                                                    }

                                                }));
                            } else {
                                ToastUtils.showToast(GroupEnterInfoListActivity.this, getString(R.string.no_group_auth));
                            }
                        }
                    }
                }
                break;
            case R.id.item:
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    JoinGroupEntity entity = joinGroups.get(position);
                    if (entity != null) {
                        // Tapping a row opens the applicant's profile, passing an empty third
                        // argument and SOURCE_NET as the source.
                        PersonDetailActivity.startActivity(this, entity.getName(), entity.getUid(),"", FriendSource.SOURCE_NET);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.item:
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    int position = (Integer) v.getTag();
                    final JoinGroupEntity entity = joinGroups.get(position);
                    if (entity != null) {
                        // position is captured when the long press happens. The later notify
                        // calls use this index even if rows have shifted by then.
                        final List<DialogItem> items = new ArrayList<>();
                        // The action list has a single item, delete, which opens a confirm dialog
                        // instead of deleting at once.
                        items.add(new DialogItem() {
                            @Override
                            public String getShowText() {
                                return getString(R.string.delete);
                            }

                            @Override
                            public void onClick() {
                                final ConfirmDialog dialog = new ConfirmDialog(GroupEnterInfoListActivity.this);
                                dialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setContent(getString(R.string.finish), getString(R.string.delete_join_group_item));
                                dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mCompositeSubscription.add(
                                                AppContext.getInstance().getConversationManager().removeJoinGroup(entity.getGroupId(), String.valueOf(entity.getUid()))
                                                        .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                                                            @Override
                                                            public void onNext(Object value) {
                                                                onRemoved((Boolean) value);
                                                            }

                                                            @Override
                                                            public void onComplete() {
                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                // On failure the confirm dialog closes and the list
                                                                // is left untouched, so the row stays.
                                                                dialog.dismiss();
                                                                ErrorUtils.showError(e, (i, s) -> {
                                                                    ToastUtils.showToast(GroupEnterInfoListActivity.this, s);
                                                                });
                                                            }

                                                            public void onRemoved(Boolean aBoolean) {
                                                                // The entity is removed by identity rather than by
                                                                // index. notifyDataSetChanged then rebinds every
                                                                // row, so the other rows' position tags match their
                                                                // new indexes.
                                                                joinGroups.remove(entity);
                                                                adapter.notifyItemRemoved(position);
                                                                adapter.notifyDataSetChanged();
                                                                dialog.dismiss();
                                                            }

                                                        }));
                                    }
                                });
                                dialog.show();
                                // The action list is dismissed only after the confirm dialog is
                                // shown, so the confirm dialog replaces it on screen.
                                listDialog.dismiss();
                            }
                        });

                        // A new ListDialog is built on every long press, and the field is
                        // overwritten each time.
                        listDialog = new ListDialog(this, items, true);
                        listDialog.show();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fixed page-event code is reported after the base teardown each time the screen is
        // destroyed.
        AppContext.getInstance().getConversationManager().reportPageEvent("250");
    }

}
