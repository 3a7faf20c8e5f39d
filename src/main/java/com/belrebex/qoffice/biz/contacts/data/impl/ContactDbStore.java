/*
 * Stores each synced organization in three tables whose names come from the prefix; the tables are
 * created on first use. There is one row per org, one per department, and one per member and
 * department. Each row carries a Gson JSON copy of the object plus the key columns used for
 * filtering. saveOrg rewrites an org's departments and members in one transaction. Every lookup
 * selects the json column and deserializes it, so the model classes must stay Gson-compatible with
 * rows already stored. Several public methods are plain aliases of others.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.database.Cursor;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.ContactRecord;
import com.belrebex.core.db.generator.DaoSession;
import com.belrebex.core.db.generator.DepartmentUser;
import com.belrebex.core.db.generator.DeptParentInfo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.google.gson.Gson;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * The organizations, departments and members synced from the server, kept in the app database
 * (one row per org, per department and per member in a department; each row holds the object as
 * JSON). The shared-org store uses the same tables under another prefix.
 */
public class ContactDbStore {
    private final String org;
    private final String dept;
    private final String user;
    private final Gson gson = new Gson();
    /**
     * Set after the CREATE statements run. db() is synchronized so two threads don't both run
     * them, and IF NOT EXISTS makes a rerun by another instance harmless.
     */
    private boolean created;

    public ContactDbStore(String prefix) {
        org = prefix + "contacts_org";
        dept = prefix + "contacts_dept";
        user = prefix + "contacts_user";
    }

    private synchronized Database db() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Opens the database when no session exists yet, so callers need not open it first.
        if (session == null) {
            DatabaseManager.getInstance().openDatabase();
            session = DatabaseManager.getInstance().getDaoSession();
        }
        Database db = session.getDatabase();
        if (!created) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + org + " (org_id INTEGER PRIMARY KEY, json TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + dept + " (org_id INTEGER, dept_id INTEGER, json TEXT, PRIMARY KEY (org_id, dept_id))");
            // The member key includes dept_id, so a person in two departments has two rows.
            // Queries that want one entry per person group or de-duplicate by uid.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + user + " (org_id INTEGER, uid INTEGER, dept_id INTEGER, mobile TEXT, email TEXT,"
                    + " is_login INTEGER, json TEXT, PRIMARY KEY (org_id, uid, dept_id))");
            created = true;
        }
        return db;
    }

    /**
     * Replaces everything kept for the organization with the given departments and members.
     */
    public void saveOrg(OrganizationVo orgVo, List<BranchVo> branches, List<UserVo> users) {
        Database db = db();
        String orgId = String.valueOf(orgVo.id);
        // Deleting and reinserting inside one transaction means readers never see a half-rewritten
        // org, and departments or members gone from the new lists disappear. If any statement
        // throws, ending without success rolls everything back.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM " + dept + " WHERE org_id = ?", new Object[]{orgId});
            db.execSQL("DELETE FROM " + user + " WHERE org_id = ?", new Object[]{orgId});
            db.execSQL("INSERT OR REPLACE INTO " + org + " VALUES (?, ?)", new Object[]{orgVo.id, gson.toJson(orgVo)});
            for (BranchVo branch : branches) {
                db.execSQL("INSERT OR REPLACE INTO " + dept + " VALUES (?, ?, ?)", new Object[]{branch.orgId, branch.departmentId, gson.toJson(branch)});
            }
            for (UserVo u : users) {
                // isLogin is stored as 1 or 0 in is_login, which getInactivatedUserCount filters
                // on.
                db.execSQL("INSERT OR REPLACE INTO " + user + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{u.orgId, u.uid, u.departmentId, u.mobile, u.email, u.isLogin ? 1 : 0, gson.toJson(u)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updataOrgName(Long orgId, String name) {
        // Only the name inside the stored JSON changes. Nothing happens when the org is not
        // stored.
        OrganizationVo orgVo = queryOrgById(orgId);
        if (orgVo != null) {
            orgVo.name = name;
            db().execSQL("UPDATE " + org + " SET json = ? WHERE org_id = ?", new Object[]{gson.toJson(orgVo), orgId});
        }
    }

    /**
     * Every SQL passed here must select the json column first, since only column 0 is read.
     */
    private <T> List<T> query(Class<T> type, String sql, String... args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Joins the ids with commas for an IN list, so [3, 7] gives "3,7" and only numbers enter the
     * SQL. An empty list yields "IN ()", which SQLite treats as matching nothing.
     */
    private static String in(List<Long> ids) {
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id.longValue());
        }
        return sb.toString();
    }

    public List<OrganizationVo> queryOrg() {
        // Ordered by org id; most other multi-row queries here set no ORDER BY.
        return query(OrganizationVo.class, "SELECT json FROM " + org + " ORDER BY org_id");
    }

    public OrganizationVo queryOrgById(long orgId) {
        return first(query(OrganizationVo.class, "SELECT json FROM " + org + " WHERE org_id = ?", String.valueOf(orgId)));
    }

    public OrganizationVo getOrgById(long orgId) {
        return queryOrgById(orgId);
    }

    public BranchVo getDepartment(long orgId, long departmentId) {
        return first(query(BranchVo.class, "SELECT json FROM " + dept + " WHERE org_id = ? AND dept_id = ?",
                String.valueOf(orgId), String.valueOf(departmentId)));
    }

    public List<BranchVo> queryDepartments(long orgId) {
        return query(BranchVo.class, "SELECT json FROM " + dept + " WHERE org_id = ?", String.valueOf(orgId));
    }

    public List<BranchVo> searchBranchsByIds(long orgId, List<Long> deptIds) {
        return query(BranchVo.class, "SELECT json FROM " + dept + " WHERE org_id = ? AND dept_id IN (" + in(deptIds) + ")",
                String.valueOf(orgId));
    }

    public List<BranchVo> getDepartments(long orgId, List<Long> deptIds) {
        return searchBranchsByIds(orgId, deptIds);
    }

    /**
     * The department and its parents, from the root down.
     */
    public List<DeptParentInfo> queryDeptParentInfos(long orgId, long deptId) {
        List<DeptParentInfo> list = new ArrayList<>();
        BranchVo branch = getDepartment(orgId, deptId);
        if (branch == null) {
            return list;
        }
        List<Long> ids = branch.getParentIdList();
        if (!ids.isEmpty()) {
            for (BranchVo parent : searchBranchsByIds(orgId, ids)) {
                list.add(parent.getFromDb());
            }
            // The IN query returns parents in no set order, so they are sorted by their place in
            // the parent id list. Ids [1, 4, 9] read back as 9, 1, 4 end up 1, 4, 9, and the
            // department itself is appended last. A parent missing locally is simply left out.
            list.sort((a, b) -> Integer.compare(ids.indexOf(a.getDepartmentId()), ids.indexOf(b.getDepartmentId())));
        }
        list.add(branch.getFromDb());
        return list;
    }

    public UserVo getUserByUid(long uid) {
        // A member of several orgs or departments has several rows. Without ORDER BY, this returns
        // any one of them.
        return first(query(UserVo.class, "SELECT json FROM " + user + " WHERE uid = ?", String.valueOf(uid)));
    }

    public UserVo getUserByMail(String email) {
        // COLLATE NOCASE makes the comparison ignore ASCII letter case.
        return first(query(UserVo.class, "SELECT json FROM " + user + " WHERE email = ? COLLATE NOCASE", email));
    }

    public UserVo getUserInfo(long orgId, long uid) {
        return first(queryUsersByOrgIdAndUid(orgId, uid));
    }

    public List<UserVo> queryUsersByUid(long uid) {
        return query(UserVo.class, "SELECT json FROM " + user + " WHERE uid = ?", String.valueOf(uid));
    }

    public List<UserVo> getUserListByUids(List<Long> uids) {
        // GROUP BY uid keeps one row per member even when they sit in several departments.
        return query(UserVo.class, "SELECT json FROM " + user + " WHERE uid IN (" + in(uids) + ") GROUP BY uid");
    }

    public List<UserVo> queryUsersByOrgIdAndUid(long orgId, long uid) {
        return query(UserVo.class, "SELECT json FROM " + user + " WHERE org_id = ? AND uid = ?", String.valueOf(orgId), String.valueOf(uid));
    }

    public List<UserVo> queryUsersByMobile(String mobile) {
        return query(UserVo.class, "SELECT json FROM " + user + " WHERE mobile = ?", mobile);
    }

    public List<UserVo> queryUsersByMobilePhone(String mobile) {
        return queryUsersByMobile(mobile);
    }

    /**
     * The members whose name, pinyin or mobile contains the key (all of them for "").
     */
    public List<UserVo> searchUsers(long orgId, String key) {
        List<UserVo> users = new ArrayList<>();
        String lower = key.toLowerCase();
        // Name and mobile are matched case-sensitively and pinyin case-insensitively. The query is
        // not grouped, so a member in two departments of the org appears twice.
        for (UserVo u : query(UserVo.class, "SELECT json FROM " + user + " WHERE org_id = ?", String.valueOf(orgId))) {
            if ((u.name != null && u.name.contains(key)) || (u.mobile != null && u.mobile.contains(key))
                    || (u.pinyin != null && u.pinyin.toLowerCase().contains(lower))) {
                users.add(u);
            }
        }
        return users;
    }

    public ContactRecord getByUid(String uid) {
        // Throws NumberFormatException when uid is not numeric.
        return record(getUserByUid(Long.parseLong(uid)));
    }

    public ContactRecord getByPhone(String phone) {
        return record(first(queryUsersByMobile(phone)));
    }

    /**
     * Copies only uid, name and mobile; other ContactRecord fields stay unset.
     */
    private static ContactRecord record(UserVo u) {
        if (u == null) {
            return null;
        }
        ContactRecord record = new ContactRecord();
        record.setUid(String.valueOf(u.uid));
        record.setName(u.name);
        record.setPhone(u.mobile);
        return record;
    }

    public long queryOrgIdByUid(long uid) {
        UserVo u = getUserByUid(uid);
        // Returns 0 when the member is unknown. For a person in several orgs, the org is whichever
        // row the query returned.
        return u == null ? 0 : u.orgId;
    }

    public String getMyOrgEmail(long orgId) {
        // Uses the signed-in account's uid, which must parse as a long.
        UserVo me = getUserInfo(orgId, Long.parseLong(com.belrebex.qoffice.biz.login.data.AccountManager.getInstance().getUid()));
        return me == null ? null : me.email;
    }

    public List<String> queryUidsByDeptIds(long orgId, List<Long> deptIds) {
        // LinkedHashSet drops the repeated uids of members in several of the departments while
        // keeping first-seen order.
        Set<String> uids = new LinkedHashSet<>();
        Cursor cursor = db().rawQuery("SELECT uid FROM " + user + " WHERE org_id = ? AND dept_id IN (" + in(deptIds) + ")",
                new String[]{String.valueOf(orgId)});
        try {
            while (cursor.moveToNext()) {
                uids.add(String.valueOf(cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
        return new ArrayList<>(uids);
    }

    public List<UserVo> queryDeptUsers(long orgId, long departId) {
        return query(UserVo.class, "SELECT json FROM " + user + " WHERE org_id = ? AND dept_id = ?",
                String.valueOf(orgId), String.valueOf(departId));
    }

    public List<BranchVo> queryChildDepartments(long orgId, long parentId) {
        List<BranchVo> list = new ArrayList<>();
        // Filters all departments of the org in memory, then sorts by sequence ascending, so
        // sequences 3, 1, 2 come back as 1, 2, 3.
        for (BranchVo branch : queryDepartments(orgId)) {
            if (branch.parentId == parentId) {
                list.add(branch);
            }
        }
        list.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        return list;
    }

    public List<DepartmentUser> getDepartmentUsers(long orgId, long departId) {
        List<DepartmentUser> list = new ArrayList<>();
        for (UserVo u : queryDeptUsers(orgId, departId)) {
            DepartmentUser du = new DepartmentUser();
            du.setUid(u.uid);
            du.setName(u.name);
            du.setPinyin(u.pinyin);
            du.setPhone(u.mobile);
            // isActive mirrors the member's isLogin flag.
            du.setIsActive(u.isLogin);
            list.add(du);
        }
        return list;
    }

    public Observable<Integer> getInactivatedUserCount(long orgId) {
        // The query runs when the Observable is subscribed, on the subscriber's thread. DISTINCT
        // uid counts a member in two departments once.
        return Observable.fromCallable(() -> {
            Cursor cursor = db().rawQuery("SELECT COUNT(DISTINCT uid) FROM " + user + " WHERE org_id = ? AND is_login = 0",
                    new String[]{String.valueOf(orgId)});
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
            }
        });
    }

    /**
     * The members holding any of the roles (in the department when deptId is not 0), at most
     * limit of them (-1: all); admins not found locally are built from their admin info.
     */
    public List<UserVo> syncQueryAdmins(long orgId, List<AdminInfo> adminInfos, long deptId, int limit, int[] roles) {
        List<UserVo> admins = new ArrayList<>();
        if (adminInfos == null) {
            return admins;
        }
        for (AdminInfo admin : adminInfos) {
            // An admin is skipped when it has no roles or, if deptId is not 0, when deptId is not
            // among its departments. It then needs at least one requested role, so an empty roles
            // array matches nobody.
            if (admin.getRoles() == null || (deptId != 0 && (admin.getDeptIds() == null || !admin.getDeptIds().contains(deptId)))) {
                continue;
            }
            boolean hasRole = false;
            for (int role : roles) {
                hasRole |= admin.getRoles().contains(role);
            }
            if (!hasRole) {
                continue;
            }
            UserVo userVo = first(queryUsersByOrgIdAndUid(orgId, Long.parseLong(admin.getUid())));
            // Admins missing from the local tables are built from the admin info, so the uid must
            // be numeric either way.
            if (userVo == null) {
                userVo = new UserVo(Long.parseLong(admin.getUid()), admin.getUserName());
                userVo.mobile = admin.getMobile();
                userVo.orgId = orgId;
            }
            admins.add(userVo);
            // A limit of 0 or below means no cap. With limit 2 and three matching admins, the
            // first two in adminInfos order are returned.
            if (limit > 0 && admins.size() >= limit) {
                break;
            }
        }
        return admins;
    }
}
