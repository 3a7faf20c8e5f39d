/*
 * Runs the contacts searches. Each public method queues its work on one background thread. That
 * work builds a flat list of ViewItem rows from the org database, shared orgs, groups, friends,
 * phone contacts, services, chat texts, cards or apps. The list, or the failure, is then posted
 * back to the main thread through the DataCallback. The private finders return the hit rows of one
 * source each, and section and titled put a title row before the rows of a source that has hits.
 * With one worker thread, searches run one at a time in the order they were started.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.os.Handler;
import android.os.Looper;

import com.belrebex.component.ContextHolder;
import com.belrebex.component.util.FriendState;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;
import com.belrebex.qoffice.biz.contacts.addressbook.library.data.BaseContacts;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactDbStore;
import com.belrebex.qoffice.biz.contacts.data.impl.OrgHelper;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.rolodex.manager.RolodexManager;
import com.belrebex.qoffice.biz.rolodex.model.SearchRolodexInfo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The search box of the contacts tab and the pickers: results come as rows of ViewItem, each
 * section opened by a title row (type 0). Row types: 1 member, 21 member of a shared org, 15
 * department, 7 group, 6 public service number, 8 phone contact, 18 friend, 20 matched contact,
 * 10 single chat and 11 group chat (the stored texts that hold the key), 9 business card, 23 app
 * of the Work tab.
 */
public class SearchManager {
    /**
     * A single thread, so searches never overlap and each waits behind any search still running. A
     * callback for an older key still arrives, ahead of the newer one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Results are posted through this Handler so that callbacks run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void run(Callable<List<ViewItem>> work, DataCallback<List<ViewItem>> callback) {
        executor.execute(() -> {
            // Any exception from the work, including NumberFormatException from id parsing,
            // reaches onException with code -1 and the exception's message, which can be null.
            // Because all sections run in one call, one failure means no partial list is returned.
            try {
                List<ViewItem> data = work.call();
                handler.post(() -> callback.onDataReceived(data));
            } catch (Exception e) {
                handler.post(() -> callback.onException(-1, e.getMessage()));
            }
        });
    }

    private static ViewItem item(int type) {
        ViewItem item = new ViewItem();
        item.type = type;
        return item;
    }

    /**
     * An empty source adds nothing, not even its title. For example, two group hits give three
     * rows: the title, the first group with isFirstItem true, and the second group.
     */
    private static void section(List<ViewItem> out, int titleRes, List<ViewItem> rows) {
        if (rows.isEmpty()) {
            return;
        }
        ViewItem title = item(0);
        title.title = ContextHolder.getContext().getString(titleRes);
        out.add(title);
        rows.get(0).isFirstItem = true;
        out.addAll(rows);
    }

    /**
     * Sets how the key matched (name or number) and the matched part, for highlighting.
     */
    private static boolean match(BaseContacts contact, String name, String number, String key) {
        // Reuses the contact's own buffer. It is cleared first so that a highlight from an earlier
        // key does not linger.
        StringBuffer matched = contact.getMatchKeywords();
        matched.setLength(0);
        // The name is tried first, through its pinyin units and characters, with matched passed in
        // for the highlight. The number is checked only when the name did not match.
        if (name != null && PinYinUtils.matchPinyin(PinYinUtils.getPinyinUnits(name), name, key, matched)) {
            contact.setSearchType(BaseContacts.SearchType.Name);
            return true;
        }
        // A plain substring test: key 138 matches 13800001111, and the whole key becomes the
        // highlighted part.
        if (number != null && number.contains(key)) {
            matched.append(key);
            contact.setSearchType(BaseContacts.SearchType.Number);
            return true;
        }
        return false;
    }

    private List<ViewItem> users(ContactDbStore store, List<Long> orgIds, Long deptId, String key, int type) {
        List<ViewItem> rows = new ArrayList<>();
        // A null orgIds means every org id that OrgHelper returns; an empty list gives no rows.
        List<Long> ids = orgIds == null ? OrgHelper.getInstance().getOrgIds() : orgIds;
        for (Long orgId : ids) {
            // Duplicates are dropped per org only. A uid that searchUsers returns again for the
            // same org shows once, but the same person found in two orgs gives two rows.
            Set<Long> found = new HashSet<>();
            for (UserVo user : store.searchUsers(orgId, key)) {
                // With a deptId other than 0, a user outside that department is kept only if their
                // department lists deptId among its parents. The comparisons unbox the Long
                // deptId.
                if (deptId != null && deptId != 0 && user.departmentId != deptId) {
                    BranchVo branch = store.getDepartment(orgId, user.departmentId);
                    // A department missing from the store drops the user.
                    if (branch == null || !branch.getParentIdList().contains(deptId)) {
                        continue;
                    }
                }
                // The department filter runs first, so a uid is marked as found only after it
                // passes that test.
                if (!found.add(user.uid)) {
                    continue;
                }
                user.setSearchType(UserVo.SearchType.User);
                ViewItem row = item(type);
                row.userVo = user;
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The departments whose name holds the key; with a deptId (not 0) only those under it.
     */
    private List<ViewItem> depts(List<Long> orgIds, Long deptId, String key) {
        List<ViewItem> rows = new ArrayList<>();
        List<Long> ids = orgIds == null ? OrgHelper.getInstance().getOrgIds() : orgIds;
        for (Long orgId : ids) {
            // Always reads the main contacts store, also for org ids taken from the shared store.
            for (BranchVo branch : DatabaseManager.getInstance().getContactsStore().queryDepartments(orgId)) {
                // A literal, case-sensitive substring test on the name, with no pinyin matching; a
                // null name never matches.
                if (branch.name != null && branch.name.contains(key)
                        && (deptId == null || deptId == 0 || branch.getParentIdList().contains(deptId))) {
                    ViewItem row = item(15);
                    row.branchVo = branch;
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private List<ViewItem> groups(String key) {
        List<ViewItem> rows = new ArrayList<>();
        // Every group the group manager holds, matched by a literal substring of the group name.
        for (GroupVo group : AppContext.getInstance().getGroupManager().getGroups()) {
            if (group.name != null && group.name.contains(key)) {
                ViewItem row = item(7);
                row.tribItemVO = group;
                rows.add(row);
            }
        }
        return rows;
    }

    private List<ViewItem> mobiles(String key) {
        List<ViewItem> rows = new ArrayList<>();
        // The address book is loaded through ContactsLoader on every search, on this worker
        // thread.
        for (Contacts contact : ContactsLoader.load(ContextHolder.getContext(), ContactsLoader.LoaderType.Normal)) {
            if (match(contact, contact.getName(), contact.getPhoneNumber(), key)) {
                ViewItem row = item(8);
                row.mobileItemVO = contact;
                rows.add(row);
            }
        }
        return rows;
    }

    private List<ViewItem> matched(String key) throws Exception {
        List<ViewItem> rows = new ArrayList<>();
        // Matched contacts go through the same name-or-number test, which also records the
        // highlight on each entry.
        for (ContactsMatchedVo vo : AppContext.getInstance().getFriendsRepository().loadMatchedContacts()) {
            if (match(vo, vo.getName(), vo.getMobile(), key)) {
                ViewItem row = item(20);
                row.contactsMatchedVo = vo;
                rows.add(row);
            }
        }
        return rows;
    }

    private List<ViewItem> friends(String key) throws Exception {
        List<ViewItem> rows = new ArrayList<>();
        for (FriendVo friend : AppContext.getInstance().getFriendsRepository().loadFriends()) {
            // Only accepted friends are searched; a null state counts as not accepted.
            if (friend.getState() != null && friend.getState() == FriendState.STATE_ACCEPTED
                    && match(friend, friend.getName(), friend.getMobile(), key)) {
                ViewItem row = item(18);
                row.friend = friend;
                rows.add(row);
            }
        }
        return rows;
    }

    private List<ViewItem> services(String key) throws Exception {
        List<ViewItem> rows = new ArrayList<>();
        for (ServiceVO service : AppContext.getInstance().getContactManager().loadPublicServicePhone()) {
            // A service matches on its sub-service name or its number, not on its service (group)
            // name.
            if ((service.subService != null && service.subService.contains(key)) || (service.phone != null && service.phone.contains(key))) {
                ViewItem row = item(6);
                row.publicItemVO = service;
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The members of the organizations shared with the user (all of them when orgIds is null).
     */
    private List<ViewItem> shareUsers(List<Long> orgIds, Long deptId, String key) {
        // Members come from the shared-contacts store, and their rows get type 21.
        ContactDbStore store = DatabaseManager.getInstance().getShareContactsStore().getStore();
        // A null orgIds is replaced by every org in the shared store; the caller's list is never
        // altered.
        if (orgIds == null) {
            orgIds = new ArrayList<>();
            for (OrganizationVo org : store.queryOrg()) {
                orgIds.add(org.id);
            }
        }
        return users(store, orgIds, deptId, key, 21);
    }

    /**
     * One row a chat (10 single, 11 group) whose stored texts hold the key, its newest hit first.
     */
    private List<ViewItem> chats(boolean group, String key) {
        // Keyed by cid and kept in insertion order. The first hit seen for a chat supplies the
        // row's summary text, type and time, and later hits only append to it.
        Map<String, MessageVO> chats = new LinkedHashMap<>();
        List<MessageVo> hits = group ? DatabaseManager.getInstance().getGroupMessageDbManager().searchTexts(key)
                : DatabaseManager.getInstance().getSingleMessageDbManager().searchTexts(key);
        for (MessageVo hit : hits) {
            MessageVO chat = chats.get(hit.cid);
            if (chat == null) {
                chat = chat(hit.cid, group);
                chat.lastMessage = hit.content;
                chat.messageType = hit.type;
                chat.sendTime = hit.sendTime;
                chat.mids = new ArrayList<>();
                chat.messages = new ArrayList<>();
                chat.times = new ArrayList<>();
                chats.put(hit.cid, chat);
            }
            // Every hit, the first one included, adds its id, text and time to the parallel lists
            // and raises count. For example, three hits in one chat give count 3 and three entries
            // in each list.
            chat.mids.add(String.valueOf(hit.messageId));
            chat.messages.add(hit.content);
            chat.times.add(hit.sendTime);
            chat.count++;
        }
        List<ViewItem> rows = new ArrayList<>();
        for (MessageVO chat : chats.values()) {
            ViewItem row = item(group ? 11 : 10);
            row.messageVO = chat;
            rows.add(row);
        }
        return rows;
    }

    /**
     * The chat's name and, for a group, its members (never null, which marks a single chat).
     */
    private static MessageVO chat(String cid, boolean group) {
        MessageVO chat = new MessageVO();
        chat.cid = cid;
        // The conversation supplies the name first. For a group, the group manager's record then
        // overrides name and members when it exists.
        Conversation conversation = AppContext.getInstance().getConversationManager().getConversation(cid);
        if (conversation != null) {
            chat.name = conversation.getName();
            chat.members = group ? conversation.getMembers() : null;
        }
        if (group) {
            // Group cids must be numeric; otherwise parseLong throws and fails the whole search.
            GroupVo vo = AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(cid));
            if (vo != null) {
                chat.name = vo.name;
                chat.members = vo.members;
            }
            if (chat.members == null) {
                chat.members = new ArrayList<>();
            }
        } else if (chat.name == null) {
            // A single chat with no conversation name falls back to the contact's name, and then
            // to the cid text itself. Its members stay null.
            UserVo user = DatabaseManager.getInstance().getContactsStore().getUserByUid(Long.parseLong(cid));
            chat.name = user != null ? user.name : cid;
        }
        return chat;
    }

    private List<ViewItem> cards(String key) {
        List<ViewItem> rows = new ArrayList<>();
        RolodexManager rolodex = AppContext.getInstance().getRolodexManager();
        for (RolodexInfo info : rolodex.getRolodexInfos()) {
            // RolodexManager.matches decides the match. The flag passed on records whether the key
            // hit the card's phone number.
            if (RolodexManager.matches(info, key)) {
                ViewItem row = item(9);
                row.searchRolodexInfo = new SearchRolodexInfo(info, info.getPhoneNum() != null && info.getPhoneNum().contains(key));
                rows.add(row);
            }
        }
        return rows;
    }

    private List<ViewItem> apps(String key) {
        List<ViewItem> rows = new ArrayList<>();
        for (AppInfoVo app : AppContext.getInstance().getAppManager().getAppInfos()) {
            // A throwaway buffer, so app rows keep no highlight.
            if (PinYinUtils.matchPinyin(app.getPinyinUnits(), app.getName(), key, new StringBuffer())) {
                ViewItem row = item(23);
                row.appInfo = app;
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<ViewItem> titled(int titleRes, List<ViewItem> rows) {
        List<ViewItem> out = new ArrayList<>();
        section(out, titleRes, rows);
        return out;
    }

    public void searchAll(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> {
            List<ViewItem> out = new ArrayList<>();
            // Sections come in a fixed order: colleagues, shared-org members, departments, groups,
            // friends, phone contacts, services. Chats, matched contacts, cards and apps are not
            // searched here.
            section(out, R.string.contacts_search_colleague, users(DatabaseManager.getInstance().getContactsStore(), null, null, key, 1));
            section(out, com.belrebex.base.R.string.share_contacts, shareUsers(null, null, key));
            section(out, com.belrebex.base.R.string.department, depts(null, null, key));
            section(out, com.belrebex.base.R.string.my_group, groups(key));
            section(out, com.belrebex.base.R.string.my_friends, friends(key));
            section(out, com.belrebex.base.R.string.mobile_list, mobiles(key));
            section(out, R.string.contacts_search_service, services(key));
            return out;
        }, callback);
    }

    public void searchAllUser(List<Long> orgIds, Long deptId, String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(R.string.contacts_search_colleague, users(DatabaseManager.getInstance().getContactsStore(), orgIds, deptId, key, 1)), callback);
    }

    public void searchAllPeople(List<Long> orgIds, Long deptId, String key, DataCallback<List<ViewItem>> callback) {
        // Delegates to searchAllUser with the same arguments.
        searchAllUser(orgIds, deptId, key, callback);
    }

    public void searchInfoForOrg(List<Long> orgIds, Long deptId, String key, DataCallback<List<ViewItem>> callback) {
        run(() -> {
            List<ViewItem> out = new ArrayList<>();
            section(out, R.string.contacts_search_colleague, users(DatabaseManager.getInstance().getContactsStore(), orgIds, deptId, key, 1));
            section(out, com.belrebex.base.R.string.department, depts(orgIds, deptId, key));
            return out;
        }, callback);
    }

    public void searchAllShareUser(List<Long> orgIds, Long deptId, String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.share_contacts, shareUsers(orgIds, deptId, key)), callback);
    }

    public void searchAllUserByOrgId(long orgId, String key, DataCallback<List<ViewItem>> callback) {
        List<Long> orgIds = new ArrayList<>();
        orgIds.add(orgId);
        // Wraps the single org id in a list and searches without a department filter.
        searchAllUser(orgIds, null, key, callback);
    }

    public void searchAllUserBySelect(List<Long> orgIds, boolean isShare, String key, DataCallback<List<ViewItem>> callback) {
        if (isShare) {
            searchAllShareUser(orgIds, null, key, callback);
        } else {
            searchAllUser(orgIds, null, key, callback);
        }
    }

    public void searchAllDept(List<Long> orgIds, String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.department, depts(orgIds, null, key)), callback);
    }

    public void searchAllGroup(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.my_group, groups(key)), callback);
    }

    public void searchAllFriend(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.my_friends, friends(key)), callback);
    }

    public void searchAllMobile(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.mobile_list, mobiles(key)), callback);
    }

    public void searchAllMobileBySelect(String key, DataCallback<List<ViewItem>> callback) {
        searchAllMobile(key, callback);
    }

    public void searchAllMobileForCy(String key, DataCallback<List<ViewItem>> callback) {
        // Searches matched contacts (type 20) and shows them under the phone-contacts title.
        run(() -> titled(com.belrebex.base.R.string.mobile_list, matched(key)), callback);
    }

    public void searchAllServicePhone(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(R.string.contacts_search_service, services(key)), callback);
    }

    /**
     * The sections the picker shows, each only when asked for.
     */
    public void searchFromSelect(String key, boolean showUser, boolean showPhone, boolean showCard, boolean showGroup,
                                 boolean showFriend, boolean showDept, DataCallback<List<ViewItem>> callback) {
        // Sections appear in this fixed order, whatever the flags are; turning a flag off removes
        // its whole section.
        run(() -> {
            List<ViewItem> out = new ArrayList<>();
            if (showUser) {
                section(out, R.string.contacts_search_colleague, users(DatabaseManager.getInstance().getContactsStore(), null, null, key, 1));
            }
            if (showDept) {
                section(out, com.belrebex.base.R.string.department, depts(null, null, key));
            }
            if (showGroup) {
                section(out, com.belrebex.base.R.string.my_group, groups(key));
            }
            if (showFriend) {
                section(out, com.belrebex.base.R.string.my_friends, friends(key));
            }
            if (showPhone) {
                section(out, com.belrebex.base.R.string.mobile_list, mobiles(key));
            }
            if (showCard) {
                section(out, com.belrebex.base.R.string.rolodex, cards(key));
            }
            return out;
        }, callback);
    }

    public void searchAllMessage(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> {
            List<ViewItem> out = new ArrayList<>();
            section(out, com.belrebex.base.R.string.single_chat_record, chats(false, key));
            section(out, com.belrebex.base.R.string.group_chat_record, chats(true, key));
            return out;
        }, callback);
    }

    public void searchAllSingleMessage(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.single_chat_record, chats(false, key)), callback);
    }

    public void searchAllGroupMessage(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> titled(com.belrebex.base.R.string.group_chat_record, chats(true, key)), callback);
    }

    /**
     * Card rows only, with no title row: the picker makes a person of every row.
     */
    public void searchAllRoldex(String key, DataCallback<List<ViewItem>> callback) {
        run(() -> cards(key), callback);
    }

    public void searchApp(String key, boolean isAll, DataCallback<List<ViewItem>> callback) {
        // Returns every matching app under the common-app title, with the same title rule as the
        // other sections.
        run(() -> titled(com.belrebex.base.R.string.common_app, apps(key)), callback);
    }
}
