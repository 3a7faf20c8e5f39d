/*
 * Builds and publishes a new circle feed post of the kind chosen by the "type" extra. onCreate
 * gets a feed object from CircleConfig, wires the picture grid and listeners, then refreshView
 * lays out the form for that object's concrete class. Text watchers and onActivityResult write
 * user input and picker results into the one shared feedVo and then redraw. The presenter receives
 * the finished feedVo and calls back through onPublishSuccess, which returns RESULT_OK, or
 * onGetHobbyTag, which fills and shows a reusable tag picker.
 */
package com.belrebex.qoffice.biz.circle.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.widget.recyclerview.draghelper.SimpleItemTouchHelperCallback;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DialogUtils;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.timepicker.OptionPicker;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.biz.circle.adapter.PublishPicAdapter;
import com.belrebex.qoffice.biz.circle.model.AskHelpVO;
import com.belrebex.qoffice.biz.circle.model.DiscussHobbyVO;
import com.belrebex.qoffice.biz.circle.model.DiscussWorkVO;
import com.belrebex.qoffice.biz.circle.model.FeedBaseVO;
import com.belrebex.qoffice.biz.circle.model.HobbyTagVO;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.circle.model.Location;
import com.belrebex.qoffice.biz.circle.model.SimpleUser;
import com.belrebex.qoffice.biz.circle.model.SpeakFreeVO;
import com.belrebex.qoffice.biz.circle.mvp.HobbyTagView;
import com.belrebex.qoffice.biz.circle.mvp.PublishPresenter;
import com.belrebex.qoffice.biz.circle.util.CircleConfig;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Publish form screen; it implements HobbyTagView so PublishPresenter can report a finished
 * publish and deliver loaded hobby tags.
 */
public class PublishWCActivity extends AppBaseActivity<PublishPresenter> implements HobbyTagView {

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.scroll_view)
    CustomScrollView scrollView;
    @BindView(R.id.title_et)
    SmileEditText titleEt;
    @BindView(R.id.content_et)
    SmileEditText contentEt;
    @BindView(R.id.pic_recycler_view)
    RecyclerView picRecyclerView;
    @BindView(R.id.department_fi)
    FontIcon departmentFi;
    @BindView(com.belrebex.base.R.id.department_tv)
    TextView departmentTv;
    @BindView(com.belrebex.base.R.id.department_layout)
    RelativeLayout departmentLayout;
    @BindView(R.id.address_fi)
    FontIcon addressFi;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;

    @BindView(R.id.select_person_title_tv)
    TextView selectPersonTitleTv;
    @BindView(R.id.members_layout)
    LinearLayout membersLayout;
    @BindView(R.id.members_count_tv)
    TextView membersCountTv;
    @BindView(R.id.add_member_fi)
    FontIcon addMemberFi;
    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.member2_avatar_view)
    AvatarImageView member2AvatarView;
    @BindView(R.id.member3_avatar_view)
    AvatarImageView member3AvatarView;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.remind_him_layout)
    LinearLayout remindHimLayout;
    @BindView(R.id.tag_fi)
    FontIcon tagFi;
    @BindView(R.id.tag_tv)
    TextView tagTv;
    @BindView(R.id.tag_layout)
    RelativeLayout tagLayout;

    /**
     * Built on feedVo's own image list, so adding to feedVo.getImages() and notifying the adapter
     * is enough to show new pictures.
     */
    private PublishPicAdapter picAdapter;
    /**
     * The single draft being edited: every listener and result handler writes into it, and
     * refreshView and updateRightButton read from it.
     */
    private FeedBaseVO feedVo;
    /**
     * Taken from the "type" extra and also used to look up the screen title text.
     */
    private int publishType;
    /**
     * Created on the first non-empty tag load and reused for later loads.
     */
    private OptionPicker hobbyPicker;
    /**
     * Maps tag name to tag index for the picker callback; a repeated name keeps only the last
     * index, and the picker lists names in the map's key-set order rather than server order.
     */
    private final Map<String, Integer> hobbyTagMap = new HashMap<>();

    /**
     * Titles longer than this are cut back to their first 20 characters by the title watcher.
     */
    public static final int TITLE_MAX_LENGTH = 20;
    /**
     * Request code for the remind selection; it must stay distinct from 10001, 20000 and 20001,
     * which onActivityResult also switches on.
     */
    public static final int REQUEST_CODE_SELECT_ATTENDERS = 20002;


    /**
     * Starts the screen for a result, so the caller gets RESULT_OK through onPublishSuccess once
     * the presenter reports success.
     */
    public static void startActivity(Activity activity, int publishType, int reqCode) {
        Intent intent = new Intent(activity, PublishWCActivity.class);
        intent.putExtra("type", publishType);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public PublishPresenter createPresenter() {
        return new PublishPresenter();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_publish_work_circle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "type" extra falls back to 1.
        publishType = getIntent().getIntExtra("type", 1);
        // The returned object's subclass decides which form sections refreshView shows.
        feedVo = CircleConfig.createFeedVO(publishType);
        // The adapter gets the feed's list reference as is; if it is null, the picture result
        // handler creates a list and hands it to the adapter.
        picAdapter = new PublishPicAdapter(this, feedVo.getImages());
        picRecyclerView.setAdapter(picAdapter);
        // Pictures are laid out four per row.
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The touch helper callback lets the user drag pictures to reorder them inside the
        // adapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(picAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(picRecyclerView);

        // Listeners are bound before the first refresh, so text that refreshView puts into the
        // edit fields passes through the watchers and is written back into feedVo unchanged.
        bindListeners();
        refreshView();
    }

    @Override
    public void onBackPressed() {
        // A non-empty draft needs confirmation before it is discarded; an empty one closes at
        // once.
        if (!feedVo.isEmpty()) {
            DialogUtils.showConfirmDialog(this, getString(R.string.circle_give_up_publish), () -> PublishWCActivity.this.finish());
        } else {
            finish();
        }
    }

    private void bindListeners() {

        // Scrolling the form hides the soft keyboard.
        scrollView.setOnScrollListener(() -> hideKeyBoard());
        backFi.setOnClickListener(v -> onBackPressed());
        // throttleFirst keeps only the first tap in each 500 ms window, so a double tap sends a
        // single publish request.
        RxView.clicks(rightTv).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
            hideKeyBoard();
            // Content over 1000 characters stops the publish: for example 1001 characters shows
            // the limit message and returns before the presenter is called.
            if (!TextUtils.isEmpty(feedVo.getContent()) && feedVo.getContent().length() > 1000) {
                DialogUtils.showMessage(PublishWCActivity.this, getString(R.string.circle_max_length, 1000));
                return;
            }
            mPresenter.publish(feedVo);
            EventTracker.onEvent(AnalyticsEvents.CLICK_CIRCLE_PUBLISH);
        });
        titleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting 25 characters keeps the first 20; setText runs this watcher
                // again with length 20, which takes the else branch, and the cursor is moved to
                // the end.
                if (s.length() > TITLE_MAX_LENGTH) {
                    String str = s.subSequence(0, TITLE_MAX_LENGTH).toString();
                    titleEt.setText(str);
                    titleEt.setSelection(titleEt.length());
                    feedVo.setTitleName(str);
                } else {
                    feedVo.setTitleName(s.toString());
                }
            }
        });
        // the title is single-line: swallow the enter key
        titleEt.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // feedVo.isEmpty() is checked again after each content change so the publish
                // button is enabled or greyed to match.
                feedVo.setContent(s.toString());
                updateRightButton();
            }
        });
        addressLayout.setOnClickListener(v -> {
            hideKeyBoard();
            // The chosen place comes back to onActivityResult under request code 20000.
            PositionSendActivity.startActivityForResult(this, PositionSendActivity.BIZ_CODE_SEND_CIRCLE, 20000);
            EventTracker.onEvent(AnalyticsEvents.CLICK_CIRCLE_ADDRESS);
        });
        departmentLayout.setOnClickListener(v -> {
            hideKeyBoard();
            // With no department name chosen, the id is reset to -1 before it is passed to the
            // selector, whose result arrives under 20001.
            if (TextUtils.isEmpty(feedVo.getDepartmentName())) {
                feedVo.setDepartmentId(-1L);
            }
            SelectMyDepartmentActivity.startActivity(this, feedVo.getDepartmentId(), 20001);
            EventTracker.onEvent(AnalyticsEvents.CLICK_CIRCLE_DEPARTMENT);
        });
        remindHimLayout.setOnClickListener(v -> {
            hideKeyBoard();
            // Only a DiscussWorkVO opens person selection; for other feed kinds the tap only
            // records the analytics event.
            if (feedVo instanceof DiscussWorkVO) {
                List<SimpleUser> userList = ((DiscussWorkVO) feedVo).getSpecialUsers();
                // With nobody chosen yet, selection starts from the organisation; otherwise the
                // current picks are preselected.
                if (CollectionUtils.isEmpty(userList)) {
                    SelectPersonActivity.startOrgActivityForResult(PublishWCActivity.this, 1, 20,
                            1, AccountManager.getInstance().getCurrentOrgId(),
                            AccountManager.getInstance().getCurrentOrgName(), 1, null, REQUEST_CODE_SELECT_ATTENDERS);
                } else {
                    // Current picks are turned into UserVo objects for the receiver screen; each
                    // userId must parse as a long.
                    ArrayList<UserVo> members = new ArrayList<>();
                    for (SimpleUser simpleUser : userList) {
                        UserVo user = new UserVo();
                        user.uid = Long.valueOf(simpleUser.getUserId());
                        user.name = simpleUser.getName();
                        members.add(user);
                    }
                    SelectReceiverActivity.startCommonActivityForResult(PublishWCActivity.this, 1, 20,
                            1, AccountManager.getInstance().getCurrentOrgId(),
                            AccountManager.getInstance().getCurrentOrgName(), 1, members, REQUEST_CODE_SELECT_ATTENDERS);
                }
            }
            EventTracker.onEvent(AnalyticsEvents.CLICK_CIRCLE_REMIND);
        });
        // The tags load asynchronously, and the picker opens only when the presenter calls
        // onGetHobbyTag.
        tagLayout.setOnClickListener(v -> mPresenter.loadHobbyTags());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so a picker closed without a choice leaves the draft
        // unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 10001:
                // Picture details for the returned paths load asynchronously, and the callback
                // merges them into the draft.
                AppUtils.loadPicturesWithOptions(data.getStringArrayExtra("bitmapUrls"), false, false, new DataCallback() {
                    @Override
                    public void onDataReceived(Object obj) {
                        List<PictureVo> pictureVos = (List<PictureVo>) obj;
                        if (!CollectionUtils.isEmpty(pictureVos)) {
                            // A new list is made when the feed has none, and the adapter is given
                            // the same reference so the two stay in step.
                            if (feedVo.getImages() == null) {
                                feedVo.setImages(new ArrayList<>());
                                picAdapter.setImages(feedVo.getImages());
                            }
                            // Each path is checked against the growing list, so repeats inside one
                            // batch are skipped too: with [a.jpg] stored and [a.jpg, b.jpg, b.jpg]
                            // returned, only one b.jpg is added.
                            for (PictureVo vo : pictureVos) {
                                // skip pictures that were already added
                                boolean isExist = false;
                                for (ImageVO imgVo : feedVo.getImages()) {
                                    if (!TextUtils.isEmpty(imgVo.getUrl()) && imgVo.getUrl().equals(vo.getPath())) {
                                        isExist = true;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    ImageVO imageVO = new ImageVO();
                                    imageVO.setUrl(vo.getPath());
                                    imageVO.setHeight(vo.getHeight());
                                    imageVO.setWidth(vo.getWidth());
                                    feedVo.getImages().add(imageVO);
                                }
                            }
                            picAdapter.notifyDataSetChanged();
                            updateRightButton();
                        }
                    }

                    @Override
                    public void onException(int i, String s) {

                    }
                });
                break;
            case 20000:
                // Missing coordinates default to 0; only a SpeakFreeVO stores the location, but
                // the view is refreshed for every kind.
                Location location = new Location();
                location.setLatitude(data.getDoubleExtra("latitude", 0));
                location.setLongitude(data.getDoubleExtra("longitude", 0));
                location.setAddress(data.getStringExtra("title"));
                if (feedVo instanceof SpeakFreeVO) {
                    ((SpeakFreeVO) feedVo).setLocation(location);
                }
                refreshView();
                break;
            case 20001:
                // A missing department id comes back as -1; the name is stored as given and shown
                // by refreshView.
                long departmentId = data.getLongExtra("departmentId", -1);
                String departmentName = data.getStringExtra("departmentName");
                feedVo.setDepartmentId(departmentId);
                feedVo.setDepartmentName(departmentName);
                refreshView();
                break;

            case REQUEST_CODE_SELECT_ATTENDERS:
                // Only a work discussion keeps remind users, so for other kinds the result is
                // dropped.
                if (!(feedVo instanceof DiscussWorkVO)) {
                    return;
                }
                List<UserVo> userList = (List<UserVo>) IntentObjectStore.getObject(data, "userList");
                // The list is created when absent so that the clear and add calls below have a
                // list to act on.
                if (((DiscussWorkVO) feedVo).getSpecialUsers() == null) {
                    ((DiscussWorkVO) feedVo).setSpecialUsers(new ArrayList<>());
                }
                List<SimpleUser> specialUsers = ((DiscussWorkVO) feedVo).getSpecialUsers();
                // A new selection replaces the old picks instead of adding to them.
                specialUsers.clear();
                if (!CollectionUtils.isEmpty(userList)) {
                    for (UserVo user : userList) {
                        // the current user is never reminded
                        String userId = user.uid + "";
                        // The uid is compared as a string, so picking four people including
                        // yourself stores three.
                        if (userId.equals(AccountManager.getInstance().getUid())) {
                            continue;
                        }
                        SimpleUser simpleUser = new SimpleUser();
                        simpleUser.setUserId(String.valueOf(user.uid));
                        simpleUser.setName(user.getName());
                        specialUsers.add(simpleUser);
                    }
                }
                showMembers(specialUsers);
                break;
        }
    }


    /**
     * The publish button becomes unclickable and takes the tips colour while the draft is empty,
     * and takes the brand colour once it has content.
     */
    private void updateRightButton() {
        if (feedVo.isEmpty()) {
            rightTv.setClickable(false);
            rightTv.setTextColor(getResources().getColor(R.color.workbench_tips_bg));
        } else {
            rightTv.setClickable(true);
            rightTv.setTextColor(getResources().getColor(R.color.c_brand));
        }
    }

    /**
     * Without a feed object both the publish button and the form stay hidden.
     */
    private void refreshView() {
        if (feedVo == null) {
            rightTv.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            return;
        }
        rightTv.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        updateRightButton();
        // Stored content is put back as smiley-rendered text with the cursor at the end.
        if (!TextUtils.isEmpty(feedVo.getContent())) {
            contentEt.setText(SmileUtils.getSmiledText(PublishWCActivity.this, feedVo.getContent()));
            contentEt.setSelection(contentEt.length());
        }
        picAdapter.notifyDataSetChanged();
        // The feed subclass picks exactly one section layout; a subclass not listed here keeps
        // whatever sections the layout defines.
        if (feedVo instanceof SpeakFreeVO) {
            showSpeakFree((SpeakFreeVO) feedVo);
        } else if (feedVo instanceof DiscussHobbyVO) {
            showDiscussHobby((DiscussHobbyVO) feedVo);
        } else if (feedVo instanceof DiscussWorkVO) {
            showDiscussWork((DiscussWorkVO) feedVo);
        } else if (feedVo instanceof AskHelpVO) {
            showAskHelp((AskHelpVO) feedVo);
        }
    }

    /**
     * Free speech shows the address and department rows; with no chosen address the address row
     * shows the default position text.
     */
    private void showSpeakFree(SpeakFreeVO vo) {
        titleTv.setText(CircleConfig.getFeedTypeName(publishType));
        titleEt.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);
        departmentLayout.setVisibility(View.VISIBLE);
        remindHimLayout.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);

        if (vo.getLocation() != null && !TextUtils.isEmpty(vo.getLocation().getAddress())) {
            addressTv.setText(vo.getLocation().getAddress());
        } else {
            addressTv.setText(R.string.circle_my_position);
        }
        if (!TextUtils.isEmpty(vo.getDepartmentName())) {
            departmentTv.setVisibility(View.VISIBLE);
            departmentTv.setText(vo.getDepartmentName());
        } else {
            departmentTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hobby discussion shows the department and tag rows, and the tag text appears only once a tag
     * has been picked.
     */
    private void showDiscussHobby(DiscussHobbyVO vo) {
        titleTv.setText(CircleConfig.getFeedTypeName(publishType));
        titleEt.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        departmentLayout.setVisibility(View.VISIBLE);
        remindHimLayout.setVisibility(View.GONE);
        tagLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(vo.getDepartmentName())) {
            departmentTv.setVisibility(View.VISIBLE);
            departmentTv.setText(vo.getDepartmentName());
        } else {
            departmentTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vo.getTag())) {
            tagTv.setVisibility(View.VISIBLE);
            tagTv.setText(vo.getTag());
        } else {
            tagTv.setVisibility(View.GONE);
        }
    }

    /**
     * Work discussion shows the title field, the department row and the remind row, then draws the
     * current remind picks.
     */
    private void showDiscussWork(DiscussWorkVO vo) {
        titleTv.setText(CircleConfig.getFeedTypeName(publishType));
        titleEt.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        departmentLayout.setVisibility(View.VISIBLE);
        remindHimLayout.setVisibility(View.VISIBLE);
        tagLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(vo.getTitle())) {
            titleEt.setText(SmileUtils.getSmiledText(PublishWCActivity.this, vo.getTitle()));
            titleEt.setSelection(titleEt.length());
        }
        if (!TextUtils.isEmpty(vo.getDepartmentName())) {
            departmentTv.setVisibility(View.VISIBLE);
            departmentTv.setText(vo.getDepartmentName());
        } else {
            departmentTv.setVisibility(View.GONE);
        }
        showMembers(vo.getSpecialUsers());

    }

    /**
     * Every avatar and the count text are hidden first, so a shorter list never leaves stale
     * avatars behind.
     */
    private void showMembers(List<SimpleUser> userList) {
        selectPersonTitleTv.setText(R.string.circle_remind_him);
        membersCountTv.setVisibility(View.GONE);
        member1AvatarView.setVisibility(View.GONE);
        member2AvatarView.setVisibility(View.GONE);
        member3AvatarView.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(userList)) {
            // The add icon changes glyph depending on whether anyone is selected.
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_xiayibu);
            switch (userList.size()) {
                case 1:
                    member1AvatarView.setAvatar(userList.get(0).getName(), userList.get(0).getUserId());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    member1AvatarView.setAvatar(userList.get(0).getName(), userList.get(0).getUserId());
                    member2AvatarView.setAvatar(userList.get(1).getName(), userList.get(1).getUserId());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    member1AvatarView.setAvatar(userList.get(0).getName(), userList.get(0).getUserId());
                    member2AvatarView.setAvatar(userList.get(1).getName(), userList.get(1).getUserId());
                    member3AvatarView.setAvatar(userList.get(2).getName(), userList.get(2).getUserId());
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    break;
                // More than three users show the first three avatars and a count built from the
                // full size: five picks show three avatars and a count of 5.
                default:
                    member1AvatarView.setAvatar(userList.get(0).getName(), userList.get(0).getUserId());
                    member2AvatarView.setAvatar(userList.get(1).getName(), userList.get(1).getUserId());
                    member3AvatarView.setAvatar(userList.get(2).getName(), userList.get(2).getUserId());
                    membersCountTv.setText(String.format(getString(R.string.task_member_more), userList.size()));
                    member1AvatarView.setVisibility(View.VISIBLE);
                    member2AvatarView.setVisibility(View.VISIBLE);
                    member3AvatarView.setVisibility(View.VISIBLE);
                    membersCountTv.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            addMemberFi.setText(com.belrebex.base.R.string.icon_font_richengtianjia);
        }
    }

    /**
     * Ask-for-help shows the title field and the department row only.
     */
    private void showAskHelp(AskHelpVO vo) {
        titleTv.setText(CircleConfig.getFeedTypeName(publishType));
        titleEt.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        departmentLayout.setVisibility(View.VISIBLE);
        remindHimLayout.setVisibility(View.GONE);
        tagLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(vo.getTitle())) {
            titleEt.setText(SmileUtils.getSmiledText(PublishWCActivity.this, vo.getTitle()));
            titleEt.setSelection(titleEt.length());
        }
        if (!TextUtils.isEmpty(vo.getDepartmentName())) {
            departmentTv.setVisibility(View.VISIBLE);
            departmentTv.setText(vo.getDepartmentName());
        } else {
            departmentTv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPublishSuccess() {
        // RESULT_OK tells the activity that started this screen that a post was published.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetHobbyTag(List<HobbyTagVO> tagVOList) {
        // An empty tag list leaves the map and the picker as they were and shows nothing.
        if (CollectionUtils.isEmpty(tagVOList)) {
            return;
        }
        // The map is refilled on every load because the picker's callback reads it whenever a tag
        // is chosen.
        hobbyTagMap.clear();
        for (HobbyTagVO hobbyTagVO : tagVOList) {
            hobbyTagMap.put(hobbyTagVO.getName(), hobbyTagVO.getIndex());
        }
        List<String> tagArr = new ArrayList<>(hobbyTagMap.keySet());
        if (hobbyPicker == null) {
            // The picker is built once and reused; its callback reads the shared tag-to-index map,
            // which every load refills. Later loads only replace the option list shown. Choosing a tag
            // sets both the tag name and its index as sub type, but only on a DiscussHobbyVO; the
            // view is redrawn either way.
            hobbyPicker = new OptionPicker(PublishWCActivity.this, tagArr, (option) -> {
                if (feedVo instanceof DiscussHobbyVO) {
                    ((DiscussHobbyVO) feedVo).setTag(option);
                    ((DiscussHobbyVO) feedVo).setSubType(hobbyTagMap.get(option));
                }
                refreshView();
            });
        } else {
            hobbyPicker.setOptions(tagArr);
        }
        // show is skipped while the picker is already open, so loading tags twice does not stack
        // dialogs.
        if (!hobbyPicker.isShowing()) {
            hobbyPicker.show();
        }
    }
}
