/*
 * Shows the user's schedule items in one of four layouts. Day, week and month calendars page
 * through a ViewPager, and a week list can be filtered to all items, the current team or one team
 * member. WorkbenchMainPresenter loads a time range and calls back showWorkbenches with a map from
 * day-start millis to that day's items. Calendar layouts pass the map to the pager adapter and to
 * a per-day list, and the list layout splits it into seven day lists. calendarType, pagePosition,
 * selectedDate, rangeStart/rangeEnd, workbenchWeek and viewMode are shared by every path.
 * initCalendarData (from onCreate) must run before onCreateView, because the pager is built from
 * the week and month tables it fills.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.BaseFragment;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.util.AccountManager;
import com.belrebex.core.util.NumberUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.eventbus.EventEntryForegroundNotSave;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventTipsPosition;
import com.belrebex.core.eventbus.EventWorkbenchRead;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.WorkbenchTips;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarMonth;
import com.belrebex.core.widget.calendar.CalendarMonthView;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.core.widget.calendar.FullDayView;
import com.belrebex.core.widget.calendar.MonthRange;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.workbench.TeamMemberManager;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarMonthAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.ScheduleAdapter;
import com.belrebex.qoffice.biz.workbench.adapter.WorkbenchListAdapter;
import com.belrebex.qoffice.biz.workbench.model.MemberVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchWeek;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamScheduleVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.systemcalendar.SystemCalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.skinlibrary.loader.SkinManager;
import com.belrebex.uban.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the presenter's WorkbenchView and as the click and page listener for both calendar
 * adapters and the schedule adapter, so most user and network events end in one of its methods.
 */
public class WorkbenchFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AppBaseActivity.ProgressView,
        CalendarBaseView.OnCalendarClickListener, CalendarMonthView.OnPageChangeListener,
        CalendarWeekView.OnDayClickListener, ScheduleAdapter.OnItemClickListener, WorkbenchView {
    /**
     * Tip bubble placed and pulsed by the EventTipsPosition handler; its radius animation lives in
     * tipsAnimator.
     */
    @BindView(R.id.wt)
    WorkbenchTips mWorkbenchTips;
    @BindView(R.id.srl_workbench)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Set as the ListView's empty view, so it shows whenever the current adapter has no rows.
     */
    @BindView(com.belrebex.base.R.id.empty_view)
    TextView mEmptyView;
    @BindView(R.id.lv_workbench)
    ListView mListView;
    /**
     * Hidden unless setShowBack(true) was called before onCreateView; clicking it finishes the
     * host activity.
     */
    @BindView(R.id.back)
    View mBack;

    /**
     * Clicking it opens the layout-type popup; updateTitle hides it, and updateTitleForMode shows
     * it once a team exists.
     */
    @BindView(R.id.fi_expand)
    FontIcon fiExpand;
    @BindView(R.id.txt_wb_title)
    TextView mTxtWbTitle;
    /**
     * Visible only when the user has moved away from today (calendar layouts) or from the current
     * week (list layout).
     */
    @BindView(R.id.fi_today)
    FontIcon fiToday;

    @BindView(R.id.calendar_header)
    CalendarHeaderView mCalendarHeaderView;
    /**
     * All-day strip, shown only in the day layout.
     */
    @BindView(R.id.calendar_day_title_view)
    FullDayView mFullDayView;
    /**
     * Shown in week and month layouts and hidden in the day layout, the reverse of mFullDayView.
     */
    @BindView(com.belrebex.base.R.id.divider)
    View mDivider;

    /**
     * Its height is replaced by setCalendarHeight to match the page height the active adapter
     * reports.
     */
    @BindView(R.id.calendar_content_layout)
    LinearLayout mCalendarContentLayout;
    /**
     * Holds either weekAdapter or monthAdapter, so pagePosition indexes weekItems or monthItems
     * depending on calendarType.
     */
    @BindView(R.id.calendar_viewpager)
    ViewPager mCalendarViewPage;

    /**
     * Add buttons, shown in calendar layouts; mLlListTitle takes their place in the list layout.
     */
    @BindView(R.id.ll_add_workbench)
    LinearLayout mLlAddWorkbench;
    @BindView(R.id.ll_list_title)
    LinearLayout mLlListTitle;

    /**
     * Dim overlay behind the tip; its GONE state is one of the conditions for showing a tip, and
     * tapping it hides the tip.
     */
    @BindView(R.id.rl_bg)
    RelativeLayout rlBgBottom;
    @BindView(R.id.txt_tips)
    TextView txtTips;
    @BindView(R.id.txt_create_team)
    TextView txtCreateTeam;
    @BindView(R.id.txt_create_schedule)
    TextView txtCreateSchedule;
    @BindView(R.id.txt_week_des)
    TextView txtWeekDes;

    /**
     * Layout types; these values are saved under "workbench_calendar_type" and read back in
     * onCreateView, so renumbering them changes what saved preferences mean.
     */
    private static final int DAY_VIEW = 1;
    private static final int WEEK_VIEW = 2;
    private static final int MONTH_VIEW = 3;
    private static final int LIST_VIEW = 4;

    /**
     * Request codes for launched editors; onActivityResult groups them into team results, create
     * results (which jump to the created item's date) and plain reloads.
     */
    private static final int REQ_MEETING = 10005;
    private static final int REQ_EVENT = 10003;
    private static final int REQ_CALENDAR = 10007;
    private static final int REQ_TASK = 10004;
    private static final int REQ_SCHEDULE  = 10002;
    private static final int REQ_TEAM_REMIND = 10006;
    private static final int REQ_TASK_TEAM = 10009;
    private static final int REQ_TEAM = 10008;
    private static final int REQ_SCHEDULE_TEAM  = 10010;

    /**
     * Filters for the list layout: all of the user's items, the whole team, or the member in
     * selectedUid.
     */
    private static final int MODE_PERSONAL = 1;
    private static final int MODE_TEAM = 2;
    private static final int MODE_MEMBER = 3;

    private int viewMode = MODE_PERSONAL;
    /**
     * Current team from the workbench manager, or null when there is none; this decides whether
     * the team popup, team mode and the create-schedule button are offered.
     */
    private TeamMemberDetailVo teamDetail;
    /**
     * Slot index inside the chosen day, passed to TeamMemberManager.getCreateTime; a month-grid
     * click resets it to 0 and a week-view click sets it.
     */
    private int selectedPosition = 0;
    private Unbinder unbinder;

    private StatusBarPopupWindow typePopup;

    private WorkbenchMainPresenter presenter;

    /**
     * Code of the last editor that returned RESULT_OK; it builds the tip counter key and blocks
     * tips after REQ_EVENT or REQ_CALENDAR.
     */
    private int lastRequestCode;
    private CalendarWeekAdapter weekAdapter;
    private CalendarMonthAdapter monthAdapter;
    /**
     * Day whose items fill the list in calendar layouts; it also gives the fallback time in
     * openWorkbenchDetail.
     */
    private Calendar selectedDate;
    /**
     * Captured when the fragment is created and never reassigned; all "today" comparisons and the
     * week header start use it.
     */
    private Calendar today = TimeUtils.getCalendar();
    /**
     * One MonthRange per month from 2014 to 2050: 37 years times 12 gives 444 pages.
     */
    private List<MonthRange> monthItems = new ArrayList<>();
    /**
     * 120 week entries; see initCalendarData for how they line up with today.
     */
    private List<CalendarMonth> weekItems = new ArrayList<>();
    private int todayWeekPosition;
    /**
     * Index of the current month in monthItems; it stays at its default 0 when the current month
     * lies outside 2014–2050.
     */
    private int currentMonthPosition;
    /**
     * Index of the pager's current page, kept in step by onPageSelected, onPageChange and
     * onCreateView.
     */
    private int pagePosition;
    /**
     * Set by a switchTo*View(true) call so the page change it triggers does not load data, because
     * the switch method loads once itself; each onPageSelected clears it, whether or not it
     * skipped the load.
     */
    private boolean suppressPageLoad;
    /**
     * Starts as DAY_VIEW and is overwritten from preferences in onCreateView.
     */
    private int calendarType = DAY_VIEW;

    /**
     * Becomes true at the end of the first onCreateView; callers read it through isInitialized.
     */
    private boolean initialized;

    /**
     * Team popup views, rebuilt by each initTeamPopup call; fiTeam and txtTeam stay null until a
     * team exists.
     */
    private LinearLayout llTeam;
    private TextView txtTeam;
    private FontIcon fiTeam;
    private FontIcon fiAllSchedule;
    private TextView txtAllSchedule;

    /**
     * Day list used in calendar layouts; scheduleAdapter is the week list used in the list layout,
     * and both are swapped onto the same mListView.
     */
    private WorkbenchListAdapter listAdapter;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Last tapped item; openWorkbenchDetail opens it and the read event marks it.
     */
    private WorkbenchDetailVo selectedItem;

    /**
     * Set when a switch method selects a date and then moves the pager; onPageSelected skips
     * refreshPage (and, for weeks, the height update) until pendingPage is reached.
     */
    private boolean pendingSelection;
    private int pendingPage;
    /**
     * Last loaded data, keyed by day-start millis; the per-day list and the read-event handler
     * reuse it without a new request.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap;

    private ArrayList<WorkbenchDetailVo> dayItems;

    /**
     * Week shown in the list layout; it is moved by the previous/next buttons and by a created
     * team schedule, and replaced by a new one on "back to today".
     */
    private WorkbenchWeek workbenchWeek;
    private View assistantLayout;

    /**
     * Last calendar range or list week requested; the permission callback reloads exactly this
     * range.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Uid of the member chosen in the team popup; loadMemberSchedule parses it as a long.
     */
    private String selectedUid;
    private StatusBarPopupWindow teamPopup;
    /**
     * Name label of the chosen member inside the team popup; it is highlighted and its text
     * becomes the title in member mode.
     */
    private TextView selectedMemberView;
    private boolean showBack;

    /**
     * Attaches the presenter and registers for EventBus events before any view exists; onDestroy
     * undoes both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WorkbenchMainPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);

        // Must run before onCreateView, which builds the pager from weekItems and
        // todayWeekPosition.
        initCalendarData();

        teamDetail = AppContext.getInstance().getWorkbenchManager().getCurrentTeam();

        // Runs the intro at most once, tracked under this key; the host is cast to MainActivity to
        // show it.
        new ShowOnceHelper(getContext()).showOnce("firstshowworkbench", () -> {
            MainActivity context = (MainActivity) getContext();
            if(context != null) {
                context.showWorkbenchIntro();
            }
        });

    }

    /**
     * Builds the page tables for both pager adapters and the initial list-layout week; it uses
     * only the clock, not views.
     */
    private void initCalendarData() {
        selectedDate = TimeUtils.getCalendar();
        selectedDate.setTimeInMillis(System.currentTimeMillis());

        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        // Moves the selected day to 9:00 so the fallback time in openWorkbenchDetail is 9:00 on
        // that day.
        selectedDate.set(Calendar.HOUR_OF_DAY, 9);
        selectedDate.set(Calendar.MINUTE, 0);

        // one page per month from 2014 to 2050
        for (int i = 2014; i <= 2050; i++) {
            for (int j = 0; j <= 11; j++) {
                MonthRange monthRange = new MonthRange(i, j);
                monthItems.add(monthRange);
                // Remembers today's month page; for March 2025 (month index 2) this is (2025 −
                // 2014) × 12 + 2 = 134.
                if (i == year && j == month) {
                    currentMonthPosition = monthItems.size() - 1;
                }
            }
        }

        // 120 week pages starting 350 days back, so the current week is page 50
        Calendar startCalendar = TimeUtils.getCalendar();
        // 350 days is exactly 50 weeks, so entry i is built from the date 350 − 7i days ago and
        // entry 50 from today; the table reaches 69 weeks ahead.
        startCalendar.add(Calendar.DATE, -350);
        todayWeekPosition = 50;
        for (int i = 1; i <= 120; i++) {
            CalendarMonth item = new CalendarMonth(startCalendar);
            weekItems.add(item);
            startCalendar.add(Calendar.DATE, 7);
        }

        // The list-layout week starts on the current week, independent of the pager tables.
        workbenchWeek = new WorkbenchWeek();
        workbenchWeek.init();
    }

    /**
     * Binds views, builds both popups and the week pager, restores the saved layout type, sets up
     * the list and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_workbench, container,
                false);
        // Every @BindView field is null until this bind, so no view may be touched earlier.
        unbinder = ButterKnife.bind(this, view);
        // Read here only, so setShowBack has to be called before the view is created.
        if (showBack) {
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        // Must run before updateTypeSelection, which reads the layout views this creates.
        initPopupMenu();
        // Also sets viewMode from whether a team exists and sets the team popup labels that
        // switchToListView colours.
        initTeamPopup();
        updateTitle();
        // DAY_OF_WEEK counts from 1 for Sunday, so minus 1 gives 0 for Sunday; the header starts
        // on today's weekday, matching the week entries built from today.
        mCalendarHeaderView.setWeekStart(today.get(Calendar.DAY_OF_WEEK) - 1);
        weekAdapter = new CalendarWeekAdapter(getActivity(), weekItems, this, this);

        // The listener is added after setCurrentItem, so this first move fires no onPageSelected
        // and pagePosition is set by hand.
        mCalendarViewPage.setAdapter(weekAdapter);
        mCalendarViewPage.setCurrentItem(todayWeekPosition);
        mCalendarViewPage.addOnPageChangeListener(pageChangeListener);
        pagePosition = todayWeekPosition;

        // The saved type is applied through the switch methods with notify false, so they do not
        // clear or load data; one loadData call follows below.
        this.calendarType = PreferenceStore.getInstance().getInt("workbench_calendar_type", DAY_VIEW);
        if (calendarType != DAY_VIEW) {
            if (calendarType == MONTH_VIEW) {
                switchToMonthView(false);
            } else if (calendarType == WEEK_VIEW) {
                switchToWeekView(false);
            } else if (calendarType == LIST_VIEW) {
                switchToListView();
            }
        }
        updateTypeSelection();

        // Created after the saved layout is restored, which is why switchToListView checks
        // listAdapter for null.
        listAdapter = new WorkbenchListAdapter(new ArrayList<WorkbenchDetailVo>(), getActivity());
        if (teamDetail != null) {
            listAdapter.setTeamId(teamDetail.getTeamId());
        }
        mListView.setAdapter(listAdapter);
        // In the list layout the ListView holds scheduleAdapter, which reports taps through
        // onItemClick instead, so these row taps are ignored.
        mListView.setOnItemClickListener((adapterView, itemView, position, id) -> {
            if (calendarType == LIST_VIEW) {
                return;
            }
            selectedItem = listAdapter.getDetailVo(position);
            openWorkbenchDetail(0);
        });
        // Returns true in both branches so a long press never also counts as a click; the delete
        // menu is offered only in calendar layouts.
        mListView.setOnItemLongClickListener((adapterView, itemView, position, id) -> {
            if (calendarType == LIST_VIEW) {
                return true;
            } else {
                showDeleteMenu(position);
                return true;
            }
        });
        mListView.setEmptyView(mEmptyView);
        mListView.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(com.belrebex.base.R.color.message1, com.belrebex.base.R.color.message2,
                com.belrebex.base.R.color.message3, com.belrebex.base.R.color.message1);

        // Does nothing in the list layout, where switchToListView has already requested the week.
        loadData();
        initialized = true;

        // On a grant, list view refreshes by mode and the other views reload the last range set
        // by loadData. Nothing reloads on denial.
        if (!DensityUtil.hasPermission(getActivity(), Manifest.permission.READ_CALENDAR)) {
            if(getActivity() == null) {
                return view;
            }
            new RxPermissions(getActivity()).request(new String[]{Manifest.permission.READ_CALENDAR}).subscribe( (granted) -> {
                calendarPermissionGranted = granted;
                if(granted) {
                    if(calendarType == LIST_VIEW) {
                        refreshByMode(true);
                    } else {
                        presenter.loadSchedules(rangeStart, rangeEnd, true);
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a one-item delete dialog; the item is looked up by position when it is tapped, not
     * when the dialog opens.
     */
    private void showDeleteMenu(final int position) {
        final ListDialog dialog = new ListDialog(getContext(), new String[] { "删除" });
        dialog.setOnItemClickListener(( parent, view, which, id) -> {
            dialog.dismiss();
            presenter.deleteWorkbench(listAdapter.getDetailVo(position));
        });
        dialog.show();
    }

    /**
     * Public entry for changing the layout; it does nothing if the type is unchanged, and calls
     * the switch methods with notify false, so a calendar change does not reload data here.
     */
    public void setCalendarType(int type) {
        if (this.calendarType != type) {
            this.calendarType = type;
            switch (type) {
                case DAY_VIEW:
                    switchToDayView(false);
                    break;
                case WEEK_VIEW:
                    switchToWeekView(false);
                    break;
                case MONTH_VIEW:
                    switchToMonthView(false);
                    break;
                case LIST_VIEW:
                    switchToListView();
                    break;
                default:
                    break;
            }
            updateTypeSelection();
        }
    }

    /**
     * Opens the screen for selectedItem by its workbench type; remindTime of zero or less falls
     * back to selectedDate's time (9:00 on the chosen day unless a calendar click replaced it).
     */
    private void openWorkbenchDetail(long remindTime) {
        if(selectedItem.getWorkbenchType() == 4) {
            // items of this type carry a redirect link in their extra
            String extra = selectedItem.getExtra();
            // With an empty extra, this type opens nothing.
            if(!TextUtils.isEmpty(extra)) {
                CommonRedirectActivity.startActivity(getActivity(), extra);
            }
        } else if(selectedItem.getWorkbenchType() == 6) {
            WorkbenchNavigator.getInstance().openHolidayDetail(getContext(), selectedItem.getBid());
        } else if(selectedItem.getWorkbenchType() == 7) {
            // team schedule
            TeamScheduleDetailActivity.startActivity(getActivity(), selectedItem.getBid(), REQ_SCHEDULE);
            EventTracker.onEvent(AnalyticsEvents.CLICK_TEAM_SCHEDULE_DETAIL);
        } else if(selectedItem.getWorkbenchType() == 999) {
            // entry read from the system calendar
            if(getActivity() != null && getActivity() instanceof AppBaseActivity) {
                ((AppBaseActivity) getActivity()).setLockUnanable(true);
            }
            SystemCalendarDetailActivity.startActivity(getActivity(), selectedItem);
        } else {
            long time = remindTime <= 0 ? selectedDate.getTimeInMillis() : remindTime;
            WorkbenchNavigator.getInstance().openRemindDetail(getActivity(), selectedItem.getBid(), selectedItem.getWorkbenchType(), time, REQ_SCHEDULE);
        }
    }

    /**
     * Uses DATE_TITLE_FORMAT on selectedDate and hides the expand icon; list-layout titles come
     * from updateTitleForMode instead.
     */
    private void updateTitle() {
        String title = TimeUtils.DATE_TITLE_FORMAT.format(selectedDate.getTime());
        mTxtWbTitle.setText(title);
        fiExpand.setVisibility(View.GONE);
    }

    /**
     * In the list layout reloads the week for the current filter; otherwise reloads the current
     * pager range.
     */
    public void refreshData() {
        if (calendarType == LIST_VIEW) {
            refreshByMode(false);
        } else {
            loadData();
        }
    }

    /**
     * Builds the range from the current page and asks the presenter for it; the list layout
     * returns early and leaves rangeStart and rangeEnd unchanged.
     */
    public void loadData() {
        if (calendarType == MONTH_VIEW) {
            MonthRange item = monthItems.get(pagePosition);
            rangeStart = TimeUtils.getStartOfDay(item.start);
            Calendar lastDay = TimeUtils.getCalendar();
            lastDay.setTimeInMillis(rangeStart);
            // End is start plus one month minus one day: a month starting 1 Feb 2023 gives 28 Feb
            // 2023 at 00:00, the start of its last day.
            lastDay.add(Calendar.MONTH, 1);
            lastDay.add(Calendar.DATE, -1);
            rangeEnd = lastDay.getTimeInMillis();
        } else if (calendarType == DAY_VIEW || calendarType == WEEK_VIEW) {
            CalendarMonth item = weekItems.get(pagePosition);
            rangeStart = item.startTime;
            Calendar lastDay = TimeUtils.getCalendar();
            lastDay.setTimeInMillis(rangeStart);
            // A week spans start plus six days, for example Monday the 3rd to Sunday the 9th at
            // the start time of day.
            lastDay.add(Calendar.DATE, 6);
            rangeEnd = lastDay.getTimeInMillis();
        } else {
            return;
        }

        presenter.loadSchedules(rangeStart, rangeEnd, calendarPermissionGranted);
    }

    /**
     * Set only in the permission callback in onCreateView and passed to each schedule load.
     */
    private boolean calendarPermissionGranted = false;

    /**
     * Keeps pagePosition, calendar height and page contents in step with swipes and programmatic
     * moves, then loads the new range.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pagePosition = position;
            if (calendarType == MONTH_VIEW) {
                // In month layout the height is updated on every page change, because month pages
                // can differ in height.
                setCalendarHeight(monthAdapter.getCalendarHeight(pagePosition));

                mCalendarViewPage.invalidate();
                // When a switch method has already selected a date, refreshing would run again, so
                // it is skipped until the pending page arrives.
                if (!pendingSelection) {
                    monthAdapter.refreshPage(pagePosition);
                } else if (position == pendingPage) {
                    pendingSelection = false;
                }
            } else {
                if (!pendingSelection) {
                    setCalendarHeight(weekAdapter.getCalendarHeight());
                    weekAdapter.refreshPage(pagePosition);
                } else if (position == pendingPage) {
                    pendingSelection = false;
                }
            }
            // Switch methods set suppressPageLoad because they load once themselves after the
            // move.
            if (!suppressPageLoad) {
                loadData();
            }
            suppressPageLoad = false;
        }
    };

    /**
     * Stops the tip animation, unbinds views, detaches the presenter and leaves EventBus, undoing
     * onCreate and onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
        }
        if(unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles only RESULT_OK; team results reload the list by filter, create results move the
     * calendar to the new item's date, and detail results reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        // Recorded before dispatch so the tip handler can tell which editor returned last.
        lastRequestCode = requestCode;
        // Besides the named team codes, 10011 and 10012 also reload by filter.
        if(requestCode == REQ_TASK_TEAM || requestCode == REQ_TEAM
                || requestCode == REQ_SCHEDULE_TEAM || requestCode == 10011
                || requestCode == 10012) {
            if(requestCode == REQ_TASK_TEAM) {
                TeamScheduleVo teamScheduleVo = (TeamScheduleVo) data.getSerializableExtra("teamScheduleVo");

                if(teamScheduleVo != null) {
                    // Moves the list week to the new schedule's start so the list shows it; the
                    // scroll target comes from workbenchWeek's navigate position in
                    // renderWeekView.
                    workbenchWeek.navigateToTime(teamScheduleVo.getBeginTime());
                    updateWeekDescription();
                }
                refreshByMode(true);
            } else if(requestCode == REQ_TEAM) {
                onTeamChanged();
            } else {
                refreshByMode(true);
            }
        } else if(isCreateRequest(requestCode)) {
            // Zero means the editor returned no time, so the calendar stays where it is and only
            // reloads.
            long createTime = data.getLongExtra("createTime", 0L);
            if (createTime != 0) {
                int position = getPositionForTime(createTime);
                Calendar date = TimeUtils.getCalendar();
                date.setTimeInMillis(createTime);
                jumpToPage(position, date);
            }
            refreshData();
        } else if(requestCode == REQ_SCHEDULE || requestCode == REQ_TASK) {
            refreshData();
        }
    }

    private boolean isCreateRequest(int requestCode) {
        return requestCode == REQ_EVENT || requestCode == REQ_MEETING || requestCode == REQ_CALENDAR
                || requestCode == REQ_TEAM_REMIND;
    }

    /**
     * Fetches the team again and forces team mode; initTeamPopup rebuilds the member list and sets
     * team mode again when a team exists.
     */
    private void onTeamChanged() {
        teamDetail = AppContext.getInstance().getWorkbenchManager().getCurrentTeam();
        viewMode = MODE_TEAM;
        updateCreateButtons();
        updateTitleForMode();
        initTeamPopup();
        refreshByMode(false);
    }

    /**
     * Month-grid click: shows the clicked day's items from the cached workbenchMap without a new
     * request and scrolls the list to the top.
     */
    @Override
    public void onCalendarClick(Calendar date) {
        selectedPosition = 0;
        selectedDate = date;
        updateTitle();
        refreshDayList();
        mListView.setSelection(0);
        updateTodayButton();
    }

    /**
     * Direction 1 moves to the previous month page and any other value to the next; the page
     * change then triggers the usual load through onPageSelected.
     */
    @Override
    public void onPageChange(int direction, Calendar date) {
        pagePosition = direction == 1 ? pagePosition - 1 : pagePosition + 1;
        mCalendarViewPage.setCurrentItem(pagePosition);
        monthAdapter.selectDate(pagePosition, date);
    }

    /**
     * Week-view click: besides showing the day, it scrolls the list to the clicked row and tells
     * the adapter which week and page hold the selection.
     */
    @Override
    public void onDayClick(Calendar date, int position, int listPosition, int pagePosition, CalendarMonth item) {
        selectedPosition = position;
        selectedDate = date;
        updateTitle();
        refreshDayList();
        mListView.setSelection(listPosition);
        updateTodayButton();
        weekAdapter.setSelectedWeek(item);
        weekAdapter.setSelectedPage(pagePosition);
    }

    /**
     * Hides the button when the view is already on the current week (list) or on today's year,
     * month and day (calendar), comparing with the today field.
     */
    private void updateTodayButton() {
        if(calendarType == LIST_VIEW) {
            if(workbenchWeek.isCurrentWeek()) {
                fiToday.setVisibility(View.GONE);
            } else {
                fiToday.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedDate.get(Calendar.DATE) == today.get(Calendar.DATE)
                    && today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                    && today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)) {
                fiToday.setVisibility(View.GONE);
            } else {
                fiToday.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.fi_expand)
    void switchCalendarType() {
        toggleTypePopup();
        EventTracker.onEvent(AnalyticsEvents.CLICK_WORKBENCH_SWITCH_TYPE);
    }

    /**
     * Anchors the popup 48 dp below the top-right corner; at density 3 that is 144 px.
     */
    private void showTypePopup() {
        float density = getResources().getDisplayMetrics().density;
        int height = (int) (density * 48);
        typePopup.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, height);
    }

    private void dismissTypePopup() {
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        }
    }

    /**
     * Hides the tip overlay and stops its animation; the EventTipsPosition handler also calls this
     * when its conditions fail.
     */
    @OnClick(R.id.rl_bg)
    void hiddenBg() {
        rlBgBottom.setVisibility(View.GONE);
        mWorkbenchTips.clearAnimation();
        if (tipsAnimator != null) {
            tipsAnimator.cancel();
        }
    }

    /**
     * Month: moves to the current month and selects today; list: replaces the week with the
     * current week and reloads; day/week: moves to page 50 and lets the adapter select today.
     */
    @OnClick(R.id.fi_today)
    public void setBackToToday() {
        if (calendarType == MONTH_VIEW) {
            mCalendarViewPage.setCurrentItem(currentMonthPosition);
            setCalendarHeight(monthAdapter.getCalendarHeight(pagePosition));

            monthAdapter.selectDate(currentMonthPosition, today);
        } else if (calendarType == LIST_VIEW) {
            workbenchWeek = new WorkbenchWeek();
            workbenchWeek.init();
            updateWeekDescription();
            refreshByMode(false);
            updateTodayButton();
        } else {
            mCalendarViewPage.setCurrentItem(todayWeekPosition);
            weekAdapter.backToToday(todayWeekPosition);
            setCalendarHeight(weekAdapter.getCalendarHeight());
        }
        EventTracker.onEvent(AnalyticsEvents.CLICK_WORKBENCH_BACK_TODAY);
    }

    /**
     * Public; uses the current calendarType, so position must come from getPositionForTime under
     * the same type.
     */
    public void jumpToPage(int position, Calendar date) {
        if (calendarType == MONTH_VIEW) {
            mCalendarViewPage.setCurrentItem(position);
            setCalendarHeight(monthAdapter.getCalendarHeight(pagePosition));

            monthAdapter.selectDate(position, date);
        } else {
            mCalendarViewPage.setCurrentItem(position);
            weekAdapter.selectDate(position, date, true);
            setCalendarHeight(weekAdapter.getCalendarHeight());
        }
    }

    /**
     * Returns a month or week page index for the time under the current layout, or -1 when the
     * time is outside the tables.
     */
    public int getPositionForTime(long time) {
        Calendar calendar = TimeUtils.getCalendar();
        calendar.setTimeInMillis(time);
        if (calendarType == MONTH_VIEW) {
            return findMonthPosition(calendar);
        } else {
            return findWeekPosition(calendar);
        }
    }

    /**
     * With notify true (from the popup) it suppresses the pager-triggered load, clears the list
     * data and loads once; with notify false (startup, setCalendarType) nothing is loaded here.
     */
    private void switchToWeekView(boolean notify) {
        if (notify) {
            suppressPageLoad = true;
        }
        setCalendarVisible(true);
        mCalendarHeaderView.resetTimeWidth();
        mFullDayView.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);

        calendarType = WEEK_VIEW;
        PreferenceStore.getInstance().putInt2("workbench_calendar_type", WEEK_VIEW);
        // Setting the adapter again after setViewType makes the pager rebuild its pages in the new
        // mode.
        weekAdapter.setViewType(2);
        mCalendarViewPage.setAdapter(weekAdapter);
        int position = findWeekPosition(selectedDate);
        // A date outside the 120 weeks gives -1, and the pager stays wherever setAdapter left it.
        if (position != -1) {
            weekAdapter.selectDate(position, selectedDate, false);
            pendingSelection = true;
            pendingPage = position;
            mCalendarViewPage.setCurrentItem(position);
        }
        setCalendarHeight(weekAdapter.getCalendarHeight());
        if (notify) {
            if (scheduleAdapter != null) {
                scheduleAdapter.clearData();
            }
            loadData();
        }
        EventTracker.onEvent(AnalyticsEvents.SWITCH_WORKBENCH_WEEK);
    }

    /**
     * Same steps as switchToWeekView for the month table; the month adapter is created on first
     * use and its height is set by onPageSelected rather than here.
     */
    private void switchToMonthView(boolean notify) {
        if (notify) {
            suppressPageLoad = true;
        }
        setCalendarVisible(true);
        mCalendarHeaderView.resetWeekNames();
        mFullDayView.setVisibility(View.GONE);
        mDivider.setVisibility(View.VISIBLE);

        calendarType = MONTH_VIEW;
        PreferenceStore.getInstance().putInt2("workbench_calendar_type", MONTH_VIEW);
        if(monthAdapter == null) {
            monthAdapter = new CalendarMonthAdapter(getActivity(), monthItems, this, this);
        }
        mCalendarViewPage.setAdapter(monthAdapter);
        int position = findMonthPosition(selectedDate);
        if (position != -1) {
            monthAdapter.selectDate(position, selectedDate);
            pendingSelection = true;
            pendingPage = position;
            mCalendarViewPage.setCurrentItem(position);
        }
        if (notify) {
            if (scheduleAdapter != null) {
                scheduleAdapter.clearData();
            }
            loadData();
        }
        EventTracker.onEvent(AnalyticsEvents.SWITCH_WORKBENCH_MONTH);
    }

    /**
     * Same steps as switchToWeekView with view type 1; unlike the week layout it shows the all-day
     * strip and hides the divider.
     */
    private void switchToDayView(boolean notify) {
        if (notify) {
            suppressPageLoad = true;
        }

        setCalendarVisible(true);
        mCalendarHeaderView.setWeekStart(today.get(Calendar.DAY_OF_WEEK) - 1);
        mFullDayView.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.GONE);

        calendarType = DAY_VIEW;
        PreferenceStore.getInstance().putInt2("workbench_calendar_type", DAY_VIEW);
        weekAdapter.setViewType(1);
        mCalendarViewPage.setAdapter(weekAdapter);
        int position = findWeekPosition(selectedDate);
        if (position != -1) {
            weekAdapter.selectDate(position, selectedDate, false);
            pendingSelection = true;
            pendingPage = position;
            mCalendarViewPage.setCurrentItem(position);
        }
        setCalendarHeight(weekAdapter.getCalendarHeight());
        if (notify) {
            if (scheduleAdapter != null) {
                scheduleAdapter.clearData();
            }
            loadData();
        }
        EventTracker.onEvent(AnalyticsEvents.SWITCH_WORKBENCH_DAY);
    }

    /**
     * Each button opens its editor with its own request code, so onActivityResult can tell a
     * create result and jump to the new item's date.
     */
    @OnClick({R.id.ll_add_meeting, R.id.ll_add_memo, R.id.ll_add_team_remind, R.id.ll_add_matter})
    public void addWorkbench(View view) {
        // The start time comes from TeamMemberManager.getCreateTime using the selected day, today
        // and the slot in selectedPosition.
        long time = TeamMemberManager.getCreateTime(selectedDate, today, selectedPosition);
        switch (view.getId()) {
            case R.id.ll_add_meeting:
                WorkbenchNavigator.getInstance().openMeetEditor(getActivity(), REQ_MEETING, time);
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_MEETING);
                break;
            case R.id.ll_add_memo:
                CreateOrEditNewRemindActivity.startCreateActivityForResult(getActivity(), time, REQ_EVENT);
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_REMIND);
                break;
            case R.id.ll_add_team_remind:
                WorkbenchNavigator.getInstance().openTeamRemindEditor(getActivity(), 2, REQ_TEAM_REMIND, time);
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_TEAM_REMIND);
                break;
            case R.id.ll_add_matter:
                CreateOrEditCalendarActivity.startCreateActivityForResult(getActivity(), time, REQ_CALENDAR);
                EventTracker.onEvent(AnalyticsEvents.CLICK_ADD_CALENDAR);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search with inclusive bounds; the first week whose start and end enclose the time
     * wins, and -1 means none.
     */
    private int findWeekPosition(Calendar date) {
        for (int i = 0; i < weekItems.size(); i++) {
            if (weekItems.get(i).startTime <= date.getTimeInMillis()
                    && weekItems.get(i).endTime >= date.getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches month and year; because the table is regular, the result equals (year − 2014) × 12 +
     * month within range, for example 134 for March 2025.
     */
    private int findMonthPosition(Calendar date) {
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        for (int i = 0; i < monthItems.size(); i++) {
            if (monthItems.get(i).month == month && monthItems.get(i).year == year) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the layout params outright, so any margins or weight from the XML on this layout
     * are dropped.
     */
    private void setCalendarHeight(int height) {
        mCalendarContentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * Also stops the swipe spinner so a failed load does not leave it running; nothing is shown
     * once the activity is finishing.
     */
    @Override
    public void showError(String s) {
        if(!getActivity().isFinishing()) {
            ToastUtils.show(getActivity(), s);
            stopRefreshing();
        }
    }

    @Override
    public void showToast(String s) {
        if(!getActivity().isFinishing()) {
            ToastUtils.show(getActivity(), s);
        }
    }

    /**
     * Shows a confirmation whose text depends on type (2 splits on whether time is empty) and
     * whose confirm calls the presenter action for that type; types without an action branch, such
     * as 4, make no call on confirm.
     */
    @Override
    public void showTimeRange(final int type, final long id, final long time) {
        TextView view = (TextView) View.inflate(getActivity(), R.layout.dialog_text_view, null);
        int res;
        if(type == 7) {
            res = com.belrebex.base.R.string.dialog_delete_team_schedule;
        } else if(type == 4) {
            res = R.string.delete_task_content;
        } else if(type == 2) {
            if(NumberUtils.isEmpty(time)) {
                res = com.belrebex.base.R.string.dialog_delete_title;
            } else {
                res = com.belrebex.base.R.string.dialog_delete_team_notify;
            }
        } else {
            res = com.belrebex.base.R.string.dialog_delete_team_invite;
        }
        view.setText(getText(res));
        final ConfirmDialog dialog = new ConfirmDialog(getContext(), () -> {
            if(type == 2) {
                presenter.cancelRemind(id);
            } else if(type == 5) {
                presenter.removeTask(id, time);
            } else if(type == 1) {
                presenter.completeSchedule(id, time);
            } else if(type == 3) {
                presenter.quitSchedule(id);
            } else if(type == 7) {
                presenter.deleteTeamSchedule(id);
            } else if(type == 10) {
                presenter.updateTaskStatus(id);
            }
        });
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Called by the presenter after an action; it reloads the same view the user is on.
     */
    @Override
    public void finishRefresh() {
        if(calendarType == LIST_VIEW) {
            refreshByMode(true);
        } else {
            loadData();
        }
    }

    /**
     * Stores the map for later day lookups; calendar layouts convert it through WorkbenchMapper
     * for the pager and then rebuild the day list, and the list layout renders the week.
     */
    @Override
    public void showWorkbenches(TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap, List<TeamRemarkVo> remarks) {
        stopRefreshing();
        this.workbenchMap = workbenchMap;

        if(calendarType != LIST_VIEW) {
            if (calendarType == MONTH_VIEW) {
                monthAdapter.setData(WorkbenchMapper.INSTANCE.convertToMonthData(workbenchMap), pagePosition);
            } else {
                weekAdapter.setData(WorkbenchMapper.INSTANCE.convertToWeekData(workbenchMap, weekItems.get(pagePosition)), pagePosition);
            }
            refreshDayList();
        } else {
            renderWeekView(workbenchMap, remarks);
        }
    }

    /**
     * Splits the map into seven day lists starting at workbenchWeek's first day, filters them for
     * the current mode and shows them, then scrolls to a navigation target or to today.
     */
    private void renderWeekView(TreeMap<Long, ArrayList<WorkbenchDetailVo>> workbenchMap,
                                List<TeamRemarkVo> remarks) {
        Calendar calendar = workbenchWeek.getStartCalendar();
        ArrayList<ArrayList<WorkbenchDetailVo>> listArrayList = new ArrayList<>();
        for(int i = 0; i < 7; i++) {
            // Keys are looked up by the exact millis of each calendar day, so the map keys must be
            // day starts on the same clock; a missing day gets an empty list to keep seven slots.
            ArrayList<WorkbenchDetailVo> list = workbenchMap.get(calendar.getTimeInMillis());
            if(list == null) {
                list = new ArrayList<>();
            }
            listArrayList.add(list);
            calendar.add(Calendar.DATE, 1);
        }

        String curId = AccountManager.getInstance().getUserId();
        // Member mode filters by the chosen member's uid; the other modes pass the current user's
        // id.
        String id = viewMode == MODE_MEMBER ? selectedUid : curId;
        TeamMemberManager.filterSchedules(listArrayList, viewMode, teamDetail, id);

        if(scheduleAdapter == null) {
            scheduleAdapter = new ScheduleAdapter(listArrayList, getActivity(), workbenchWeek, remarks);
            scheduleAdapter.setOnItemClickListener(this);
            scheduleAdapter.setShowRemarks(teamDetail != null);
            // The divider is set only when the adapter is first created.
            mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.c_dc)));
            mListView.setDividerHeight(1);
        } else {
            scheduleAdapter.setShowRemarks(teamDetail != null);
            scheduleAdapter.updateData(listArrayList, workbenchWeek, remarks);
        }
        scheduleAdapter.setViewMode(viewMode);
        mListView.setAdapter(scheduleAdapter);

        // A navigation target from navigateToTime wins and is consumed by resetting it to -1;
        // otherwise the list scrolls to today's slot when the week contains it.
        if(workbenchWeek.getNavigatePosition() != -1) {
            mListView.setSelection(workbenchWeek.getNavigatePosition());
            workbenchWeek.setNavigatePosition(-1);
        } else if(workbenchWeek.getTodayPosition() != -1) {
            mListView.setSelection(workbenchWeek.getTodayPosition());
        }
    }

    /**
     * Looks up the selected day by its day start in the cached map; no map or no entry gives an
     * empty list, and the divider is cleared and listAdapter attached again, undoing the
     * list-layout settings.
     */
    private void refreshDayList() {
        if(workbenchMap != null) {
            dayItems = workbenchMap.get(TimeUtils.getDayStart(selectedDate));
            if(dayItems != null) {
                listAdapter.setItems(dayItems);
            } else {
                listAdapter.setItems(new ArrayList<>());
            }
        } else {
            listAdapter.setItems(new ArrayList<>());
        }
        mListView.setDivider(null);
        mListView.setAdapter(listAdapter);
    }

    /**
     * Swipe-to-refresh: the list layout reloads by filter and the calendar layouts reload the
     * current range.
     */
    @Override
    public void onRefresh() {
        if(calendarType == LIST_VIEW) {
            refreshByMode(true);
        } else {
            loadData();
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Marks the last opened item as read after its detail is viewed; only calendar layouts handle
     * this, and items already read and not updated are left alone.
     */
    public void onEventMainThread(EventWorkbenchRead event) {
        if(selectedItem == null || calendarType == LIST_VIEW) {
            return;
        }
        if(selectedItem.getReadStatus() != 1 || selectedItem.getUpdateStatus() == 1) {
            selectedItem.setReadStatus(1);
            selectedItem.setUpdateStatus(0);
            presenter.dismissRemind(selectedItem);

            // these types can appear on several days, so mark every copy as read
            if (selectedItem.getWorkbenchType() == 3 ||
                    selectedItem.getWorkbenchType() == 7 ||
                    selectedItem.getWorkbenchType() == 10 ||
                    selectedItem.getWorkbenchType() == 5) {
                // Copies share the bid but are separate objects, so every day's list is scanned
                // and each copy except the selected instance is marked and dismissed.
                Iterator<Map.Entry<Long, ArrayList<WorkbenchDetailVo>>> iterator = workbenchMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, ArrayList<WorkbenchDetailVo>> entry = iterator.next();
                    List<WorkbenchDetailVo> list = entry.getValue();
                    for (WorkbenchDetailVo vo : list) {
                        if(vo != selectedItem && vo.getBid() == selectedItem.getBid()) {
                            vo.setReadStatus(1);
                            vo.setUpdateStatus(0);
                            presenter.dismissRemind(vo);
                        }
                    }
                }
            }

            // Redraws from the cached map; remarks are null because this path runs only in
            // calendar layouts, which do not use them.
            showWorkbenches(workbenchMap, null);
        }
    }

    private ObjectAnimator tipsAnimator;
    /**
     * Shows the tip at most three times per last request code, only in the day layout with the
     * overlay hidden and the event asking to show, and places it from the event's coordinates.
     */
    public void onEventMainThread(EventTipsPosition event) {
        if (rlBgBottom.getVisibility() == View.GONE
                && lastRequestCode != REQ_EVENT
                && lastRequestCode != REQ_CALENDAR
                && calendarType == DAY_VIEW
                && event.isShow) {
            // The counter is kept per code, for example "workbench_intro_count10005" after a
            // meeting editor; counts 0, 1 and 2 show the tip.
            String intro = "workbench_intro_count" + lastRequestCode;
            int count = PreferenceStore.getInstance().getInt(intro);
            if (count < 3) {
                rlBgBottom.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_width),
                        getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_height));
                int timeWidth = getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.calendar_time_width);
                // Bubble left edge: event.right minus twice WorkbenchTips.topOffset plus the time
                // column width, because event coordinates start after that column.
                int offset = (int) event.right - WorkbenchTips.topOffset * 2 + timeWidth;
                lp.leftMargin = offset;
                int winTopOffset = getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_top_offset);
                lp.topMargin = (int) event.top + winTopOffset;
                // With a translucent status bar the content starts under it, so its height is
                // added to the top margin.
                if (SkinManager.getInstance().isTranslucentStatusBar()) {
                    lp.topMargin += cn.dreamtobe.kpswitch.util.StatusBarHeightUtil.getStatusBarHeight(getActivity());
                }
                mWorkbenchTips.setLayoutParams(lp);
                mWorkbenchTips.requestLayout();
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) txtTips.getLayoutParams();
                Paint textPaint = new Paint();
                textPaint.setTextSize(getResources().getDimension(com.belrebex.base.R.dimen.text_size_media));
                String txt = getString(com.belrebex.base.R.string.workbench_tips);
                int textWidth = (int) textPaint.measureText(txt);
                int bubbleWidth = textWidth
                        + getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_padding) * 2
                        + getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_margin);
                // The text box ends near event.right: for right 600, bubble 400 and time column
                // 100 the margin is 300, and it is raised to the minimum margin when it would be
                // smaller.
                int leftMargin = (int) event.right - bubbleWidth + timeWidth;
                int margin = getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_margin);
                if (leftMargin < margin) {
                    leftMargin = margin;
                }
                lp1.leftMargin = leftMargin;
                txtTips.setLayoutParams(lp1);
                txtTips.requestLayout();
                int defaultRadius = getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_max_radius);
                int min = getResources()
                        .getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_tips_min_radius);
                // Pulses the radius from max to min and back every 1000 ms without end; hiddenBg
                // and onDestroy stop it.
                tipsAnimator = ObjectAnimator.ofInt(mWorkbenchTips, "realBgRadius", defaultRadius, min);
                tipsAnimator = tipsAnimator.setDuration(1000);
                tipsAnimator.setRepeatCount(ValueAnimator.INFINITE);
                tipsAnimator.setRepeatMode(ValueAnimator.REVERSE);
                tipsAnimator.start();
                PreferenceStore.getInstance().putInt2(intro, ++count);
            }
        } else {
            hiddenBg();
        }
    }

    /**
     * Reloads the calendar range when this event arrives; in the list layout loadData returns
     * without loading.
     */
    public void onEventMainThread(EventEntryForegroundNotSave event) {
        loadData();
    }

    /**
     * Acts only while no team is known; when one appears, the popup is rebuilt and the list layout
     * switches to team mode and reloads.
     */
    public void onEventMainThread(EventGetTeamDetail event) {
        if(teamDetail == null) {
            teamDetail = AppContext.getInstance().getWorkbenchManager().getCurrentTeam();
            initTeamPopup();
            if(calendarType == LIST_VIEW) {
                onTeamChanged();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }


    /**
     * Defaults the filter to team when a team exists; colours, texts and buttons are refreshed
     * before the week is requested with refreshByMode.
     */
    private void switchToListView() {
        this.calendarType = LIST_VIEW;
        this.viewMode = teamDetail != null ? MODE_TEAM : MODE_PERSONAL;
        updateTeamTextColors();
        setCalendarVisible(false);
        updateWeekDescription();
        updateTitleForMode();
        updateCreateButtons();
        updateTodayButton();
        PreferenceStore.getInstance().putInt2("workbench_calendar_type", LIST_VIEW);
        if(listAdapter != null) {
            // listAdapter is still null when a saved list layout is restored in onCreateView.
            listAdapter.clearItems();
        }
        refreshByMode(false);
    }

    /**
     * Fills the week label from workbenchWeek's year and week of year, with a suffix for the
     * current week.
     */
    private void updateWeekDescription() {
        String description = getString(com.belrebex.base.R.string.wb_week_des, workbenchWeek.getYear(), workbenchWeek.getWeekOfYear());
        if(workbenchWeek.isCurrentWeek()) {
            description += "(本周)";
        }
        txtWeekDes.setText(description);
    }

    /**
     * Calendar layouts show the header, pager and add bar; the list layout shows only its title
     * bar.
     */
    private void setCalendarVisible(boolean visible) {
        if(visible) {
            mCalendarHeaderView.setVisibility(View.VISIBLE);
            mCalendarContentLayout.setVisibility(View.VISIBLE);
            mLlAddWorkbench.setVisibility(View.VISIBLE);
            mLlListTitle.setVisibility(View.GONE);
        } else {
            mCalendarHeaderView.setVisibility(View.GONE);
            mCalendarContentLayout.setVisibility(View.GONE);
            mLlAddWorkbench.setVisibility(View.GONE);
            mLlListTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the list week back or forward by one and reloads it for the current filter.
     */
    @OnClick({R.id.btn_pre_week, R.id.btn_next_week})
    void navigateWeekClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pre_week:
                workbenchWeek.previousWeek();
                EventTracker.onEvent(AnalyticsEvents.CLICK_PREVIOUS_WEEK);
                break;
            case R.id.btn_next_week:
                workbenchWeek.nextWeek();
                EventTracker.onEvent(AnalyticsEvents.CLICK_NEXT_WEEK);
                break;
            default:
                break;
        }
        updateWeekDescription();
        refreshByMode(false);
        updateTodayButton();
    }

    private View dayLayout;
    private View weekLayout;
    private View monthLayout;
    /**
     * Builds the layout-type popup once; each entry reports to onClick.
     */
    private void initPopupMenu() {
        View rootView = getActivity().getLayoutInflater().inflate(com.belrebex.base.R.layout.popup_workbench, null, false);
        dayLayout = rootView.findViewById(com.belrebex.base.R.id.day_layout);
        weekLayout = rootView.findViewById(com.belrebex.base.R.id.week_layout);
        monthLayout = rootView.findViewById(com.belrebex.base.R.id.month_layout);
        assistantLayout = rootView.findViewById(com.belrebex.base.R.id.assistant_layout);
        dayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        assistantLayout.setOnClickListener(this);

        // The list-layout entry and its divider are made visible only when the enterprise list is
        // not empty.
        if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
            rootView.findViewById(com.belrebex.base.R.id.assistant_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(com.belrebex.base.R.id.divide).setVisibility(View.VISIBLE);
        }

        // Returns false so the touch still reaches the entry under it after the popup is
        // dismissed.
        rootView.setOnTouchListener((v, event) -> {
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
            }
            return false;
        });

        typePopup = new StatusBarPopupWindow(getActivity(), rootView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        typePopup.setTouchable(true);
        typePopup.setFocusable(true);
    }

    /**
     * Highlights the entry for the current type; an unknown type returns after all highlights are
     * cleared.
     */
    private void updateTypeSelection() {
        clearTypeSelection();
        View view = null;
        switch (calendarType) {
            case DAY_VIEW:
                view = dayLayout;
                break;
            case WEEK_VIEW:
                view = weekLayout;
                break;
            case MONTH_VIEW:
                view = monthLayout;
                break;
            case LIST_VIEW:
                view = assistantLayout;
                break;
            default:
                return;
        }
        view.setSelected(true);
    }

    private void clearTypeSelection() {
        assistantLayout.setSelected(false);
        dayLayout.setSelected(false);
        weekLayout.setSelected(false);
        monthLayout.setSelected(false);
    }

    /**
     * Rebuilds the team popup with new views each call and sets viewMode to personal without a
     * team or team with one, so any member filter is dropped.
     */
    private void initTeamPopup() {
        View contentView = View.inflate(getContext(), com.belrebex.base.R.layout.pop_team_list, null);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(com.belrebex.base.R.id.ll_pop_container);
        contentView.findViewById(com.belrebex.base.R.id.ll_all_schedule).setOnClickListener(this);
        fiAllSchedule = (FontIcon) contentView.findViewById(com.belrebex.base.R.id.fi_all_schedule);
        txtAllSchedule = (TextView) contentView.findViewById(com.belrebex.base.R.id.txt_all_schedule);

        llTeam = (LinearLayout) contentView.findViewById(com.belrebex.base.R.id.ll_team);
        teamPopup = new StatusBarPopupWindow(getActivity(), contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        teamPopup.setTouchable(true);
        teamPopup.setFocusable(true);
        teamPopup.setOutsideTouchable(true);
        teamPopup.setBackgroundDrawable(new ColorDrawable());
        // Without a team the method returns early, leaving fiTeam and txtTeam as they were.
        if(teamDetail == null) {
            llTeam.setVisibility(View.GONE);
            contentView.findViewById(com.belrebex.base.R.id.view_pop_divider).setVisibility(View.GONE);
            viewMode = MODE_PERSONAL;
            fiExpand.setVisibility(View.GONE);
            return;
        }
        viewMode = MODE_TEAM;
        contentView.findViewById(com.belrebex.base.R.id.view_pop_divider).setVisibility(View.VISIBLE);
        llTeam.setOnClickListener(this);
        fiTeam = (FontIcon) contentView.findViewById(com.belrebex.base.R.id.fi_team);
        txtTeam = (TextView) contentView.findViewById(com.belrebex.base.R.id.txt_team);

        txtTeam.setText(teamDetail.getTeamName());

        List<MemberVo> list = teamDetail.getMembers();

        // The current user is skipped, so the popup lists only other members.
        for(MemberVo user : list) {
            if(user.getUid().equals(AccountManager.getInstance().getUserId())) {
                continue;
            }
            View view = View.inflate(getContext(), com.belrebex.base.R.layout.pop_team_member_item, null);
            AvatarImageView avatar = (AvatarImageView) view.findViewById(com.belrebex.base.R.id.ai_header);
            avatar.setAvatar(user.getName(), user.getUid());
            avatar.setRadius(0);
            TextView txtName = (TextView) view.findViewById(com.belrebex.base.R.id.txt_name);
            txtName.setText(user.getName());

            llContent.addView(view);
            // Choosing a member moves the highlight to its label, switches to member mode, shows
            // the name as title and loads that member's week.
            view.setOnClickListener((v) -> {
                dismissTeamPopup();
                viewMode = MODE_MEMBER;
                if(selectedMemberView != null) {
                    selectedMemberView.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
                }
                selectedMemberView = txtName;
                updateTeamTextColors();
                selectedUid = user.getUid();
                mTxtWbTitle.setText(user.getName());

                refreshByMode(true);

                EventTracker.onEvent(AnalyticsEvents.CLICK_TEAM_MEMBER_SCHEDULE);
            });
        }

        updateTeamTextColors();

        // Counts all members including the current user; above 6 the popup height is capped by a
        // dimension.
        if(list.size() > 6) {
            teamPopup.setHeight(getResources().getDimensionPixelSize(com.belrebex.base.R.dimen.workbench_popup_max_height));
        }
    }

    /**
     * Highlights exactly one of all-schedule, team or chosen member with c_caution and blacks out
     * the rest; with no member chosen the member label is skipped.
     */
    private void updateTeamTextColors() {
        if(viewMode == MODE_PERSONAL) {
            fiAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            txtAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            if(fiTeam != null) {
                fiTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if(txtTeam != null) {
                txtTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if(selectedMemberView == null) return;
            selectedMemberView.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));

        } else if(viewMode == MODE_TEAM) {
            fiAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            txtAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            if(fiTeam != null) {
                fiTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            }
            if (txtTeam != null) {
                txtTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
            }
            if(selectedMemberView == null) return;
            selectedMemberView.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
        } else if(viewMode == MODE_MEMBER) {
            fiAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            txtAllSchedule.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            if(fiTeam != null) {
                fiTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if(txtTeam != null) {
                txtTeam.setTextColor(getResources().getColor(com.belrebex.base.R.color.black));
            }
            if(selectedMemberView == null) return;
            selectedMemberView.setTextColor(getResources().getColor(com.belrebex.base.R.color.c_caution));
        }
    }

    /**
     * Opens the team popup 48 dp below the top-left corner.
     */
    private void showTeamPopupWindow() {
        int yOffset = (int) (getResources().getDisplayMetrics().density * 48);
        teamPopup.showAtLocation(getView(), Gravity.TOP | Gravity.LEFT, 0, yOffset);
    }

    private void dismissTeamPopup() {
        if(teamPopup != null && teamPopup.isShowing()) {
            teamPopup.dismiss();
        }
    }

    /**
     * Does nothing without an activity or once detached; otherwise toggles the type popup.
     */
    private void toggleTypePopup() {
        if (getActivity() == null) {
            return;
        }

        if(isDetached()) {
            return;
        }

        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            showTypePopup();
        }
    }

    /**
     * The team filter exists only in the list layout with a team.
     */
    @OnClick(R.id.txt_title)
    void showTeamPop() {
        if(calendarType == LIST_VIEW && teamDetail != null) {
            showTeamPopupWindow();
        }
    }

    @OnClick(R.id.txt_create_team)
    void createTeam() {
        CreateTeamActivity.startActivityForResult(getActivity(), REQ_TEAM);
        EventTracker.onEvent(AnalyticsEvents.CLICK_CREATE_TEAM);
    }

    @OnClick(R.id.txt_create_schedule)
    void createSchedule() {
        CreateTeamScheduleActivity.startActivityForResult(getActivity(), REQ_TASK_TEAM);
        EventTracker.onEvent(AnalyticsEvents.CLICK_CREATE_TEAM_SCHEDULE);
    }

    /**
     * Popup entries: each type entry dismisses the popup and does nothing if that type is already
     * active; the filter entries set viewMode and reload the week.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.base.R.id.day_layout:
                dismissTypePopup();
                if (calendarType == DAY_VIEW) {
                    return;
                }
                // notify true clears old rows and loads once for the new layout, with the
                // page-change load suppressed.
                switchToDayView(true);
                updateTitle();

                updateCreateButtons();

                updateTodayButton();
                updateTypeSelection();
                EventTracker.onEvent(AnalyticsEvents.CLICK_TYPE_DAY);
                break;
            case com.belrebex.base.R.id.week_layout:
                dismissTypePopup();
                if (calendarType == WEEK_VIEW) {
                    return;
                }
                switchToWeekView(true);
                updateTitle();

                updateCreateButtons();

                updateTodayButton();
                updateTypeSelection();
                EventTracker.onEvent(AnalyticsEvents.CLICK_TYPE_WEEK);
                break;
            case com.belrebex.base.R.id.month_layout:
                dismissTypePopup();
                if (calendarType == MONTH_VIEW) {
                    return;
                }
                switchToMonthView(true);
                updateTitle();

                updateCreateButtons();
                updateTodayButton();
                updateTypeSelection();
                EventTracker.onEvent(AnalyticsEvents.CLICK_TYPE_MONTH);
                break;
            case com.belrebex.base.R.id.assistant_layout:
                dismissTypePopup();
                if(calendarType == LIST_VIEW) {
                    return;
                }
                switchToListView();
                updateTypeSelection();
                EventTracker.onEvent(AnalyticsEvents.CLICK_TYPE_ASSISTANT);
                break;
            case com.belrebex.base.R.id.ll_all_schedule:
                viewMode = MODE_PERSONAL;
                updateTitleForMode();
                updateTeamTextColors();
                refreshByMode(false);
                dismissTeamPopup();
                EventTracker.onEvent(AnalyticsEvents.CLICK_ALL_SCHEDULE);
                break;
            case com.belrebex.base.R.id.ll_team:
                viewMode = MODE_TEAM;
                updateTeamTextColors();
                updateTitleForMode();
                refreshByMode(false);
                dismissTeamPopup();
                EventTracker.onEvent(AnalyticsEvents.CLICK_TEAM_SCHEDULE);
                break;
            default:
                break;
        }
    }

    public void onReloadHook() {

    }

    /**
     * Only the list layout offers create buttons: create-schedule when a team exists, create-team
     * otherwise.
     */
    private void updateCreateButtons() {
        if(calendarType == LIST_VIEW) {
            if(teamDetail != null) {
                txtCreateTeam.setVisibility(View.GONE);
                txtCreateSchedule.setVisibility(View.VISIBLE);
            } else {
                txtCreateTeam.setVisibility(View.VISIBLE);
                txtCreateSchedule.setVisibility(View.GONE);
            }
        } else {
            txtCreateTeam.setVisibility(View.GONE);
            txtCreateSchedule.setVisibility(View.GONE);
        }
    }

    /**
     * Personal mode shows an assistant or all-schedule title depending on whether a team exists;
     * member mode with no member chosen leaves the title unchanged.
     */
    private void updateTitleForMode() {
        if(viewMode == MODE_PERSONAL) {
            if(teamDetail == null) {
                mTxtWbTitle.setText(getString(com.belrebex.base.R.string.wb_view_assistant));
                fiExpand.setVisibility(View.GONE);
            } else {
                mTxtWbTitle.setText(getString(com.belrebex.base.R.string.wb_all_schedule));
                fiExpand.setVisibility(View.VISIBLE);
            }
        } else if(viewMode == MODE_TEAM) {
            mTxtWbTitle.setText(teamDetail.getTeamName());
            fiExpand.setVisibility(View.VISIBLE);
        } else {
            if(selectedMemberView == null) return;
            mTxtWbTitle.setText(selectedMemberView.getText().toString());
            fiExpand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the list week for the current filter; isRefresh is only passed on, and member mode
     * does not take it.
     */
    private void refreshByMode(boolean isRefresh) {
        if(viewMode == MODE_PERSONAL) {
            loadAllSchedule(isRefresh);
        } else if(viewMode == MODE_TEAM) {
            loadTeamSchedule(isRefresh);
        } else if(viewMode == MODE_MEMBER) {
            loadMemberSchedule();
        }
    }

    /**
     * Stores the range that was last loaded.
     */
    private void loadAllSchedule(boolean isRefresh) {
        // The permission callback reloads rangeStart and rangeEnd, so they are updated here; both
        // branches below make the same call.
        rangeStart = workbenchWeek.getStartTime();
        rangeEnd = workbenchWeek.getEndTime();
        if(isRefresh) {
            presenter.loadSchedules(rangeStart, rangeEnd, calendarPermissionGranted);
        } else {
            presenter.loadSchedules(rangeStart, rangeEnd, calendarPermissionGranted);
        }
    }

    /**
     * No request is made without a team; both branches make the same call.
     */
    private void loadTeamSchedule(boolean isRefresh) {
        if(teamDetail != null) {
            if(isRefresh) {
                presenter.loadTeamSchedule(workbenchWeek.getStartTime(), workbenchWeek.getEndTime(), teamDetail.getTeamId());
            } else {
                presenter.loadTeamSchedule(workbenchWeek.getStartTime(), workbenchWeek.getEndTime(), teamDetail.getTeamId());
            }
        }
    }

    /**
     * selectedUid must be a decimal string, since Long.parseLong throws NumberFormatException
     * otherwise.
     */
    private void loadMemberSchedule() {
        if(teamDetail != null) {
            presenter.loadMemberSchedules(workbenchWeek.getStartTime(), workbenchWeek.getEndTime(), Long.parseLong(selectedUid));
        }
    }

    /**
     * List-layout row tap; the item's own remind time is passed so the detail opens at that
     * occurrence.
     */
    @Override
    public void onItemClick(WorkbenchDetailVo item) {
        selectedItem = item;
        openWorkbenchDetail(item.getRemindTime());
    }

    /**
     * Read only in onCreateView, so it has no effect once the view exists.
     */
    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }
}
