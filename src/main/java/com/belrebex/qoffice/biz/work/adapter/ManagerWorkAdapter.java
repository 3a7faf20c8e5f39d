/*
 * Drives the work-management list: each ManagerTypeVo in types becomes a title, work-data or
 * shortcut-group row chosen by its getType(), and one footer row of view type 0 always follows
 * them. Each bind method stores its ManagerTypeVo as the item view's tag, and click handlers read
 * that tag back to rename, delete, or launch AddWorkActivity or SelectDepAndUserActivity with
 * ManagerWorkActivity request codes. The adapter doubles as the InputRule for group names,
 * rejecting illegal or already used shortcut-group names. The footer can append new groups or,
 * after confirmation, call resetManagerData on the ManagerPresenter.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.input.rule.InputRule;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.work.AddWorkActivity;
import com.belrebex.qoffice.biz.work.ManagerWorkActivity;
import com.belrebex.qoffice.biz.work.SelectDepAndUserActivity;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.presenter.ManagerPresenter;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.ui.WorkDataGroupView;
import com.belrebex.qoffice.biz.work.ui.WorkShortcutGroupView;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerWorkAdapter extends RecyclerView.Adapter implements InputRule<String> {

    private Activity             activity;
    /**
     * Kept by reference, so adding, removing and renaming rows change the caller's list in place;
     * a null list shows only the footer.
     */
    private List<ManagerTypeVo>  types;
    /**
     * Used only by the footer's reset confirmation.
     */
    private ManagerPresenter resetCallback;

    public ManagerWorkAdapter(Activity activity, List<ManagerTypeVo> types, ManagerPresenter resetCallback) {
        this.activity = activity;
        this.types = types;
        this.resetCallback = resetCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is reserved for the footer, and the other cases come from ManagerTypeVo row
        // types; any other type returns null, so getType must return one of these constants.
        switch (viewType) {
            case 0:
                return new FooterViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_footer, parent, false));
            case ManagerTypeVo.ITEM_TITLE:
                return new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_title, parent, false));
            case ManagerTypeVo.ITEM_WORKDATE:
                return new WorkDataViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_data, parent, false));
            case ManagerTypeVo.ITEM_SHORTCAT:
                return new ShortcutViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_shortcut_groupt, parent, false));
            default:
                return null;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has nothing to bind, and because it is always last, position indexes types
        // directly.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bindTitle(types.get(position));

        } else if (holder instanceof WorkDataViewHolder) {
            ((WorkDataViewHolder) holder).bindWorkData(types.get(position));

        } else if (holder instanceof ShortcutViewHolder) {
            ((ShortcutViewHolder) holder).bindShortcut(types.get(position));
        }

    }

    // one extra item for the footer
    @Override
    public int getItemCount() {
        // Example: three types give four items, with the footer at position 3.
        if (CollectionUtils.isEmpty(types)) {
            return 1;
        } else {
            return 1 + types.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(types)) {
            return 0;
        } else {
            // Only position == types.size() reaches this branch in practice, and it is the footer.
            if (position >= types.size()) {
                return 0;
            } else {
                ManagerTypeVo managerTypeVo = types.get(position);
                return managerTypeVo.getType();
            }
        }
    }

    /**
     * Only shortcut-group rows are compared, with a case-sensitive equals, so title rows never
     * count as duplicates; name must be non-null.
     */
    private boolean isNameDuplicate(String name){
        for (ManagerTypeVo typeVo : types){
            if (typeVo.getType() == ManagerTypeVo.ITEM_SHORTCAT && name.equals(typeVo.getShortcutGroup().getName())){
                return true;
            }
        }
        return false;
    }
    /**
     * Serves the add-group dialog and every WorkShortcutGroupView rename: legality is checked
     * first, then duplicates, and the first failure shows a toast and returns false.
     */
    @Override
    public boolean isValid(String name) {
        if (!DensityUtil.isLegalName(name)){
            ToastUtils.show(activity, AppContext.getApplication().getString(com.belrebex.base.R.string.name_legal_rule));
            return false;
        }
        else if (isNameDuplicate(name)){
            ToastUtils.show(activity, AppContext.getApplication().getString(R.string.work_manager_name_repeat));
            return false;
        }
        return true;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.edit_fi)
        FontIcon editFi;

        private TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The tag is read at click time, so a recycled holder renames whichever ManagerTypeVo
            // was bound to it last.
            editFi.setOnClickListener((v) -> {
                EventTracker.onEvent(AnalyticsEvents.CLICK_EDIT_GROUP_NAME);
                ManagerTypeVo tag = (ManagerTypeVo) view.getTag();
                String title = activity.getString(R.string.work_manager_name_input_itle);
                // This inline rule checks only legality, so a title may repeat another row's name.
                DialogUtils.showEditDialog(activity, title, tag.getName(), activity.getString(R.string.work_manager_input_title_hint), activity.getString(R.string.work_manager_input_group_title), 4, (name) -> {
                    if (!DensityUtil.isLegalName(name)){
                        ToastUtils.show(activity, AppContext.getApplication().getString(com.belrebex.base.R.string.name_legal_rule));
                        return false;
                    }
                    return true;
                }, (input) -> {
                    // The rename mutates the tagged ManagerTypeVo and redraws the whole list.
                    tag.setName(input);
                    notifyDataSetChanged();
                    EventTracker.onEvent(AnalyticsEvents.EDIT_GROUP_NAME_DONE);
                });
            });
        }

        private void bindTitle(ManagerTypeVo managerTypeVo) {
            itemView.setTag(managerTypeVo);
            titleTv.setText(managerTypeVo.getName());
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.add_group_layout)
        LinearLayout addGroupLayout;
        @BindView(R.id.back_default_layout)
        TextView backDefaultLayout;

        private FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            addGroupLayout.setOnClickListener((v) -> {
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_GROUP);
                // types can be null from the constructor; a list created here belongs to the
                // adapter alone, so the caller will not see the added groups.
                if (types == null) {
                    types = new ArrayList<>();
                }
                // The limit counts every row, not only groups: adding is allowed up to 20 rows,
                // and at 21 rows the toast shows instead.
                if (types.size() > 20) {
                    ToastUtils.show(activity, activity.getString(R.string.work_manager_group_max));

                } else {

                    String title = activity.getString(R.string.work_manager_input_group_title);
                    // Passing the adapter as the input rule routes the typed name through isValid
                    // before the callback below runs.
                    DialogUtils.showEditDialog(activity, title, "", activity.getString(R.string.work_manager_input_group_title_hint),
                            activity.getString(R.string.work_manager_input_group_title), 10, ManagerWorkAdapter.this, (input) -> {
                                // The new group allows rename, delete and edit, starts with an
                                // empty shortcut list, and takes its id from
                                // WorkCacheHelper.nextRequestId.
                                ShortcutGroup shortcutGroup = new ShortcutGroup();
                                shortcutGroup.setName(input);
                                shortcutGroup.setIsRename(1);
                                shortcutGroup.setIsDelete(1);
                                shortcutGroup.setIsEdit(1);
                                shortcutGroup.setShortCuts(new ArrayList<Shortcut>());
                                shortcutGroup.setShortCutGroupId(WorkCacheHelper.nextRequestId());
                                shortcutGroup.setSequence(Integer.MAX_VALUE);
                                shortcutGroup.setType(0);
                                // Appended at the end of types, so the new group appears just
                                // above the footer.
                                types.add(new ManagerTypeVo(shortcutGroup));
                                notifyDataSetChanged();

                                EventTracker.onEvent(AnalyticsEvents.ADD_GROUP_DONE);

                            });
                }
            });
            backDefaultLayout.setOnClickListener((v) -> {
                EventTracker.onEvent(AnalyticsEvents.CLICK_RESET_DEFAULT);
                // The presenter is called only after the user confirms the dialog.
                DialogUtils.showConfirmDialog(activity, activity.getString(R.string.work_manager_reset_title), activity.getString(R.string.work_manager_reset_title_hint), () -> {
                    resetCallback.resetManagerData();
                    EventTracker.onEvent(AnalyticsEvents.RESET_DEFAULT_DONE);
                });
            });
        }
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.work_shortcut_group_view)
        WorkShortcutGroupView workShortcutGroupView;

        private ShortcutViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            workShortcutGroupView.setOnDeleteClickListener((v) -> {
                // The tag is removed from types by equality, then the holder's current adapter
                // position is notified, so the removal animates without rebinding the other rows.
                ManagerTypeVo tag = (ManagerTypeVo) view.getTag();
                types.remove(tag);
                notifyItemRemoved(getAdapterPosition());
            });

            workShortcutGroupView.setOnAddClickListener((v) -> {
                ManagerTypeVo tag = (ManagerTypeVo) view.getTag();
                // The REQUESTCODE_ constants tell the activity which launch a result belongs to,
                // so they must stay distinct.
                AddWorkActivity.startActivity(activity, tag.getShortcutGroup(), ManagerWorkActivity.REQUESTCODE_ADD_SHORTCUT);
            });
            // Renames inside the group view get the same legality and duplicate checks as new
            // groups.
            workShortcutGroupView.setEditNameRule(ManagerWorkAdapter.this);

            workShortcutGroupView.setOnVisiableClickListener((v) -> {
                // The clicked view carries its Shortcut as the tag, which is sent with the
                // shortcut visibility request code.
                Shortcut shortcut = (Shortcut) v.getTag();
                SelectDepAndUserActivity.startActivityForResult(activity, shortcut, ManagerWorkActivity.REQUESTCODE_VISIBLE_SET_SHORTCUT);
                EventTracker.onEvent(AnalyticsEvents.CLICK_VISIBLE_RANGE);
            });

        }

        private void bindShortcut(ManagerTypeVo managerTypeVo) {
            // The tag set here is what the delete and add listeners read back.
            itemView.setTag(managerTypeVo);

            workShortcutGroupView.setShortcutGroup(managerTypeVo.getShortcutGroup());

        }
    }

    class WorkDataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.work_data_group_view)
        WorkDataGroupView workDataGroupView;


        private WorkDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            workDataGroupView.setOnAddClickListener((v) -> {
                ManagerTypeVo tag = (ManagerTypeVo) view.getTag();
                // This row's add button uses REQUESTCODE_ADD_WORKDATA, unlike
                // REQUESTCODE_ADD_SHORTCUT for shortcut groups, so the two results are told apart.
                AddWorkActivity.startActivity(activity, tag.getWorkDataList(), ManagerWorkActivity.REQUESTCODE_ADD_WORKDATA);
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_WORK_DATA);
            });

            workDataGroupView.setOnVisiableClickListener((v) -> {
                // The clicked view's tag holds the WorkData, and REQUESTCODE_VISIBLE_SET_WORKDATA
                // keeps its result apart from the shortcut visibility result.
                WorkData workData = (WorkData) v.getTag();
                SelectDepAndUserActivity.startActivityForResult(activity, workData, ManagerWorkActivity.REQUESTCODE_VISIBLE_SET_WORKDATA);
                EventTracker.onEvent(AnalyticsEvents.CLICK_VISIBLE_RANGE);
            });
        }

        private void bindWorkData(ManagerTypeVo managerTypeVo) {
            // The tag set here is what the add listener reads back when it opens AddWorkActivity.
            itemView.setTag(managerTypeVo);
            workDataGroupView.setData(managerTypeVo.getWorkDataList());

        }
    }
}
