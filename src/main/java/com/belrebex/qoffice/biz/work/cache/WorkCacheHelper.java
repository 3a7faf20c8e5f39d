/*
 * Keeps the work screen's local state in PreferenceStore, with every key suffixed by the current
 * org id from AccountManager, so each organisation has its own cached work list, card flags, tool
 * size, default groups and per-type shortcut lists; switching org changes which entries every
 * getter and setter reads or writes. Maps and lists are stored as JSON through DensityUtil and
 * rewritten whole on each save. createRequestVo draws on the same cache, since its hpVer comes
 * from the cached work list. The remaining methods build request ids, greetings and elapsed-time
 * text, filter works by a fixed id set, and return fixed sample card data.
 */
package com.belrebex.qoffice.biz.work.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.work.model.ShortcutGroup;
import com.belrebex.qoffice.biz.work.model.WorkData;
import com.belrebex.qoffice.biz.work.model.WorkListData;
import com.belrebex.qoffice.biz.work.model.newversion.CardActiveDesc;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveHandle;
import com.belrebex.qoffice.biz.work.model.newversion.CardApproveStart;
import com.belrebex.qoffice.biz.work.model.newversion.CardAttendance;
import com.belrebex.qoffice.biz.work.model.newversion.CardOrgStatus;
import com.belrebex.qoffice.biz.work.model.newversion.CardTask;
import com.belrebex.uban.AppUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkCacheHelper {

    /**
     * Shared by every caller of nextRequestId; the atomic increment gives concurrent callers
     * distinct counter values.
     */
    private static AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * 常用应用的cardId集合
     */
    public static final Set<Integer> commonToolIds = new HashSet<Integer>() {{
        // The set is public and mutable, so changes made through it alter what isInDefaultSet and
        // filterValidWorks accept.
        add(10);
        add(11);
        add(12);
        add(14);
        add(15);
    }};

    /**
     * 创建全局RequestVo
     */
    public static HRequestVo createRequestVo() {
        // Every field is read from the current account at call time, so a request built before an
        // org switch keeps the old org id and uid.
        HRequestVo requestVo = new HRequestVo();

        AccountManager accountManager = AccountManager.getInstance();

        requestVo.setOrgId(accountManager.getCurrentOrgId());
        requestVo.setUid(accountManager.getUid());
        requestVo.setMoible(accountManager.getPhone());
        requestVo.setApiVer(16);
        requestVo.setHwToken(accountManager.getHwToken());
        requestVo.setEcids(accountManager.getEcCodes());
        requestVo.setOs("android");
        requestVo.setOrgType(AppUrls.caiyunType);
        requestVo.setLanguage("zh_CN");
        requestVo.setAppVersion("1.0.3");
        // hpVer is the cached work list version, or 0 under the conditions checked in
        // getHomepageVersion; after resetWorkListVersion this is 0 on the next call.
        requestVo.setHpVer(getHomepageVersion());

        return requestVo;
    }

    /**
     * 获取展示的组织名称
     *
     */
    public static String getOrgName() {

        //组织
        OrganizationVo organizationVo = AccountManager.getInstance().getCurrentOrganization();
        // With no current organisation the work tab name is used, and that in turn falls back to
        // the tab_work string when no work list is cached.
        if (organizationVo != null) {
            return organizationVo.name;
        }

        return getWorkTabName();
    }

    /**
     * 获取tab中展示的名称
     */
    public static String getWorkTabName() {
        // Reads the cached list for the current org on each call; nothing is held in memory.
        WorkListData workListData = getWorkList();
        if (workListData != null) {
            return workListData.getName();
        } else {
            return AppContext.getContext().getString(R.string.tab_work);
        }
    }

    /**
     * 生成一个自增的负数RequestId
     */
    public static long nextRequestId() {
        int value = requestCounter.incrementAndGet();
        // incrementAndGet wraps from Integer.MAX_VALUE to a negative number; resetting to 0 keeps
        // the counter within 0 to 2^31-1, so it fits in the 31 low bits below the time part.
        if (value < 0) {
            requestCounter.set(0);
            value = 0;
        }
        // Whole seconds shifted left by 31 form the high part and the counter the low part, and
        // the sum is negated. At second 1000 with counter 1 this gives -(1000 × 2147483648 + 1) =
        // -2147483648001.
        return -(((System.currentTimeMillis() / 1000) << 31) + value);
    }


    /**
     * cardId 使用中的card显示中间图片
     */
    public static boolean isCardUsed(int cardId) {

        long orgId = AccountManager.getInstance().getCurrentOrgId();

        Map<Integer, Boolean> map = DensityUtil.fromJson(PreferenceStore.getInstance().getString("work_card_used" +
                        orgId),
                new TypeToken<Map<Integer, Boolean>>() {
                });

        // A null or empty map, or a card with no entry, counts as not used; only a stored true
        // returns true.
        return !CollectionUtils.isEmpty(map) && map.get(cardId) != null && map.get(cardId);
    }

    /**
     * cardId 使用中的card显示中间图片
     */
    public static void setCardUsed(int cardId, boolean isUsed) {

        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Map<Integer, Boolean> map = DensityUtil.fromJson(PreferenceStore.getInstance().getString("work_card_used" +
                        orgId),
                new TypeToken<Map<Integer, Boolean>>() {
                });

        // The whole map is loaded, one entry is set, and all of it is written back, so other
        // cards' flags are kept; an absent map starts empty.
        if (map == null) {
            map = new HashMap<>();
        }

        map.put(cardId, isUsed);
        PreferenceStore.getInstance().putString2("work_card_used" +
                orgId, DensityUtil.toJson(map));

    }

    /**
     * 读取管理后台首页数据
     */
    public static WorkListData getManagerWorkList() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Manager data uses its own key, separate from getWorkList's, so the two caches never
        // overwrite each other.
        return PreferenceStore.getInstance().getObject("work_list_data_for_manager" + orgId, WorkListData.class);
    }

    /**
     * 保存管理后台首页数据
     */
    public static void saveManagerWorkList(WorkListData workListData) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        PreferenceStore.getInstance().putObject("work_list_data_for_manager" + orgId, workListData);
    }
    /**
     * 读取首页数据
     *
     */
    public static WorkListData getWorkList() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return PreferenceStore.getInstance().getObject("work_list_data" + orgId, WorkListData.class);
    }

    public static List<ShortcutGroup> getCommonShortcutGroups() {
        List<ShortcutGroup> defaultToolList = new ArrayList<>();
        WorkListData workListData = getWorkList();

        if (workListData == null) {
            return defaultToolList;
        }

        List<ShortcutGroup> toolsList = workListData.getShortCuts();

        if (!CollectionUtils.isEmpty(toolsList)) {
            for (ShortcutGroup shortcutGroup : toolsList) {
                // Matches by substring, so any group whose name contains 常用工具 is kept in the
                // cached order; null groups and empty names are skipped. With no cache the
                // returned list is empty, never null.
                if (shortcutGroup != null && !TextUtils.isEmpty(shortcutGroup.getName()) && shortcutGroup.getName()
                        .contains("常用工具")) {
                    defaultToolList.add(shortcutGroup);
                }
            }
        }

        return defaultToolList;
    }

    /**
     * 重置首页缓存的version
     */
    public static void resetWorkListVersion() {
        // Setting version 0 and saving makes getHomepageVersion, and so the hpVer of
        // createRequestVo, return 0 until a list with another version is saved. With no cached
        // list nothing is written.
        WorkListData workListData = getWorkList();
        if (workListData != null) {
            workListData.setVersion(0);
            saveWorkList(workListData);
        }
    }

    /**
     * 保存首页数据
     */
    public static void saveWorkList(WorkListData workListData) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();

        PreferenceStore.getInstance().putObject("work_list_data" + orgId, workListData);
    }

    /**
     * 返回常用列表size，包含作为分隔的符
     */
    public static int getToolSize() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // When nothing was saved for this org the default 12 is returned.
        return PreferenceStore.getInstance().getInt("work_tool_size" + orgId, 12);
    }

    /**
     * 保存常用列表size
     */
    public static void saveToolSize(int size) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        PreferenceStore.getInstance().putInt2("work_tool_size" + orgId, size);
    }

    /**
     * 读取默认应用区列表
     */
    public static List<ShortcutGroup> getDefaultToolGroups() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // Returns the fromJson result as is, with no empty-list fallback, unlike
        // getShortcutsByGroup.
        return DensityUtil.fromJson(PreferenceStore.getInstance().getString
                ("work_default_tool_group" + orgId), new TypeToken<List<ShortcutGroup>>() {
        });
    }

    /**
     * 保存默认应用区列表
     */
    public static void saveDefaultToolGroups(List<ShortcutGroup> shortcutGroups){
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        PreferenceStore.getInstance().putString2("work_default_tool_group" + orgId, DensityUtil.toJson(shortcutGroups));
    }

    /**
     * 读取全部分组所属card
     */
    public static List<Shortcut> getShortcutsByGroup(int type) {
        List<Shortcut> result = new ArrayList<Shortcut>();
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Map<Integer,List<Shortcut>> map = DensityUtil.fromJson(PreferenceStore.getInstance().getString
                ("work_shortcut_group" + orgId), new
                TypeToken<Map<Integer,List<Shortcut>>>() {});
        // Always returns a new list: empty when the stored map is null or empty or has no entry
        // for type, otherwise a copy of that entry.
        if (!CollectionUtils.isEmpty(map)) {
           List<Shortcut> shortcuts = map.get(type);

           if (!CollectionUtils.isEmpty(shortcuts)) {
               result.addAll(shortcuts);
           }

        }

        return result;
    }

    /**
     * 保存一个分组所属card列表
     */
    public static void saveShortcutsByGroup(int groupType, List<Shortcut> shortcuts) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Map<Integer,List<Shortcut>> map = DensityUtil.fromJson(PreferenceStore.getInstance().getString
                ("work_shortcut_group" + orgId), new
                TypeToken<Map<Integer,List<Shortcut>>>() {});
        if (map == null) {
            map = new HashMap<>();
        }

        // Replaces only the entry for groupType; the other groups' lists in the same JSON map are
        // kept.
        map.put(groupType, shortcuts);

        PreferenceStore.getInstance().putString2("work_shortcut_group" + orgId, DensityUtil.toJson(map));
    }

    private static long getHomepageVersion() {
        WorkListData workListData = getWorkList();
        // Returns 0 when there is no cached list, its shortcut groups are null or empty, or the
        // fallback store's current_version_code is below 4, where a missing value counts as 0.
        // Example: cached version 37 with code 3 gives 0; with code 4 it gives 37.
        if (workListData == null
                || workListData.getShortCuts() == null) {
            return 0;
        }

        if (workListData.getShortCuts().size() == 0) {
            return 0;
        }

        // 记录的版本号小于4时不使用缓存的version
        if (PreferenceStore.getFallbackStore().getInt("current_version_code", 0) < 4) {
            return 0;
        }

        return workListData.getVersion();
    }

    public static String getHomepageVersionTag() {
        WorkListData workListData = getWorkList();
        String hpVersion = "";
        if (workListData != null) {
            hpVersion = workListData.getHomepageV();
        }

        // Only a cached homepageV of exactly 6.5.0 returns that tag; null, empty or any other
        // value, or no cached list, returns 6.0.0.
        if ("6.5.0".equals(hpVersion)) {
            return "6.5.0";
        }

        return "6.0.0";
    }

    /**
     * 判断cardId是否在默认card集合里
     */
    public static boolean isInDefaultSet(int cardId) {
        return commonToolIds.contains(cardId);
    }

    /**
     * 过滤掉默认card集合内不存在的card
     */
    public static List<WorkData> filterValidWorks(List<WorkData> workDatas) {
        // Removes entries in place through the iterator, so the caller's list changes and must
        // support removal; the same list is returned, null comes back as null, and each element
        // must be non-null.
        if (workDatas == null) {
            return null;
        }
        Iterator<WorkData> iterator = workDatas.iterator();
        while (iterator.hasNext()) {
            WorkData workData = iterator.next();
            if (!isInDefaultSet(workData.getDataId())) {
                iterator.remove();
            }
        }

        return workDatas;
    }

    public static String getGreeting() {
        Calendar calendar = TimeUtils.getCalendar();
        // current is read before the calendar is moved to 05:00, 12:00 and 18:00 of the same day.
        // Each range excludes its start and includes its end: exactly 12:00:00.000 gives 上午好,
        // 18:30 gives 晚上好, and any time up to and including 05:00 also gives 晚上好.
        long current = calendar.getTimeInMillis();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(Calendar.HOUR_OF_DAY, 5); //凌晨5点
        calendar.set(Calendar.HOUR_OF_DAY, 5);//凌晨5点
        long morning = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 12);
        long afternoon = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 18);
        long night = calendar.getTimeInMillis();

        String greeting;
        if (current > morning && current <= afternoon) {
            greeting = "上午好，";
        } else if (current > afternoon && current <= night) {
            greeting = "下午好，";
        } else {
            greeting = "晚上好，";
        }

        return greeting;
    }

    public static List<CardAttendance> mockAttendanceCards(int adminType) {
        // Fixed sample values; adminType is the only input copied into the card.
        CardAttendance data = new CardAttendance();
        data.setAdminType(adminType);
        data.setTotal(100);
        data.setAttendance(87);
        data.setTime("07.29 昨日");
        data.setDeptName("设计部");
        data.setNormal(12);
        data.setLate(1);
        data.setEarly(12);
        data.setNoSign(0);

        List<CardAttendance> result = new ArrayList<>();
        result.add(data);
        return result;
    }

    public static List<CardApproveHandle> mockApproveHandles() {
        List<CardApproveHandle> cardApproveHandles = new ArrayList<>();
        CardApproveHandle data = new CardApproveHandle();
        data.setSenderName("张三");
        data.setApproveTypeDesc("请假");
        cardApproveHandles.add(data);
        return cardApproveHandles;
    }

    public static List<CardApproveStart> mockApproveStarts() {
        List<CardApproveStart> cardApproveStarts = new ArrayList<>();
        CardApproveStart data = new CardApproveStart();
        data.setName("李四");
        data.setApproveTypeDesc("请假");
        // The start time is the server time minus 86,400,000 ms (24 hours), and the time consuming
        // is 7,200,000 ms (2 hours).
        data.setStartTime(AccountManager.getInstance().getServerTime() - 24 * 3600 * 1000);
        data.setUid(AccountManager.getInstance().getUid());
        data.setTimeConsuming(2 * 3600 * 1000);
        cardApproveStarts.add(data);
        return cardApproveStarts;
    }

    public static List<CardTask> mockTasks() {
        // Five tasks, each with only a title set.
        List<CardTask> tasks = new ArrayList<>();
        CardTask task = new CardTask();
        task.setTitle("周五上午参加高校领导讲话。");
        tasks.add(task);

        CardTask task1 = new CardTask();
        task1.setTitle("分享王五作品集。");
        tasks.add(task1);

        CardTask task2 = new CardTask();
        task2.setTitle("半年规划。");
        tasks.add(task2);

        CardTask task3 = new CardTask();
        task3.setTitle("协作赵六完成公司考勤。");
        tasks.add(task3);

        CardTask task4 = new CardTask();
        task4.setTitle("官网设计");
        tasks.add(task4);

        return tasks;
    }

    public static CardOrgStatus mockOrgStatus() {
        CardOrgStatus cardOrgStatus = new CardOrgStatus();
        cardOrgStatus.setActiveCount(246);
        cardOrgStatus.setAllCount(329);

        // Seven CardActiveDesc entries, each a count and a label, become the active list.
        List<CardActiveDesc> descs = new ArrayList<>();
        descs.add(new CardActiveDesc(48, "8/25"));
        descs.add(new CardActiveDesc(80, "8/26"));
        descs.add(new CardActiveDesc(65, "8/27"));
        descs.add(new CardActiveDesc(90, "8/28"));
        descs.add(new CardActiveDesc(75, "8/29"));
        descs.add(new CardActiveDesc(45, "8/30"));
        descs.add(new CardActiveDesc(50, "8/31"));
        cardOrgStatus.setActiveDesc(descs);
        return cardOrgStatus;
    }

    public static String getYesterdayDate() {
        Date date = TimeUtils.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Subtracting one from DAY_OF_MONTH rolls back the month and year as needed, so the first
        // of a month becomes the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        // Month.day followed by the literal 昨天 in the Chinese locale, for example 07.29 昨天,
        // formatted from the day before TimeUtils.getDate().
        return new SimpleDateFormat("MM.dd 昨天", Locale.CHINA).format(calendar.getTime());
    }

    public static String formatTimeConsuming(long startTime) {
        // A startTime of exactly 7,200,000, the value mockApproveStarts stores as its time
        // consuming, returns 2小时 without reading the clock.
        if (startTime == 2 * 3600 * 1000) {
            return "2小时";
        }

        // Otherwise the time from startTime to now is bucketed: under 60 seconds, negative
        // included, gives 1分钟, and under an hour gives whole minutes, so 150 seconds gives 2分钟.
        long time = (System.currentTimeMillis() - startTime) / 1000;
        if (time < 60) {
            return "1分钟";
        } else {
            time = time / 60;
            if (time < 60) {
                return time + "分钟";
            } else {
                // 90 minutes gives 1小时30分钟; from 24 hours on the minutes are dropped, so 1570
                // minutes (26 hours 10 minutes) gives 1天2小时.
                int hour = (int) (time / 60);
                int minute = (int) (time % 60);
                if (hour >= 24) {
                    int day = hour / 24;
                    hour = hour % 24;
                    return day + "天" + hour + "小时";
                }

                return hour + "小时" + minute + "分钟";
            }
        }
    }

    /** 格式化审批详情url */
    public static String formatApproveDetailUrl(long orgId, String approveId) {
        // orgId and approveId fill the format placeholders of AppUrls.approveDetailUrl in that
        // order. The approve id is inserted exactly as given.
        return String.format(AppUrls.approveDetailUrl, orgId, approveId);
    }

    /**
     * 空方法
     */
    public static void doNothing() {
    }
}
