/*
 * Keeps a horizontal breadcrumb of departments in mDepartmentList, with each entry a Pair of
 * department id and name, and the adapter shows that list directly. initDepartmentNavigation fills
 * it from the contact or shared-contact database: first the organization as id 0, then the
 * department's parents. push appends an entry, while pop and popTo trim back to a tapped entry.
 * Except in popTo, each change is followed by notifyDataSetChanged and a scroll to the last item.
 * Item taps go through onItemClick, which reports to the NavigationAction set by the host.
 */
package com.belrebex.qoffice.biz.contacts.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.ShareDepartment;
import com.belrebex.core.db.generator.DeptParentInfo;
import com.belrebex.core.widget.adapter.CommonAdapter;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.LinkedList;
import java.util.List;

public class DepartmentNavigation extends LinearLayout implements CommonAdapter.ItemClickListener<Pair<Long, String>> {

    /**
     * Results of contains: pop back to an earlier entry, push a new one, or do nothing because the
     * id is already the last entry.
     */
    public static final int TYPE_POP = 1;
    public static final int TYPE_PUSH = 2;
    public static final int TYPE_EQUALS = 3;

    @BindView(R.id.departmentList)
    RecyclerView departmentList;

    private DepartmentAdapter adapter;
    private Context mContext;
    /**
     * Shared by reference with the adapter built in initView, so changes here show once the
     * adapter is notified; the last element is the current department.
     */
    private LinkedList<Pair<Long, String>> mDepartmentList = new LinkedList<>();

    private long orgId;


    public DepartmentNavigation(Context context) {
        this(context, null);
    }

    public DepartmentNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and binds departmentList before initView, which needs it
     * to attach the adapter.
     */
    public DepartmentNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_org_struct_department_navigation, this);
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * Clears the trail and rebuilds it. For a nonzero deptId it pushes the organization as id 0,
     * with an empty name if the organization is not found, then each parent info in the order the
     * query returns it. isShared chooses the shared-contact manager over the normal one. With
     * deptId 0 only the given name is pushed, so the trail holds one entry.
     */
    public void initDepartmentNavigation(long orgId, long deptId, String deptName, boolean isShared) {
        this.orgId = orgId;
        if (mDepartmentList != null) {
            mDepartmentList.clear();
        }
        if (deptId != 0) {
            if (!isShared) {
                List<DeptParentInfo> deptParentInfos = DatabaseManager.getInstance().getContactManager().queryDeptParentInfos(orgId, deptId);
                OrganizationVo organizationVo = DatabaseManager.getInstance().getContactManager().queryOrgById(orgId);
                push(0, organizationVo == null ? "" : organizationVo.name);
                if (CollectionUtils.isNotEmpty(deptParentInfos)) {
                    for (int i = 0; i < deptParentInfos.size(); i++) {
                        DeptParentInfo info = deptParentInfos.get(i);
                        push(info.getDepartmentId(), info.getName());
                    }
                }
            } else {
                List<ShareDepartment> sharedDeptParentInfos = DatabaseManager.getInstance().getShareContactManager().queryDeptParentInfos(orgId, deptId);
                OrganizationVo organizationVo = DatabaseManager.getInstance().getShareContactManager().queryOrgById(orgId);
                push(0, organizationVo == null ? "" : organizationVo.name);
                if (CollectionUtils.isNotEmpty(sharedDeptParentInfos)) {
                    for (int i = 0; i < sharedDeptParentInfos.size(); i++) {
                        ShareDepartment info = sharedDeptParentInfos.get(i);
                        push(info.getDepartmentId(), info.getName());
                    }
                }
            }

        } else {
            push(deptId, deptName);
        }

    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Stacking from the end keeps the newest, rightmost entry in view when the trail is wider
        // than the screen.
        manager.setStackFromEnd(true);
        departmentList.setLayoutManager(manager);
        adapter = new DepartmentAdapter(mContext, mDepartmentList);
        departmentList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(CommonAdapter.ItemClickListener<Pair<Long, String>> listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Skips the entry if an equal Pair is already present; Pair equality compares both id and
     * name, so the same id with a different name is still added.
     */
    public void push(long deptId, String deptName) {
        Pair<Long, String> pair = new Pair<>(deptId, deptName);
        if (!mDepartmentList.contains(pair)) {
            mDepartmentList.add(new Pair<>(deptId, deptName));
            adapter.notifyDataSetChanged();
            departmentList.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Returns -1 only before initView has created the adapter.
     */
    public int getCount() {
        if (adapter == null) {
            return -1;
        }
        return adapter.getItemCount();
    }


    /**
     * Trims the trail through popTo, then refreshes and scrolls to the new last item; returns the
     * new current entry, or null.
     */
    public Pair<Long, String> pop(long deptId) {
        EventTracker.onEvent(AnalyticsEvents.DEPT_NAVIGATION_POP);
        Pair<Long, String> lastData = popTo(deptId);
        adapter.notifyDataSetChanged();
        departmentList.scrollToPosition(adapter.getItemCount() - 1);
        return lastData;
    }

    /**
     * Has two modes. With -1 it drops only the last entry and returns null if that empties the
     * trail. Otherwise it keeps the prefix ending at the first entry with that id, or just the
     * first entry if the id is absent. For example, with [org 0, A 5, B 9], popTo(5) keeps [org 0,
     * A 5] and returns A. It does not notify the adapter itself.
     */
    public Pair<Long, String> popTo(long deptId) {
        if (deptId != -1) {
            // Keep every entry up to and including the given department (the first one if it is not found)
            int position = 0;
            for (int i = 0, size = mDepartmentList.size(); i < size; i++) {
                if (mDepartmentList.get(i).first == deptId) {
                    position = i;
                    break;
                }
            }
            // The sublist is copied first because it is a view of mDepartmentList and clearing the
            // list underneath it would break it.
            LinkedList<Pair<Long, String>> newDepartmentList = new LinkedList<>(this.mDepartmentList.subList(0, position + 1));
            mDepartmentList.clear();
            mDepartmentList.addAll(newDepartmentList);
        } else {
            mDepartmentList.remove(mDepartmentList.size() - 1);
            if (CollectionUtils.isEmpty(mDepartmentList)) {
                return null;
            }
        }
        return mDepartmentList.getLast();
    }


    /**
     * Compares only against the last entry: a matching id means the user tapped the current
     * department, any other id means popping back.
     */
    public int contains(long deptId) {
        if (mDepartmentList.getLast() != null) {
            if (mDepartmentList.getLast().first == deptId) {
                return TYPE_EQUALS;
            }
            return TYPE_POP;
        }
        return TYPE_PUSH;
    }

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, Pair<Long, String> d, int pos) {
        EventTracker.onEvent(AnalyticsEvents.DEPT_NAVIGATION_ITEM_CLICK);
        // An id of -1 is handled before contains; it calls onEmpty and leaves the trail unchanged.
        if (d.first == -1) {
            if (navigationAction != null) {
                navigationAction.onEmpty();
            }
            return;
        }
        int type = contains(d.first);
        switch (type) {
            case TYPE_POP:
                pop(d.first);
                break;
            case TYPE_PUSH:
                push(d.first, d.second);
                break;
            // Tapping the current entry returns early, so no navigation callback fires.
            case TYPE_EQUALS:
            default:
                return;
        }
        if (navigationAction != null) {
            navigationAction.onNavigationItemClick(orgId, d.first, d.second);
        }

    }

    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, Pair<Long, String> d, int pos) {
        return false;
    }


    private NavigationAction navigationAction;

    public void setNavigationAction(NavigationAction navigationAction) {
        this.navigationAction = navigationAction;
    }

    /**
     * peekLast returns the tail, which is the last (current) entry. Returns null when the list is empty.
     */
    public Pair<Long, String> getLastData() {
        if (mDepartmentList != null)
            return mDepartmentList.peekLast();
        return null;
    }

    /**
     * Host callbacks: onNavigationItemClick runs after the trail has changed, and onEmpty runs for
     * an entry with id -1.
     */
    public interface NavigationAction {

        void onNavigationItemClick(long orgId, long deptId, String deptName);

        void onEmpty();
    }
}
