/*
 * Lets the user edit the work-page configuration, a list of ManagerTypeVo sections where some hold
 * a WorkData list and others hold a ShortcutGroup. The presenter delivers the sections to
 * onGetData, which fills both the live list the adapter shows and a baseline list. Picker screens
 * launched for result then replace or edit entries through onActivityResult, carrying over each
 * entry's visibility settings. Tapping the right title text hands the live list to the presenter
 * for saving. Back asks for confirmation when the list differs from the baseline or entriesEdited
 * is set.
 */
package com.belrebex.qoffice.biz.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.SpaceItemDecoration;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.eventbus.EventWorkLoad;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.work.adapter.ManagerWorkAdapter;
import com.belrebex.qoffice.biz.work.presenter.ManagerPresenter;
import com.belrebex.qoffice.biz.work.presenter.ManagerView;
import com.belrebex.qoffice.biz.work.model.ManagerTypeVo;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ManagerWorkActivity extends AppBaseActivity<ManagerPresenter> implements ManagerView {
    /**
     * Request codes for the picker screens whose results onActivityResult handles; each code
     * decides which extra is read and which kind of section is updated.
     */
    public static final int REQUESTCODE_ADD_WORKDATA = 1000;
    public static final int REQUESTCODE_ADD_SHORTCUT = 1001;
    public static final int REQUESTCODE_VISIBLE_SET_WORKDATA = 1002;
    public static final int REQUESTCODE_VISIBLE_SET_SHORTCUT = 1003;
    /**
     * Opens this screen for a result; the caller gets RESULT_OK only after a successful save,
     * through onSaveSuccess.
     */
    public static void startActivity(Activity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity, ManagerWorkActivity.class), requestCode);
    }
    @BindView(R.id.back)
    FontIcon back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Live list that the adapter renders and that saving sends; the adapter holds this same
     * instance, so it is cleared and refilled rather than reassigned.
     */
    private List<ManagerTypeVo> managerTypes = new ArrayList<>();
    /**
     * Baseline from the last load or reset, compared in onBackPressed; it holds the same element
     * objects as managerTypes, so edits made inside an element change both lists alike.
     */
    private List<ManagerTypeVo> originalManagerTypes = new ArrayList<>();
    /**
     * Set when a picker result changes entries in place, which the equals check cannot see.
     */
    private boolean entriesEdited = false;
    private ManagerWorkAdapter adapter;

    @Override
    public ManagerPresenter createPresenter() {
        return new ManagerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before loading starts because onGetData and onResetSuccess call
        // notifyDataSetChanged on it.
        adapter = new ManagerWorkAdapter(this, managerTypes, mPresenter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10 dp gap between rows, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 10.0F)));

        // Saves the live list as it stands, including in-place visibility edits; the screen closes
        // only when the presenter calls onSaveSuccess.
        rightTv.setOnClickListener(v -> mPresenter.saveManagerData(managerTypes));
        back.setOnClickListener(v -> onBackPressed());
        mPresenter.loadManagerData();
    }

    @Override
    public void onBackPressed() {
        // Confirming the dialog runs finish with no result set; with nothing changed the screen
        // closes at once.
        if (entriesEdited || !originalManagerTypes.equals(managerTypes)){
            DialogUtils.showConfirmDialog(this, getString(R.string.work_manager_give_up_confirm), this::finish);
        }else {
            finish();
        }
    }

    /**
     * Copies the visibility setting and modified flag from each old entry onto the equal entry in
     * the new list, matched by WorkData.equals, so re-picked items keep their settings. Nothing
     * changes when either list is null or empty. Example: old [A hidden], new [A, B] gives A
     * hidden and B as the picker returned it.
     */
    private void mergeWorkDataVisibility(List<WorkData> originWorkData, List<WorkData> newWorkData){
        if (!CollectionUtils.isEmpty(originWorkData)){
            if (CollectionUtils.isEmpty(newWorkData)){
                return;
            }
            for (WorkData workData : newWorkData){
                if (originWorkData.contains(workData)){
                    // indexOf gives the first equal element, so with duplicates in the old list
                    // the first one's settings are copied.
                    WorkData originItem = originWorkData.get(originWorkData.indexOf(workData));
                    workData.setVisibleSetting(originItem.getVisibleSetting());
                    workData.setIsVisibleModified(originItem.getIsVisibleModified());
                }

            }
        }

    }
    /**
     * Same carry-over for shortcuts, but old entries are pooled from every shortcut group, so a
     * new shortcut matching one in any group takes its settings, the first match in group order
     * winning.
     */
    private void mergeShortcutVisibility(List<ShortcutGroup> originShortcutGroupList, ShortcutGroup newShortcutGroup){
        if (CollectionUtils.isEmpty(originShortcutGroupList) || newShortcutGroup == null || CollectionUtils.isEmpty(newShortcutGroup.getShortCuts())){
            return;
        }
        List<Shortcut> originShortCutList = new ArrayList<>();
        for (ShortcutGroup shortcutGroup : originShortcutGroupList){
            if (!CollectionUtils.isEmpty(shortcutGroup.getShortCuts())){
                originShortCutList.addAll(shortcutGroup.getShortCuts());
            }
        }
        for (Shortcut newShortcut : newShortcutGroup.getShortCuts()){
            if (originShortCutList.contains(newShortcut)){
                Shortcut originShortcut = originShortCutList.get(originShortCutList.indexOf(newShortcut));
                newShortcut.setIsVisibleModified(originShortcut.getIsVisibleModified());
                newShortcut.setVisibleSetting(originShortcut.getVisibleSetting());
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null){
            switch (requestCode){
                case REQUESTCODE_ADD_WORKDATA:
                    // Holds the picker's full new list; only the first work-data section is
                    // updated, since the inner break leaves the loop.
                    ArrayList<WorkData> workDataList = (ArrayList<WorkData>)data.getSerializableExtra("workDataList");
                    for (ManagerTypeVo managerType : managerTypes){
                        if (managerType.getType() == ManagerTypeVo.ITEM_WORKDATE){
                            // A missing list is created first so the clear-and-refill below works
                            // on the section's own list object.
                            if (managerType.getWorkDataList() == null){
                                managerType.setWorkDataList(new ArrayList<WorkData>());
                            }
                            List<WorkData> originDataList = managerType.getWorkDataList();
                            // Merging must come before clear, because clear empties the list that
                            // holds the old settings.
                            mergeWorkDataVisibility(originDataList, workDataList);
                            // Refilled in place so the section keeps the same list object; a null
                            // or empty result leaves the section empty.
                            originDataList.clear();
                            if (!CollectionUtils.isEmpty(workDataList)){
                                originDataList.addAll(workDataList);
                            }
                            // Needed because the baseline shares this section and its list, so the
                            // equals check would see no change.
                            entriesEdited = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case REQUESTCODE_ADD_SHORTCUT:
                    // The returned group replaces the section group it equals; with no equal group
                    // nothing is replaced and the list is not refreshed.
                    ShortcutGroup shortcutGroup = (ShortcutGroup) data.getSerializableExtra("shortcutGroup");
                    List<ShortcutGroup> originShortcutGroupList = new ArrayList<>();
                    for (ManagerTypeVo managerType : managerTypes){
                        if (managerType.getType() == ManagerTypeVo.ITEM_SHORTCAT && managerType.getShortcutGroup() != null){
                            originShortcutGroupList.add(managerType.getShortcutGroup());
                        }
                    }
                    // Runs before replacement so the old groups are still present to copy settings
                    // from.
                    mergeShortcutVisibility(originShortcutGroupList, shortcutGroup);
                    for (ManagerTypeVo managerType : managerTypes){
                        if (managerType.getType() == ManagerTypeVo.ITEM_SHORTCAT && managerType.getShortcutGroup() != null && managerType.getShortcutGroup().equals(shortcutGroup)){
                            managerType.setShortcutGroup(shortcutGroup);
                            entriesEdited = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case REQUESTCODE_VISIBLE_SET_WORKDATA:
                    // One entry from the visibility screen; every equal entry in the first
                    // work-data section takes its setting and flag in place, and a null extra ends
                    // handling with nothing changed.
                    WorkData workData = data.getParcelableExtra("workData");
                    if (workData == null){
                        return;
                    }
                    for (ManagerTypeVo managerType : managerTypes){
                        if (managerType.getType() == ManagerTypeVo.ITEM_WORKDATE){
                            List<WorkData> workDatas = managerType.getWorkDataList();
                            if (!CollectionUtils.isEmpty(workDatas)){
                                for (WorkData item : workDatas){
                                    if (workData.equals(item)){
                                        item.setIsVisibleModified(workData.getIsVisibleModified());
                                        item.setVisibleSetting(workData.getVisibleSetting());
                                        entriesEdited = true;
                                    }
                                }
                            }
                            // Refreshes even when no entry matched.
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case REQUESTCODE_VISIBLE_SET_SHORTCUT:
                    // Unlike the work-data case, every shortcut section is searched, and the list
                    // refreshes once after the loop.
                    Shortcut shortcut = data.getParcelableExtra("shortcut");
                    if (shortcut == null){
                        return;
                    }
                    for (ManagerTypeVo managerType : managerTypes){
                        if (managerType.getType() == ManagerTypeVo.ITEM_SHORTCAT){
                            ShortcutGroup group = managerType.getShortcutGroup();
                            if (group != null && !CollectionUtils.isEmpty(group.getShortCuts())){
                                for (Shortcut item : group.getShortCuts()){
                                    if (shortcut.equals(item)){
                                        item.setIsVisibleModified(shortcut.getIsVisibleModified());
                                        item.setVisibleSetting(shortcut.getVisibleSetting());
                                        entriesEdited = true;
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_managerwork;
    }

    @Override
    public void onGetData(List<ManagerTypeVo> manageTypes) {
        // Resets the live list, the baseline and the edit flag together so the screen starts with
        // no unsaved changes; null or empty input leaves both lists empty.
        managerTypes.clear();
        originalManagerTypes.clear();
        entriesEdited = false;
        if (!CollectionUtils.isEmpty(manageTypes)){
            managerTypes.addAll(manageTypes);
            originalManagerTypes.addAll(manageTypes);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveSuccess() {
        showToast(getString(R.string.work_manager_update_success));
        // Tells the opener that the configuration changed before closing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onResetSuccess(List<ManagerTypeVo> manageTypes) {
        // Notifies EventWorkLoad subscribers on the default EventBus, then resets the screen state
        // the same way onGetData does.
        EventBus.getDefault().post(new EventWorkLoad());
        managerTypes.clear();
        originalManagerTypes.clear();
        entriesEdited = false;
        if (!CollectionUtils.isEmpty(manageTypes)){
            managerTypes.addAll(manageTypes);
            originalManagerTypes.addAll(manageTypes);
        }
        adapter.notifyDataSetChanged();
    }
}
