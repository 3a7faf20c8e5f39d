/*
 * Converts home-page protocol objects, shortcut groups, app-info entities and approval, task and
 * attendance data into the work tab's view models, and builds Android views and typed list rows
 * from them. MapStruct generates the bodies of the abstract methods, while the concrete methods
 * add fixes it cannot express, such as clamping group ids and stamping entities with org and
 * pinyin data. When fresh data arrives, getExpandStatus or getLocalStatus copies UI state from the
 * previous WorkListData into the new one. generatorNewListData then flattens it into rows that the
 * card objects built by the get… and …ToCard helpers fill.
 */
package com.belrebex.qoffice.biz.work.model;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.entity.AppInfoEntity;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.protocol.approvestruct.ApproveBasicInfo;
import com.belrebex.protocol.clockstat.TeamStat;
import com.belrebex.protocol.homepage.DataVo;
import com.belrebex.protocol.homepage.Homepage;
import com.belrebex.protocol.homepage.ShortCutGroup;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.homepage.VisibleSetting;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.work.IndexListener;
import com.belrebex.qoffice.biz.work.cache.WorkCacheHelper;
import com.belrebex.qoffice.biz.work.model.newversion.CardActiveDesc;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.qoffice.biz.work.model.newversion.NewListData;
import com.belrebex.qoffice.biz.work.widget.ActiveChartData;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

/**
 * MapStruct generates a subclass at build time that implements every abstract method here by
 * matching property names; the concrete methods are inherited unchanged.
 */
@Mapper
public abstract class WorkMapper {

    /**
     * Shared instance that loads the generated implementation, so callers never instantiate this
     * class themselves.
     */
    public static WorkMapper INSTANCE = Mappers.getMapper(WorkMapper.class);

    abstract public WorkListData aceToVo(Homepage list);

    abstract public Homepage voToAce(WorkListData vo);

    abstract public ActiveChartData voToChartData(CardActiveDesc data);

    /**
     * A null input gives an empty list rather than null, so callers can iterate the result without
     * a check.
     */
    public List<ActiveChartData> vosToChartData(List<CardActiveDesc> list) {
        List<ActiveChartData> result = new ArrayList<>();
        if (list != null) {
            for (CardActiveDesc item : list) {
                result.add(voToChartData(item));
            }
        }
        return result;
    }

    /**
     * Public entry point for a single group; the list overload below calls this method, so any
     * per-group rule added here also applies to lists.
     */
    public ShortcutGroup aceGroupToVo(ShortCutGroup group) {
        return _aceGroupToVo(group);
    }

    abstract protected ShortcutGroup _aceGroupToVo(ShortCutGroup t);

    /**
     * A null input returns null, not an empty list, and output order matches input order one to
     * one.
     */
    public ArrayList<ShortcutGroup> aceGroupToVo(ArrayList<ShortCutGroup> groups) {
        if (groups == null) {
            return null;
        }

        ArrayList<ShortcutGroup> result = new ArrayList<>();

        for (ShortCutGroup group : groups) {
            result.add(aceGroupToVo(group));
        }

        return result;
    }

    /**
     * Any negative group id on the mapped result is reset to zero, so an id of -1 is stored as 0;
     * non-negative ids pass through unchanged.
     */
    public ShortCutGroup voGroupToAce(ShortcutGroup group) {
        ShortCutGroup aceGroup = _voGroupToAce(group);
        if (aceGroup.getShortCutGroupId() < 0) {
            aceGroup.setShortCutGroupId(0);
        }
        return aceGroup;
    }

    abstract protected ShortCutGroup _voGroupToAce(ShortcutGroup t);

    /**
     * Each element goes through the single-group method, so the negative-id clamp applies to every
     * group in the list.
     */
    public ArrayList<ShortCutGroup> voGroupToAce(ArrayList<ShortcutGroup> groups) {
        if (groups == null) {
            return null;
        }

        ArrayList<ShortCutGroup> result = new ArrayList<>();

        for (ShortcutGroup group : groups) {
            result.add(voGroupToAce(group));
        }

        return result;
    }

    abstract public List<Shortcut> appInfoToVo(List<AppInfoEntity> entities);

    abstract public Shortcut appInfoToVo(AppInfoEntity entity);

    abstract public ShortCutVo voShortcutToAce(Shortcut shortcut);

    abstract public List<ShortCutVo> voShortcutToAce(List<Shortcut> shortcuts);

    abstract public List<Shortcut> actShortcutToVo(List<ShortCutVo> shortCutVos);

    abstract public Shortcut actShortcutToVo(ShortCutVo shortCutVo);

    abstract public AppInfoVo shortcutToAppInfoVo(Shortcut shortcut);

    abstract public AppInfoEntity shortcutToEntity(ShortCutVo shortCutVo);

    /**
     * Each shortcut becomes an entity tagged with the given orgId, full and short pinyin of its
     * name, and app type 1. The list must not be null, because the for-each loop dereferences it.
     */
    public List<AppInfoEntity> shortcutsToEntities(List<ShortCutVo> shortCutVos, long orgId) {
        List<AppInfoEntity> result = new ArrayList<>();
        for (ShortCutVo shortCutVo : shortCutVos) {
            AppInfoEntity item = shortcutToEntity(shortCutVo);
            item.setOrgId(orgId);
            item.setPinYin(PinYinUtils.getPinYin(shortCutVo.getName()));
            item.setShortPinYin(PinYinUtils.getShortPinYin(shortCutVo.getName()));
            item.setAppType(1);
            result.add(item);
            // The null check comes first so the string comparison cannot fail. The refresh runs
            // once per matching entry, so two entries with app id "7" refresh the pedometer twice.
            if (shortCutVo.getAppId() != null && shortCutVo.getAppId().equals("7")) {
                PedometerManager.getInstance().refresh();
            }
        }
        return result;
    }

    abstract public List<AppInfoVo> shortcutsToAppInfo(List<Shortcut> shortcuts);

    abstract public VisiableVo aceVisiableToVo(VisibleSetting aceVisible);

    abstract public VisibleSetting voVisiableToAce(VisiableVo visiableVo);

    abstract public DataVo voDataToAce(WorkData data);

    abstract public List<DataVo> voDataToAce(List<WorkData> data);

    abstract public WorkData aceDataToVo(DataVo data);

    abstract public List<WorkData> aceDataToVo(List<DataVo> data);

    /**
     * Lays the data items out in pages of four. A new page layout starts at every index divisible
     * by four, and each item is inflated into the current page. A null or empty list returns an
     * empty view list.
     */
    public List<View> generateWorkDataView(List<WorkData> list, final Activity context, final IndexListener listener) {
        LinearLayout page = null;
        List<View> views = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return views;
        }
        for (int i = 0; i < list.size(); i++) {
            if (i % 4 == 0) {
                page = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_work_data_page, null);
                views.add(page);
            }
            // The item is inflated against the page without attaching it, so it takes the page's
            // layout parameters, and it is added explicitly further down.
            View item = LayoutInflater.from(context).inflate(R.layout.item_work_data_info, page, false);
            TextView txtCount = item.findViewById(R.id.txt_count);
            int count = list.get(i).getNumber();
            // Integer.MIN_VALUE marks an item with no count, so the count text keeps whatever the
            // layout provides.
            if (count != Integer.MIN_VALUE) {
                txtCount.setText("" + count);
            }
            TextView txtName = item.findViewById(com.belrebex.base.R.id.txt_name);
            txtName.setText(list.get(i).getName());
            if (page != null) {
                page.addView(item);
            }
            // Copied into final locals so the click lambda captures this item's values rather than
            // reading the list later.
            final String target = list.get(i).getTarget();
            final int dataId = list.get(i).getDataId();
            final int src = list.get(i).getSrc();
            item.setOnClickListener(v -> {
                // The pedometer data id opens the pedometer screen with request code 2002; every
                // other id is routed through the generic redirect using the item's target.
                if (dataId == WorkData.DATA_ID_PEDOMETER) {
                    PedometerMainActivity.startActivity(context, 2002);
                } else {
                    CommonRedirectActivity.startActivity(context, target);
                }
                // Only items with src 2 notify the listener of the selected data id. Every click,
                // whatever its source, also sends an analytics event carrying the id.
                if (src == 2) {
                    listener.onIndexChanged(dataId);
                }

                MobclickAgent.onEvent(AppContext.getContext(), "worktab_datarecommendation_click", dataId + "");
            });
        }

        // Pads the last page up to four slots. With 6 items, 6 % 4 is 2, so blankCount is 4 - 2 =
        // 2; with 8 items the remainder is 0 and nothing is added.
        int blankCount = list.size() % 4 == 0 ? 0 : 4 - list.size() % 4;
        for (int i = 0; i < blankCount; i++) {
            // 填充
            ViewGroup item = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.item_work_data_info, page, false);
            // The padding item keeps the same layout parameters as a real item but drops its
            // children, so it takes up a slot without showing text.
            item.removeAllViews();
            if (page != null) {
                page.addView(item);
            }
        }

        return views;
    }

    /**
     * Builds one banner page per item, each showing the item's name and icon. A null list gives an
     * empty view list.
     */
    public List<View> generateWorkBannerView(List<WorkData> list, final Activity context, final IndexListener listener) {
        final List<View> views = new ArrayList<>();
        if (list == null) {
            return views;
        }
        for (final WorkData banner : list) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_work_banner_page, null);
            views.add(item);
            TextView title = item.findViewById(com.belrebex.base.R.id.tv_title);
            title.setText(banner.getName());
            SimpleDraweeView pic = item.findViewById(R.id.iv_pic);
            // Any exception from parsing the icon string or setting the image is ignored, leaving
            // that banner without a picture; the title and click handler are still set.
            try {
                pic.setImageURI(Uri.parse(banner.getIcon()));
            } catch (Exception e) {
            }

            // Tapping the picture opens the banner's moreTarget in the in-app web view.
            pic.setOnClickListener(v -> CommonWebViewActivity.startActivity(context, banner.getMoreTarget()));
        }

        return views;
    }

    /**
     * Mutates newData in place, copying each matching old group's expand flag and the isNew flag
     * of each matching shortcut. Groups or shortcuts with no match keep their own values. If
     * either side has no group list, nothing changes.
     */
    public void getExpandStatus(WorkListData oldData, WorkListData newData) {
        List<ShortcutGroup> oldShortCuts = oldData.getShortCuts();
        List<ShortcutGroup> newShortCuts = newData.getShortCuts();
        if (oldShortCuts == null || newShortCuts == null) {
            return;
        }

        for (ShortcutGroup group : newShortCuts) {
            // Matching relies on ShortcutGroup.equals through indexOf, and the nested loop relies
            // on Shortcut.equals in the same way.
            int index = oldShortCuts.indexOf(group);
            if (index != -1) {
                ShortcutGroup oldGroup = oldShortCuts.get(index);
                group.setIsExpand(oldGroup.getIsExpand());

                //获取是否是新应用
                if (group.getShortCuts() != null) {
                    for (Shortcut item : group.getShortCuts()) {
                        if (oldGroup.getShortCuts() != null) {
                            int indexItem = oldGroup.getShortCuts().indexOf(item);
                            if (indexItem != -1) {
                                item.setIsNew(oldGroup.getShortCuts().get(indexItem).getIsNew());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries over the same isNew flags as getExpandStatus but leaves the expand state alone, then
     * restores each card's cached data.
     */
    public void getLocalStatus(WorkListData oldData, WorkListData newData) {
        List<ShortcutGroup> oldShortCuts = oldData.getShortCuts();
        List<ShortcutGroup> newShortCuts = newData.getShortCuts();
        if (oldShortCuts != null && newShortCuts != null) {
            for (ShortcutGroup group : newShortCuts) {
                int index = oldShortCuts.indexOf(group);
                if (index != -1) {
                    ShortcutGroup oldGroup = oldShortCuts.get(index);

                    //获取是否是新应用
                    if (group.getShortCuts() != null) {
                        for (Shortcut item : group.getShortCuts()) {
                            if (oldGroup.getShortCuts() != null) {
                                int indexItem = oldGroup.getShortCuts().indexOf(item);
                                if (indexItem != -1) {
                                    item.setIsNew(oldGroup.getShortCuts().get(indexItem).getIsNew());
                                }
                            }
                        }
                    }
                }
            }
        }

        // The card step runs even when either shortcut list was null, because the shortcut step
        // above is guarded rather than returning early.
        List<WorkData> oldCards = oldData.getDataCards();
        List<WorkData> newCards = newData.getDataCards();

        if (oldCards == null || newCards == null) {
            return;
        }

        // Each new card that equals an old card receives that card's cardData; cards with no match
        // keep their own.
        for (WorkData card : newCards) {
            int index = oldCards.indexOf(card);
            if (index != -1) {
                card.setCardData(oldCards.get(index).getCardData());
            }
        }
    }

    /**
     * Result order is fixed. An optional background row (type 8) comes first when adminRole is 1
     * or 2, then one type 1 row per shortcut group, then the cards, then a footer (type 9). A null
     * vo returns only the background row, or an empty list, with no footer.
     */
    public List<NewListData> generatorNewListData(WorkListData vo, int adminRole) {
        List<NewListData> result = new ArrayList<>();
        // The background row is inserted only for admin roles 1 and 2, ahead of everything else.
        if (adminRole == 1 || adminRole == 2) {
            //插入背景数据
            NewListData<ShortcutGroup> group = new NewListData<>();
            group.setType(8);
            result.add(group);
        }
        if (vo == null) {
            return result;
        }
        List<ShortcutGroup> groups = vo.getShortCuts();
        if (groups != null) {
            for (ShortcutGroup shortcutGroup : groups) {
                NewListData<ShortcutGroup> group = new NewListData<>();
                group.setT(shortcutGroup);
                group.setType(1);
                result.add(group);
            }
        }

        List<WorkData> cards = vo.getDataCards();
        if (cards != null) {
            for (WorkData card : cards) {
                // Cards whose data id is outside the default set are dropped entirely and get no
                // row.
                if (!WorkCacheHelper.isInDefaultSet(card.getDataId())) {
                    continue;
                }
                NewListData data = new NewListData();
                // Data ids map to row types: 10 to 2, 11 to 3, 12 to 4, 14 to 6 with no payload,
                // and 15 to 7 with a parsed CardOrgStatus. Any other id keeps the row's default
                // type and payload but is still added with the common fields below.
                switch (card.getDataId()) {
                    case 10:
                        data.setType(2);
                        // The anonymous TypeToken subclass keeps the generic element type at
                        // runtime, so Gson decodes the JSON into a list of CardApproveHandle
                        // rather than generic maps.
                        data.setT(JsonUtils.<List<CardApproveHandle>>fromJson(card.getCardData(), new
                                TypeToken<List<CardApproveHandle>>() {
                                }));
                        break;
                    case 12:
                        data.setType(4);
                        data.setT(JsonUtils.<List<CardTask>>fromJson(card.getCardData(), new TypeToken<List<CardTask>>() {
                        }));
                        break;
                    case 11:
                        data.setType(3);
                        data.setT(JsonUtils.<List<CardApproveStart>>fromJson(card.getCardData(), new TypeToken<List<CardApproveStart>>() {
                        }));
                        break;
                    case 14:
                        data.setType(6);
                        data.setT(null);
                        break;
                    case 15:
                        data.setType(7);
                        CardOrgStatus orgStatus = JsonUtils.fromJson(card.getCardData(), CardOrgStatus.class);
                        data.setT(orgStatus);
                        break;
                    default:
                        break;
                }
                data.setShowType(card.getShowType());
                // Rows from a server or cached list are marked as needing a request; rows from any
                // other source type are not.
                if (vo.getType() == WorkListData.TYPE_SERVER || vo.getType() == WorkListData.TYPE_CACHED) {
                    data.setNeedRequest(true);
                } else {
                    data.setNeedRequest(false);
                }
                data.setIcon(card.getIcon());
                data.setClicked(card.getClicked());
                data.setMoreTarget(card.getMoreTarget());
                data.setName(card.getName());
                result.add(data);
            }
        }
        //添加footer
        NewListData<ShortcutGroup> footer = new NewListData<>();
        footer.setType(9);
        result.add(footer);
        return result;
    }

    /**
     * Builds one approval-start card per record. A null or empty list gives an empty result, and a
     * missing creator or approver leaves the start time, or the uid and name, unset.
     */
    public List<CardApproveStart> getCardApproveStarts(List<ApproveBasicInfo> list) {
        List<CardApproveStart> resultList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (ApproveBasicInfo info : list) {
                CardApproveStart item = new CardApproveStart();
                item.setId(info.getApproveId());
                item.setApproveTypeDesc(info.getTemplateName());
                if (info.getCreator() != null) {
                    item.setStartTime(info.getCreator().getCreateTime());
                }
                if (info.getApprover() != null) {
                    item.setUid(info.getApprover().getUid());
                    item.setName(info.getApprover().getName());
                }
                // The time-consuming field is filled from the record's last operation time, not
                // from a computed duration.
                item.setTimeConsuming(info.getLastOperTime());
                resultList.add(item);
            }
        }

        return resultList;
    }

    /**
     * Builds one approval-handle card per record, copying the id, template name, creator name when
     * a creator is present, and next approvers. Null or empty input gives an empty list.
     */
    public List<CardApproveHandle> getCardApproveHandle(List<ApproveBasicInfo> list) {
        List<CardApproveHandle> resultList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (ApproveBasicInfo info : list) {
                CardApproveHandle item = new CardApproveHandle();
                item.setId(info.getApproveId());
                item.setApproveTypeDesc(info.getTemplateName());
                if (info.getCreator() != null) {
                    item.setSenderName(info.getCreator().getName());
                }
                item.setNextApproves(info.getNextApproves());
                resultList.add(item);
            }
        }

        return resultList;
    }

    /**
     * The counts list holds one value per day, ending yesterday. With 3 counts the calendar first
     * steps back 3 days; entry 0 is labelled with the date three days ago in "M/d" form, entry 1
     * with two days ago, and the last entry with "昨天" instead of a date.
     */
    public CardOrgStatus getCardOrgStatus(int all, int active, List<Integer> list) {
        CardOrgStatus item = new CardOrgStatus();
        item.setAllCount(all);
        item.setActiveCount(active);
        List<CardActiveDesc> actives = new ArrayList<>();
        // The list is attached to the card before it is filled; it is the same list object, so
        // entries added below appear on the card.
        item.setActiveDesc(actives);

        if (!CollectionUtils.isEmpty(list)) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DATE, -list.size());
            SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.CHINA);
            for (int i = 0; i < list.size(); i++) {
                CardActiveDesc desc = new CardActiveDesc();
                // The last index gets the fixed label and skips the formatter, but the calendar
                // still advances afterwards, so the labels stay in day order.
                desc.setDateDesc(i == list.size() - 1 ? "昨天" : format.format(ca.getTime()));
                desc.setCount(list.get(i));
                ca.add(Calendar.DATE, 1);
                actives.add(desc);
            }
        }

        return item;
    }

    /**
     * Copies the team clock statistics into an attendance card stamped with yesterday's date. The
     * attendance value arrives as a string and is converted with Integer.parseInt, so a
     * non-numeric or null value throws instead of returning a card.
     */
    public CardAttendance aceToCardAttendance(int adminType, String department, TeamStat clock, long deptId) {
        CardAttendance card = new CardAttendance();
        card.setAdminType(adminType);
        card.setDeptName(department);

        card.setTotal(clock.getTotal());
        card.setAttendance(Integer.parseInt(clock.getAttendance()));
        card.setNormal(clock.getNormal());
        card.setLate(clock.getLate());
        card.setEarly(clock.getEarly());
        card.setNoSign(clock.getNoSignin());
        card.setTime(WorkCacheHelper.getYesterdayDate());
        card.setDeptId(deptId);
        return card;
    }

    /**
     * The task's first id becomes the card's fpid, its task id the card id, and its content the
     * card title.
     */
    public CardTask taskToCard(TaskVO task) {
        CardTask cardTask = new CardTask();
        cardTask.setFpid(task.getFirstId());
        cardTask.setId(task.getTaskId());
        cardTask.setTitle(task.getContent());
        return cardTask;
    }

    /**
     * A null task list yields an empty card list, and the cards keep the order of the input tasks.
     */
    public List<CardTask> tasksToCard(List<TaskVO> tasks) {
        List<CardTask> cardTasks = new ArrayList<>();
        if (tasks != null) {
            for (TaskVO task : tasks) {
                cardTasks.add(taskToCard(task));
            }
        }
        return cardTasks;
    }
}
