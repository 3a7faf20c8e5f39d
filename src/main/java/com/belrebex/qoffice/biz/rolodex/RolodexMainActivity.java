/*
 * Shows the user's stored business cards in one list and handles sorting, filtering by group,
 * batch selection, deletion, moving cards between groups and saving them to the phone contacts.
 * getAllCard loads every card into allCards in the background. Every refresh then runs updateTitle
 * → filterCards → setListType: filterCards copies the cards of the current groupId into
 * displayCards, and setListType attaches an adapter chosen by the list type stored in
 * PreferenceStore. EventBus events and results from child screens change allCards, displayCards
 * and groupId, then either notify the active adapter or run the same refresh chain.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.CardUploadEntity;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.letter.LetterIndexer;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.camera.CameraNewActivity;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexDateAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexPinyinAdapter;
import com.belrebex.qoffice.biz.rolodex.adapter.RolodexSearchAdapter;
import com.belrebex.qoffice.biz.rolodex.index.RolodexIndexer;
import com.belrebex.qoffice.biz.rolodex.manager.RolodexManager;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.belrebex.qoffice.biz.rolodex.util.RolodexViewHelper;
import com.belrebex.qoffice.biz.rolodex.widget.PinnedHeaderListView;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen controller that opens in browse mode (sorted by date or pinyin) and switches to batch
 * mode, where taps toggle selection and a bottom bar offers select all, save, move and delete. The
 * isselect launch extra makes batch mode permanent for the screen's lifetime.
 */
public class RolodexMainActivity extends SwipeBackActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Preference key for the persisted list mode. setListType receives its value on every refresh.
     * onDestroy writes TYPE_Select back as TYPE_DATE, so batch mode is not restored on the next
     * launch.
     */
    public static final String ROLODEX_LIST_TYPE = "Rolodex_list_type";
    public static final int TYPE_DATE = 0;//按录入时间排序
    public static final int TYPE_PINYIN = 1;//按拼音排序
    public static final int TYPE_Select = 2;//选择模式
    public static final int TYPE_SELECT_GROUP = 3;//分组列表显示
    /**
     * Request codes passed to RolodexGroupMainActivity and matched in onActivityResult.
     * MOVE_GROUP_TYPE moves the selected cards, and SELECT_GROUP_TYPE changes the filter group.
     */
    public static final int MOVE_GROUP_TYPE = 101;//移动分组Type
    public static final int SELECT_GROUP_TYPE = 100;//选择分组Type

    /**
     * Plain launch without the isselect extra, so the screen opens with isSelectMode false and in
     * browse mode.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RolodexMainActivity.class);
        context.startActivity(intent);
    }

    private RolodexDateAdapter dateAdapter;
    private RolodexPinyinAdapter pinyinAdapter;
    private PinnedHeaderListView listView;
    private RolodexSearchAdapter batchAdapter;//浏览选择模式
    private TextView titleText,identifiedCountText,selectHintText,cancelText;
    private ListDialog longClickDialog;
    private LetterView letterView;
    private RelativeLayout uploadLayout;
    private RolodexManager cardManager;
    private StandardEmptyView emptyView;

    private LetterIndexer letterIndexer;
    private View bottomNormalView,bottomBatchView;//底部正常的View,批量的View
    private View selectAllView,deleteView,saveView,selectView;
    /**
     * A private final int set from a constant is a compile-time constant, which is why it can
     * serve as a case label in onActivityResult.
     */
    private final int cameraRequestCode = 91;
    private Dialog actionDialog=null;
    /**
     * Cards matching the current group filter. The list object is never replaced, only cleared and
     * refilled, and it is the same object passed to every adapter and to RolodexInfoActivity.
     */
    private List<CardEntity> displayCards= new ArrayList<>();
    /**
     * Every loaded card, whatever its group. Events and deletions edit this list, and filterCards
     * derives displayCards from it.
     */
    private List<CardEntity> allCards = new ArrayList<>();
    /**
     * Filter state: -1 shows all cards, any value of 0 or more shows only cards whose group id
     * equals it. The identified-count logic also treats a null group id as group 0.
     */
    private long groupId = -1;
    private String groupName = "";
    private boolean isSelectMode = false;//是否是选择模式
    private boolean isBatchMode = false;//是否是多选模式
    /**
     * Set only by showIdentifiedCount. setBrowseMode reads it to bring the upload banner back
     * after batch mode hid it.
     */
    boolean hasUploadCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so it takes effect before the layout is
        // inflated.
        UiStyleHelper.applyPushAnimationTheme(this);
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive EventRolodex posts. onDestroy removes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_rolodex_main);
        // Only callers that put the isselect extra reach select mode. startActivity in this class
        // never sets it.
        isSelectMode = getIntent().getBooleanExtra("isselect",false);
        cardManager = AppContext.getInstance().getRolodexManager();
        initBack();
        init();
        // Loading is asynchronous. setBrowseMode(true) sets up the browse UI at once, and the list
        // fills later through onCardsLoaded → updateTitle → filterCards → setListType.
        getAllCard();
        setBrowseMode(true);
    }

    /**
     * 获取全部名片数据，与分组的tab无关
     */
    public void getAllCard() {
        // The pending-upload count is requested with false here. onActivityResult requests it with
        // true after a group change.
        loadIdentifiedCount(false);
        mCompositeSubscription.add(
                AppContext.getInstance().getRolodexManager().getAllCards().subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object result) {
                        // The result is cast without a check, so the manager's stream must emit a
                        // List of CardEntity.
                        onCardsLoaded((List<CardEntity>) result);
                    }

                    public void onCardsLoaded(List<CardEntity> cards) {
                        // A null result leaves the previous lists and UI as they were.
                        if (cards != null) {
                            // The list is refilled in place so that references held elsewhere to
                            // allCards stay valid.
                            allCards.clear();
                            allCards.addAll(cards);
                            updateTitle();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        ErrorUtils.handleError(t, (code, message) -> ToastUtils.show(RolodexMainActivity.this, message));
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        );
    }

    /**
     * Counts pending upload entries under the same group rules as the filter, then shows or hides
     * the banner. With upload groups [null, 0, 5], groupId 0 gives 2, groupId 5 gives 1, and
     * groupId -1 gives all 3.
     */
    private void loadIdentifiedCount(boolean isJp){
        mCompositeSubscription.add(
                AppContext.getInstance().getRolodexManager().getUploadCards(isJp).subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object result) {
                        onUploadCardsLoaded((List<CardUploadEntity>) result);
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Errors are dropped here, so the banner keeps whatever state it had before.
                    @Override
                    public void onError(Throwable t) {

                    }

                    public void onUploadCardsLoaded(List<CardUploadEntity> cards) {
                        if (cards != null) {
                            int count = 0;
                            if (groupId > 0) {
                                for (CardUploadEntity c : cards) {
                                    // getGroupId can return null, so it is checked before the
                                    // comparison with the primitive groupId unboxes it.
                                    if (c.getGroupId() != null && c.getGroupId() == groupId) {
                                        count++;
                                    }
                                }
                            } else if (groupId == 0) {
                                // 未分组：没有分组id或分组id为0
                                for (CardUploadEntity c : cards) {
                                    if (c.getGroupId() == null || c.getGroupId() == 0) {
                                        count++;
                                    }
                                }
                            } else {
                                count = cards.size();
                            }
                            showIdentifiedCount(count);
                        }
                    }
                })
        );
    }

    /**
     * Looks up the views, builds the empty-state view and routes all button clicks to onClick. It
     * must run before any loading, because setListType and setBrowseMode use these fields.
     */
    public void init() {
        selectHintText = (TextView) findViewById(com.belrebex.base.R.id.selecttext);

        uploadLayout = (RelativeLayout)findViewById(R.id.list_layout);
        uploadLayout.setOnClickListener(this);
        identifiedCountText = (TextView)findViewById(R.id.tv_list);
        listView = (PinnedHeaderListView) findViewById(R.id.card_list);
        // Full-size layout with a 56dp bottom margin, so the empty view does not cover the bottom
        // bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = RolodexMapper.dip2px(this,56);
        listView.setOnItemLongClickListener(this);
        emptyView = new StandardEmptyView(this);
        emptyView.setLayoutParams(params);
        emptyView.setImageRes(com.belrebex.base.R.drawable.empty_mpj);
        selectHintText.setVisibility(View.GONE);
        emptyView.setMainButtonVisibility(View.GONE);
        emptyView.setTitle(com.belrebex.base.R.string.no_rolodex);
        emptyView.setSubTitle(com.belrebex.base.R.string.rolodex_empty_subtitle);
        emptyView.setVisibility(View.GONE);
        emptyView.setLayoutParams(params);
        ((ViewGroup)listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        bottomNormalView = findViewById(R.id.buttom_a);
        bottomBatchView = findViewById(R.id.buttom_b);
        bottomNormalView.setVisibility(View.VISIBLE);
        bottomBatchView.setVisibility(View.GONE);
        selectAllView = findViewById(R.id.select_all);
        deleteView = findViewById(R.id.delete_ly);
        saveView = findViewById(R.id.save_lv);
        selectView = findViewById(R.id.select_ly);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.celect_cancel);
        cancelText.setVisibility(View.GONE);
        cancelText.setOnClickListener(this);
        titleText = (TextView) findViewById(com.belrebex.base.R.id.tv_title);
        letterView = (LetterView) findViewById(com.belrebex.base.R.id.citys_bladeview);
        findViewById(com.belrebex.base.R.id.img_search).setOnClickListener(this);
        findViewById(R.id.changeListSort).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_import_photos).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_camera_scanning).setOnClickListener(this);
        findViewById(R.id.rela_rolodex_manual_input).setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In batch mode a tap toggles that row's selection. In browse mode it opens the
                // card's detail screen.
                if(isBatchMode){
                    if(null!=batchAdapter){
                        batchAdapter.toggleSelect(position);
                    }
                }else{
                        CardEntity card = null;
                        // The adapter is chosen from the stored type: TYPE_DATE reads dateAdapter,
                        // and every other value reads pinyinAdapter. displayCards is passed along
                        // so the detail screen receives the current filtered list.
                        if (PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE) == TYPE_DATE) {
                            card = dateAdapter.getCard(position);
                            RolodexInfoActivity.startActivity(RolodexMainActivity.this, card,displayCards);
                        } else {
                            card = pinyinAdapter.getCard(position);
                            RolodexInfoActivity.startActivity(RolodexMainActivity.this, card,displayCards);
                        }
                }
            }
        });
    }

    /**
     * Rebuilds displayCards from allCards for the current groupId and re-applies the stored list
     * type. For example, groupId 3 with card groups [3, 0, 3] keeps two cards, and groupId -1
     * copies all three.
     */
    private void filterCards() {
        displayCards.clear();

        if (groupId >= 0) {
            for (int i = 0; i < allCards.size(); i++) {
                if (groupId == allCards.get(i).getGroupId()) {
                    displayCards.add(allCards.get(i));
                }
            }
        } else {
            displayCards.addAll(allCards);
        }
        // Because the stored type is re-applied, a refresh while in batch mode (entered without
        // storing TYPE_Select) goes back to the stored date or pinyin view and rebuilds its
        // adapter.
        setListType(PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE));
    }

    /**
     * Shows the filter group's name as the title, or the default title when groupId is -1. It then
     * re-filters, so every path that changes the group or the card set ends here.
     */
    private void updateTitle(){
        if(groupId >= 0){
            titleText.setText(groupName);
        }else{
            titleText.setText(getString(com.belrebex.base.R.string.rolodex));
        }
        filterCards();
    }
    /**
     * Called by EventBus on the main thread. Each field of the event is handled on its own, so one
     * event can carry a deletion, an edit, a new card, a count and a group change at once.
     */
    public void onEventMainThread(EventRolodex events) {
        if (!TextUtils.isEmpty(events.deleteCardId)) {
            removeCard(events.deleteCardId);
        }
        if (events.editRolodex != null) {
            replaceCard(events.editRolodex);

        }
        if (events.newRolodex != null) {
            // A new card goes into allCards and appears in the list only if it matches the current
            // group filter.
            allCards.add(events.newRolodex);
            filterCards();
        }

        // -1 marks an event that carries no upload count.
        if (events.uploadCount > -1) {
            showIdentifiedCount(events.uploadCount);
        }

        // When the group being viewed is deleted, the filter is reset to all cards and the title
        // changes back to the default.
        if (events.deleteGroupId > 0 && groupId == events.deleteGroupId) {
            groupId = -1;
            updateTitle();
        }

        // Cards named in selectIds take the event's groupId locally. The re-filter then drops them
        // from the view if they left the shown group.
        if (events.selectIds != null) {

            for (CardEntity c : allCards) {
                if (events.selectIds.contains(c.getCardId())) {
                    c.setGroupId(events.groupId);
                }
            }
            updateTitle();
        }
    }

    /**
     * Replaces the first card with the same id in both lists and notifies the active adapter. It
     * does not re-filter, so a card whose group changed stays visible until the next filterCards.
     */
    private void replaceCard(CardEntity card) {
        for (int i = 0; i < allCards.size(); i++) {
            if (card.getCardId().equals(allCards.get(i).getCardId())) {
                allCards.set(i, card);
                break;
            }
        }

        for (int i = 0; i < displayCards.size(); i++) {
            if (card.getCardId().equals(displayCards.get(i).getCardId())) {
                displayCards.set(i, card);
                break;
            }
        }
        notifyAdapterChanged();
    }

    /**
     * Removing inside a for-each is only safe because the loop breaks right after the removal.
     * Continuing to iterate would throw ConcurrentModificationException.
     */
    private void removeCard(String id) {
        for (CardEntity card : allCards) {
            if (card.getCardId().equals(id)) {
                allCards.remove(card);
                break;
            }
        }
        for (CardEntity card : displayCards) {
            if (card.getCardId().equals(id)) {
                displayCards.remove(card);
                break;
            }
        }
        notifyAdapterChanged();
    }

    /**
     * Notifies only the adapter for the stored type, TYPE_DATE or TYPE_PINYIN. Other stored values
     * notify nothing, and a null adapter is skipped.
     */
    private void notifyAdapterChanged() {
        switch (PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE)) {
            case TYPE_DATE:
                if (dateAdapter != null) {
                    dateAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_PINYIN:
                if (pinyinAdapter != null) {
                    pinyinAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Batch mode is temporary: a stored TYPE_Select is rewritten as TYPE_DATE before the
        // screen goes away.
        int type = PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE);
        if (type == TYPE_Select) {
            type = TYPE_DATE;
        }
        PreferenceStore.getInstance().putInt2(ROLODEX_LIST_TYPE, type);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Applies a list mode to the shared list view. Select mode overrides type, and
     * TYPE_SELECT_GROUP only opens the group picker. Date and pinyin each reuse their adapter once
     * it exists.
     */
    public void setListType(int type) {
        // Select mode ignores type. It reuses one batch adapter, clears the selection on every
        // refresh, hides both bottom bars and the letter index, and disables long-press. It sets
        // isBatchMode so that taps toggle selection.
        if (isSelectMode) {
            bottomNormalView.setVisibility(View.GONE);
            bottomBatchView.setVisibility(View.GONE);
            selectHintText.setVisibility(View.GONE);
            if(null==batchAdapter){
                batchAdapter = new RolodexSearchAdapter(RolodexMainActivity.this, displayCards);
            }
            batchAdapter.resetSelection();
            listView.setAdapter(batchAdapter);
            listView.setOnItemLongClickListener(null);
            letterView.setVisibility(View.GONE);
            isBatchMode = true;
            return;
        }
        switch (type) {
            case TYPE_DATE:
                setBrowseMode(true);
                selectHintText.setVisibility(View.GONE);
                // There are three cases: first use creates and attaches the adapter; if it is
                // already attached, a notify is enough; otherwise (coming from pinyin or batch) it
                // is attached again.
                if (dateAdapter == null) {
                    dateAdapter = new RolodexDateAdapter(RolodexMainActivity.this, displayCards,new RolodexViewHelper(RolodexMainActivity.this));
                    listView.setAdapter(dateAdapter);
                } else if (dateAdapter == listView.getAdapter()) {
                    dateAdapter.notifyDataSetChanged();
                } else {
                    listView.setAdapter(dateAdapter);
                }
                letterView.setVisibility(View.GONE);
                break;
            case TYPE_PINYIN:
                setBrowseMode(true);
                // On first use, the pinyin adapter, the letter indexer over displayCards and the
                // letter-bar listeners are created together. On later calls only the indexer is
                // rebuilt from the current displayCards, and the bar is redrawn.
                if (pinyinAdapter == null) {
                    pinyinAdapter = new RolodexPinyinAdapter(RolodexMainActivity.this, displayCards,new RolodexViewHelper(RolodexMainActivity.this));
                    listView.setAdapter(pinyinAdapter);
                    letterIndexer = new RolodexIndexer(displayCards);
                    letterView.setLetterIndex(letterIndexer);
                    letterView.attachListView(listView, null);
                    // The pinyin adapter also listens to scrolling, which PinnedHeaderListView
                    // presumably uses for its pinned section headers.
                    listView.setOnScrollListener(pinyinAdapter);
                    letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                        @Override
                        public void onTouchingLetterChanged(String letter) {
                            if (pinyinAdapter != null) {
                                // Turns the touched letter into a section and then a position. A
                                // negative result at either step means there is no match, and the
                                // touch is ignored.
                                int section = letterIndexer.getSectionForItem(letter);
                                if (section >= 0) {
                                    int position = letterIndexer.getPositionForSection(section);
                                    if (position >= 0) {
                                        // setSelection counts header views, so the header count is
                                        // added to the adapter position.
                                        listView.setSelection(position + listView.getHeaderViewsCount());
                                        selectHintText.setVisibility(View.VISIBLE);
                                        selectHintText.setText(letter);
                                    }
                                }
                            }
                        }
                    });
                    letterView.setOnTouchingLetterFinishListener(new LetterView.OnTouchingLetterFinishListener() {
                        @Override
                        public void onTouchingLetteFinish() {
                            selectHintText.setVisibility(View.GONE);
                            selectHintText.setText("");
                        }
                    });
                } else {
                    letterIndexer.updateIndexer();
                    letterView.invalidate();
                    if (pinyinAdapter == listView.getAdapter()) {
                        pinyinAdapter.notifyDataSetChanged();
                    } else {
                        listView.setAdapter(pinyinAdapter);
                    }
                }
                letterView.setVisibility(View.VISIBLE);
                break;
            case TYPE_Select:
                // Batch mode starts only when there are cards to select. It uses a fresh adapter
                // so the selection begins empty. With an empty list the call changes nothing.
                if (displayCards != null && displayCards.size() > 0) {
                    setBrowseMode(false);
                    selectHintText.setVisibility(View.GONE);
                    batchAdapter = new RolodexSearchAdapter(RolodexMainActivity.this, displayCards);
                    batchAdapter.resetSelection();
                    listView.setAdapter(batchAdapter);
                    letterView.setVisibility(View.GONE);
                    isBatchMode = true;
                }
                break;
            case TYPE_SELECT_GROUP:
                // Opens the group picker with SELECT_GROUP_TYPE. The list stays as it is until
                // onActivityResult handles the chosen group.
                RolodexGroupMainActivity.startActivityForResult(RolodexMainActivity.this,0,true,SELECT_GROUP_TYPE);
                break;
        }

    }

    /**
     * Shows the banner with the formatted count when count is above 0, otherwise hides it.
     * hasUploadCards records the outcome for setBrowseMode.
     */
    private void showIdentifiedCount(int count){
        if(count > 0){
            uploadLayout.setVisibility(View.VISIBLE);
            identifiedCountText.setText(getString(com.belrebex.base.R.string.card_identified_count,count));
            hasUploadCards = true;
        }else{
            hasUploadCards = false;
            uploadLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        //批量模式点击返回按钮直接回到浏览模式
        if(isBatchMode && !isSelectMode){
            isBatchMode = false;
            PreferenceStore.getInstance().putInt2(ROLODEX_LIST_TYPE, TYPE_DATE);
            setListType(TYPE_DATE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the group picker returns without data, whatever the result code, the list is
        // re-filtered with the unchanged group.
        if(requestCode == SELECT_GROUP_TYPE && data == null){
            updateTitle();
        }
        // Only RESULT_OK results are processed. The cases below read data, which each picker is
        // expected to supply on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //来自名片录入的照片
                case 10001: {
                    String[] paths = data.getStringArrayExtra("bitmapUrls");
                    if(null!=paths && paths.length>0) {
                        uploadImages(paths);
                    }
                    break;
                }
                case cameraRequestCode: {
                    // The camera screen returns its paths as a serializable list. The list is
                    // converted to an array for uploadImages.
                    ArrayList<String> paths = (ArrayList) data.getSerializableExtra("urls");
                    if(null!=paths && paths.size()>0) {
                        uploadImages(paths.toArray(new String[paths.size()]));
                    }
                    break;
                }
                case SELECT_GROUP_TYPE:
                    if (data != null) {
                        // A missing groupId defaults to 0, which filters to group 0.
                        long groupId = data.getLongExtra("groupId", 0);
                        String groupName = data.getStringExtra("groupName");
                        this.groupName = groupName;
                        this.groupId = groupId;
                        //如果筛选切换了，重新获取数量
                        loadIdentifiedCount(true);
                        updateTitle();
                    }
                    break;
                // Collects the ids of the selected cards and asks the manager to move them to the
                // picked group. The local groupId shadows the field, so the filter group stays
                // unchanged.
                case MOVE_GROUP_TYPE: {
                    if (data != null) {
                        final long groupId = data.getLongExtra("groupId", 0);
                        if(null!=batchAdapter && null!=batchAdapter.getSelectedCards()) {
                            List<CardEntity> selectCards = batchAdapter.getSelectedCards();
                            List<String> selectIds = new ArrayList<>();
                            for (CardEntity card : selectCards) {
                                selectIds.add(card.getCardId());
                            }
                            // On success updateTitle re-filters the list. Errors are shown as a toast.
                            mCompositeSubscription.add(cardManager.moveCardsToGroup(groupId, selectIds).subscribeWith(new DisposableObserver() {

                                @Override
                                public void onNext(Object result) {
                                    // A successful move emits a String. onMoved ignores its
                                    // content and only refreshes.
                                    onMoved((String) result);
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable t) {
                                    ErrorUtils.handleError(t, (code, message) -> ToastUtils.show(RolodexMainActivity.this, message));
                                }

                                public void onMoved(String s) {
                                    updateTitle();
                                }

                            })
                            );
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the upload list for the images, using 0 instead of -1 when no group filter is set. For
     * example, groupId -1 sends 0, and groupId 7 sends 7.
     */
    private void uploadImages(String[] paths) {
        long groupId = -1;
        if (this.groupId != -1) {
            groupId = this.groupId;
        } else
            groupId = 0;
        ActUploadList.startActivity(this, paths, groupId);
    }

    /**
     * Builds the sort menu: group filter, batch manage, one sort toggle for the other order, and
     * cancel. A stored type other than date or pinyin gets no sort toggle.
     */
    private void showSortDialog() {
        int type = PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE);
        List<DialogItem> list = new ArrayList<>();
        //选择分组
        DialogItem selectGroupItem = new DialogItem() {
            @Override
            public void onClick() {
                setListType(TYPE_SELECT_GROUP);
                // actionDialog is assigned before show, so it is already set when an item's
                // onClick runs.
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_select_group);
            }
        };
        list.add(selectGroupItem);
        //批量管理
        DialogItem batchItem = new DialogItem() {
            @Override
            public void onClick() {
                EventTracker.onEvent(AnalyticsEvents.ROLODEX_BATCH_MANAGE);
                // Batch mode is entered without storing TYPE_Select, so the stored sort order
                // still applies to later refreshes.
                setListType(TYPE_Select);
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.card_list_batch);
            }
        };
        list.add(batchItem);
        if (type == TYPE_DATE) {
            //按拼音排序
            DialogItem item = new DialogItem() {
                @Override
                public void onClick() {
                    EventTracker.onEvent(AnalyticsEvents.ROLODEX_SORT_PINYIN);
                    // The order is stored before setListType, so later refreshes through
                    // filterCards keep it.
                    PreferenceStore.getInstance().putInt2(ROLODEX_LIST_TYPE, TYPE_PINYIN);
                    setListType(TYPE_PINYIN);
                    actionDialog.dismiss();
                }

                @Override
                public String getShowText() {
                    return getString(com.belrebex.base.R.string.card_list_sort_pinyin);
                }
            };
            list.add(item);
        } else if (TYPE_PINYIN == type) {
            //按时间排序
            DialogItem item = new DialogItem() {
                @Override
                public void onClick() {
                    EventTracker.onEvent(AnalyticsEvents.ROLODEX_SORT_DATE);
                    PreferenceStore.getInstance().putInt2(ROLODEX_LIST_TYPE, TYPE_DATE);
                    setListType(TYPE_DATE);
                    actionDialog.dismiss();
                }

                @Override
                public String getShowText() {
                    return getString(com.belrebex.base.R.string.card_list_sort_date);
                }
            };
            list.add(item);
        }

        DialogItem cancelItem = new DialogItem() {
            @Override
            public void onClick() {
                actionDialog.dismiss();
            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.cancel);
            }
        };
        list.add(cancelItem);
        actionDialog = new ListDialog(RolodexMainActivity.this, list, true);
        actionDialog.show();
        return;
    }

    /**
     * Switches the chrome between browse and batch. Browse restores long-press, search, sort and
     * the normal bottom bar. The upload banner comes back only if there are pending uploads. Batch
     * hides all of these and shows the cancel text.
     */
    private void setBrowseMode(boolean isBrowse) {
        //浏览模式
        if (isBrowse) {
            isBatchMode = false;
            listView.setOnItemLongClickListener(this);
            bottomNormalView.setVisibility(View.VISIBLE);
            bottomBatchView.setVisibility(View.GONE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.VISIBLE);
            findViewById(R.id.changeListSort).setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            if(hasUploadCards) {
                uploadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            isBatchMode = true;
            listView.setOnItemLongClickListener(null);
            uploadLayout.setVisibility(View.GONE);
            bottomNormalView.setVisibility(View.GONE);
            bottomBatchView.setVisibility(View.VISIBLE);
            findViewById(com.belrebex.base.R.id.img_search).setVisibility(View.GONE);
            findViewById(R.id.changeListSort).setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Holds a message for the toast after the switch. When it stays empty, super.onClick also
        // runs, including for ids handled here.
        String text = null;
        switch (view.getId()) {
            //退出多选
            case R.id.celect_cancel:
                exitBatchMode();
                break;
            //全选
            case R.id.select_all:
                batchAdapter.selectAll();
                break;
            //搜索
            case com.belrebex.base.R.id.img_search:
                SearchActivity.startActivity(this,SearchActivity.TYPE_ALL_ROLODEX,"");
                break;
            //导入到列表
            case R.id.list_layout: {
                ActUploadList.startActivity(RolodexMainActivity.this, groupId);
                break;
            }
            //排序方式
            case R.id.changeListSort: {
                EventTracker.onEvent(AnalyticsEvents.ROLODEX_SORT_MENU);
                showSortDialog();
                break;
            }
            //导入图片
            case R.id.rela_rolodex_import_photos: {
                EventTracker.onEvent(AnalyticsEvents.ROLODEX_IMPORT_PHOTOS);
                // 10001 is the request code that onActivityResult checks for the picked photos.
                MultiPictureSelectorActivity.startActivityForRolodex(this,0,10001,9,false);
                break;
            }
            //相机扫描
            case R.id.rela_rolodex_camera_scanning: {
                EventTracker.onEvent(AnalyticsEvents.ROLODEX_CAMERA_SCAN);
                // The camera result comes back under cameraRequestCode.
                CameraNewActivity.startActivity(RolodexMainActivity.this, cameraRequestCode);
                break;
            }
            //手动输入
            case R.id.rela_rolodex_manual_input: {
                EventTracker.onEvent(AnalyticsEvents.ROLODEX_MANUAL_INPUT);
                // The current groupId, -1 included, is passed to the manual entry screen
                // unchanged.
                ActCardEditActivity.startActivityAni(RolodexMainActivity.this, groupId);
                break;
            }
            //保存在手机
            case R.id.save_lv: {
                // Saves each selected card to the phone contacts. Each call to parseItems uses a
                // different type number and fills the matching parameter. An empty selection does
                // nothing.
                if (null != batchAdapter) {
                    List<CardEntity> cards = batchAdapter.getSelectedCards();
                    if (null == cards || cards.size() <= 0) {
                        break;
                    }
                    // One progress dialog covers all saves. Every callback hides it and shows its
                    // own success or failure toast, so several cards give several toasts.
                    showProgressDialog();
                    for (int i = 0; i < cards.size(); i++) {
                        CardEntity card = cards.get(i);
                        // A null card stops the loop with an error toast. Saves already started
                        // for earlier cards still complete.
                        if (null == card) {
                            text = getString(com.belrebex.base.R.string.RET_ERROR);
                            ToastUtils.show(this, text);
                            return;
                        }
                        CloudContactVo user = new CloudContactVo();
                        user.username = card.getName();
                        String name = card.getName();
                        ArrayList<RolodexItemVo> mobiles = RolodexMapper.parseItems(this, 1, card.getContent());
                        ArrayList<RolodexItemVo> telphones = RolodexMapper.parseItems(this, 2, card.getContent());
                        ArrayList<RolodexItemVo> faxs = RolodexMapper.parseItems(this, 3, card.getContent());
                        ArrayList<RolodexItemVo> emails = RolodexMapper.parseItems(this, 4, card.getContent());
                        ArrayList<RolodexItemVo> mainCompanys = RolodexMapper.parseItems(this, 5, card.getContent());
                        ArrayList<RolodexItemVo> addresss = RolodexMapper.parseItems(this, 6, card.getContent());
                        String tips = card.getTips();
                        cardManager.saveToContacts(this, name, mobiles, telphones, faxs, emails, mainCompanys, addresss, tips, new DataCallback2(this) {
                                    @Override
                                    protected void onDataSuccess(Object object) {
                                        handleResult((Boolean) object);
                                    }

                                    protected void handleResult(Boolean result) {
                                        hideProgressDialog();
                                        if (result) {
                                            ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.save_success));
                                        } else {
                                            ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.save_failed));
                                        }
                                    }
                                }
                        );
                    }
                } else {
                    break;
                }
                break;
            }
            //移动到群组
            case R.id.select_ly: {
                // Opens the group picker with MOVE_GROUP_TYPE only when something is selected.
                // Otherwise the no_choice text is toasted after the switch.
                if (null != batchAdapter) {
                    List<CardEntity> cards = batchAdapter.getSelectedCards();
                    if (null == cards || cards.size() == 0) {
                        text = getString(com.belrebex.base.R.string.no_choice);
                        break;
                    }
                    RolodexGroupMainActivity.startActivityForResult(RolodexMainActivity.this, 1, false,MOVE_GROUP_TYPE);
                } else {
                    break;
                }
                break;
            }
            // 批量删除
            case R.id.delete_ly: {
                // Captures the current selection and deletes it only after the user confirms. An
                // empty selection shows no_choice instead.
                if (null != batchAdapter) {
                    final List<CardEntity> selected = batchAdapter.getSelectedCards();
                    if (null == selected || selected.size() == 0) {
                        text = getString(com.belrebex.base.R.string.no_choice);
                        break;
                    }

                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMessage(getString(com.belrebex.base.R.string.del_card));
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                           confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismiss();
                            deleteCards(selected);
                        }
                    });
                    confirmDialog.show();
                } else {
                    break;
                }
                break;
            }
            default:
                super.onClick(view);
                return;
        }
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.show(this,text);
        } else {
            super.onClick(view);
        }
    }

    /**
     * 退出批量模式
     */
    private void exitBatchMode(){
        // Stores TYPE_DATE and re-applies it, so leaving batch mode always lands in the date view,
        // whatever the earlier sort.
        isBatchMode = false;
        PreferenceStore.getInstance().putInt2(ROLODEX_LIST_TYPE, TYPE_DATE);
        setListType(TYPE_DATE);
    }

    /**
     * Deletes the given cards through the manager. On success it removes them from both lists and
     * leaves batch mode, which re-attaches or notifies the date adapter.
     */
    private void deleteCards(List<CardEntity> cards){
        showProgressDialog();
        if(null!=cards){
            if(cards.size() == 0){
                return;
            }else{
                List<String> ids = new ArrayList<>();
                // The manager deletes by id, but the local lists below are updated by removing the
                // same objects.
                for(CardEntity card:cards){
                    ids.add(card.getCardId());
                }
                mCompositeSubscription.add(cardManager.deleteCards(ids)
                        .subscribeWith(new DisposableObserver() {
                                    @Override
                                    public void onNext(Object result) {
                                        hideProgressDialog();
                                        ToastUtils.show(RolodexMainActivity.this,getString(com.belrebex.base.R.string.delete_success));
                                        for(CardEntity card:cards){
                                            allCards.remove(card);
                                            displayCards.remove(card);
                                        }
                                        exitBatchMode();
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        hideProgressDialog();
                                        ErrorUtils.handleError(t, (code, message) -> ToastUtils.show(RolodexMainActivity.this, message));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                })
                );
            }
        }
    }

    /**
     * Long-press offers a single Delete item. Returning true consumes the event, so no item click
     * follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        DialogItem deleteItem = new DialogItem() {
            @Override
            public void onClick() {
                // The card is looked up when Delete is tapped, using the pressed position and the
                // adapter of the stored type. Any other type leaves card null, and nothing
                // happens.
                int type = PreferenceStore.getInstance().getInt(ROLODEX_LIST_TYPE);
                CardEntity card = null;
                switch (type) {
                    case TYPE_DATE:
                        card = dateAdapter.getCard(position);
                        break;
                    case TYPE_PINYIN:
                        card = pinyinAdapter.getCard(position);
                        break;
                }
                if (card != null) {
                    final CardEntity target = card;
                    mCompositeSubscription.add(cardManager.deleteCard(card.getCardId())
                                    .subscribeWith(new DisposableObserver() {
                                                @Override
                                                public void onNext(Object result) {
                                                    longClickDialog.dismiss();
                                                    ToastUtils.show(RolodexMainActivity.this, getString(com.belrebex.base.R.string.delete_success));
                                                    // removeCard updates allCards and displayCards by id
                                                    // and notifies the adapter, so the list shows the
                                                    // deletion without a reload.
                                                    removeCard(target.getCardId());
                                                }

                                                @Override
                                                public void onError(Throwable t) {
                                                    longClickDialog.dismiss();
                                                    ErrorUtils.handleError(t, (code, message) -> ToastUtils.show(RolodexMainActivity.this, message));
                                                }

                                                @Override
                                                public void onComplete() {

                                                }
                                            }
                                    )
                    );
                }


            }

            @Override
            public String getShowText() {
                return getString(com.belrebex.base.R.string.delete);
            }
        };
        List<DialogItem> list = new ArrayList<DialogItem>();

        list.add(deleteItem);
        longClickDialog = new ListDialog(RolodexMainActivity.this, list, true);
        longClickDialog.show();

        return true;
    }


}
