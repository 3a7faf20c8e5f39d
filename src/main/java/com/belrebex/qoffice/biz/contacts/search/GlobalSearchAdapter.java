/*
 * Turns a flat list of ViewItem rows into the rows of an Android search-results list. Each row's
 * integer type picks a layout and view holder, which is then filled from the model object stored
 * on that row. getView first inflates or reuses a row, then binds it in a second switch,
 * highlighting the current key in names, numbers, departments, member lists and messages. setData
 * replaces the rows and key together and, before refreshing, asks the friends repository for the
 * status of every type-20 row so binding can read it from phoneContactStateMap. Status buttons and
 * app cells report clicks through the optional MoreAction callback, while dial and chat buttons
 * act directly through the Activity.
 */
package com.belrebex.qoffice.biz.contacts.search;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.R;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.pinyin.PinYinUtils;
import com.belrebex.component.util.pinyin.PinyinUnit;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.avatar.GroupAvatarListView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.data.FriendsRepository;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.adapter.GroupAvatarAdapter;
import com.belrebex.qoffice.biz.rolodex.model.SearchRolodexInfo;
import com.belrebex.qoffice.file.EventTracker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Row types run from 0 to 26, and several types share one layout. Any type missing from the
 * creation switch in getView gets an empty View with no holder and is never bound.
 */
public class GlobalSearchAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the chat button starts ChatDetailActivity from it and the dial
     * icon hands it to AppUtils.dialNumberWithRecord.
     */
    private Activity context;
    private LayoutInflater inflater;
    private List<ViewItem> data;
    /**
     * Search text to highlight. It starts empty so the contains() checks in getView have a
     * non-null argument before the first setData call; an empty key is contained in every string.
     */
    private String key = "";
    /**
     * Friend status per contact uid for type-20 rows, rebuilt on each setData. A uid that is not
     * in the map reads as null when a row is bound.
     */
    private Map<String, FriendStatus> phoneContactStateMap = new HashMap<>();
    /**
     * Optional listener. Every use checks it for null, so clicks on rows bound before
     * setMoreAction are simply dropped.
     */
    private MoreAction moreAction;
    /**
     * Fetched once in the constructor and read only by setData to look up contact statuses.
     */
    private FriendsRepository manager;

    /**
     * The list is stored as given and no status lookup runs here. Type-20 rows shown before the
     * first setData find an empty map and fall to the last branch of the status check.
     */
    public GlobalSearchAdapter(Activity context, List<ViewItem> data) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;

        manager = AppContext.getInstance().getFriendsRepository();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks for a position. getItem and
        // getItemViewType rely on this and index the list without a null check.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored on the row picks both the layout in the creation switch and the case in
        // the binding switch. ListView only hands a recycled row back to a position of the same
        // type.
        return data.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest type in use, 26, because ListView keeps one recycle pool per
        // type and indexes it by the type value. Adding a type 27 would require returning 28 here.
        return 27;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Works in two passes: build or reuse the row and its holder, then fill the holder for
        // this position. The holder class created for a type must match the cast in the binding
        // switch, so each type maps to exactly one holder class in both switches.
        int type = getItemViewType(i);
        View view = null;
        Object viewHolder = null;
        // New rows store their holder as the view tag so that a recycled row can skip the
        // findViewById calls. Inflating with a null parent means the root's layout parameters come
        // from the list rather than from a parent view.
        if (convertView == null) {

            switch (type) {
                case 0: {

                    view = inflater.inflate(R.layout.title_item, null);
                    viewHolder = new TitleViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                // All footer types share one layout, and the binding switch sets a different label
                // for each of them. Types 2, 3, 4, 5, 12, 13, 14, 16, 19, 22, 25 and 26 each have
                // a label case there.
                case 2:
                case 3:
                case 4:
                case 5:
                case 12:
                case 13:
                case 14:
                case 16:
                case 19:
                case 22:
                case 25:
                case 26: {

                    view = inflater.inflate(R.layout.more_item, null);
                    viewHolder = new MoreViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                case 6: {
                    view = inflater.inflate(R.layout.service_phone_item, null);
                    viewHolder = new PhoneViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                // Groups (7), single-chat records (10) and group-chat records (11) share the group
                // search layout. The binding decides whether the single avatar or the group avatar
                // grid is visible.
                case 7:
                case 10:
                case 11: {

                    view = inflater.inflate(R.layout.group_search_item, null);
                    viewHolder = new GroupViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                // Phone contacts (8), friends (18) and matched contacts (20) share this layout.
                // The status text is hidden when the row is created and only type-20 binding shows
                // it, which holds because a recycled row always stays within its own type.
                case 8:
                case 18:
                case 20: {

                    view = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_3, null);
                    viewHolder = new MobileViewHolder(view);
                    view.setTag(viewHolder);

                    ((MobileViewHolder) viewHolder).status.setVisibility(View.GONE);

                    break;
                }
                case 9: {

                    view = inflater.inflate(com.belrebex.uban.R.layout.search_list_item_rolodex, null);
                    viewHolder = new RolodexViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                case 15: {

                    view = inflater.inflate(R.layout.dept_search_item, null);
                    viewHolder = new DeptViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                // User rows. Type 21 binds exactly like type 1, except that it skips the status
                // hint on the avatar.
                case 1:
                case 21: {

                    view = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_1, null);
                    viewHolder = new UserViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                case 23:{
                    view = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_for_app, null);
                    viewHolder = new AppViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                case 24:{
                    view = inflater.inflate(com.belrebex.uban.R.layout.simple_list_item_for_app_root, null);
                    viewHolder = new AppRootViewHolder(view);
                    view.setTag(viewHolder);
                    break;
                }
                // Unlisted types, such as 17, land here. The bare View carries no tag and the
                // binding switch has no case for it, so nothing is bound.
                default: {
                    view = new View(context);
                    viewHolder = null;
                    break;
                }
            }
        } else {
            // A recycled row got its holder as its tag when it was first created for this same
            // type.
            view = convertView;
            viewHolder = view.getTag();
        }

        // Binding pass. Each case casts the holder to the class that was created for that type
        // above.
        switch (type) {
            case 0: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
                titleViewHolder.title.setText(data.get(i).title);
                break;
            }
            case 21:
            case 1: {

                // Holder and user are final so the chat click listener can capture them.
                final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
                final UserVo userItemVO = data.get(i).userVo;

                // isFirstItem marks the first row of an organisation block, and only that row
                // shows the organisation header. The header is hidden on the other rows because a
                // recycled row may still be showing it.
                if (data.get(i).isFirstItem) {
                    userViewHolder.orgNameTV.setVisibility(View.VISIBLE);
                    userViewHolder.orgNameTV.setText(userItemVO.orgName);
                } else {
                    userViewHolder.orgNameTV.setVisibility(View.GONE);
                }
                // A new listener is set on every bind and captures this row's user, so a recycled
                // row never opens the previous user's chat. The uid is passed as a string, and the
                // trailing 1 is passed through unchanged.
                userViewHolder.imgChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.onEvent(AnalyticsEvents.globalSearchChat);
                        ChatDetailActivity.startActivity(context, String.valueOf(userItemVO.uid), userItemVO.name,1);
                    }
                });

                // The avatar is keyed by the user's name and by the uid converted to a string.
                userViewHolder.avatarImg.setAvatar(userItemVO.name, String.valueOf( userItemVO.uid));

                List<PinyinUnit> uPinyinUnits = userItemVO.getNamePinyinUnits();
                StringBuffer keywordUserPinyinProfile = new StringBuffer();
                String userName = userItemVO.name;

                String displayMobile;
                // For a User search type, the key may have matched the name or one of the numbers,
                // and the code tries the name first. Other search types are handled in the else
                // branch, which highlights the department instead.
                if (userItemVO.getSearchType() == UserVo.SearchType.User) {
                    // matchPinyin fills keywordUserPinyinProfile, and that buffer's text becomes
                    // the highlight key for the name. On a match, the number shown is the first
                    // non-empty one in getDisplayNum's fixed field order.
                    if (PinYinUtils.matchPinyin(uPinyinUnits, userName, key, keywordUserPinyinProfile)) {
                        AppUtils.setHighlightText(userViewHolder.nameTV, userItemVO.name, keywordUserPinyinProfile.toString());
                        displayMobile = getDisplayNum(userItemVO);
                        userViewHolder.numberTV.setText(displayMobile);
                    } else {
                        // No name match, so this takes the first number field that contains the
                        // key, checking fields in the same order as getDisplayNum.
                        displayMobile = getDisplayNum(userItemVO, key);
                        if (!TextUtils.isEmpty(displayMobile)) {
                            AppUtils.setHighlightText(userViewHolder.numberTV, displayMobile, key);
                        } else {
                            // No built-in number contains the key, so customField is parsed as a
                            // JSON object into an insertion-ordered string map. Every value that
                            // is all digits and contains the key is highlighted into numberTV. For
                            // example, with fields ext "8012" and note "abc" and key "01", only
                            // "8012" qualifies. Parse errors are swallowed and binding continues.
                            if (!TextUtils.isEmpty(userItemVO.customField)) {
                                try {
                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<LinkedHashMap<String, String>>() {
                                    }.getType();
                                    LinkedHashMap<String, String> customFields =
                                            gson.fromJson(userItemVO.customField, listType);
                                    // A JSON null or an empty object parses to nothing worth
                                    // scanning, so the loop is skipped.
                                    if (customFields != null && customFields.size() > 0) {
                                        for (Map.Entry<String, String> field : customFields.entrySet()) {
                                            if (!TextUtils.isEmpty(field.getValue()) &&
                                                    TextUtils.isDigitsOnly(field.getValue()) && field.getValue().contains(key)) {
                                                AppUtils.setHighlightText(userViewHolder.numberTV, field.getValue(), key);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                // Whatever the custom-field scan found, displayMobile falls back
                                // to the first non-empty number. That value is what hidePhone and
                                // the dial icon receive below.
                                displayMobile = getDisplayNum(userItemVO);
                            } else {
                                // Nothing matched and there are no custom fields, so the default
                                // number is shown plainly.
                                displayMobile = getDisplayNum(userItemVO);
                                userViewHolder.numberTV.setText(displayMobile);
                            }
                        }
                        // The name is shown without a highlight because the match was on a number.
                        userViewHolder.nameTV.setText(userItemVO.name);
                    }
                    userViewHolder.branchNameTV.setText(userItemVO.departName);
                } else {
                    // Non-User search type: the name and the default number are shown plainly, and
                    // the department gets the highlight.
                    userViewHolder.nameTV.setText(userItemVO.name);
                    displayMobile = getDisplayNum(userItemVO);
                    userViewHolder.numberTV.setText(displayMobile);
                    AppUtils.setHighlightText(userViewHolder.branchNameTV, userItemVO.departName, key);
                }

                // Visibility is set both ways because rows are recycled; an empty department hides
                // its line entirely.
                if(TextUtils.isEmpty(userItemVO.departName)){
                    userViewHolder.branchNameTV.setVisibility(View.GONE);
                }else{
                    userViewHolder.branchNameTV.setVisibility(View.VISIBLE);
                }

                // AppUtils decides the admin badge from the organisation id and the uid.
                AppUtils.setAdminTag(userViewHolder.imgBadge, userItemVO.orgId, String.valueOf(userItemVO.uid));
                // Only type 1 rows get the status hint bound next to the avatar; type 21 rows skip
                // it.
                if(type!=21) {
                    AppUtils.bindUserStatusHint(userViewHolder.avatarImg, userViewHolder.tvStatus, userItemVO);
                }

                // hidePhone is the last write to numberTV in this case, so the row finally shows
                // displayMobile, masked or plain, with the key highlighted. It returns true when
                // this user's number is hidden from the viewer.
                boolean flag = hidePhone(userViewHolder.numberTV, displayMobile, userItemVO.orgId, String.valueOf(userItemVO.uid), key);

                // The hidden flag becomes forbid, which greys the dial icon and removes its
                // listener. An empty displayMobile hides the icon altogether.
                setImageMobile(userViewHolder, displayMobile, userName, String.valueOf(userItemVO.uid), flag);

                break;
            }
            case 15: {

                // Department rows follow the same isFirstItem rule for the organisation header as
                // user rows.
                DeptViewHolder deptViewHolder = (DeptViewHolder) viewHolder;
                BranchVo branchVo = data.get(i).branchVo;

                if (data.get(i).isFirstItem) {
                    deptViewHolder.orgNameTV.setVisibility(View.VISIBLE);
                    deptViewHolder.orgNameTV.setText(branchVo.orgName);
                } else {
                    deptViewHolder.orgNameTV.setVisibility(View.GONE);
                }

                // Only the department name is bound, with the key highlighted.
                AppUtils.setHighlightText(deptViewHolder.nameTV, branchVo.name, key);

                break;
            }
            case 7: {

                // Group rows: the subtitle lists the members whose names contain the key.
                GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
                GroupVo tribItemVO = data.get(i).tribItemVO;

                List<com.belrebex.protocol.groupstruct.GroupUser> members = tribItemVO.members;
                List<String> memberNames = tribItemVO.memberNames;
                List<String> menberNewNames = new ArrayList<>();

                String showContent = "";
                // memberNames wins whenever it is non-empty, and members is consulted only
                // otherwise. For example, memberNames of Ann, Anna and Bob with key "Ann" gives
                // "Ann、Anna". Null or empty names are skipped.
                if (memberNames != null && memberNames.size() > 0) {
                    for (String memberName : memberNames) {
                        if (!TextUtils.isEmpty(memberName)) {
                            if (memberName.contains(key)) {
                                menberNewNames.add(memberName);
                            }
                        }
                    }
                    showContent = Joiner.on("、").join(menberNewNames);
                } else if (members != null && members.size() > 0) {
                    // Same filter over the GroupUser list, skipping users whose name is null.
                    List<String> userNames = new ArrayList<>();
                    for (com.belrebex.protocol.groupstruct.GroupUser user : members) {
                        if (user.getUserName() != null && user.getUserName().contains(key)) {
                            userNames.add(user.getUserName());
                        }
                    }
                    showContent = Joiner.on("、").join(userNames);
                }
                // The group name always gets the highlight.
                AppUtils.setHighlightText(groupViewHolder.titleTV, tribItemVO.name, key);
                // The subtitle is set only when at least one member matched; it wraps the joined
                // names in R.string.include and highlights the key.
                if (!TextUtils.isEmpty(showContent)){
                    AppUtils.setHighlightText(groupViewHolder.subTitleTV, context.getString(R.string.include, showContent), key);
                }
                // The cid is converted to a string to serve as the avatar id. displayAvatar does
                // nothing when members is null.
                displayAvatar(members, groupViewHolder, tribItemVO.name, String.valueOf(tribItemVO.cid));

                break;
            }
            case 6: {

                PhoneViewHolder phoneViewHolder = (PhoneViewHolder) viewHolder;
                ServiceVO publicItemVO = data.get(i).publicItemVO;

                // Public service phone rows show the phone plainly and highlight the sub-service
                // name.
                phoneViewHolder.subTitleTV.setText(publicItemVO.phone);
                AppUtils.setHighlightText(phoneViewHolder.titleTV, publicItemVO.subService, key);

                // These entries are not users, so the uid is empty. forbid is false, so the dial
                // icon is active whenever a phone exists.
                setImageMobile(phoneViewHolder.imgMobile, publicItemVO.phone, publicItemVO.subService, "", false);

                break;
            }
            case 2: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                // Footer label built from search_more_category with a category name; every footer
                // case below follows this pattern.
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.public_service_phone)));
                break;
            }
            case 3: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.my_trib)));
                break;
            }
            case 5: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(com.belrebex.uban.R.string.business_contacts)));
                break;
            }
            case 8: {

                MobileViewHolder mobileViewHolder = (MobileViewHolder) viewHolder;
                final Contacts mobileItemVO = data.get(i).mobileItemVO;

                // Name and number are first set plainly. The match type then rewrites one of them
                // highlighted with the contact's own match keywords rather than the adapter key;
                // other search types keep the plain text.
                mobileViewHolder.titleTV.setText(mobileItemVO.getName());
                mobileViewHolder.subTitleTV.setText(mobileItemVO.getPhoneNumber());
                mobileViewHolder.avatarImg.setAvatar(mobileItemVO.getName(), null);
                switch (mobileItemVO.getSearchType()) {
                    case Name:
                        AppUtils.setHighlightText(mobileViewHolder.titleTV, mobileItemVO.getName(), mobileItemVO.getMatchKeywords().toString());
                        mobileViewHolder.subTitleTV.setText(mobileItemVO.getPhoneNumber());
                        break;
                    case Number:
                        mobileViewHolder.titleTV.setText(mobileItemVO.getName());
                        AppUtils.setHighlightText(mobileViewHolder.subTitleTV, mobileItemVO.getPhoneNumber(), mobileItemVO.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }

                // Phone contacts have no uid, so an empty string is passed for dialing.
                setImageMobile(mobileViewHolder.imgMobile, mobileItemVO.getPhoneNumber(), mobileItemVO.getName(), "", false);

                break;
            }
            case 4: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.mobile_list)));
                break;
            }
            case 25:{
                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.common_app)));
                break;
            }
            // Business card rows.
            case 9: {

                RolodexViewHolder rolexViewHolder = (RolodexViewHolder) viewHolder;
                final SearchRolodexInfo searchRolodexInfo = data.get(i).searchRolodexInfo;

                // The avatar loads from the card's avatar URL, with the name passed alongside.
                rolexViewHolder.avatarImg.loadAvatar(searchRolodexInfo.getName(), searchRolodexInfo.getCard().getAvatarUrl());
                AppUtils.setHighlightText(rolexViewHolder.name, searchRolodexInfo.getName(), key);
                AppUtils.setHighlightText(rolexViewHolder.org, searchRolodexInfo.getOrg(), key);
                // The third line shows the phone when the phone was what matched, and the job
                // otherwise. The dial icon always uses the phone, whichever line is shown.
                if (searchRolodexInfo.isPhoneMatched()) {
                    AppUtils.setHighlightText(rolexViewHolder.phoneOrjob, searchRolodexInfo.getPhone(), key);
                } else {
                    AppUtils.setHighlightText(rolexViewHolder.phoneOrjob, searchRolodexInfo.getJob(), key);
                }

                setImageMobile(rolexViewHolder.imgMobile, searchRolodexInfo.getPhone(), searchRolodexInfo.getName(), "", false);

                break;
            }
            case 14: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.single_rolex)));
                break;
            }
            case 12: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.single_chat_record)));
                break;
            }
            case 13: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.group_chat_record)));
                break;
            }
            case 16: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.department)));
                break;
            }
            case 10:
            case 11: {

                // Chat-record rows. count is the number of matching messages in this chat.
                GroupViewHolder chatViewHolder = (GroupViewHolder) viewHolder;
                ViewItem viewItem = data.get(i);
                MessageVO messageVO = viewItem.messageVO;
                String chatId = messageVO.cid;
                String chatTitle = messageVO.name;
                String lastMsg = messageVO.lastMessage;
                int msgType = messageVO.messageType;
                int count = messageVO.count;

                // type 10: single chat record, type 11: group chat record
                if(viewItem.type==10) {
                    // Single chat: shows one avatar keyed by the chat id and hides the group grid.
                    chatViewHolder.groupAvatarImg.setVisibility(View.GONE);
                    chatViewHolder.avatarImg.setVisibility(View.VISIBLE);
                    chatViewHolder.titleTV.setText(chatTitle);
                    chatViewHolder.avatarImg.setAvatar(chatTitle, chatId);
                    // Several matching messages in one chat are summarised; count 3 shows
                    // n_chat_record formatted with 3. With one match, the last message itself is
                    // shown with the key highlighted.
                    if(count > 1) {
                        chatViewHolder.subTitleTV.setText(context.getString(R.string.n_chat_record, count));
                    } else {
                        AppUtils.setHighlightText(chatViewHolder.subTitleTV, lastMsg, key);
                    }
                } else if(viewItem.type==11) {
                    // Group chat: uses the same count rule, and avatars come from
                    // messageVO.members. displayAvatar switches to the grid only when members is
                    // non-null.
                    chatViewHolder.titleTV.setText(chatTitle);
                    if(count > 1) {
                        chatViewHolder.subTitleTV.setText(context.getString(R.string.n_chat_record, count));
                    } else {
                        AppUtils.setHighlightText(chatViewHolder.subTitleTV, lastMsg, key);
                    }
                    displayAvatar(messageVO.members, chatViewHolder, chatTitle, messageVO.cid);
                }

                break;
            }
            case 26: {

                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.chat_record)));
                break;
            }
            case 19: {


                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.my_friends)));
                break;
            }
            // Friend rows bind like phone-contact rows, but the dial icon receives the friend's
            // uid so the call is tied to that user.
            case 18: {
                MobileViewHolder mobileViewHolder = (MobileViewHolder) viewHolder;
                final FriendVo friend = data.get(i).friend;

                mobileViewHolder.titleTV.setText(friend.getName());
                mobileViewHolder.subTitleTV.setText(friend.getMobile());
                mobileViewHolder.avatarImg.setAvatar(friend.getName(), null);
                switch (friend.getSearchType()) {
                    case Name:
                        AppUtils.setHighlightText(mobileViewHolder.titleTV, friend.getName(), friend.getMatchKeywords().toString());
                        mobileViewHolder.subTitleTV.setText(friend.getMobile());
                        break;
                    case Number:
                        mobileViewHolder.titleTV.setText(friend.getName());
                        AppUtils.setHighlightText(mobileViewHolder.subTitleTV, friend.getMobile(), friend.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }

                setImageMobile(mobileViewHolder.imgMobile, friend.getMobile(), friend.getName(), friend.getUid(), false);
                break;
            }
            case 22: {
                MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                moreViewHolder.name.setText(context.getString(R.string.search_more_category, context.getString(R.string.share_contacts)));
                break;
            }
            // Matched-contact rows add a status button showing whether an invitation was sent.
            case 20: {
                MobileViewHolder mobileViewHolder = (MobileViewHolder) viewHolder;
                final ContactsMatchedVo matchedVo = data.get(i).contactsMatchedVo;
                // The state is looked up by uid in the map built in setData. It is null when the
                // uid is missing or when the lookup failed.
                final FriendStatus phoneContactState = phoneContactStateMap.get(matchedVo.getUid());

                mobileViewHolder.titleTV.setText(matchedVo.getName());
                mobileViewHolder.subTitleTV.setText(matchedVo.getMobile());
                mobileViewHolder.avatarImg.setAvatar(matchedVo.getName(), matchedVo.getUid());
                mobileViewHolder.status.setVisibility(View.VISIBLE);
                // Background and text colour are reset before the branches because a recycled row
                // may still carry the UnInvited styling.
                mobileViewHolder.status.setBackgroundDrawable(null);
                mobileViewHolder.status.setTextColor(context.getResources().getColor(R.color.s_text_sub_main_color));
                ColorStateList colorStateList =  context.getResources().getColorStateList(R.color.appinfo_order_selector);

                // Sended shows has_been_sent plainly. UnInvited shows has_been_unsent with the
                // selector colours and the appinfo_order background. Any other value, null
                // included, shows has_been_add.
                if (phoneContactState == FriendStatus.Sended) {
                    mobileViewHolder.status.setText(context.getString(R.string.has_been_sent));
                } else if (phoneContactState == FriendStatus.UnInvited) {
                    mobileViewHolder.status.setText(context.getString(R.string.has_been_unsent));
                    mobileViewHolder.status.setTextColor(colorStateList);
                    mobileViewHolder.status.setBackgroundResource(R.drawable.appinfo_order);
                } else {
                    mobileViewHolder.status.setText(context.getString(R.string.has_been_add));
                }
                mobileViewHolder.status.setVisibility(View.VISIBLE);
                // The click reports the row's contact and the state captured at bind time. That
                // state only changes when the row is bound again, for example after setData.
                mobileViewHolder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(moreAction != null) {
                            moreAction.onBtnStatusClick(matchedVo, phoneContactState);
                        }
                    }
                });
                switch (matchedVo.getSearchType()) {
                    case Name:
                        AppUtils.setHighlightText(mobileViewHolder.titleTV, matchedVo.getName(), matchedVo.getMatchKeywords().toString());
                        mobileViewHolder.subTitleTV.setText(matchedVo.getMobile());
                        break;
                    case Number:
                        mobileViewHolder.titleTV.setText(matchedVo.getName());
                        AppUtils.setHighlightText(mobileViewHolder.subTitleTV, matchedVo.getMobile(), matchedVo.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }
                // Matched-contact rows never show a dial icon.
                mobileViewHolder.imgMobile.setVisibility(View.GONE);
                break;
            }
            case 23:{
                AppViewHolder appViewHolder = (AppViewHolder) viewHolder;
                final AppInfoVo appInfo = data.get(i).appInfo;
                // A null appInfo binds nothing, so the row keeps whatever it showed before.
                if(appInfo != null) {
                    StringBuffer keywordUserPinyinProfile = new StringBuffer();
                    // Same fallback as for user names: a pinyin match highlights the text that
                    // matchPinyin wrote into the buffer, and otherwise the raw key is highlighted.
                    if (PinYinUtils.matchPinyin(appInfo.getPinyinUnits(), appInfo.getName(), key, keywordUserPinyinProfile)) {
                        AppUtils.setHighlightText(appViewHolder.titleTV, appInfo.getName(), keywordUserPinyinProfile.toString());
                    } else {
                        AppUtils.setHighlightText(appViewHolder.titleTV, appInfo.getName(), key);
                    }
                    appViewHolder.avatar.setVisibility(View.VISIBLE);
                    appViewHolder.avatar.setImageURI(appInfo.getIcon());
                }
                break;
            }
            case 24:{
                AppRootViewHolder appViewHolder = (AppRootViewHolder) viewHolder;
                // Shows up to four apps in four fixed cells of one row.
                final List<AppInfoVo> apps = data.get(i).apps;
                if(CollectionUtils.isNotEmpty(apps )){
                    // Each index rewrites visibility and backgrounds for all four cells, so the
                    // last index handled decides the final layout. With two apps, the j == 1 pass
                    // leaves cells 1 and 2 visible and cells 3 and 4 invisible with a plain c_ff
                    // background. Apps past the fourth have no branch. An empty or null list
                    // leaves the row as last bound.
                    for(int j = 0; j < apps.size(); j++) {
                        final AppInfoVo appInfo = apps.get(j);
                        // Each cell's listener captures its own appInfo, so a tap reports the app
                        // drawn in that cell.
                        if (j == 0) {
                            appViewHolder.avatar1.setImageURI(appInfo.getIcon());
                            AppUtils.setHighlightText(appViewHolder.titleTV1, appInfo.getName(), key);
                            appViewHolder.item1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(moreAction != null) {
                                        moreAction.onAppClick(appInfo);
                                    }
                                }
                            });
                            // Unused cells are INVISIBLE rather than GONE, so they still take
                            // their space and the filled cells keep their positions.
                            appViewHolder.item1.setVisibility(View.VISIBLE);
                            appViewHolder.item2.setVisibility(View.INVISIBLE);
                            appViewHolder.item3.setVisibility(View.INVISIBLE);
                            appViewHolder.item4.setVisibility(View.INVISIBLE);
                            appViewHolder.item1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item2.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                            appViewHolder.item3.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                            appViewHolder.item4.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                        } else if (j == 1) {
                            appViewHolder.avatar2.setImageURI(appInfo.getIcon());
                            AppUtils.setHighlightText(appViewHolder.titleTV2, appInfo.getName(), key);
                            appViewHolder.item2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(moreAction != null) {
                                        moreAction.onAppClick(appInfo);
                                    }
                                }
                            });
                            appViewHolder.item1.setVisibility(View.VISIBLE);
                            appViewHolder.item2.setVisibility(View.VISIBLE);
                            appViewHolder.item3.setVisibility(View.INVISIBLE);
                            appViewHolder.item4.setVisibility(View.INVISIBLE);
                            appViewHolder.item1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item3.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                            appViewHolder.item4.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                        } else if (j == 2) {
                            appViewHolder.avatar3.setImageURI(appInfo.getIcon());
                            AppUtils.setHighlightText(appViewHolder.titleTV3, appInfo.getName(), key);
                            appViewHolder.item3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(moreAction != null) {
                                        moreAction.onAppClick(appInfo);
                                    }
                                }
                            });
                            appViewHolder.item1.setVisibility(View.VISIBLE);
                            appViewHolder.item2.setVisibility(View.VISIBLE);
                            appViewHolder.item3.setVisibility(View.VISIBLE);
                            appViewHolder.item4.setVisibility(View.INVISIBLE);
                            appViewHolder.item1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item4.setBackgroundColor(context.getResources().getColor(com.belrebex.uban.R.color.c_ff));
                        } else if (j == 3) {
                            appViewHolder.avatar4.setImageURI(appInfo.getIcon());
                            AppUtils.setHighlightText(appViewHolder.titleTV4, appInfo.getName(), key);
                            appViewHolder.item4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(moreAction != null) {
                                        moreAction.onAppClick(appInfo);
                                    }
                                }
                            });
                            appViewHolder.item1.setVisibility(View.VISIBLE);
                            appViewHolder.item2.setVisibility(View.VISIBLE);
                            appViewHolder.item3.setVisibility(View.VISIBLE);
                            appViewHolder.item4.setVisibility(View.VISIBLE);
                            appViewHolder.item1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                            appViewHolder.item4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_item_click));
                        }
                    }
                }
                break;
            }
        }

        return view;
    }

    /**
     * Writes the number into the given TextView and reports whether it was masked.
     */
    private boolean hidePhone(TextView mobileViewHolder,String mobile, long orgId, String uid, String key) {
        // Visibility comes from AccountManager for this uid. When the number is hidden, it goes
        // through ClipboardUtils.maskPhone before highlighting, so the key is matched against the
        // masked text.
        boolean hidePhone = !AccountManager.getInstance().isPhoneVisible(uid);
        if (hidePhone) {
            AppUtils.setHighlightText(mobileViewHolder, ClipboardUtils.maskPhone(mobile), key);
        } else {
            AppUtils.setHighlightText(mobileViewHolder, mobile, key);
        }
        return hidePhone;
    }

    /**
     * Convenience overload for user rows that forwards the holder's dial icon.
     */
    private void setImageMobile(UserViewHolder imgMobile, String phone, String name, String uid, boolean forbid) {
        setImageMobile(imgMobile.imgMobile, phone, name, uid, forbid);
    }
    /**
     * The icon is hidden when there is no number. When forbid is true, the icon is shown greyed
     * and any click listener is cleared here. Otherwise, tapping dials the number through AppUtils with
     * the name and uid.
     */
    private void setImageMobile(FontIcon icon, String phone, String name, String uid, boolean forbid) {
        if (!TextUtils.isEmpty(phone)) {
            icon.setVisibility(View.VISIBLE);
            if (forbid) {
                icon.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_cc));
                icon.setOnClickListener(null);
                icon.setClickable(false);
            } else {
                icon.setTextColor(context.getResources().getColor(com.belrebex.uban.R.color.c_brand));
                icon.setOnClickListener(view -> AppUtils.dialNumberWithRecord(context, phone, name, uid));
            }
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a grid of member avatars instead of the single avatar when a member list exists.
     */
    private void displayAvatar(List<com.belrebex.protocol.groupstruct.GroupUser> members, GroupViewHolder groupViewHolder, String name, String id) {
        if (members != null) {
            groupViewHolder.groupAvatarImg.setVisibility(View.VISIBLE);
            groupViewHolder.avatarImg.setVisibility(View.GONE);
            // A new GroupAvatarAdapter is built on every bind and attached to the grid. It then
            // receives the members and the list view before refresh is called.
            GroupAvatarAdapter groupAvatarAdapter = new GroupAvatarAdapter(context);
            groupViewHolder.groupAvatarImg.setAdapter(groupAvatarAdapter);
            // ms refers to members itself unless there are exactly two entries. In that case a
            // copy gets the placeholder, so the caller's list is never extended. For example, [a,
            // b] becomes [a, b, user "0"] while members keeps size 2, and [a, b, c] passes through
            // unchanged.
            List<com.belrebex.protocol.groupstruct.GroupUser> ms = members;
            // two members get a placeholder third avatar
            if (members.size() == 2) {
                ms = new ArrayList<>();
                ms.addAll(members);
                com.belrebex.protocol.groupstruct.GroupUser groupUser = new com.belrebex.protocol.groupstruct.GroupUser();
                groupUser.setUserId("0");
                ms.add(groupUser);
            }
            groupAvatarAdapter.setMembers(ms);
            groupAvatarAdapter.setListView(groupViewHolder.groupAvatarImg);
            groupAvatarAdapter.refresh();
        }
    }

    /**
     * Holder for group and chat-record rows. Both avatar views are looked up, and the binding
     * chooses which one is visible.
     */
    class GroupViewHolder {
        TextView timeTV;
        TextView titleTV;
        TextView subTitleTV;
        GroupAvatarListView groupAvatarImg;
        AvatarImageView avatarImg;

        GroupViewHolder(View view) {

            titleTV = (TextView) view.findViewById(R.id.tv_title);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            timeTV = (TextView) view.findViewById(R.id.send_time);
            groupAvatarImg = (GroupAvatarListView) view.findViewById(R.id.img_group_avatar);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_single_avatar);

        }
    }

    /**
     * Holder for phone-contact, friend and matched-contact rows. The status view is the button
     * that only type-20 rows show.
     */
    class MobileViewHolder {
        TextView titleTV;
        TextView status;
        TextView subTitleTV;
        AvatarImageView avatarImg;
        FontIcon imgMobile;

        MobileViewHolder(View view) {

            titleTV = (TextView) view.findViewById(R.id.tv_title);
            status = (TextView)view.findViewById(com.belrebex.uban.R.id.status);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Holder for user rows, including the organisation header, number line, badge, status hint and
     * two action icons.
     */
    class UserViewHolder {

        TextView orgNameTV;
        TextView nameTV;
        TextView branchNameTV;
        TextView numberTV;
        AvatarImageView avatarImg;
        TextView tvStatus;
        ImageView imgBadge;
        FontIcon imgMobile;
        View imgChat;

        UserViewHolder(View view) {

            orgNameTV = (TextView) view.findViewById(R.id.tv_head_title);
            nameTV = (TextView) view.findViewById(R.id.tv_title);
            branchNameTV = (TextView) view.findViewById(R.id.tv_sub_title);
            numberTV = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_number);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            tvStatus = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_status);
            imgBadge = (ImageView) view.findViewById(R.id.img_badge);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
            imgChat = view.findViewById(com.belrebex.uban.R.id.img_chat);
            // The chat button is made visible on every user row as soon as the holder is built.
            imgChat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for public service phone rows.
     */
    class PhoneViewHolder {

        TextView titleTV;
        TextView subTitleTV;
        FontIcon imgMobile;

        PhoneViewHolder(View view) {

            titleTV = (TextView) view.findViewById(R.id.tv_title);
            subTitleTV = (TextView) view.findViewById(R.id.tv_sub_title);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Holder for a single app row; the icon loads from a URI set during binding.
     */
    class AppViewHolder {

        TextView titleTV;
        SimpleDraweeView avatar;

        AppViewHolder(View view) {
            titleTV = (TextView) view.findViewById(R.id.tv_title);
            avatar = (SimpleDraweeView)view.findViewById(R.id.img_avatar);
        }
    }

    /**
     * Holder for a row of up to four app cells. Each cell's container is kept so its visibility,
     * background and click can be set.
     */
    class AppRootViewHolder {

        TextView titleTV1;
        SimpleDraweeView avatar1;

        TextView titleTV2;
        SimpleDraweeView avatar2;

        TextView titleTV3;
        SimpleDraweeView avatar3;

        TextView titleTV4;
        SimpleDraweeView avatar4;

        View item1;
        View item2;
        View item3;
        View item4;

        AppRootViewHolder(View view) {

            titleTV1 = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_title1);
            avatar1 = (SimpleDraweeView)view.findViewById(com.belrebex.uban.R.id.img_avatar1);

            titleTV2 = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_title2);
            avatar2 = (SimpleDraweeView)view.findViewById(com.belrebex.uban.R.id.img_avatar2);

            titleTV3 = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_title3);
            avatar3 = (SimpleDraweeView)view.findViewById(com.belrebex.uban.R.id.img_avatar3);

            titleTV4 = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_title4);
            avatar4 = (SimpleDraweeView)view.findViewById(com.belrebex.uban.R.id.img_avatar4);

            item1 = view.findViewById(com.belrebex.uban.R.id.item_layout1);
            item2 = view.findViewById(com.belrebex.uban.R.id.item_layout2);
            item3 = view.findViewById(com.belrebex.uban.R.id.item_layout3);
            item4 = view.findViewById(com.belrebex.uban.R.id.item_layout4);
        }
    }

    /**
     * Holder for department rows.
     */
    class DeptViewHolder {

        TextView orgNameTV;
        TextView nameTV;

        DeptViewHolder(View view) {

            orgNameTV = (TextView) view.findViewById(R.id.tv_head_title);
            nameTV = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for section title rows; type 0 sets the row's title text.
     */
    class TitleViewHolder {

        TextView title;

        TitleViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder shared by every footer type.
     */
    class MoreViewHolder {
        TextView name;

        MoreViewHolder(View view) {
            name = (TextView) view.findViewById(com.belrebex.uban.R.id.name);
        }
    }

    /**
     * Holder for business card rows. The third text view shows either the phone or the job.
     */
    class RolodexViewHolder {
        TextView name;
        TextView org;
        TextView phoneOrjob;
        AvatarImageView avatarImg;
        FontIcon imgMobile;

        RolodexViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_title);
            org = (TextView) view.findViewById(R.id.tv_sub_title);
            phoneOrjob = (TextView) view.findViewById(com.belrebex.uban.R.id.tv_number_or_job);
            avatarImg = (AvatarImageView) view.findViewById(R.id.img_avatar);
            imgMobile = (FontIcon) view.findViewById(R.id.img_mobile);
        }
    }

    /**
     * Order matters here: the rows and key are stored first, then statuses are fetched for the new
     * rows, and only then is the list refreshed. That way every type-20 row binds against a map
     * built for the same list.
     */
    public void setData(List<ViewItem> items, String key) {
        data = items;
        this.key = key;
        try {
            // Any exception from the lookup, including one from a null list inside getPhoneList,
            // is printed and swallowed. In that case the previous map is kept.
            phoneContactStateMap = manager.getPhoneContactStates(getPhoneList(data));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Triggers a rebind of all visible rows with the new key and statuses.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map object, which setData replaces with a new one on its next
     * successful lookup.
     */
    public Map<String, FriendStatus> getPhoneContactStateMap() {
        return phoneContactStateMap;
    }

    /**
     * Returns the first non-empty number, checking virtualCellPhone, mobile, homePhone, workPhone,
     * workPhone2, shortNum and shortNum2 in that order. For example, an empty mobile and a
     * homePhone of "6001" give "6001". When every field is empty it returns an empty string.
     */
    private String getDisplayNum(UserVo userVo) {

        String displayMobile;

        if (!TextUtils.isEmpty(userVo.virtualCellPhone)) {
            displayMobile = userVo.virtualCellPhone;
        } else if (!TextUtils.isEmpty(userVo.mobile)) {
            displayMobile = userVo.mobile;
        } else if (!TextUtils.isEmpty(userVo.homePhone)) {
            displayMobile = userVo.homePhone;
        } else if (!TextUtils.isEmpty(userVo.workPhone)) {
            displayMobile = userVo.workPhone;
        } else if (!TextUtils.isEmpty(userVo.workPhone2)) {
            displayMobile = userVo.workPhone2;
        } else if (!TextUtils.isEmpty(userVo.shortNum)) {
            displayMobile = userVo.shortNum;
        } else if (!TextUtils.isEmpty(userVo.shortNum2)) {
            displayMobile = userVo.shortNum2;
        } else {
            displayMobile = "";
        }

        return displayMobile;
    }


    /**
     * Same field order, but returns the first non-null field that contains the key. With mobile
     * "4120", workPhone "7712" and key "12", mobile wins because it is checked first. An empty key
     * matches the first non-null field, and no match gives an empty string.
     */
    private String getDisplayNum(UserVo user, String key){
        String displayMobile;
        if(user.virtualCellPhone!=null&& user.virtualCellPhone.contains(key)){
            displayMobile = user.virtualCellPhone;
        }else if(user.mobile!=null&&user.mobile.contains(key)){
            displayMobile = user.mobile;
        }else if(user.homePhone!=null&&user.homePhone.contains(key)){
            displayMobile = user.homePhone;
        }else if(user.workPhone!=null&&user.workPhone.contains(key)){
            displayMobile = user.workPhone;
        }else if(user.workPhone2!=null&&user.workPhone2.contains(key)){
            displayMobile = user.workPhone2;
        }else if(user.shortNum!=null&&user.shortNum.contains(key)){
            displayMobile = user.shortNum;
        }else if(user.shortNum2!=null&&user.shortNum2.contains(key)){
            displayMobile = user.shortNum2;
        }else{
            displayMobile = "";
        }

        return displayMobile;
    }
    /**
     * Collects the uid of each type-20 row in list order, keeping duplicates. setData passes this
     * list to the repository for the status lookup.
     */
    private List<String> getPhoneList(List<ViewItem> data){
        List<String> rs = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ViewItem viewItem = data.get(i);
            if (viewItem.type == 20){
                rs.add(viewItem.contactsMatchedVo.getUid());
            }
        }

        return rs;
    }

    /**
     * The listener applies to clicks on rows bound from now on, since each click checks the field
     * when it happens.
     */
    public void setMoreAction(MoreAction action) {
        moreAction = action;
    }


    /**
     * Callbacks for the status button on matched-contact rows and for the app cells in multi-app
     * rows.
     */
    public interface MoreAction {
        void onBtnStatusClick(ContactsMatchedVo matchedVo, FriendStatus status);
        void onAppClick(AppInfoVo vo);
    }
}
