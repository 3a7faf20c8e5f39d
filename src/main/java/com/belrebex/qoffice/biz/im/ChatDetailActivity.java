/*
 * Runs the chat screen for one conversation, whose kind is chosen by chatType: the code branches
 * on 1 for single chats, 2 for groups and 3 for open accounts. onCreate reads the intent extras
 * and looks up the Conversation. It builds the message list and loads history, then attaches an
 * input fragment. That fragment's onViewCreated callback later runs initInputFragment and
 * initChatTypeView, so any work that touches input views must stay behind that callback. The
 * messages list is shared with MessageListAdapter and is replaced in place by the history load and
 * by EventReceiveMessage events. User actions and the request codes handled in onActivityResult
 * end in chatData's send methods. The face, audio and add panels live in one keyboard-switch
 * panel, and updatePanels keeps at most one of them visible.
 */
package com.belrebex.qoffice.biz.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.base.R;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.async.task.BackgroundExecutor;
import com.belrebex.component.async.task.BackgroundTask;
import com.belrebex.component.util.ClipboardUtils;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.StringUtils;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.selection.SelectionController;
import com.belrebex.component.widget.viewpager.ImageDotView;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.core.db.generator.ConversationConfig;
import com.belrebex.core.eventbus.EventAddSmile;
import com.belrebex.core.eventbus.EventConversationChange;
import com.belrebex.core.eventbus.EventPushMessage;
import com.belrebex.core.eventbus.EventReceiveMessage;
import com.belrebex.core.eventbus.EventSelectSmile;
import com.belrebex.core.eventbus.EventVoiceFinish;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.util.CameraUtils;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.GuideDialogUtils;
import com.belrebex.core.util.PictureUtils;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.util.ShowOnceHelper;
import com.belrebex.core.util.SmileUtils;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.util.audio.AudioPlayer;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.dialog.NoticeDialog;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.fonticon.FontIconWidget;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.core.widget.inputbar.SmileBar;
import com.belrebex.core.widget.refreshlist.PullToRefreshListView;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.protocol.customsmile.IconDetail;
import com.belrebex.protocol.traffic.GiveDetail;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.YbCameraBaseActivity;
import com.belrebex.qoffice.biz.apps.manager.AppDotManager;
import com.belrebex.qoffice.biz.bonus.BonusDialog;
import com.belrebex.qoffice.biz.bonus.GetBonusActivity;
import com.belrebex.qoffice.biz.bonus.model.BonusDetailVo;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.collection.CollectionsListActivity;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.qoffice.biz.im.adapter.ChatAddAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.biz.im.adapter.EmojAdapter.EmojType;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.MessageListAdapter;
import com.belrebex.qoffice.biz.im.data.Conversation;
import com.belrebex.qoffice.biz.im.entity.AtSpan;
import com.belrebex.qoffice.biz.im.entity.ChatAddItem;
import com.belrebex.qoffice.biz.im.fragment.InputFragment;
import com.belrebex.qoffice.biz.im.fragment.OpenAccountInputFragment;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.AudioVo;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.EncMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.GroupMemberVo;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.ImVoteVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.ReplyVo;
import com.belrebex.qoffice.biz.im.model.SmileVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.presenter.ChatActionCallback;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.open.EnterpriseTypeManager;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.openaccount.model.OpenAccountVo;
import com.belrebex.qoffice.biz.rolodex.SelectRolodexActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.SinglePictureActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.uban.AppUrls;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

public class ChatDetailActivity extends YbCameraBaseActivity implements ChatActionCallback.ChatView {
    /**
     * Index into messages of the next incoming, unread voice message picked after playback ends,
     * or -1. onEvent(EventVoiceFinish) sets it, and onPause resets it. It is static, so every
     * instance of the screen shares it.
     */
    public static int mVoicePosition = -1;
    /**
     * Sentinel that restoreAudioState stores in savedAudioMode when no mode was saved since the
     * last restore. It lets the stored value show that the audio manager was left alone.
     */
    public static final int AUDIO_NOT_NEED_CHANGE = -123;
    /**
     * Static hand-off of a mail to share. initMailShare copies it into pendingMailShare on create.
     * The cancel button and onPause clear it, so a share offer appears only on the first screen
     * created after it was set.
     */
    public static MailShareVO mailShareVO;
    /**
     * 红包详情
     */
    GiveDetail giveDetail;
    /**
     * Set once the chat-deleted dialog is dismissed. From then on, conversation-change events are
     * ignored so exitChat is not triggered a second time.
     */
    boolean finishing;
    /**
     * Custom smile list that loadCustomSmileList fills lazily from local storage. It is handed to
     * EmojAdapter, and EventAddSmile events edit it in place before the adapter refreshes.
     */
    public List<CustomSmileEntity> mCustomSmileList;
    /**
     * Built on first use by showSecurityCreateDialog and reused afterwards, so its text and
     * confirm action keep the security group from the first call.
     */
    private ConfirmDialog securityGroupDialog;

    @BindView(com.belrebex.uban.R.id.back)
    View mBack;

    @BindView(com.belrebex.uban.R.id.chat_detail_title)
    TextView mTitleView;

    @BindView(com.belrebex.uban.R.id.member_status_tv)
    TextView memberStatus;

    @BindView(com.belrebex.uban.R.id.chat_detail_title_layout)
    RelativeLayout titleRelativeLayout;

    @BindView(com.belrebex.uban.R.id.chat_detail_right)
    TextView mDetailView;

    @BindView(com.belrebex.uban.R.id.reply_layout)
    View mReplyLayout;

    @BindView(com.belrebex.uban.R.id.reply_text)
    TextView mReplyText;

    @BindView(com.belrebex.uban.R.id.reply_close)
    FontIconWidget mReplyClose;

    @BindView(com.belrebex.uban.R.id.reply_divide)
    View mReplyDivide;

    @BindView(com.belrebex.uban.R.id.chat_detail_phone)
    TextView mPhoneView;

    @BindView(com.belrebex.uban.R.id.chat_detail_security)
    TextView mSecurityView;

    @BindView(com.belrebex.uban.R.id.unread_select)
    TextView mNewChatTextView;

    @BindView(com.belrebex.uban.R.id.chat_refer)
    View mChatRefer;

    @BindView(com.belrebex.uban.R.id.chat_list)
    PullToRefreshListView mPullRefreshListView;

    @BindView(com.belrebex.uban.R.id.mail_layout)
    View mailLayout;

    @BindView(com.belrebex.uban.R.id.tv_mail_subject)
    TextView mailSubjectTV;

    @BindView(com.belrebex.uban.R.id.tv_mail_content)
    TextView mailContentTV;

    @BindView(com.belrebex.uban.R.id.btn_go_rank)
    Button mBtnGoRank;

    @BindView(com.belrebex.uban.R.id.audio)
    AudioView audioView;

    /**
     * Panel container that KPSwitchConflictUtil swaps with the soft keyboard. Its visibility and
     * height drive the show-or-switch decisions of the face, voice and add icons.
     */
    @BindView(com.belrebex.uban.R.id.cd_switchlayout)
    KPSwitchPanelLinearLayout mPanelLy;
    @BindView(com.belrebex.uban.R.id.smileBar)
    SmileBar mSmileBar;
    @BindView(R.id.chat_smile_layout)
    View mFaceLayout;
    @BindView(R.id.chat_smile_dot)
    ImageDotView mFaceDotView;

    @BindView(com.belrebex.uban.R.id.chat_add_viewpage)
    ViewPager mAddViewPage;

    @BindView(com.belrebex.uban.R.id.chat_add_dot)
    ImageDotView mAddDotView;

    @BindView(com.belrebex.uban.R.id.chat_detail_gridview)
    View mAddLayout;
    @BindView(R.id.chat_smile_viewpage)
    ViewPager mFaceViewPage;

    @BindView(R.id.water)
    ChatBgView mMaskView;

    @BindView(R.id.empty_view)
    StandardEmptyView mEmptyView;

    /**
     * Thumbnail of the newest gallery picture, shown by checkLatestPicture. Tapping it opens the
     * picture editor with request code 10002.
     */
    @BindView(com.belrebex.uban.R.id.im_chat_detail_pic_shortcut)
    SimpleDraweeView im_pic_shortcut;
    @BindView(com.belrebex.uban.R.id.ll_chat_detail_pic_shortcut)
    LinearLayout ll_pic_shortcut;

    private MailManager mailManager;
    /**
     * Copy of the static share taken in initMailShare. onPause clears the static field, and
     * sendMail still needs the share after that.
     */
    private MailShareVO pendingMailShare;
    private String chatId;
    private String chatName;
    private int chatType;
    /**
     * Backing list of MessageListAdapter. It is refilled with clear and addAll rather than
     * reassigned, because the adapter holds this same reference. Every change must be followed by
     * notifyDataSetChanged.
     */
    private List<MessageVo> messages = new ArrayList<>();
    private List<ChatAddItem> addItems = new ArrayList<>();
    private ListView listView;
    private MessageListAdapter messageAdapter;
    private ChatAddAdapter addAdapter;
    private Conversation chatData;
    /**
     * Unread messages that need a read receipt and have scrolled into view. onScroll adds to it,
     * and reportReadMessages sends and prunes it. The adapter receives the same set.
     */
    private Set<MessageVo> pendingReadMessages = new HashSet<>();
    private ConfirmDialog quitDialog,      //退出群
            installSmsDialog;   //激活提示
    private GroupVo group;

    private String myUid;
    private ChatActionCallback chatHelper;
    /**
     * True after the member picker returned "all". sendInput clears it after sending, and so does
     * any group-chat edit that no longer contains the all-members mention.
     */
    private boolean atAll;
    /**
     * Mentions currently in the input. Each has a uid, its text and start and end offsets. The
     * uids go out with the message, and the text watcher uses the offsets to delete a whole
     * mention on backspace.
     */
    private ArrayList<AtSpan> atSpans = new ArrayList<>();
    /**
     * Set by onScroll when the last rows are visible. Incoming messages scroll the list to the end
     * only while this is true.
     */
    private boolean atBottom;
    /**
     * Count of unread messages behind the "new messages" banner. updateHistoryMark caps it at
     * messages.size(), and clearNewCount and clickUnread reset it to zero.
     */
    private int newMessageCount;

    private UserVo chatUser;

    /**
     * Visible row count from the last scroll callback. The voice-finish handler uses it to decide
     * whether the next voice message is off screen.
     */
    private int visibleItemCount;

    // 是否做了历史记录标记
    private boolean historyMarked = false;

    /**
     * Toggled by toggleVoiceMode and passed as the flag to most send calls. After a text, picture,
     * audio or smile send it is switched back off.
     */
    private boolean voiceMode;
    /**
     * Path of the newest gallery picture found by checkLatestPicture. Result 10002 replaces it
     * with the edited path before sending.
     */
    private String latestPicturePath;
    private AudioManager audioManager;

    /**
     * Read once from chatData.isSecure() in onCreate. It decides the add-panel items, colours,
     * menu entries and the quit behaviour of the right title button.
     */
    private boolean securityMode;// 书否处在加密模式
    private MessageVo replyMessage;// 回复的消息

    private Button sendButton;
    private EditText inputEdit;
    private InputFragment inputFragment;
    private FontIcon addIcon;
    private FontIcon voiceIcon;
    private FontIcon faceIcon;
    private OpenAccountVo openAccount;
    private EmojAdapter emojAdapter;

    /**
     * Value of the "time" extra. At 0 the list opens at the newest message and jumps to the end. A
     * positive value disables transcript mode and skips the jump, so the loaded history keeps its
     * position.
     */
    private long startTime;
    /**
     * Timer that hides the picture shortcut after ten seconds. cancelPictureTimer cancels it and
     * sets it to null together with its task.
     */
    private Timer pictureTimer;
    private TimerTask pictureTimerTask;
    /**
     * Message last long-pressed. handleMenuAction, saveToAlbum and the 999 disk-upload result read
     * it, and the reply action clears it.
     */
    private MessageVo selectedMessage;// 当前选择的消息
    /**
     * Image index within a type 19 message, read from the pressed view's tag. Both forward paths
     * pass it to ForwardMessageConverter.
     */
    private int selectedImageIndex;// 当前的图片索引
    private EmojType currentEmojType = EmojType.SMILE;
    /**
     * Guards startVote while the group member list is loading, so repeated taps do not start
     * several loads. Success and failure both reset it.
     */
    private boolean voteLoading;
    private SelectionController selectionController = new SelectionController();

    /**
     * Opens a chat and forwards one message. handleForwardIntent reads the "message" extra after
     * history loads. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of
     * this screen in the task.
     */
    public static void startActivity(Context context, String cid, String chatname, int type, ForwardMessageVo forwardMessageVo, boolean fromOutside) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putExtra("message", forwardMessageVo);
        intent.putExtra("fromOutside", fromOutside);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Variant for several forwarded messages, put under "messageList". handleForwardIntent hands
     * that list to chatData.forwardMessages when no single message is present.
     */
    public static void startActivity(Context context, String cid, String chatname, int type, ArrayList<ForwardMessageVo> forwardMessageVo, boolean fromOutside) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putParcelableArrayListExtra("messageList", forwardMessageVo);
        intent.putExtra("fromOutside", fromOutside);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    public static void startActivity(Context context, String cid, String chatname, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the chat at a point in history. The "time" extra becomes startTime, which is passed to
     * loadHistory and switches off auto-scrolling to the end.
     */
    public static void startActivity(Context context, String cid, String chatname, int type, long time) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putExtra("time", time);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the chat with text already in the input. initInputFragment puts it there after any
     * saved draft, so it replaces the draft, and then shows the keyboard.
     */
    public static void startActivity(Context context, String cid, String chatname, int type, String text) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putExtra("text", text);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Launch without CLEAR_TOP that sets fromOutside. exitChat then just finishes instead of
     * returning to MainActivity.
     */
    public static void startActivitynoclear(Context context, String cid, String chatname, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putExtra("fromOutside", true);
        context.startActivity(intent);
    }

    /**
     * Always a single chat (type 1). onCreate sees isAccept and sends msg through
     * chatData.sendWelcomeMessage before any view setup.
     */
    public static void startAcceptActivity(Context context, String cid, String chatname, String msg) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", 1);
        intent.putExtra("chatname", chatname);
        intent.putExtra("isAccept", true);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * No chat name is passed. onCreate falls back to chatData.getName() when the "chatname" extra
     * is empty.
     */
    public static void startActivity(Context context, String cid, int type) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, String cid, int type, int requetCode) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requetCode);
    }

    /**
     * Passes the open account so onCreate can skip the lookup by chatId. Without either one, a
     * type 3 chat finishes at once.
     */
    public static void startActivity(Context context, String cid, String chatname, int type, OpenAccountVo openAccountVo) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("chatname", chatname);
        intent.putExtra("openAccountVo", openAccountVo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Bida launch: the selector intent carries the bida payload. After history loads,
     * handleBidaResult reads it back from getSelector() because "bidamsg" is true.
     */
    public static void startActivityForBida(Context context, String cid, String chatname, Intent selector) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("chatname", chatname);
        intent.putExtra("type", 1);
        intent.putExtra("bidamsg", true);
        intent.setSelector(selector);
        context.startActivity(intent);
    }


    /**
     * Sets up the screen in a fixed order. Extras are read and the conversation is looked up, with
     * an early finish when either is missing. Then events are registered, the list, title and mail
     * share are built, history loading starts, and finally the input fragment is committed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the font-size theme is in place before any view is
        // inflated.
        UiStyleHelper.applyFontSizeTheme(this);
        super.onCreate(savedInstanceState);
        // Cached keyboard height. showFacePanel and showAddPanel compare it with the current
        // height and rebuild their pagers when it changes.
        keyboardHeight = KeyboardUtil.getKeyboardHeight(this);
        chatName = getIntent().getStringExtra("chatname");
        chatId = getIntent().getStringExtra("cid");
        chatType = getIntent().getIntExtra("type", 0);
        myUid = AccountManager.getInstance().getUserId();
        startTime = getIntent().getLongExtra("time", 0);

        // A missing cid ends the screen before EventBus registration or any view setup.
        if (TextUtils.isEmpty(chatId)) {
            finish();
            return;
        }

        chatData = AppContext.getInstance().getConversationManager().getConversation(chatId, chatName, chatType);
        if (chatData == null) {
            finish();
            return;
        }

        chatHelper = new ChatActionCallback(this);

        // Registered only after both early exits. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        if (getIntent().getBooleanExtra("isAccept", false)) {
            String msg = getIntent().getStringExtra("msg");
            chatData.sendWelcomeMessage(msg);
        }

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        securityMode = chatData.isSecure();

        if (securityMode) {
            new ShowOnceHelper(this).showOnce("firstSecurity", new ShowOnceHelper.ShowOnceCallback() {
                @Override
                public void onFirstShow() {
                    GuideDialogUtils.show(ChatDetailActivity.this, R.drawable.security_first, R.string.security_first_title, getResources().getStringArray(R.array.security_first_array));
                }
            });
        }

        if (TextUtils.isEmpty(chatName)) {
            chatName = chatData.getName();
        }

        // Has to follow the securityMode assignment, because initAddItems picks the panel items
        // from securityMode, chatType and chatId.
        initAddItems();

        // Must run before history loading starts, because refreshMessages calls into the
        // messageAdapter that initListView creates.
        initListView();

        initTitle();

        initMailShare();

        // History arrives asynchronously. onNext first refills the list, then runs the forward and
        // bida sends, so those messages follow the loaded history. Errors and completion are
        // ignored.
        mCompositeSubscription.add(chatData.loadHistory(startTime).subscribeWith(new io.reactivex.observers.DisposableObserver<List<MessageVo>>() {
            @Override
            public void onNext(List<MessageVo> messages) {
                refreshMessages(messages);
                handleForwardIntent(getIntent());
                if (getIntent().getBooleanExtra("bidamsg", false)) {
                    handleBidaResult(getIntent().getSelector());
                }
                chatData.refreshMessages(messages, startTime);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        }));

        // The fragment is chosen by chat type. A type 3 chat without an account in the intent or
        // in the manager finishes here, and the transaction is never committed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (chatType == 3) {
            openAccount = (OpenAccountVo) getIntent().getSerializableExtra("openAccountVo");
            if (openAccount == null) {
                openAccount = AppContext.getInstance().getOpenAccountManager().getAccount(chatId);
                if (openAccount == null) {
                    finish();
                    return;
                }
            }
            inputFragment = OpenAccountInputFragment.newInstance(chatId, openAccount.menus, inputListener);

            // Refreshes the account in the background. handleOpenAccount shows or hides the input
            // by bit value 1 of the held openAccount.function, and takes only the menus from the
            // refreshed value.
            AppContext.getInstance().getOpenAccountManager().refreshAccount(openAccount, new DataCallback2<OpenAccountVo>(this) {
                @Override
                public void onDataSuccess(OpenAccountVo data) {
                    handleOpenAccount(data);
                }

                @Override
                public void onException(int code, String message) {

                }

                private void handleOpenAccount(OpenAccountVo vo) {
                    if (vo != null) {
                        if ((openAccount.function & 1) == 1) {
                            inputFragment.showInput();
                        } else {
                            inputFragment.hideInput();
                        }
                        ((OpenAccountInputFragment) inputFragment).setMenus(vo.menus);
                    }
                }
            });
        } else {
            inputFragment = InputFragment.newInstance(inputListener);
        }
        // Once committed, the fragment calls inputListener.onViewCreated. That is where
        // initInputFragment and initChatTypeView run, because both use the fragment's views.
        transaction.add(com.belrebex.uban.R.id.input_fragmemt, inputFragment);
        transaction.commit();
    }

    /**
     * Replaces the list contents and keeps the same list instance, since the adapter holds it. The
     * history mark is set before notifying so the first draw shows it. The list jumps to the last
     * row only when no start time was given.
     */
    private void refreshMessages(List<MessageVo> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        updateHistoryMark();
        messageAdapter.notifyDataSetChanged();
        if (startTime == 0) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so the views set up there exist when the background is
        // applied.
        applyChatBackground();
    }


    public void onEventMainThread(EventSelectSmile event) {
        if (event == null) {
            return;
        }
        inputFragment.setSmileEnable(event.enable);
    }

    /**
     * Clears any selection first. Entering multi-select seeds it with the long-pressed message and
     * hides every panel and the keyboard. Leaving it only turns select mode off on the adapter and
     * the input fragment.
     */
    private void setMultiSelectMode(boolean isMulti) {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.clearSelected();
        if (isMulti) {
            messageAdapter.setSelectMode(true);
            messageAdapter.addSelectedMessage(selectedMessage);
            messageAdapter.notifyDataSetChanged();
            hideAddPanel();
            hidePictureShortcut();
            hideFacePanel();
            hideAudioView();
            hideKeyboardPanel();
            inputFragment.setMultiSelectMode(true);
        } else {
            messageAdapter.setSelectMode(false);
            messageAdapter.notifyDataSetChanged();
            inputFragment.setMultiSelectMode(false);
        }
    }

    private void initListView() {
        listView = mPullRefreshListView.getRefreshableView();
        // Transcript mode is switched off when opening at a time, so rows added later do not pull
        // the list down to the end.
        if (startTime > 0) {
            listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        }
        mPullRefreshListView.setShowIndicator(false);
        mPullRefreshListView.setDisableScrollingWhileRefreshing(false);
        mPullRefreshListView.setNeedAutoSetSelection(false);
        // 设置PullRefreshBase
        mPullRefreshListView.setOnRefreshListener(() -> {
            headerOffset = AppUtils.measureListItemHeight(listView, listView.getHeaderViewsCount());

            MessageVo firstVo = null;
            if (messages.size() > 0) {
                firstVo = messages.get(0);
            }
            chatData.loadMessagesBefore(firstVo, new DataCallback2<Void>(ChatDetailActivity.this) {
                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    stopRefresh();
                }

                @Override
                public void onDataSuccess(Void data) {
                    stopRefresh();
                }
            });
        });

        // Conversation id 10108 gets an image-only empty view. exitChat also treats this id as one
        // that just finishes.
        if ("10108".equals(chatId)) {
            mEmptyView.setMainButtonVisibility(View.GONE);
            mEmptyView.setImageRes(R.drawable.empty_xdhy);
            mPullRefreshListView.setEmptyView(mEmptyView);
        }

        // 设置AudioView
        audioView.setAutoSend(true);
        audioView.setRecordCompleteListener(audioRecordListener);

        // Any touch on the list closes panels and the keyboard. It returns false so the list still
        // scrolls and handles clicks.
        listView.setOnTouchListener((view, motionEvent) -> {
            hideAddPanel();
            hidePictureShortcut();
            hideFacePanel();
            hideAudioView();
            hideKeyboardPanel();
            return false;
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Converts adapter rows to indexes in messages. Example: 1 header, firstVisibleItem 5,
            // 8 visible, 0 footers gives firstPosition 4 and lastPosition 12, which checks indexes
            // 4 to 11. With 13 rows in total, 5 + 0 + 8 >= 13, so atBottom is true.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int firstPosition = firstVisibleItem - listView.getHeaderViewsCount();
                int lastPosition = firstPosition + visibleItemCount - listView.getFooterViewsCount();

                if (firstVisibleItem + listView.getFooterViewsCount() + visibleItemCount >= totalItemCount) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }

                ChatDetailActivity.this.visibleItemCount = visibleItemCount;
                // The banner stays up while more new messages exist than rows from the first
                // visible one to the end. Example: 50 messages, firstPosition 45, 8 new: 8 > 5, so
                // the banner shows 8. At 40, 8 > 10 is false, so the count clears.
                if (newMessageCount > 0) {
                    if (newMessageCount > messages.size() - firstPosition) {
                        ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (mNewChatTextView != null) {
                                    mNewChatTextView.setVisibility(View.VISIBLE);
                                    mNewChatTextView.setText(getString(R.string.chat_new_count, String.valueOf(newMessageCount)));
                                }
                            }
                        });
                    } else {
                        clearNewCount();
                    }
                } else {
                    clearNewCount();
                }

                // Collects read receipts for visible messages. A message qualifies when it has
                // isNeedBack or isBida, is neither read nor readSuccess, was not sent by this
                // user, and has type 1, 2, 4, 10, 12, 16 or 17. reportReadMessages then runs on
                // every scroll callback.
                if (lastPosition <= messages.size()) {
                    for (int index = firstPosition; index < lastPosition; index++) {
                        if (index < 0 || index >= messages.size()) {
                            continue;
                        }
                        MessageVo vo = messages.get(index);

                        if (vo.isNeedBack || vo.isBida) {
                            if (!vo.isRead && !vo.isReadSuccess) {
                                if (vo.getSendId().equals(myUid)) {
                                    continue;
                                }
                                if (vo.type == 1 ||
                                        vo.type == 2 || vo.type == 4
                                        || vo.type == 10 || vo.type == 12 || vo.type == 16
                                        || vo.type == 17) {
                                    pendingReadMessages.add(messages.get(index));
                                }
                            }
                        }
                    }
                }
                reportReadMessages();
            }
        });

        // The adapter receives the same messages list and pendingReadMessages set, so changes made
        // here show up in it.
        messageAdapter = new MessageListAdapter(this, messages, chatData, securityMode, messageLongClickListener, atLongClickListener, selectionController, pendingReadMessages, chatHelper);
        listView.setAdapter(messageAdapter);

        //加载表情列表
        int[] drawbles;
        // Open accounts get only the first smile tab and a one-slot fragment array. Other chats
        // get eight tabs and one slot per EmojType. EmojAdapter receives the array later.
        if (chatType == 3) {
            drawbles = new int[]{R.drawable.smile_bar_1};
            mSmileBar.setResIds(drawbles);
            emojFragments = new BaseEmojFragment[1];
        } else {
            drawbles = new int[]{R.drawable.smile_bar_1, R.drawable.smile_bar_custom, R.drawable.smile_bar_2, R.drawable.smile_bar_3, R.drawable.smile_bar_4, R.drawable.smile_bar_5, R.drawable.smile_bar_6, R.drawable.smile_bar_7};
            mSmileBar.setResIds(drawbles);
            emojFragments = new BaseEmojFragment[EmojType.values().length];
        }
        // Maps the smile-bar tab index to an EmojType. PagerListener.onPageSelected holds the
        // reverse mapping, and the two switches must stay in the same order.
        mSmileBar.setSmileSelectListener(i -> {
            EmojType emojType = null;
            switch (i) {
                case 0:
                    emojType = EmojType.SMILE;
                    break;
                case 1:
                    emojType = EmojType.CUSTOMSMILE;
                    break;
                case 2:
                    emojType = EmojType.BIGSMILE;
                    break;
                case 3:
                    emojType = EmojType.BIGSMILE2;
                    break;
                case 4:
                    emojType = EmojType.BIGSMILE3;
                    break;
                case 5:
                    emojType = EmojType.BIGSMILE4;
                    break;
                case 6:
                    emojType = EmojType.BIGSMILE5;
                    break;
                case 7:
                    emojType = EmojType.BIGSMILE6;
                    break;
                default:
                    return;
            }
            switchEmojPage(emojType, i);
        });

        if (chatData.getChatType() == 1) {
            mDetailView.setText(R.string.icon_font_daohang_wo);
        } else if (chatData.getChatType() == 2) {
            mDetailView.setText(R.string.icon_font_qunshezhi);
        } else if (chatData.getChatType() == 3) {
            mDetailView.setText(R.string.icon_font_daohang_wo);

            mPhoneView.setVisibility(View.GONE);
            mSecurityView.setVisibility(View.GONE);
        }

        // Links the panel to the soft keyboard so its height follows the keyboard. The visibility
        // callback does nothing.
        KeyboardUtil.attach(this, mPanelLy, (isShowing) -> {
        });
    }

    /**
     * Ends the pull-to-refresh one second later. The finished and null checks stop the posted
     * runnable from touching a destroyed screen.
     */
    private void stopRefresh() {
        ComponentManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinished()) {
                    if (mPullRefreshListView != null)
                        mPullRefreshListView.onRefreshComplete(false, true);
                }
            }
        }, 1000);
    }

    /**
     * Called only from the fragment's onViewCreated, because every view fetched here belongs to
     * the input fragment.
     */
    private void initInputFragment() {
        addIcon = inputFragment.getAddIcon();
        faceIcon = inputFragment.getFaceIcon();
        sendButton = inputFragment.getSendButton();
        inputEdit = inputFragment.getEditText();
        voiceIcon = inputFragment.getVoiceIcon();
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = charSequence.toString();
                int length = content.length();
                // A paste of more than 10 characters that contains a specific host string is
                // treated as a sticker request. The pasted range is cut out of the text. The alias
                // between the two marker strings is fetched as HTML on a background thread, and
                // every img src in it is sent as a 190x190 image on the main thread.
                if (count > 10 && content.contains("pinyin.cn")) { //如果包含点击查看，判定为表情请求
                    String newText = "";
                    if (start > 0) {
                        newText = content.substring(0, start);
                    }
                    int end = start + count;
                    if (end < length) {
                        newText += content.substring(end, length);
                    }
                    content = content.substring(start, end);
                    int begin = content.indexOf("点击[");
                    end = content.indexOf(" ]查看");
                    // Both markers must be found past index 0. begin then skips 4 characters past
                    // the start of the opening marker before the alias is cut out.
                    if (begin > 0 && end > 0) {
                        begin = begin + 4;
                        final String smileAlias = content.substring(begin, end);
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                String html = DensityUtil.getHtml(smileAlias);
                                if (!TextUtils.isEmpty(html)) {
                                    Source sp = new Source(html);
                                    List<Element> list = sp.getAllElements("img");
                                    for (Element elem : list) {
                                        final String url = elem.getAttributeValue("src");
                                        if (!TextUtils.isEmpty(url)) {
                                            ComponentManager.getInstance().getMainHandler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    chatData.sendUrlImage(url, 190, 190, voiceMode);
                                                }
                                            });
                                        }
                                    }

                                }

                            }
                        });
                    }
                    // setText runs this watcher again with the cleaned text. The early return
                    // keeps the rest of this pass from working on the stale content.
                    inputEdit.setText(newText);
                    if (newText.length() > 0) {
                        inputEdit.setSelection(newText.length());
                    }
                    return;
                }
                // Caps the input at 1000 characters and keeps the cursor inside the new text.
                // Example: a 1200-character paste with the cursor at 1200 becomes 1000 characters
                // with the cursor at 1000. The re-entered watcher passes this check.
                if (length > 1000) {
                    int selEndIndex = Selection.getSelectionEnd(inputEdit.getText());
                    String str = content.substring(0, 1000);
                    inputEdit.setText(str);
                    Editable newEditable = inputEdit.getText();

                    int newLen = newEditable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = newEditable.length();
                    }
                    Selection.setSelection(newEditable, selEndIndex);
                    return;
                }

                if (TextUtils.isEmpty(charSequence)) {
                    addIcon.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    addIcon.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }

                if (chatType == 2) {
                    // An inserted "@" (before == 0, so not a deletion) opens the member picker
                    // with request code 100. That result handler then drops the trailing "@".
                    if (content.endsWith("@") && before == 0) {
                        SelectMemberActivity.startActivity(ChatDetailActivity.this, chatId, SelectMemberActivity.TYPE_AT, 100);
                        return;
                    } else if (content.contains("@" + getString(R.string.all_member2))) {
                        return;
                    }

                    atAll = false;

                    if (atSpans.size() > 0) {
                        AtSpan span = atSpans.get(atSpans.size() - 1);
                        int spanStart = span.start;
                        int spanEnd = span.end;

                        String text = null;

                        // Backspace at the end of the last mention removes the whole mention.
                        // Example: "hi @Ann " has a span from 3 to 7. Deleting index 7 leaves "hi
                        // @Ann", and removing characters 3 to 7 gives "hi ".
                        if (before == 1 && start == spanEnd) {
                            //在最后一个AtSpan末尾按下了删除键
                            String tmp = inputEdit.getText().toString();
                            text = tmp.substring(0, spanStart) + tmp.substring(spanEnd, tmp.length());
                        }

                        List<AtSpan> removeSpan = null;

                        // Drops every mention whose text no longer appears anywhere in the input,
                        // so its uid is not sent.
                        for (AtSpan t : atSpans) {
                            if (!content.contains(t.text)) {
                                if (removeSpan == null) {
                                    removeSpan = new ArrayList<AtSpan>();
                                }
                                removeSpan.add(t);
                            }
                        }

                        if (removeSpan != null) {
                            atSpans.removeAll(removeSpan);
                        }

                        // This setText re-enters the watcher, which prunes the spans again against
                        // the shortened text.
                        if (text != null) {
                            inputEdit.setText(text);
                            inputEdit.setSelection(text.length());
                        }
                    }
                }

                if (charSequence.length() == 0) {
                    atSpans.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Pressing the input closes the panels and scrolls to the newest message. Returning false
        // lets the EditText still take focus and place the cursor.
        inputEdit.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                hidePictureShortcut();
                hideAddPanel();
                hideFacePanel();
                hideAudioView();
                scrollToBottom();
            }
            return false;
        });
        // Shows the face panel when the panel area is closed, when the keyboard is up, or when
        // another panel is open. Only when the face panel is already showing does a tap switch
        // back to the keyboard.
        faceIcon.setOnClickListener(view -> {
            if (mPanelLy.getHeight() == 0 || !mPanelLy.isVisible()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                KeyboardUtil.hideKeyboard(inputEdit);
                showFacePanel();
                return;
            }

            if (mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showFacePanel();
                return;

            }

            if(mFaceLayout.getVisibility()==View.GONE){
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showFacePanel();
                return;
            }

            KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
            hideFacePanel();
        });

        voiceIcon.setOnClickListener(view -> {
            // Voice input needs RECORD_AUDIO. If it is denied nothing happens. If granted, the
            // voice icon follows the same show-or-switch rules as the face icon.
            new RxPermissions(ChatDetailActivity.this).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                if (granted) {
                    EventTracker.onEvent(AnalyticsEvents.CLICK_VOICE);
                    if (mPanelLy.getHeight() == 0 || !mPanelLy.isVisible()) {
                        KPSwitchConflictUtil.showPanel(mPanelLy);
                        KeyboardUtil.hideKeyboard(inputEdit);
                        showAudioPanel();
                        return;
                    }

                    if (mPanelLy.isKeyboardShowing()) {
                        KPSwitchConflictUtil.showPanel(mPanelLy);
                        showAudioPanel();
                        return;

                    }

                    //语音
                    if(audioView.getVisibility()==View.GONE){
                        KPSwitchConflictUtil.showPanel(mPanelLy);
                        showAudioPanel();
                        return;
                    }

                    KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
                    hideAudioView();
                }
            });

        });

        // Same toggle rules as the face icon, applied to the add panel.
        addIcon.setOnClickListener(view -> {
            if (mPanelLy.getHeight() == 0 || !mPanelLy.isVisible()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                KeyboardUtil.hideKeyboard(inputEdit);
                showAddPanel();
                return;
            }

            if (mPanelLy.isKeyboardShowing()) {
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showAddPanel();
                return;

            }

            if(mAddLayout.getVisibility()==View.GONE){
                KPSwitchConflictUtil.showPanel(mPanelLy);
                showAddPanel();
                return;
            }

            KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
            hideAddPanel();
        });
        // The saved draft is parsed for smiles before it is shown. The "text" extra below
        // overrides it when present.
        String draft = AppContext.getInstance().getConversationManager().getDraft(chatId);
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.setText(SmileUtils.parse(this, draft));
            inputEdit.setSelection(draft.length());
        }

        String text = getIntent().getStringExtra("text");
        if (text != null) {
            inputEdit.setText(text);
            inputEdit.setSelection(text.length());
            KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
        }

        if (addAdapter != null) {
            addAdapter.notifyDataSetChanged();
        }

        if (voiceMode) {
            inputFragment.showVoiceMode(securityMode);
        } else {
            inputFragment.showTextMode(securityMode);
        }
        if (AppContext.getInstance().getConversationManager().isSystemChat(chatId)) {
            showSingleChatTitle();
        }
        // The phone button is hidden when the enterprise list is empty, except in security mode,
        // where that button opens the member list.
        if (EnterpriseTypeManager.getInstance().isEnterpriseListEmpty() && !securityMode) {
            mPhoneView.setVisibility(View.GONE);
        }
    }

    /**
     * The smile pager is rebuilt when the keyboard height has changed or no adapter exists yet,
     * because EmojAdapter is built for a fixed height.
     */
    private void showFacePanel() {
        mFaceLayout.setVisibility(View.VISIBLE);
        if (keyboardHeight != KeyboardUtil.getKeyboardHeight(this)
                || emojAdapter == null) {
            keyboardHeight = KeyboardUtil.getKeyboardHeight(this);
            initEmojAdapter();
        }
        updatePanels(mFaceLayout.getId());
        updateAudioIconColor();
    }

    /**
     * Loads from local storage only the first time. Later changes reach the list only through
     * EventAddSmile.
     */
    private void loadCustomSmileList() {
        if (mCustomSmileList == null) {
            mCustomSmileList = new ArrayList<>();
            // load local data
            List<CustomSmileEntity> list = AppContext.getInstance().getCustomSmileManager().getLocalSmiles();
            if (list != null) {
                mCustomSmileList.addAll(list);
            }
        }
    }

    /**
     * The dot count starts from the page count of the first fragment. Later page changes adjust it
     * in PagerListener.
     */
    private void initEmojAdapter() {
        loadCustomSmileList();
        emojAdapter = new EmojAdapter(getSupportFragmentManager(), EmojType.SMILE, emojFragments, smileListener, bigSmileListener, customSmileListener, KeyboardUtil.getKeyboardHeight(this), mCustomSmileList);
        mFaceDotView.setImageCount(emojFragments[0].getPageCount());
        mFaceViewPage.setAdapter(emojAdapter);
        mFaceViewPage.addOnPageChangeListener(new PagerListener());
    }

    private void showAudioPanel() {
        audioView.setVisibility(View.VISIBLE);
        updatePanels(audioView.getId());
        updateAudioIconColor();
    }

    /**
     * Rebuilds the add pager when the keyboard height changed. Dots show only when there is more
     * than one page. With storage permission it then looks for a recent gallery picture to offer.
     */
    private void showAddPanel() {
        mAddLayout.setVisibility(View.VISIBLE);
        if (keyboardHeight != KeyboardUtil.getKeyboardHeight(this)
                || addAdapter == null) {
            keyboardHeight = KeyboardUtil.getKeyboardHeight(this);
            addAdapter = new ChatAddAdapter(getSupportFragmentManager(), addItemClickListener, addItems, keyboardHeight);
            mAddViewPage.setAdapter(addAdapter);
            mAddViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    mAddDotView.setSelection(i);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        if (addAdapter.getCount() > 1) {
            mAddDotView.setVisibility(View.VISIBLE);
            mAddDotView.setImageCount(addAdapter.getCount());
        } else {
            mAddDotView.setVisibility(View.GONE);
        }

        updatePanels(mAddLayout.getId());
        updateAudioIconColor();
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                // 检查最近图片
                checkLatestPicture();
            }
        });
    }

    /**
     * Shows the share bar only when a static share was set before this screen was created.
     */
    private void initMailShare() {
        if (mailShareVO != null) {
            mailManager = new MailManager();
            pendingMailShare = mailShareVO;
            mailLayout.setVisibility(View.VISIBLE);
            mailSubjectTV.setText(mailShareVO.emailShareReq.getSubject());
            mailContentTV.setText(mailShareVO.preview);
        } else {
            mailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share link in the background: onBeforeCall hides the bar and shows progress. A
     * null link or an exception shows the error toast. Otherwise sendMailLink posts it.
     */
    @OnClick(com.belrebex.uban.R.id.tv_send_mail)
    public void sendMail() {
        submitTask("clickShare", new BackgroundTask<String>() {

            @Override
            public String doBackground() throws Exception {
                return createShareLink();
            }

            @Override
            public void onComplete(String mailUrl) {
                onLinkCreated(mailUrl);
            }

            @Override
            public void onBeforeCall() {
                mailLayout.setVisibility(View.GONE);
                showProgressDialog(getString(R.string.share_process));
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            public String createShareLink() throws Exception {
                return mailManager.createShareUrl(pendingMailShare.emailShareReq);
            }

            public void onLinkCreated(String mailUrl) {
                if (mailUrl != null) {
                    sendMailLink(pendingMailShare, mailUrl);
                } else {
                    showToast(getString(R.string.RET_ERROR));
                }
            }

            @Override
            public void onException(Throwable e) {
                showToast(getString(R.string.RET_ERROR));
                super.onException(e);
            }
        });
    }

    /**
     * Sends the share as a mail message, with subject, preview, send time and sender copied from
     * the share request.
     */
    private void sendMailLink(MailShareVO vo, String url) {
        MailVo mailVo = new MailVo();
        mailVo.setUrl(url);
        mailVo.setContent(vo.preview);
        mailVo.setSendTime(vo.sendTime);
        mailVo.setSender(vo.emailShareReq.getFromName());
        chatData.sendMailMessage(vo.emailShareReq.getSubject(), mailVo, true);
    }

    private void sendPosition(PositionVo vo) {
        chatData.sendPosition(vo, false);
    }

    private void sendCustomSmile(CustomSmileEntity customSmileEntity) {
        chatData.sendCustomSmile(customSmileEntity, voiceMode);
    }

    @OnClick(com.belrebex.uban.R.id.tv_share_cancel)
    public void cancleShareMail() {
        mailLayout.setVisibility(View.GONE);
        mailShareVO = null;
    }

    @OnClick(com.belrebex.uban.R.id.btn_go_rank)
    public void goRank() {
        EventTracker.onEvent(AnalyticsEvents.CLICK_GO_RANK);
        PedometerMainActivity.startActivity(this, "1.0", "");
    }

    /**
     * Item order here is the order in the add pager. Each item is identified by its icon string
     * id, which addItemClickListener switches on. Security chats get picture, capture and one
     * extra item. Type 3 chats get only picture and capture. Conversation 19999 gets no bida,
     * security-chat or vote items.
     */
    private void initAddItems() {
        addItems.add(new ChatAddItem(getString(R.string.chat_picture), R.string.icon_font_tupian, R.color.c_o_green3));
        addItems.add(new ChatAddItem(getString(R.string.start_capture), R.string.icon_font_paishesaomiao, com.belrebex.uban.R.color.c_o_blue));
        if (securityMode) {
            addItems.add(new ChatAddItem(getString(R.string.replay_content), R.string.icon_font_yuedufankui, com.belrebex.uban.R.color.c_o_green));
            UiStyleHelper.setStatusBarColor(this, getResources().getColor(R.color.input_security_bg));
        } else {
            AppDotManager appDot = AppContext.getInstance().getAppDotManager();
            if (chatType != 3) {
                if (!chatId.equals("19999")) {
                    if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
                        addItems.add(new ChatAddItem(getString(R.string.chat_bida), R.string.icon_font_qiapianxiaoxibida, com.belrebex.uban.R.color.c_o_red));
                    }
                    addItems.add(new ChatAddItem(getString(R.string.security_chat), R.string.icon_font_manquanliaotian, com.belrebex.uban.R.color.c_o_green));
                }
                addItems.add(new ChatAddItem(getString(com.belrebex.uban.R.string.collection), R.string.icon_font_shoucang, com.belrebex.uban.R.color.c_o_blue));
                if (appDot.hasApp("8") && !EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()) {
                    addItems.add(new ChatAddItem(getString(R.string.chat_card), R.string.icon_font_mingpianjia2, com.belrebex.uban.R.color.c_o_blue));
                }
                addItems.add(new ChatAddItem(getString(R.string.my_position), R.string.icon_font_weizhi, R.color.c_o_green3));
                if (!chatId.equals("19999") && appDot.hasApp("6")) {
                    addItems.add(new ChatAddItem(getString(R.string.chat_vote), R.string.icon_font_toupiao, R.color.c_o_red2));
                }
            }
        }
    }

    /**
     * Runs after the input views exist because it changes the hint, input visibility and fragment
     * style.
     */
    private void initChatTypeView() {
        switch (chatData.getChatType()) {
            //单聊
            case 1:
                if (!AppContext.getInstance().getConversationManager().isSystemChat(chatId)) {
                    // parseChatId returns 0 for a non-numeric id, and such a chat skips the
                    // lookup.
                    final long peerUid = parseChatId();
                    if (peerUid != 0) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {

                                // Runs off the main thread. It collects the peer's department ids
                                // in the current org, then keeps the branch with the most
                                // comma-separated parentIds. Example: "1,5,9" beats "1,5". A
                                // current pick with empty parentIds is always replaced by the next
                                // branch.
                                List<UserVo> users = new ArrayList<UserVo>();
                                AppContext.getInstance().getContactManager().getPersonDetail(users, peerUid);

                                long orgId = AccountManager.getInstance().getCurrentOrgId();
                                List<Long> deptIds = null;
                                if (users != null && users.size() > 0) {
                                    for (UserVo vo : users) {
                                        if (vo.orgId == orgId) {
                                            if (deptIds == null) {
                                                deptIds = new ArrayList<Long>();
                                            }
                                            deptIds.add(vo.departmentId);
                                        }
                                    }
                                }

                                BranchVo deepestBranch = null;
                                if (deptIds != null) {
                                    List<BranchVo> branchs = DatabaseManager.getInstance().getContactDao().searchBranchsByIds(orgId, deptIds);
                                    if (branchs != null && branchs.size() > 0) {
                                        for (BranchVo vo : branchs) {
                                            if (deepestBranch == null || TextUtils.isEmpty(deepestBranch.parentIds)) {
                                                deepestBranch = vo;
                                            } else {
                                                if (TextUtils.isEmpty(vo.parentIds)) {
                                                    continue;
                                                }

                                                String[] candidateParentIds = vo.parentIds.split(",");
                                                String[] deepestParentIds = deepestBranch.parentIds.split(",");

                                                if (candidateParentIds != null && deepestParentIds != null) {
                                                    if (candidateParentIds.length > deepestParentIds.length) {
                                                        deepestBranch = vo;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                String dept = "";
                                if (deepestBranch != null) {
                                    dept = deepestBranch.name;
                                }
                                UserStatusVO vo = AppContext.getInstance().getUserStatusManager().getUserStatus(chatId);
                                String finalDept = dept;
                                // UI work goes back to the main thread, after a check that the
                                // screen is still alive. If the peer is not marked as logged in, a
                                // server check decides whether the mChatRefer bar is shown.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinished()) {
                                            return;
                                        }
                                        setMemberStatus(vo, finalDept);
                                        if (users != null && users.size() > 0) {
                                            chatUser = users.get(0);
                                            if (!chatUser.isLogin) {
                                                AppContext.getInstance().getContactManager().hasLongin(peerUid, new DataCallback2<Boolean>(ChatDetailActivity.this) {

                                                    @Override
                                                    public void onDataSuccess(Boolean data) {
                                                        handleLoginResult(data);
                                                    }

                                                    private void handleLoginResult(Boolean isLogin) {
                                                        if (!isLogin) {
                                                            mChatRefer.setVisibility(View.VISIBLE);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

                break;
            //群聊
            case 2:
                group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                if (group == null) {
                    // A group missing from the manager is treated as deleted. The dialog shown
                    // there exits the chat and removes the conversation.
                    showChatDeleted(true);
                } else {
                    mCompositeSubscription.add(AppContext.getInstance().getConversationManager().syncGroupMembers(chatId).subscribe());
                    // The key hashes the group id together with the notice text, so an edited
                    // notice counts as unseen and is shown again.
                    String keyNotice = PathUtils.hash(group.cid + group.notice);
                    if (!StringUtils.isEmpty(group.notice) && !PreferenceStore.getInstance().getBoolean(keyNotice, false)) {
                        showGroupNotice();
                    }

                    if (group.backMask) {
                        mMaskView.setVisibility(View.VISIBLE);
                        mMaskView.showMask();
                        messageAdapter.setBackMask(true);
                    }

                    if (chatData.isEncryptedGroup()) {
                        memberStatus.setVisibility(View.VISIBLE);
                        memberStatus.setText(getString(R.string.chat_message_enc));
                        inputEdit.setHint(R.string.message_enc_hint);
                    } else {
                        memberStatus.setVisibility(View.GONE);
                    }
                }
                // Security groups restyle the title. The right icon depends on whether this user
                // created the group. With 2 members the phone button is hidden, otherwise it shows
                // a settings icon. With 1 member input is disabled.
                if (securityMode && group != null) {
                    findViewById(com.belrebex.uban.R.id.chat_detail_title_devide).setVisibility(View.GONE);
                    if (myUid.equals(group.createId)) {
                        mDetailView.setText(R.string.icon_font_tuichu);
                    } else {
                        mDetailView.setText(R.string.icon_font_tuichu1);
                    }
                    if (group.memberCount == 2) {
                        mPhoneView.setVisibility(View.GONE);
                    } else {
                        mPhoneView.setText(R.string.icon_font_qunshezhi);
                    }
                    if (group.memberCount == 1) {
                        hideSingleMemberTitle();
                    }
                    messageAdapter.setMemberCount(group.memberCount);
                    titleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.input_security_bg));
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.showSecurityMask();
                    mTitleView.setTextColor(Color.WHITE);
                    ((FontIcon) mBack).setTextColor(Color.WHITE);
                    mDetailView.setTextColor(Color.WHITE);
                    mPhoneView.setTextColor(Color.WHITE);
                    mBack.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mDetailView.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mPhoneView.setBackgroundResource(com.belrebex.uban.R.drawable.title_security_bg);
                    mSecurityView.setVisibility(View.GONE);
                    inputFragment.setSecurityStyle();
                }
                break;
            case 3:
                if (openAccount != null) {
                    // Input stays only when bit value 1 of the account's function flags is set.
                    if ((openAccount.function & 1) != 1) {
                        inputFragment.hideInput();
                    }
                }
                break;
        }
    }

    /**
     * Posts a push event carrying this chat id in clearCid, then switches the audio route for
     * playback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        EventPushMessage event = new EventPushMessage();
        event.clearCid = chatId;
        EventBus.getDefault().post(event);

        saveAudioState();
    }

    private int savedAudioMode;
    private boolean savedSpeakerOn;
    private boolean earPhoneMode;

    /**
     * Captures the speaker state and the "EarPhone" preference. With the preference set, the mode
     * becomes communication with the speaker off, otherwise the mode becomes normal. A
     * SecurityException from the audio manager is ignored.
     */
    private void saveAudioState() {
        savedAudioMode = -2;
        savedSpeakerOn = audioManager.isSpeakerphoneOn();
        earPhoneMode = PreferenceStore.getInstance().getBoolean("EarPhone");
        if (savedAudioMode == AUDIO_NOT_NEED_CHANGE) {
            return;
        }
        // Mode saved before switching, so restoreAudioState in onPause can put it back.
        savedAudioMode = audioManager.getMode();
        try {
            if (earPhoneMode) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        } catch (SecurityException ignore) {

        }
    }

    /**
     * If savedAudioMode still holds -2, it is replaced by the sentinel and the audio manager is
     * not changed. Otherwise the saved mode and speaker state are written back.
     */
    private void restoreAudioState() {
        try {
            if (savedAudioMode == -2) {
                savedAudioMode = AUDIO_NOT_NEED_CHANGE;
                return;
            }
            audioManager.setMode(savedAudioMode);
            audioManager.setSpeakerphoneOn(savedSpeakerOn);
        } catch (SecurityException ignore) {
        }
    }

    /**
     * Callers invoke this only with group set. The creator of a group whose type is not 2 never
     * sees the dialog. Both buttons store the notice hash so the same notice is not shown again.
     */
    private void showGroupNotice() {
        if (group != null && group.type != 2 && group.createId.equals(AccountManager.getInstance().getUserId())) {
            return;
        }
        NoticeDialog dlg = new NoticeDialog(this);
        dlg.setNotice(group.notice);
        dlg.setListener(new NoticeDialog.NoticeListener() {

            @Override
            public void onViewDetail() {
                EventTracker.onEvent(AnalyticsEvents.GROUP_NOTICE_VIEW);
                GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                String key = PathUtils.hash(group.cid + group.notice);
                PreferenceStore.getInstance().putBoolean2(key, true);
                GroupNoticeActivity.startActivity(ChatDetailActivity.this, chatId);
            }

            @Override
            public void onClose() {
                EventTracker.onEvent(AnalyticsEvents.GROUP_NOTICE_CLOSE);
                GroupVo group = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
                String key = PathUtils.hash(group.cid + group.notice);
                PreferenceStore.getInstance().putBoolean2(key, true);
            }
        });
        dlg.show();
    }

    /**
     * A single chat votes with the peer alone. A group loads its members, leaves out the current
     * user and opens the vote editor with request code 103, whose result goes to sendVote.
     */
    private void startVote() {
        final ArrayList<VoteUser> voters = new ArrayList<VoteUser>();
        if (1 == chatType) {
            VoteUser u = new VoteUser();
            u.uid = chatId;
            u.name = chatName;
            voters.add(u);
            ActCreateNewVote.startActivity(this, 103, voters);
        } else {
            if (voteLoading) {
                return;
            }
            voteLoading = true;
            AppContext.getInstance().getConversationManager().getGroupMembers(chatId, new DataCallback2<List<GroupMemberVo>>(this) {
                @Override
                public void onDataSuccess(List<GroupMemberVo> data) {
                    handleMembers(data);
                }

                private void handleMembers(List<GroupMemberVo> data) {
                    voteLoading = false;
                    if (data != null) {
                        for (GroupMemberVo member : data) {
                            VoteUser user = new VoteUser();
                            if (!member.uid.equals(AccountManager.getInstance().getUserId())) {
                                user.uid = member.uid;
                                user.name = member.name;
                                voters.add(user);
                            }
                        }
                    }
                    ActCreateNewVote.startActivity(ChatDetailActivity.this, 103, voters);
                }

                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    voteLoading = false;
                }

            });
        }
    }

    /**
     * Clears the pending mail share and the voice-playback position, stops playback, restores the
     * audio route and hides the picture shortcut.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mailShareVO = null;
        mVoicePosition = -1;
        AudioPlayer.getInstance().stop();
        restoreAudioState();
        hidePictureShortcut();
    }

    /**
     * A single "message" extra wins and returns early. Otherwise the "messageList" extra goes to
     * chatData.forwardMessages.
     */
    private void handleForwardIntent(Intent intent) {
        ForwardMessageVo forwardMessageVo = intent.getParcelableExtra("message");
        if (intent.getParcelableExtra("message") != null) {
            sendForwardMessage(forwardMessageVo);
            return;
        }
        ArrayList<ForwardMessageVo> list = intent.getParcelableArrayListExtra("messageList");
        chatData.forwardMessages(list);
    }

    /**
     * Forwards that carry local paths are sent fresh: type 2 as pictures, type 5 as files, and
     * other types with paths are dropped. Without paths, a type 2 picture or type 26 position that
     * has no URL is sent as new content. Everything else is forwarded as it is.
     */
    private void sendForwardMessage(ForwardMessageVo forwardMessageVo) {
        if (forwardMessageVo == null) {
            return;
        }
        String[] paths = forwardMessageVo.getPaths();
        if (paths != null && paths.length > 0) {
            if (forwardMessageVo.getType() == 2) {
                sendPictures(paths, false);
            } else if (forwardMessageVo.getType() == 5) {
                chatData.sendFiles(paths, voiceMode);
            }
        } else {
            if (forwardMessageVo.getType() == 2) {
                PictureVo vo = forwardMessageVo.getPicture();
                if (vo != null) {
                    if (TextUtils.isEmpty(vo.getUrl())) {
                        chatData.sendPicture(vo, voiceMode);
                        return;
                    }
                }
            } else if (forwardMessageVo.getType() == 26) {
                PositionVo vo = forwardMessageVo.getPositionVo();
                if (vo != null) {
                    if (TextUtils.isEmpty(vo.getUrl())) {
                        chatData.sendPosition(vo, voiceMode);
                        return;
                    }
                }
            }

            chatData.forwardMessage(forwardMessageVo, voiceMode, forwardMessageVo.isBida());
        }
    }

    /**
     * Security chats always get the security colour. Other chats use only backgrounds starting
     * with "local", whose last character picks the drawable. Example: "local3" gives hhbj_3.
     * Values 1 to 4, 6 and 7 are mapped, and anything else leaves the background unchanged.
     */
    private void applyChatBackground() {
        if (securityMode) {
            getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.color.security_bg);
            return;
        }
        String background = "";
        if (chatType == 1) {
            ConversationConfig config = AppContext.getInstance().getConversationManager().getConversationConfig(chatId);
            if (config != null) {
                if (!TextUtils.isEmpty(config.getBackground())) {
                    background = config.getBackground();
                }
            }
        } else if (chatType == 2) {
            GroupVo vo = AppContext.getInstance().getGroupManager().getGroup(Long.valueOf(chatId));
            if (vo != null) {
                if (!TextUtils.isEmpty(vo.chatBackgroud)) {
                    background = vo.chatBackgroud;
                }
            }
        }

        if (!TextUtils.isEmpty(background)) {
            if (!background.startsWith("local")) {
                return;
            }
            int result = Integer.valueOf(background.substring(background.length() - 1, background.length()));
            switch (result) {
                case 1:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_1);
                    break;
                case 2:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_2);
                    break;
                case 3:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_3);
                    break;
                case 4:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_4);
                    break;
                case 6:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_6);
                    break;
                case 7:
                    getSwipeBackLayout().getChildAt(0).setBackgroundResource(R.drawable.hhbj_7);
                    break;
            }
        }
    }

    /**
     * The same chat with forward extras leaves multi-select and forwards. A different chat is
     * opened by starting the new intent, and this screen finishes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String cid = intent.getStringExtra("cid");
            String text = "";
            if (!TextUtils.isEmpty(cid) && cid.equals(chatId)) {
                if (intent.getParcelableExtra("message") != null || intent.getParcelableArrayListExtra("messageList") != null) {
                    setMultiSelectMode(false);
                    handleForwardIntent(intent);
                }
            } else {
                text = intent.getStringExtra("text");
                if (text != null) {
                    inputEdit.setText(text);
                    inputEdit.setSelection(text.length());
                }
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * 将要置顶的View设置到指定位置
     *
     * @param position 指定位置
     */
    public void setListToPosition(int position) {
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        // Puts the row at position back where the old first row sat before the load. Example:
        // headerOffset 120 and a row 80 high give an offset of 40, plus the refresh header height.
        int offset = headerOffset - AppUtils.measureListItemHeight(listView, position);
        listView.setSelectionFromTop(position, offset + mPullRefreshListView.getHeaderHeight());
    }

    /**
     * Switch smile page.
     *
     * @param emojType     the smile type
     * @param smilePackPos the position of smile package in {@link #mSmileBar}
     */
    private void switchEmojPage(EmojType emojType, int smilePackPos) {
        emojAdapter.setEmojType(emojType);
        int count = emojFragments.length;
        int pageItem = 0;
        if (smilePackPos < count) {
            for (int i = 0; i < smilePackPos; i++) {
                pageItem += emojFragments[i].getPageCount();
            }
        }
        mFaceViewPage.setCurrentItem(pageItem);
        emojAdapter.notifyDataSetChanged();
    }


    /**
     * A bonus already received opens its detail screen. Otherwise a dialog offers three activation
     * times based on server time: now, one month ahead or two months ahead. The chosen date is
     * stored in giveDetail before receiveBonus is called with option 1, 2 or 3.
     */
    @Override
    public void checkSuccess(GiveDetail detail) {
        this.giveDetail = detail;
        if (detail.getIsReceive()) {
            GetBonusActivity.startActivity(this, new BonusDetailVo(chatId, chatData.getName(), detail.getOrgId(), detail.getTrafficCount(), detail.getTitle(), detail.getActivationDate()));
        } else {
            BonusDialog bonusDialog = new BonusDialog(this);
            bonusDialog.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bonusDialog.dismiss();
                    Calendar now = Calendar.getInstance(Locale.getDefault());
                    now.setTimeInMillis(AccountManager.getInstance().getServerTime());
                    switch (v.getId()) {
                        case com.belrebex.uban.R.id.button_now:
                            giveDetail.setActivationDate(AccountManager.getInstance().getServerTime());
                            chatHelper.receiveBonus(detail.getTrafficGiveDetailId(), 1);
                            break;
                        case com.belrebex.uban.R.id.button_nexmonth:
                            // add rolls month 11 plus 1 into January of the next year and keeps
                            // the day within a shorter month.
                            now.add(Calendar.MONTH, 1);
                            giveDetail.setActivationDate(now.getTimeInMillis());
                            chatHelper.receiveBonus(detail.getTrafficGiveDetailId(), 2);
                            break;

                        case com.belrebex.uban.R.id.button_after_nexmonth:
                            now.add(Calendar.MONTH, 2);
                            giveDetail.setActivationDate(now.getTimeInMillis());
                            chatHelper.receiveBonus(detail.getTrafficGiveDetailId(), 3);
                            break;
                    }
                }
            });
            bonusDialog.setData(detail, chatData.getConversationId(), chatData.getName());
            bonusDialog.show();
        }
    }

    /**
     * Called once receiveBonus succeeds. It opens the detail screen with the activation date
     * chosen in the dialog.
     */
    @Override
    public void getBonusSuccess() {
        if (giveDetail != null) {
            GetBonusActivity.startActivity(ChatDetailActivity.this, new BonusDetailVo(chatId, chatData.getName(), giveDetail.getOrgId(), giveDetail.getTrafficCount(), giveDetail.getTitle(), giveDetail.getActivationDate()));
        }
    }


    /**
     * A null status or status 0 shows only the department, or hides the line when there is none.
     * Otherwise the description is shown, prefixed with the department when known. Example:
     * "Sales" and "Busy" give "Sales(Busy)". Any Throwable is swallowed.
     */
    public void setMemberStatus(UserStatusVO statusVo, String dept) {
        try {
            if (statusVo == null || statusVo.getStatus() == 0) {
                if (!TextUtils.isEmpty(dept)) {
                    memberStatus.setVisibility(View.VISIBLE);
                    memberStatus.setText(dept);
                } else {
                    memberStatus.setVisibility(View.GONE);
                }
            } else {
                memberStatus.setVisibility(View.VISIBLE);

                String status = statusVo.getDesc();
                if (!TextUtils.isEmpty(dept)) {
                    status = dept + "(" + statusVo.getDesc() + ")";
                }
                memberStatus.setText(status);
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(ChatDetailActivity.this, msg);
        }
    }

    /**
     * 输入框区域的监听器
     */
    private InputFragment.InputListener inputListener = new InputFragment.InputListener() {
        @Override
        public void onViewCreated() {
            initInputFragment();
            initChatTypeView();
        }

        @Override
        public void onSend() {
            sendInput();
        }

        @Override
        public void onHidePanels() {
            mAddLayout.setVisibility(View.GONE);
            hidePictureShortcut();
            hideFacePanel();
            hideAudioView();
            hideKeyboardPanel();
        }


        // Needs a non-empty selection. After confirmation the selected messages are removed
        // through chatData, and multi-select ends.
        @Override
        public void onDelete() {
            if (messageAdapter == null || CollectionUtils.isEmpty(messageAdapter.getSelectedMessages())) {
                return;
            }
            ConfirmDialog dialog = new ConfirmDialog(ChatDetailActivity.this);
            dialog.setContent(getString(R.string.del_card));
            dialog.setCancelListener(new ConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ArrayList<MessageVo> list = messageAdapter.getSelectedMessages();
                    if (list != null && list.size() > 0)
                        chatData.removeMessages(list);
                    messageAdapter.clearSelected();
                    setMultiSelectMode(false);
                }
            });
            dialog.show();
        }

        // Every selected message must have status 0 and a collectible type, with at most 20 in
        // total. They are sorted, and the unique id hashes their concatenated message ids.
        // Example: ids 101 and 102 hash "101102". The item is stored as content type 31, with uid
        // type 1 for groups.
        @Override
        public void onCollect() {
            if (messageAdapter == null || CollectionUtils.isEmpty(messageAdapter.getSelectedMessages())) {
                return;
            }
            List<MessageVo> messages = messageAdapter.getSelectedMessages();
            for (MessageVo vo : messages) {
                if (vo.status != 0) {
                    ToastUtils.show(ChatDetailActivity.this, "发送失败的消息不支持收藏");
                    return;
                }
                if (!canCollect(vo)) {
                    DialogUtils.showTip(ChatDetailActivity.this, getString(R.string.can_not_collect));
                    return;
                }
            }

            if (messages.size() > 20) {
                ToastUtils.show(ChatDetailActivity.this, "超出收藏上限，最多收藏20条");
                return;
            }

            Collections.sort(messages);
            String content = "";
            for (MessageVo vo : messages) {
                content += String.valueOf(vo.messageId);
            }
            CollectionVo collectionVo = new CollectionVo();
            collectionVo.setUniqueId(PathUtils.hash(content));
            collectionVo.setUid(chatId);
            collectionVo.setName(chatData.getName());
            collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
            collectionVo.setContentType(31);
            collectionVo.setUidType(chatData.getChatType() == 2 ? 1 : 0);
            MultiMessageVo multiMessageVo = new MultiMessageVo();
            multiMessageVo.list = messages;
            collectionVo.setContent(multiMessageVo.getExtraData(true));

            showProgressDialog();
            AppContext.getInstance().getCollectionManager().addCollection(collectionVo)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            hideProgressDialog();
                            showToast(getString(R.string.chat_collect_success));
                            if (messageAdapter != null) {
                                messageAdapter.clearSelected();
                                setMultiSelectMode(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgressDialog();
                            ErrorUtils.handle(e, (code, s) -> showToast(s));
                        }
                    });
        }


        // Allows at most 20 messages, each with status 0 and a forwardable type. One message
        // forwards directly. Several messages open a choice: option 0 forwards them one by one,
        // and any other option merges them, which types 8, 19 and 31 block.
        @Override
        public void onForward() {
            if (messageAdapter == null || CollectionUtils.isEmpty(messageAdapter.getSelectedMessages())) {
                return;
            }
            ArrayList<MessageVo> selected = messageAdapter.getSelectedMessages();
            int size = selected.size();
            if (size > 20) {
                ToastUtils.show(ChatDetailActivity.this, R.string.message_forward_error);
                return;
            }
            for (MessageVo vo : selected) {
                if (vo.status != 0) {
                    ToastUtils.show(ChatDetailActivity.this, "发送失败的消息不支持转发");
                    return;
                }
                if (!canForward(vo)) {
                    DialogUtils.showTip(ChatDetailActivity.this, "系统消息不支持转发");
                    return;
                }
            }

            if (size > 1) {
                String[] array = getResources().getStringArray(R.array.forward);
                ListDialog dialog = new ListDialog(ChatDetailActivity.this, array);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        if (position == 0) {
                            forwardMessages(selected, false);
                        } else {
                            for (MessageVo vo : selected) {
                                //图文
                                if (vo.type == 8 || vo.type == 19) {
                                    DialogUtils.showTip(ChatDetailActivity.this, "图文消息不支持合并转发");
                                    return;
                                }

                                if (vo.type == 31) {
                                    DialogUtils.showTip(ChatDetailActivity.this, getString(R.string.message_not_forward));
                                    return;
                                }
                            }
                            forwardMessages(selected, true);
                        }
                    }
                });
                dialog.show();
            } else {
                forwardMessages(selected, false);
            }
        }
    };

    /**
     * 聊天列表点击长按的listener
     */
    private View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {

            if (messageAdapter != null && messageAdapter.getSelectMode()) {
                return true;
            }

            selectionController.setActive(true);
            EventTracker.onEvent(AnalyticsEvents.LONG_CLICK_MESSAGE);
            showMessageMenu(view);
            return true;
        }
    };

    /**
     * 群At
     */
    private View.OnLongClickListener atLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {

            if (messageAdapter != null && messageAdapter.getSelectMode()) {
                return true;
            }

            if (chatType != 2) {
                return true;
            }

            MessageVo message = (MessageVo) v.getTag();

            final String sendId = message.sendId;
            boolean
                    isAt = false;
            for (AtSpan at : atSpans) {
                if (at.uid.equals(sendId)) {
                    isAt = true;
                    break;
                }
            }

            final String name = message.name;
            String tmp = inputEdit.getText().toString();
            if (!isAt) {
                tmp += "@" + name + " ";
            }
            inputEdit.setText(tmp);
            inputEdit.setSelection(tmp.length());

            final
            AtSpan span = new AtSpan();
            span.start = tmp.length() - ("@" + name + " ").length();
            span.end = tmp.length() - 1;
            span.uid = sendId;
            span.text = "@" + name + " ";

            if (!isAt) {
                atSpans.add(span);
            }
            return true;
        }
    };


    /**
     * Send function.
     */
    void sendInput() {
        String text = inputEdit.getText().toString().trim();


        if (!TextUtils.isEmpty(text)) {
            sendTextMessage(text);
            if (voiceMode) {
                toggleVoiceMode();
            }
        }
        atSpans.clear();
        atAll = false;
    }

    /**
     * 切换输入模式
     */
    void toggleVoiceMode() {
        voiceMode = !voiceMode;
        if (addAdapter != null) {
            addAdapter.notifyDataSetChanged();
        }
        if (voiceMode) {
            inputFragment.showVoiceMode(securityMode);
        } else {
            inputFragment.showTextMode(securityMode);
        }
    }


    /**
     * Builds the long-press menu from label strings. handleMenuAction matches the chosen label
     * with equals, so both methods must use the same getString resources. Shared mails and
     * encrypted messages get no menu.
     */
    private void showMessageMenu(View view) {
        if (view == null || view.getTag() == null) {
            return;
        }
        if (!(view.getTag() instanceof MessageVo)) {
            return;
        }

        MessageVo message = (MessageVo) view.getTag();

        if (message instanceof MailMessageVo && ((MailMessageVo) message).mMailVo != null && ((MailMessageVo) message).mMailVo.getIsShare() != 0) {
            return;
        }
        if (message instanceof EncMessageVo) {
            return;
        }
        selectedMessage = message;
        boolean isShowDel = true;
        List<String> items = new ArrayList<String>();
        if (chatType != 3) {
            // Recall is offered only for this user's successfully sent messages younger than 60000
            // ms by server time. Example: sent 45000 ms ago qualifies, 61000 ms ago does not.
            long time = AccountManager.getInstance().getServerTime() - message.sendTime;
            if (time > 0 && time < 60000 && message.sendId.equals(myUid)) {
                if (message.status == 0) {
                    items.add(getString(R.string.chat_back));
                }
            }
            if (message.type == 1 && !message.sendId.equals(myUid) && message.status == 0 && !AppContext.getInstance().getConversationManager().isSystemChat(chatId)) {
                if (!inputFragment.isReplyDisabled()) {
                    items.add(getString(com.belrebex.uban.R.string.reply));
                }
            }

            if (!securityMode) {
                if (message.type == 1) {
                    items.add(getString(R.string.copy));
                }

                if (message.status == 0) {
                    if (canForward(message)) {
                        items.add(getString(R.string.forward));
                    }
                    if (canCollect(message)) {
                        items.add(getString(R.string.chat_collect));
                    }
                }

            }
        }

        // Open accounts with bit 0x40 of their function flags set hide the delete item.
        if (chatType == 3 && openAccount != null && (openAccount.function & 0x40) == 0x40)
            isShowDel = false;
        if (isShowDel) {
            items.add(getString(R.string.delete));
        }

        if (chatType != 3) {
            if (!securityMode) {
                if (message.type == 1) {
                    if (!EnterpriseTypeManager.getInstance().isEnterpriseListEmpty()){
                        items.add(getString(R.string.operation_send_mail));
                    }
                }
                if (message.type == 1) {
                    items.add(getString(R.string.to_sch));
                }
            }

            if (message.type == 19) {
                // A type 19 view carries the pressed image index under a second tag key, and the
                // forward paths later read it.
                selectedImageIndex = (Integer) view.getTag(com.belrebex.uban.R.id.multi_image_layout);
            }
        }

        if (message.type == 2 && !securityMode) {
            items.add(getString(R.string.save_to_album));
            if (AppContext.getInstance().getAppDotManager().hasApp("1"))
                items.add(getString(R.string.save_to_disk));
        }

        //add customsmile
        if (chatType != 3
                && message.type == 30
                && message instanceof CustomSmileMessageVo
                && ((CustomSmileMessageVo) message).customSmileVo != null
                && !AppContext.getInstance().getCustomSmileManager().contains(((CustomSmileMessageVo) message).customSmileVo.getIconId())) {
            // Inserted at the top of the menu when the sticker is not already in the user's custom
            // set.
            items.add(0, getString(R.string.add_to_customsmile));
        }

        // "More" enters multi-select. System chats offer it only for conversation 19999.
        if (!securityMode && chatType != 3) {
            if (!AppContext.getInstance().getConversationManager().isSystemChat(chatId)) {
                items.add(getString(R.string.more));
            } else {
                if (chatId.equals("19999")) {
                    items.add(getString(R.string.more));
                }
            }
        }

        if (items.size() > 0) {
            final ListDialog dlg = new ListDialog(ChatDetailActivity.this, items);
            dlg.setOnItemClickListener((adapter, v, position, id) -> {
                dlg.dismiss();
                handleMenuAction(items.get(position));
            });
            dlg.show();
        }
    }

    /**
     * Types 1, 2, 3, 10 and 26 can be collected. The forward check below instead excludes types
     * 18, 14001, 25 and 23.
     */
    private boolean canCollect(MessageVo vo) {
        return vo.type == 1 || vo.type == 2
                || vo.type == 3 || vo.type == 10
                || vo.type == 26;
    }

    private boolean canForward(MessageVo vo) {
        return vo.type != 18
                && vo.type != 14001
                && vo.type != 25
                && vo.type != 23;
    }

    /**
     * Works on selectedMessage captured from the menu. Each branch compares the label against a
     * fresh getString of the same resource used when the menu was built.
     */
    private void handleMenuAction(String item) {
        final MessageVo message = selectedMessage;
        if (item.equals(getString(R.string.delete))) {
            chatData.removeMessage(message.messageId);
        } else if (item.equals(getString(R.string.forward))) {
            forwardMessage(message);
        } else if (item.equals(getString(R.string.copy))) {
            ClipboardUtils.copy(message.content);
            ToastUtils.show(this, R.string.copy_success);
        } else if (item.equals(getString(R.string.chat_back))) {
            chatData.revokeMessage(message.messageId, new DataCallback2<Void>(ChatDetailActivity.this) {

                @Override
                public void onDataSuccess(Void data) {
                    handleRecalled(data);
                }

                private void handleRecalled(Void data) {

                }
            });

        } else if (item.equals(getString(R.string.to_sch))) {
            TeamRemindVo teamRemindVo = new TeamRemindVo();
            teamRemindVo.setContent(message.content);
            CreateOrEditNewRemindActivity.startCreateActivityForResult(ChatDetailActivity.this, teamRemindVo);
        } else if (item.equals(getString(R.string.operation_send_mail))) {
            EventTracker.onEvent(AnalyticsEvents.SEND_MAIL);
            MailWriteActivity.startActivityAddtext(this, message.content);
        } else if (item.equals(getString(R.string.save_to_album))) {
            saveToAlbum();
        } else if (item.equals(getString(R.string.save_to_disk))) {
            saveToDisk();
        } else if (item.equals(getString(com.belrebex.uban.R.string.reply))) {
            // Reply hides the input, shows the reply bar with sender and content, then shows the
            // keyboard after 300 ms. sendTextMessage turns replyMessage into a ReplyVo and
            // restores the input.
            replyMessage = message;
            mReplyLayout.setVisibility(View.VISIBLE);

            if (securityMode) {
                mReplyLayout.setBackgroundColor(getResources().getColor(R.color.input_security_bg));
                mReplyText.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_ff));
                mReplyDivide.setBackgroundColor(getResources().getColor(R.color.security_divide));
                mReplyClose.setTextColor(Color.BLACK);
                mReplyClose.setColor(Color.parseColor("#b3ffffff"));
            }
            inputFragment.setInputVisibility(View.GONE);

            String replyContent = message.getContent();

            mReplyText.setText(getString(R.string.chat_reply_text, message.getName(), replyContent));

            selectedMessage = null;

            ThreadUtils.runOnUiThreadDelayed(() -> {
                KPSwitchConflictUtil.showKeyboard(mPanelLy, inputEdit);
                scrollToBottom();
            }, 300);
        } else if (item.equals(getString(R.string.chat_collect))) {
            // Single-message collect uses buildCollection. The Rx chain works in the background
            // and reports back on the main thread.
            AppContext.getInstance()
                    .getCollectionManager()
                    .addCollection(buildCollection(message))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new io.reactivex.observers.DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            showToast(getString(R.string.chat_collect_success));
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorUtils.handle(e, (code, s) -> showToast(s));
                        }
                    });
        } else if (item.equals(getString(R.string.add_to_customsmile))) {
            if (!(message instanceof CustomSmileMessageVo)) {
                return;
            }
            // Refuses the add when the custom smile store reports the list as full for its current
            // size.
            loadCustomSmileList();
            if (!DatabaseManager.getInstance().getCustomSmileDao().canAdd(ChatDetailActivity.this, mCustomSmileList.size())) {
                return;
            }

            CustomSmileMessageVo vo = (CustomSmileMessageVo) message;
            if (vo != null && vo.customSmileVo != null) {
                CustomSmileVo customSmileVo = vo.customSmileVo;
                IconDetail detail = new IconDetail();
                detail.setHigh(customSmileVo.getHeight());
                detail.setWidth(customSmileVo.getWidth());
                detail.setIsGif(customSmileVo.isGif());
                detail.setIconId(String.valueOf(customSmileVo.getIconId()));
                detail.setUrl(customSmileVo.getUrl());
                AppContext.getInstance().getCustomSmileManager().addSmile(detail, "", new DataCallback2<CustomSmileEntity>(this) {
                    @Override
                    protected void onDataSuccess(CustomSmileEntity data) {
                        handleAdded(data);
                    }

                    protected void handleAdded(CustomSmileEntity data) {
                        ToastUtils.show(ChatDetailActivity.this, getString(R.string.add_success));
                    }

                });
            }
        } else if (getString(R.string.more).equals(item)) {
            if (messageAdapter != null) {
                setMultiSelectMode(true);
            }
        }


    }

    /**
     * The unique id joins chat type and message id, for example "2_5531". Group items are named
     * "sender - group". The payload is set only for the audio, position, image, assistant and text
     * message classes.
     */
    private CollectionVo buildCollection(MessageVo vo) {
        CollectionVo collectionVo = new CollectionVo();
        collectionVo.setUniqueId(chatData.getChatType() + "_" + vo.getMessageId());
        collectionVo.setUid(vo.sendId);
        collectionVo.setName(chatData.getChatType() == 2 ? vo.name + " - " + chatData.getName() : vo.name);
        collectionVo.setCollectTime(AccountManager.getInstance().getServerTime());
        collectionVo.setContentType(vo.type);
        if (vo instanceof AudioMessageVo) {
            collectionVo.setAudioVo(((AudioMessageVo) vo).audio);
        } else if (vo instanceof PositionMessageVo) {
            collectionVo.setPositionVo(((PositionMessageVo) vo).positionVo);
        } else if (vo instanceof ImageMessageVo) {
            collectionVo.setPictureVo(((ImageMessageVo) vo).picture);
        } else if (vo instanceof AssistantMessageVo) {
            collectionVo.setAssistantVo(((AssistantMessageVo) vo).assistantVo);
        } else if (vo instanceof TextMessageVo) {
            collectionVo.setTextVo(vo.getContent());
        }
        return collectionVo;
    }

    private void forwardMessage(MessageVo message) {
        ForwardMessageVo forwardMessageVo = ForwardMessageConverter.toForwardMessage(message, selectedImageIndex);
        if (forwardMessageVo != null) {
            SelectChatActivity.startActivity(ChatDetailActivity.this, forwardMessageVo);
        }
    }

    /**
     * Sorts the list in place before building. A merge becomes one type 31 forward labelled with
     * the chat name, and types 31, 8, 19, 18 and 25 abort it. Otherwise each message is converted
     * on its own, and messages that fail conversion are skipped.
     */
    private void forwardMessages(List<MessageVo> messageVoList, boolean isMerge) {

        if (CollectionUtils.isEmpty(messageVoList)) {
            return;
        }
        Collections.sort(messageVoList);

        if (isMerge) {
            for (MessageVo vo : messageVoList) {
                if (vo.type == 31
                        || vo.type == 8
                        || vo.type == 19
                        || vo.type == 18
                        || vo.type == 25) {
                    DialogUtils.showTip(this, getString(R.string.can_not_forward));
                    return;
                }
            }

            ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
            forwardMessageVo.setContent(chatData.getChatType() == 1 ? chatData.getName() + "和" + AccountManager.getInstance().getUserName() + "的聊天记录" : chatData.getName() + "的聊天记录");
            forwardMessageVo.setMultijson(MultiMessageVo.getExtraData(messageVoList, true));
            forwardMessageVo.setType(31);
            SelectChatActivity.startActivity(ChatDetailActivity.this, forwardMessageVo);
        } else {
            ArrayList<ForwardMessageVo> resultList = new ArrayList<>();
            for (int i = 0; i < messageVoList.size(); i++) {
                ForwardMessageVo vo = ForwardMessageConverter.toForwardMessage(messageVoList.get(i), selectedImageIndex);
                if (vo != null) {
                    resultList.add(vo);
                }
            }
            if (!CollectionUtils.isEmpty(resultList)) {
                SelectChatActivity.startActivity(ChatDetailActivity.this, resultList);
            }
        }
    }

    private void saveToDisk() {
        DiskSelectDirActivity.startActivity(this, true);
    }

    /**
     * Remote images go through the preview URL and local ones through a file URI. The encoded
     * bytes are copied out and saved to the gallery. Both the byte reference and the data source
     * are closed in finally blocks, and callbacks run on the UI thread.
     */
    private void saveToAlbum() {
        String url = selectedMessage.getContent();
        if (TextUtils.isEmpty(url))
            return;
        Uri uri;
        if (url.startsWith("http")) {
            uri = Uri.parse(AppUtils.toPreviewUrl(url));
        } else {
            uri = Uri.parse("file://" + url);
        }
        Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), this)
                .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                               @Override
                               public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                                   CloseableReference<PooledByteBuffer> byteBuffer = null;

                                   try {
                                       byteBuffer = dataSource.getResult();
                                       if (byteBuffer != null) {
                                           try {
                                               PooledByteBuffer result = byteBuffer.get();
                                               int len = result.size();
                                               byte[] data = new byte[len];
                                               result.read(0, data, 0, len);
                                               AppUtils.saveImageToGallery(ChatDetailActivity.this, data);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           } finally {
                                               CloseableReference.closeSafely(byteBuffer);
                                           }
                                       }
                                   } finally {
                                       dataSource.close();
                                   }

                               }

                               @Override
                               public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                               }

                               @Override
                               public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                               }
                           }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Mention uids are collected only when spans exist, otherwise null is sent. A pending reply is
     * packed into a ReplyVo and its bar is closed before the send. The input is cleared
     * afterwards.
     */
    private void sendTextMessage(String input) {


        List<String> neatAtSpans = null;
        if (atSpans.size() > 0) {
            neatAtSpans = new ArrayList<String>();
            for (AtSpan span : atSpans) {
                neatAtSpans.add(span.uid);
            }
        }

        ReplyVo replyVo = null;

        if (replyMessage != null) {
            replyVo = new ReplyVo();
            replyVo.setUid(replyMessage.sendId);
            replyVo.setName(replyMessage.name);
            replyVo.setContent(replyMessage.content);
            replyVo.setTime(replyMessage.sendTime);

            mReplyLayout.setVisibility(View.GONE);
            inputFragment.setInputVisibility(View.VISIBLE);
            replyMessage = null;
        }

        chatData.sendTextMessage(input, atAll, neatAtSpans, replyVo, voiceMode, false);

        inputEdit.setText("");
    }

    /**
     * With isOrigin set, every non-GIF picture is marked original and its size is read from the
     * original file. Sending switches voiceMode back off.
     */
    private void sendPictures(String[] paths, final boolean isOrigin) {
        AppUtils.loadPicturesWithOptions(paths, true, isOrigin, new DataCallback<List<PictureVo>>() {
            @Override
            public void onDataReceived(List<PictureVo> data) {
                handlePictures(data);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
            }

            private void handlePictures(List<PictureVo> list) {
                if (list != null && list.size() > 0) {
                    if (isOrigin) {
                        for (PictureVo picture : list) {
                            if (!picture.isGif()) {
                                picture.setIsOrigin(true);
                                File file = new File(picture.getOriginPath());
                                picture.setSize(file.length());
                            }
                        }
                    }
                    chatData.sendPictures(list, voiceMode);
                    if (voiceMode) {
                        toggleVoiceMode();
                    }
                }
            }

        });
    }


    /**
     * Recordings under one second are rejected with a toast instead of being sent.
     */
    private void sendAudioMessage(int duration, String path, int[] voice, boolean isBida) {
        if (duration < 1) {
            ToastUtils.show(this, R.string.record_too_short);
            return;
        }
        AudioVo audio = new AudioVo();
        audio.setDuration(duration);
        audio.setPath(path);
        audio.setVoice(voice);
        chatData.sendAudio(audio, voiceMode, isBida);
        if (voiceMode) {
            toggleVoiceMode();
        }
    }

    /**
     * Used when a big smile has no file path: its id is sent as plain text with no mentions or
     * reply.
     */
    private void sendSmileText(String smileText) {
        chatData.sendTextMessage(smileText, false, null, null, voiceMode, false);
        if (voiceMode) {
            toggleVoiceMode();
        }
    }

    private void sendSmile(String id, String path, String md5) {
        chatData.sendSmileMessage(id, new SmileVo(path, md5), voiceMode);
        if (voiceMode) {
            toggleVoiceMode();
        }
    }


    private void sendDiskFile(String content, DiskVo vo) {
        chatData.sendDiskMessage(content, vo, voiceMode);
    }

    private void sendVote(String content, ImVoteVo vo) {
        chatData.sendVoteMessage(content, vo, voiceMode);
    }

    private void sendCard(String content, CardVo cardVo) {
        chatData.sendCardMessage(content, cardVo, voiceMode);
    }

    /**
     * Title back button: leaves multi-select first, otherwise saves the draft and exits.
     */
    @OnClick(com.belrebex.uban.R.id.back)
    void onBackClick() {
        if (messageAdapter != null && messageAdapter.getSelectMode()) {
            setMultiSelectMode(false);
            return;
        }
        saveDraft();
        exitChat();
    }


    /**
     * Leaves multi-select first, then closes an open panel, and only then saves the draft and
     * exits.
     */
    @Override
    public void onBackPressed() {
        if (messageAdapter != null && messageAdapter.getSelectMode()) {
            setMultiSelectMode(false);
            return;
        }

        if (mPanelLy != null && mPanelLy.getVisibility() == View.VISIBLE) {
            hideKeyboardPanel();
            return;
        }
        KeyboardUtil.hideKeyboard(inputEdit);
        saveDraft();
        exitChat();
    }

    /**
     * Chats opened from outside, and conversation 10108, just finish. All others return to
     * MainActivity.
     */
    private void exitChat() {
        boolean fromOutside = getIntent().getBooleanExtra("fromOutside", false);
        if (!fromOutside && !"10108".equals(chatId)) {
            backToMain();
            return;
        }
        finish();
    }

    /**
     * Hide the group chat panel.
     *
     * @param noticeUser
     *            Whether notice user by dialog.
     */
    private void showChatDeleted(boolean noticeUser) {
        mDetailView.setVisibility(View.GONE);
        mPhoneView.setVisibility(View.GONE);
        inputFragment.hideInput();
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        hideKeyBoard();
        if (noticeUser) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("", getString(R.string.group_no));
            dialog.hideCancel();
            dialog.setConfirmText(getString(R.string.i_know));
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finishing = true;
                    if (chatData.getChatType() == 2) {
                        AppContext.getInstance().getGroupManager().removeFromCache(Long.valueOf(chatId));
                    }
                    AppContext.getInstance().getConversationManager().deleteConversation(chatId);
                    exitChat();
                }
            });
        }

    }

    /**
     * System chats show a settings icon and lose phone, security and mail bars. Their input is
     * hidden unless the id is 19999. Pedometer chats also show the rank button.
     */
    private void showSingleChatTitle() {
        mDetailView.setVisibility(View.VISIBLE);
        mPhoneView.setVisibility(View.GONE);
        if (!chatId.equals("19999")) {
            inputFragment.hideInput();
        }
        mSecurityView.setVisibility(View.GONE);
        mailLayout.setVisibility(View.GONE);
        mDetailView.setText(getResources().getString(R.string.icon_font_shezhi));
        if (AppContext.getInstance().getConversationManager().isPedometerChat(chatId)) {
            mBtnGoRank.setVisibility(View.VISIBLE);
        }
    }

    private void hideSingleMemberTitle() {
        mPhoneView.setVisibility(View.GONE);
        inputFragment.hideInput();
        hideKeyBoard();
    }

    /**
     * CLEAR_TOP with launch_type 5 returns to an existing MainActivity, and this screen finishes.
     */
    private void backToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("launch_type", 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @OnClick(com.belrebex.uban.R.id.chat_detail_right)
    void clickRight() {
        if (securityMode) {
            showQuitDialog();
            EventTracker.onEvent(AnalyticsEvents.SECURITY_QUIT);
        } else if (AppContext.getInstance().getConversationManager().isSystemChat(chatId)) {
            SystemDetailActivity.startActivity(this, chatId);
        } else if (chatData.getChatType() == 1) {
            SingleChatDetailActivity.startActivity(this, chatId, chatName);
        } else if (chatData.getChatType() == 2) {
            GroupChatDetailActivity.startActivity(this, chatId);
        } else if (chatData.getChatType() == 3) {
            OpenAccountDetailActivity.startActivity(this, chatId);
        }
    }

    @OnClick(com.belrebex.uban.R.id.unread_select)
    void clickUnread() {
        EventTracker.onEvent(AnalyticsEvents.CLICK_UNREAD);
        mNewChatTextView.setVisibility(View.GONE);
        int position = messages.size() - newMessageCount;
        if (position >= 0 && position < messages.size()) {
            listView.setSelection(position);
        }
        newMessageCount = 0;
    }

    @OnClick(com.belrebex.uban.R.id.chat_detail_phone)
    void clickPhone() {
        if (securityMode) {
            ChatMemberActivity.startActivity(this, Long.valueOf(chatId));
        } else {
            EventTracker.onEvent(AnalyticsEvents.CLICK_PHONE);
            if (chatData.getChatType() == 1) {
                callContact();
            } else {
                SelectMemberActivity.startActivity(this, chatId, SelectMemberActivity.TYPE_PHONE, 102);
            }
        }
    }

    @OnClick(com.belrebex.uban.R.id.chat_detail_security)
    void clickSecurity() {
        EventTracker.onEvent(AnalyticsEvents.CLICK_SECURITY);
        GroupVo securityGroup = AppContext.getInstance().getGroupManager().getSecurityGroup();
        if (securityGroup != null) {
            showSecurityCreateDialog(securityGroup);
        } else {
            createGroupFromMember();
        }
    }

    @OnClick(com.belrebex.uban.R.id.chat_unactive)
    void clickUnActive() {
        final long orgId = DatabaseManager.getInstance().getContactDao().queryOrgIdByUid(chatUser.uid);
        if (orgId == 0) {
            return;
        }
        final String orgName = AccountManager.getInstance().getOrgName(orgId);
        if (!TextUtils.isEmpty(orgName)) {
            showProgressDialog();

            AppContext.getInstance().getContactManager().getInstallSms(orgName, new DataCallback2<String>(this) {
                @Override
                public void onDataSuccess(String data) {
                    handleInstallSms(data);
                }

                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    hideProgressDialog();
                }

                protected void handleInstallSms(String message) {
                    hideProgressDialog();
                    showInstallSmsDialog(orgName, message);
                }
            });
        }
    }

    /**
     * Hides the other two panels for the one being shown, then scrolls to the newest message.
     */
    private void updatePanels(int viewId) {
        //扩展面板如果已经显示，将面板隐藏

        if (viewId == mFaceLayout.getId()) {
            hideAudioView();
            hideAddPanel();
        } else if (viewId == audioView.getId()) {
            hideFacePanel();
            hideAddPanel();
        } else if (viewId == mAddLayout.getId()) {
            hideFacePanel();
            hideAudioView();
        }
        scrollToBottom();
    }

    /**
     * On confirm the dialog hides and the install SMS goes to chatUser's mobile. The success toast
     * is skipped once the screen is finishing.
     */
    private void showInstallSmsDialog(final String orgName, String message) {
        installSmsDialog = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onConfirm() {
                installSmsDialog.hide();
                AppContext.getInstance().getContactManager().sendInstallSms(chatUser.orgId, orgName, chatUser.mobile, new DataCallback2<Void>(ChatDetailActivity.this) {
                    @Override
                    public void onDataSuccess(Void data) {
                        handleSent(data);
                    }

                    protected void handleSent(Void data) {
                        if (!isFinishing()) {
                            showToast(getString(R.string.send_sms_success));
                        }
                    }
                });

            }
        });
        installSmsDialog.setTitle(getString(R.string.active_message), message);
        installSmsDialog.setConfirmText(getString(R.string.send));
        installSmsDialog.show();
    }

    /**
     * Single chats create a group with the other party, falling back to a stub built from chatId
     * and the chat name. The new group is named "me&peer". Group chats open the member picker in
     * TYPE_SECURITY mode.
     */
    private void createGroupFromMember() {
        if (chatType == 1) {
            ArrayList<UserVo> members = new ArrayList<>();
            if (chatUser != null) {
                members.add(chatUser);
            } else {
                UserVo user = new UserVo();
                // The fallback user is built from chatId, which must parse as a long.
                user.setUid(Long.valueOf(chatId));
                user.setName(chatData.getName());
                members.add(user);
            }
            showProgressDialog();
            String name = AccountManager.getInstance().getUserName() + "&"
                    + chatData.getName();
            AppContext.getInstance().getConversationManager().createGroup(members, name, true, new DataCallback2<String>(this) {
                @Override
                public void onDataSuccess(String data) {
                    hideProgressDialog();
                    handleCreateGroup(data);
                }

                private void handleCreateGroup(String cid) {
                    // Opens the new group as a type 2 chat with CLEAR_TOP.
                    startActivity(ChatDetailActivity.this, cid, 2);
                }

                @Override
                public void onException(int code, String message) {
                    super.onException(code, message);
                    hideProgressDialog();
                }
            });

        } else {
            SelectMemberActivity.startActivity(ChatDetailActivity.this, chatId, chatData.getName(), SelectMemberActivity.TYPE_SECURITY);
        }
    }

    /**
     * Created only once, so a later call with a different group still shows and replaces the first
     * group.
     */
    private void showSecurityCreateDialog(final GroupVo securityGroup) {
        if (securityGroupDialog == null) {
            securityGroupDialog = new ConfirmDialog(this, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    replaceSecurityGroup(String.valueOf(securityGroup.cid));
                }
            });
            securityGroupDialog.setTitle("", getString(R.string.security_create_conversation, securityGroup.name));
        }
        if (!securityGroupDialog.isShowing()) {
            securityGroupDialog.show();
        }
    }

    /**
     * Dismisses the old security group, then creates a new one from the current chat. A failure
     * only hides the progress dialog.
     */
    private void replaceSecurityGroup(final String cid) {
        showProgressDialog();
        AppContext.getInstance().getConversationManager().dismissGroup(cid, new DataCallback2<Void>(ChatDetailActivity.this) {
            @Override
            public void onDataSuccess(Void data) {
                handleDismissed(data);
            }

            protected void handleDismissed(Void data) {
                hideProgressDialog();
                createGroupFromMember();
            }

            @Override
            public void onException(int code, String message) {
                super.onException(code, message);
                hideProgressDialog();
            }
        });
    }


    /**
     * Returns 0 when chatId is not a number. Callers treat 0 as "no peer".
     */
    private long parseChatId() {
        long aid = 0;

        try {
            aid = Long.valueOf(chatId);
        } catch (Exception e) {
        }

        return aid;
    }

    /**
     * Looks up the peer among contacts, then friends, then assistants. A friend with a mobile
     * number is dialled at once. An assistant with a number gets a one-item list. A contact with a
     * visible number gets the full call list. Anyone else gets business call and cancel, and no
     * user at all gives a toast.
     */
    private void callContact() {
        final long peerUid = parseChatId();
        if (peerUid == 0) {
            return;
        }
        UserVo user = DatabaseManager.getInstance().getContactDao().getUserByUid(peerUid);

        boolean isFriend = false;
        boolean isAssistent = false;
        if (user == null) {
            FriendVo friend = AppContext.getInstance().getFriendManager().getFriend(String.valueOf(peerUid));
            if (friend != null) {
                user = new UserVo();
                user.setFromFriend(friend);
                isFriend = true;
            } else {
                user = DatabaseManager.getInstance().getAssistantDao().getUserByUid(peerUid);
                isAssistent = true;
            }
        }
        if (user != null) {
            String[] array = null;
            if (isFriend && !TextUtils.isEmpty(user.mobile)) {
                AppUtils.dialNumberWithRecord(ChatDetailActivity.this, user.mobile, user.name, String.valueOf(user.uid));
                return;
            }

            if (isAssistent && !TextUtils.isEmpty(user.mobile)) {
                array = new String[]{getResources().getString(R.string.current_device_to_call)};
            } else if (!TextUtils.isEmpty(user.mobile) && !AppContext.getInstance().getPrivacyManager().isHidePhoneUser(String.valueOf(peerUid))) {
                array = getResources().getStringArray(R.array.call_array);
            } else {
                array = new String[]{getResources().getString(R.string.binesscall), getResources().getString(R.string.dialog_cancle)};
            }
            final String[] finalArray = array;
            final UserVo finalUser = user;
            final ListDialog dialog = new ListDialog(ChatDetailActivity.this, array);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (finalArray[position].equals(getString(R.string.current_device_to_call))) {
                        AppUtils.dialNumberWithRecord(ChatDetailActivity.this, finalUser.mobile, finalUser.name, String.valueOf(finalUser.uid));
                    } else if (finalArray[position].equals(getString(R.string.binesscall))) {
                        if (FloatService.isFloatServiceRunning(ChatDetailActivity.this)) {
                            ChatDetailActivity.this.showToast(ChatDetailActivity.this.getString(R.string.in_meeting_tips));
                        } else {
                            SinglePhoneCallActivity.startActivity(ChatDetailActivity.this, String.valueOf(finalUser.uid), finalUser.name, finalUser.mobile);
                        }
                    }
                    dialog.dismiss();
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            ToastUtils.show(this, R.string.chat_not_friend);
        }
    }


    /**
     * Checks the newest image by DATE_TAKEN, in milliseconds. It is offered only when taken within
     * 600000 ms and different from the last path offered. Example: a picture from 4 minutes ago
     * qualifies once. The path is then stored, and the preview hides after ten seconds.
     */
    private void checkLatestPicture() {
        long now = System.currentTimeMillis();
        String imageLastSave = PreferenceStore.getInstance().getString("picLastSave");

        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN}, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    latestPicturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    if (now - time > 10 * 60 * 1000 || imageLastSave.equals(latestPicturePath)) {
                        return;
                    }
                    ll_pic_shortcut.setVisibility(View.VISIBLE);
                    im_pic_shortcut.setImageURI(Uri.parse("file://" + latestPicturePath));
                    startPictureTimer();
                    PreferenceStore.getInstance().putString2("picLastSave", latestPicturePath);
                    im_pic_shortcut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SinglePictureActivity.startActivity(ChatDetailActivity.this, latestPicturePath, 10002);
                        }
                    });
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * The timer thread only posts the hide to the main handler, because views must be changed on
     * the main thread.
     */
    private void startPictureTimer() {
        pictureTimer = new Timer("PictureDismiss");
        pictureTimerTask = new TimerTask() {

            @Override
            public void run() {
                ComponentManager.getInstance().getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        hidePictureShortcut();
                    }
                });

            }
        };

        pictureTimer.schedule(pictureTimerTask, 10000);
    }

    /**
     * The timer is cancelled only when the shortcut was actually visible.
     */
    private void hidePictureShortcut() {
        if (ll_pic_shortcut != null) {
            if (ll_pic_shortcut.getVisibility() == View.VISIBLE) {
                ll_pic_shortcut.setVisibility(View.GONE);
                cancelPictureTimer();
            }
        }
    }

    private void cancelPictureTimer() {
        if (pictureTimer != null) {
            pictureTimer.cancel();
            pictureTimer = null;
        }

        if (pictureTimerTask != null) {
            pictureTimerTask.cancel();
            pictureTimerTask = null;
        }
    }

    private void hideFacePanel() {
        if (mFaceLayout != null) {
            mFaceLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Closing the add panel also removes the picture shortcut that showAddPanel may have opened.
     */
    private void hideAddPanel() {
        if (mAddLayout != null) {
            mAddLayout.setVisibility(View.GONE);
        }
        hidePictureShortcut();
    }

    private void hideKeyboardPanel() {
        if (mPanelLy != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
        }
    }

    /**
     * The icon text stays the same. The colour shows brand in voice mode, white in security chats
     * and the normal sub-text colour otherwise.
     */
    private void updateAudioIconColor() {
        if (voiceMode) {
            voiceIcon.setText(R.string.icon_font_yuyin);
            voiceIcon.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_brand));
        } else {
            if (securityMode) {
                voiceIcon.setText(R.string.icon_font_yuyin);
                voiceIcon.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_ff));
            } else {
                voiceIcon.setText(R.string.icon_font_yuyin);
                voiceIcon.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
            }
        }
    }

    private void hideAudioView() {
        if (audioView == null) {
            return;
        }
        audioView.setVisibility(View.GONE);
        if (voiceMode) {
            voiceIcon.setText(R.string.icon_font_yuyin);
            voiceIcon.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_brand));
        } else {
            if (securityMode) {
                voiceIcon.setText(R.string.icon_font_yuyin);
                voiceIcon.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_ff));
            } else {
                voiceIcon.setText(R.string.icon_font_yuyin);
                voiceIcon.setTextColor(getResources().getColor(R.color.s_text_sub_main_color));
            }
        }

    }

    /**
     * While the recorder is visible, screen touches are also passed to it, before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (audioView.getVisibility() == View.VISIBLE) {
            audioView.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Built once, so the creator check and the dialog text are fixed at first use. For the creator
     * the confirm calls dismissSecurityGroup; for others it calls quitSecurityGroup.
     */
    private void showQuitDialog() {
        // Nothing happens without a loaded group. The creator check is repeated inside the confirm
        // action when it runs.
        if (group == null) {
            return;
        }
        if (quitDialog == null) {
            quitDialog = new ConfirmDialog(this, () -> {
                showProgressDialog();
                if (group.createId.equals(myUid)) {
                    dismissSecurityGroup();
                } else {
                    quitSecurityGroup();
                }
            });
            if (group.createId.equals(myUid)) {
                quitDialog.setTitle(getString(R.string.security_quit_owner), getString(R.string.security_quit_owner_desc));
            } else {
                quitDialog.setTitle(getString(R.string.security_quit), getString(R.string.security_quit_desc));
            }
        }
        if (!quitDialog.isShowing()) {
            quitDialog.show();
        }
    }

    /**
     * On success the progress dialog closes and the chat exits. On failure only the progress
     * dialog closes.
     */
    private void dismissSecurityGroup() {
        AppContext.getInstance().getConversationManager().dismissGroup(chatId, new DataCallback2<Void>(this) {

            @Override
            public void onDataSuccess(Void data) {
                handleDismissed(data);
            }

            private void handleDismissed(Void data) {
                hideProgressDialog();
                exitChat();
            }

            @Override
            public void onException(int code, String message) {
                super.onException(code, message);
                hideProgressDialog();
            }
        });

    }

    private void quitSecurityGroup() {
        AppContext.getInstance().getConversationManager().quitGroup(chatId, new DataCallback2<Void>(this) {
            @Override
            public void onDataSuccess(Void data) {
                handleQuit(data);
            }

            private void handleQuit(Void data) {
                hideProgressDialog();
                exitChat();
            }

            @Override
            public void onException(int code, String message) {
                super.onException(code, message);
                hideProgressDialog();
            }
        });
    }

    /**
     * Saves a non-empty trimmed draft. If the input is empty but a draft exists, an empty draft is
     * saved to clear it. Otherwise nothing is written.
     */
    private void saveDraft() {
        String inString = inputEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inString)) {
            AppContext.getInstance().getConversationManager().saveDraft(chatId, chatType, chatName, inString);
        } else if (!TextUtils.isEmpty(AppContext.getInstance().getConversationManager().getDraft(chatId))) {
            AppContext.getInstance().getConversationManager().saveDraft(chatId, chatType, chatName, "");
        }
    }

    /**
     * Releases audio and the helper, leaves the conversation and stops events. It saves the last
     * message when a conversation exists, clears unread and sends any read receipts still pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ComponentManager.getInstance().getAudioController() != null) {
            ComponentManager.getInstance().getAudioController().release();
        }

        if (chatHelper != null) {
            chatHelper.detach();
        }

        AppContext.getInstance().getConversationManager().leaveConversation(chatId);
        EventBus.getDefault().unregister(this);

        cancelPictureTimer();
        // 保存消息
        if (chatData != null) {
            AppContext.getInstance().getConversationManager().updateConversation(chatId, chatData.getChatType(), chatData.getLastMessage());
        }
        AppContext.getInstance().getConversationManager().clearUnread(chatId);
        reportReadMessages();
    }


    @OnClick(com.belrebex.uban.R.id.reply_close)
    void replyClose() {
        mReplyLayout.setVisibility(View.GONE);
        inputFragment.setInputVisibility(View.VISIBLE);
        replyMessage = null;
    }


    private int keyboardHeight = 0;

    /**
     * Report read message to server.
     */
    private void reportReadMessages() {
        //检测哪些消息应该上报服务器
        if (pendingReadMessages.size() > 0) {
            List<MessageVo> sendMsgs = new ArrayList<MessageVo>(pendingReadMessages.size());
            List<MessageVo> doneMsgs = new ArrayList<MessageVo>(pendingReadMessages.size());
            for (MessageVo messageVo : pendingReadMessages) {
                if (!messageVo.isRead && !messageVo.isReadSuccess) {
                    sendMsgs.add(messageVo);
                } else if (messageVo.isReadSuccess) {
                    doneMsgs.add(messageVo);
                }
            }

            chatData.markRead(sendMsgs);

            for (MessageVo messageVo : doneMsgs)
                pendingReadMessages.remove(messageVo);
        }
    }

    /**
     * Page count last applied to the smile dots. onPageSelected resets the dot count only when the
     * count of the current pack differs.
     */
    private int currentPageType = -1;
    BaseEmojFragment[] emojFragments = null;
    /**
     * A big smile with a file path is sent as a smile message. One without a path is sent as its
     * id in text.
     */
    private EmojBigSmileFragment.OnSmileSelectedListener bigSmileListener = new EmojBigSmileFragment.OnSmileSelectedListener() {

        @Override
        public void onSmileSelected(String id, String path, String md5) {
            if (!TextUtils.isEmpty(path)) {
                sendSmile(id, path, md5);
            } else {
                sendSmileText(id);
            }
        }

    };

    private EmojSmileFragment.SmileListener smileListener = new EmojSmileFragment.SmileListener() {

        @Override
        public void onSmileClick(String content) {
            SmileUtils.insertSmile(content, inputEdit);
        }

        // Deletion feeds the EditText a delete key-down event, so one character or one smile span
        // goes exactly as with the hardware key.
        @Override
        public void onDelete() {
            // 退格删除
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL);
            inputEdit.dispatchKeyEvent(event);
        }
    };

    private EmojCustomFragment.OnCustomSmileListener customSmileListener = new EmojCustomFragment.OnCustomSmileListener() {

        @Override
        public void onSmileClick(CustomSmileEntity entity) {
            // Stickers without a URL are ignored instead of sent.
            if (entity == null || entity.getUrl() == null || entity.getUrl().isEmpty()) {
                return;
            }
            sendCustomSmile(entity);
        }

        @Override
        public void onAddClick() {
            CustomSmileActivity.startActivity(ChatDetailActivity.this);
        }

    };
    private int headerOffset = 0;

    public class PagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The dot index is the page minus the first page of its pack. Example: a pack starting at
         * page 5 shows dot 1 on page 6. When the pack changes, the smile bar tab is moved to match
         * it, comparing by position in EmojType.values().
         */
        @Override
        public void onPageSelected(int position) {
            int pageCount = emojAdapter.getPageCountAt(position);
            if (currentPageType != pageCount) {
                currentPageType = pageCount;
                mFaceDotView.setImageCount(currentPageType);
            }
            emojAdapter.setCurrentPage(position);
            mFaceDotView.setSelection(position
                    - emojAdapter.getPageStart(position));
            int type = mSmileBar.getmCurPosition();
            if (currentEmojType != emojAdapter.getEmojType()
                    || currentEmojType != EmojType.values()[type]) {
                currentEmojType = emojAdapter.getEmojType();
                switch (currentEmojType) {
                    case SMILE:
                        mSmileBar.setCurSelectedItem(0);
                        break;
                    case CUSTOMSMILE:
                        mSmileBar.setCurSelectedItem(1);
                        break;
                    case BIGSMILE:
                        mSmileBar.setCurSelectedItem(2);
                        break;
                    case BIGSMILE2:
                        mSmileBar.setCurSelectedItem(3);
                        break;
                    case BIGSMILE3:
                        mSmileBar.setCurSelectedItem(4);
                        break;
                    case BIGSMILE4:
                        mSmileBar.setCurSelectedItem(5);
                        break;
                    case BIGSMILE5:
                        mSmileBar.setCurSelectedItem(6);
                        break;
                    case BIGSMILE6:
                        mSmileBar.setCurSelectedItem(7);
                        break;
                }
            }
        }
    }

    /**
     * 弹出加号面版的监听器
     */
    private View.OnClickListener addItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag();
            boolean needHide = true;
            switch (tag) {
                case R.string.icon_font_cunwenjian:
                    DiskUploadSelectActivity.startActivityFromChat(ChatDetailActivity.this, DiskUploadSelectActivity.DISK_UPLOAD_SELECT_REQUEST_CODE);
                    break;
                case R.string.icon_font_tupian:
                    boolean isSpecial = chatId.equals("19999");
                    MultiPictureSelectorActivity.startActivityFromChat(ChatDetailActivity.this, 0, 9, isSpecial, 10001);
                    EventTracker.onEvent(AnalyticsEvents.CLICK_PICTURE);
                    break;
                case R.string.icon_font_paishesaomiao:
                    EventTracker.onEvent(AnalyticsEvents.CLICK_CAMERA);

                    setLockUnanable(true);
                    // The camera writes to cameraFile. Result 10000 scans it into the gallery and
                    // sends it.
                    cameraFile = CameraUtils.takePhoto(ChatDetailActivity.this, DiskFileLoader.getCameraDir(), 10000);
                    break;
                case R.string.icon_font_qiapianxiaoxibida:
                    BidaMsgInputActivity.startActivityForResult(ChatDetailActivity.this, chatId, chatType, false, 107);
                    EventTracker.onEvent(AnalyticsEvents.CLICK_BIDA);
                    break;
                case R.string.icon_font_manquanliaotian:
                    clickSecurity();
                    break;
                case R.string.icon_font_shoucang:
                    EventTracker.onEvent(AnalyticsEvents.CLICK_COLLECTION);
                    CollectionsListActivity.startActivityFromChat(ChatDetailActivity.this, chatId, chatType, chatData.getName(), 109);
                    break;
                case R.string.icon_font_mingpianjia2:
                    SelectRolodexActivity.startActivityForResult(ChatDetailActivity.this, 1, SelectRolodexActivity.MODE_SINGLE, SelectRolodexActivity.TYPE_ROLODEX_CHAT, 104);
                    EventTracker.onEvent(AnalyticsEvents.CLICK_CARD);
                    break;
                case R.string.icon_font_toupiao:
                    startVote();
                    EventTracker.onEvent(AnalyticsEvents.CLICK_VOTE);
                    break;
                case R.string.icon_font_weizhi:
                    EventTracker.onEvent(AnalyticsEvents.CLICK_POSITION);
                    PositionSendActivity.startActivityForResult(ChatDetailActivity.this, 108);
                    break;
                case R.string.icon_font_gongzuobaogao:
                    StringBuilder builder = new StringBuilder();
                    try {
                        // The name is URL-encoded as UTF-8. If encoding fails, the page is not
                        // opened.
                        builder.append(AppUrls.diaryUrl)
                                .append("?id=")
                                .append(chatId)
                                .append("&type=")
                                .append(chatData.getChatType())
                                .append("&name=")
                                .append(URLEncoder.encode(chatData.getName(), "UTF-8"));
                        CommonWebViewActivity.startActivity(ChatDetailActivity.this, builder.toString(), true, false);
                    } catch (UnsupportedEncodingException e) {
                    }
                    break;
                case R.string.icon_font_xinyunpan:
                    // The file picker opens only after the "firstasyncsuccess" flag is set.
                    // Otherwise a "preparing" toast is shown.
                    boolean hasInit = PreferenceStore.getInstance().getBoolean("firstasyncsuccess");
                    if (hasInit) {
                        SelectFileForIMActivity.startActivity(ChatDetailActivity.this, 101);
                    } else {
                        showToast(getResources().getString(R.string.disk_is_preparing));
                    }
                    break;
                case R.string.icon_font_yuedufankui:
                    toggleVoiceMode();
                    EventTracker.onEvent(AnalyticsEvents.CLICK_READ_FEEDBACK);
                    if (voiceMode) {
                        KeyboardUtil.showKeyboard(inputEdit);
                        inputEdit.requestFocus();
                    }
                    needHide = false;
                    break;
            }
            if (needHide) {
                hideKeyboardPanel();
                hideAddPanel();
            }
        }
    };

    /**
     * A finished recording stops any playing audio first, then is sent as a normal voice message.
     */
    private AudioView.RecordCompleteListener audioRecordListener = new AudioView.RecordCompleteListener() {
        @Override
        public void onRecordComplete(String url, int seconds, int[] voice) {
            //录完语音停止播放音频
            AudioPlayer.getInstance().stop();
            sendAudioMessage(seconds, url, voice, false);
        }
    };

    /**
     * bidaType 1 sends a bida voice message and 2 sends bida text with its mention list. Any other
     * value does nothing.
     */
    private void handleBidaResult(Intent data) {
        int bidaType = data.getIntExtra("bidaType", 0);
        if (bidaType == 1) {
            int bidaAudioTime = data.getIntExtra("audioLength", 0);
            String audioPath = data.getStringExtra("audioPath");
            int[] voice = data.getIntArrayExtra("voice");
            sendAudioMessage(bidaAudioTime, audioPath, voice, true);
        } else if (bidaType == 2) {
            String content = data.getStringExtra("text");
            ArrayList<String> atList = data.getStringArrayListExtra("atList");
            sendTextWithAt(content, atList);
        }
    }

    /**
     * A changed message from the bus is passed to the conversation, which merges it.
     */
    public void onEventMainThread(MessageVo vo) {
        chatData.updateMessage(vo);
    }

    /**
     * Ignores other chats. A load-more list replaces the rows after one second and keeps the view
     * on the old first row. Other lists replace them at once, init sets the history mark and jumps
     * to the end, and other updates scroll only when already at the bottom. Error 610 in a
     * security chat offers to dismiss the group.
     */
    public void onEventMainThread(EventReceiveMessage event) {
        if (TextUtils.isEmpty(event.cid) || !event.cid.equals(chatId)) {
            return;
        }
        if (event.list != null && !event.isAdd) {
            messages.clear();
            messages.addAll(event.list);
        }

        if (event.isAdd) {   //加载更多
            if (event.list != null) {
                ComponentManager.getInstance().getMainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinished()) {
                            return;
                        }
                        messages.clear();
                        messages.addAll(event.list);
                        messageAdapter.notifyDataSetChanged();
                        setListToPosition(event.addOldCounts + 1);
                    }
                }, 1000);
            }
        } else if (event.isFlat) {
            messageAdapter.notifyDataSetChanged();
        } else if (event.isInit) {
            updateHistoryMark();
            messageAdapter.notifyDataSetChanged();
            if (startTime == 0) {
                listView.setSelection(listView.getCount() - 1);
            }
        } else {
            messageAdapter.notifyDataSetChanged();
            if (atBottom) {
                scrollToBottom();
            }
        }

        if (event.errorCode != 0 && securityMode && event.errorCode == 610) {
            ConfirmDialog dialog = new ConfirmDialog(ChatDetailActivity.this, new ConfirmDialog.OnConfirmListener() {

                @Override
                public void onConfirm() {
                    // 退出当前群组
                    dismissSecurityGroup();
                }

            });
            dialog.setCancelListener(new ConfirmDialog.OnCancelListener() {

                @Override
                public void onCancel() {
                    hideSingleMemberTitle();
                }
            });
            dialog.setTitle("", getString(R.string.send_no_member));
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Runs once per screen. Among the last N unread messages, the first one from someone else gets
     * the history marker. Example: 30 messages with 5 unread scan indexes 25 to 29. Index 0 is
     * never marked.
     */
    private void updateHistoryMark() {
        if (chatData.getUnreadCount() > 0) {
            newMessageCount = chatData.getUnreadCount();

            if (newMessageCount > messages.size()) {
                newMessageCount = messages.size();
            }

            if (!historyMarked) {
                int mark = messages.size();
                for (int i = messages.size() - newMessageCount; i < messages.size(); i++) {
                    if (!TextUtils.isEmpty(messages.get(i).sendId) && !messages.get(i).sendId.equals(myUid)) {
                        mark = i;
                        break;
                    }
                }

                if (mark > 0 && mark < messages.size()) {
                    messages.get(mark).isShowHistory = true;
                }
                historyMarked = true;
            }
        }
    }

    private void clearNewCount() {
        this.newMessageCount = 0;
        if (mNewChatTextView != null) {
            mNewChatTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Delayed 300 ms so the jump lands after pending layout changes such as a panel or keyboard
     * opening.
     */
    private void scrollToBottom() {
        if (listView == null) {
            return;
        }
        ComponentManager.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(listView.getCount() - 1);
            }
        }, 300);
    }

    public void refresh() {
        messageAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Skipped after the deleted dialog closes. Quit exits. The current user being kicked shows the
     * deleted dialog. Destroyed single or open-account chats also exit right away.
     */
    public void onEventMainThread(EventConversationChange eventConversationChange) {
        if (finishing) {
            return;
        }
        if (!TextUtils.isEmpty(eventConversationChange.cid)) {
            if (!eventConversationChange.cid.equals(chatId)) {
                return;
            }

            if (eventConversationChange.isQuit) {
                exitChat();
                return;
            }
            if (eventConversationChange.isBackMask) {
                if (group != null && group.backMask) {
                    mMaskView.setVisibility(View.VISIBLE);
                    mMaskView.showMask();
                } else {
                    mMaskView.setVisibility(View.GONE);
                }
            }
            if (eventConversationChange.isModifyNotice && group != null) {
                showGroupNotice();
            }
            if (eventConversationChange.kickoutMemberIdList != null) {
                if (eventConversationChange.kickoutMemberIdList.contains(myUid)) {
                    showChatDeleted(true);
                    return;
                } else {
                    if (securityMode && group != null && group.memberCount == 1) {
                        hideSingleMemberTitle();
                    }
                    initTitle();
                }
            }
            if (eventConversationChange.isDetroy) {
                showChatDeleted(true);
            }

            if (eventConversationChange.isDetroy && (chatType == 1 || chatType == 3)) {
                exitChat();
                return;
            }
            if (eventConversationChange.backgrougChange) {
                applyChatBackground();
            }
            if (eventConversationChange.isModifyName) {
                initTitle();
            }
        }
    }

    private void initTitle() {
        String groupName = chatData.getName();
        String name = TextUtils.isEmpty(groupName) ? chatName : groupName;
        mTitleView.setText(name);
    }

    /**
     * A duplicate added sticker returns before any other part of the event is applied. Removed ids
     * are dropped, and the front list is moved to the top. The pager then goes to the custom
     * pack's first page, or to its last page, just before pack 2, where appended items appear.
     */
    public void onEventMainThread(EventAddSmile eventAddSmile) {
        loadCustomSmileList();
        if (eventAddSmile.entity != null) {
            for (CustomSmileEntity e : mCustomSmileList) {
                if (e.getIconId() == eventAddSmile.entity.getIconId()) {
                    return;
                }
            }
            mCustomSmileList.add(eventAddSmile.entity);
        }
        if (eventAddSmile.iconIds != null) {
            for (long id : eventAddSmile.iconIds) {
                for (CustomSmileEntity e : mCustomSmileList) {
                    if (e.getIconId() == id) {
                        mCustomSmileList.remove(e);
                        break;
                    }
                }
            }
        }
        if (eventAddSmile.frontList != null) {
            for (CustomSmileEntity front : eventAddSmile.frontList) {
                for (CustomSmileEntity existing : mCustomSmileList) {
                    if (front.getIconId() == existing.getIconId()) {
                        mCustomSmileList.remove(existing);
                        break;
                    }
                }
            }
            mCustomSmileList.addAll(0, eventAddSmile.frontList);
        }
        if (emojAdapter != null && emojFragments.length > 1) {
            mFaceDotView.setImageCount(emojFragments[1].getPageCount());
            mFaceViewPage.setAdapter(emojAdapter);
            emojAdapter.refreshCustomSmile();
            emojAdapter.notifyDataSetChanged();
            if (eventAddSmile.frontList != null) {
                mFaceViewPage.setCurrentItem(emojAdapter.getFirstPageOf(1));
            } else {
                mFaceViewPage.setCurrentItem(emojAdapter.getFirstPageOf(2) - 1);
            }
        }
    }

    /**
     * Plain onEvent runs on the posting thread. Scanning from the finished position, it stops at
     * the first incoming voice message. It queues that message only if it has audio and is unread,
     * scrolling after 200 ms when it lies past the third row from the bottom of the view.
     */
    public void onEvent(EventVoiceFinish eventVoiceFinish) {
        mVoicePosition = -1;
        int size = messages.size();
        int position = eventVoiceFinish.position;
        if (size - position > 1) {
            for (int i = position + 1; i < size; i++) {
                final MessageVo messageVo = messages.get(i);
                if (messageVo.type == 3 && !messageVo.sendId.equals(myUid)) {
                    final AudioMessageVo audioMessageVo = (AudioMessageVo) messageVo;
                    if (audioMessageVo.audio != null && !audioMessageVo.isRead()) {
                        mVoicePosition = i;
                        final int selection = i + listView.getHeaderViewsCount();
                        // Example: first visible row 10 with 8 visible rows gives a threshold of
                        // 15, so row 17 is scrolled to.
                        if (selection > (listView.getFirstVisiblePosition() + visibleItemCount - 3)) {
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(selection);
                                }
                            }, 200);
                        }
                        messageAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only RESULT_OK results are handled. Each request code matches a launch made elsewhere in
     * this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String content;
            Bundle bundle;
            switch (requestCode) {
                // Removes the trailing "@" that opened the picker. "All" appends the all-members
                // mention. Otherwise each new member is appended with an extra space. Example: "hi
                // @" with Ann gives "hi @Ann  " with span start 3 and end 8. Members already
                // mentioned are skipped.
                case 100: {
                    final String tmp = inputEdit.getText().toString();
                    final boolean isAll = data.getBooleanExtra("isAll", false);
                    if (isAll) {
                        atAll = true;
                    }
                    ArrayList<GroupMemberVo> at = data.getParcelableArrayListExtra("data");
                    StringBuilder buffer = new StringBuilder(tmp.substring(0, tmp.length() - 1));
                    ArrayList<AtSpan> spans = new ArrayList<AtSpan>();
                    for (GroupMemberVo p : at) {
                        final AtSpan span = new AtSpan();
                        span.uid = p.uid;
                        span.text = "@" + p.name + " ";
                        boolean dup = false;
                        for (AtSpan atSpan : atSpans) {
                            if (atSpan.uid.equals(span.uid)) {
                                dup = true;
                                break;
                            }
                        }
                        if (!dup) {
                            spans.add(span);
                        }
                    }

                    if (isAll) {
                        buffer.append("@").append(getString(R.string.all_member2)).append(" ");
                    } else {
                        for (AtSpan span : spans) {
                            span.start = buffer.length();
                            buffer.append(span.text).append(" ");
                            span.end = buffer.length() - 1;
                        }
                    }

                    // The picked spans are added even in the "all" case, so their uids go out with
                    // the text.
                    atSpans.addAll(spans);

                    inputEdit.setText(buffer.toString());
                    inputEdit.setSelection(buffer.toString().length());

                    break;
                }
                case 101: {
                    content = data.getStringExtra("content");
                    DiskVo info = (DiskVo) data.getParcelableExtra("info");

                    sendDiskFile(content, info);
                    break;
                }
                case 102: {
                    long[] uids = data.getLongArrayExtra("uids");

                    List<Long> selectPerson = new ArrayList<>();
                    int len = uids.length;
                    for (int i = 0; i < len; i++) {
                        selectPerson.add(uids[i]);
                    }
                    PhoneMeetingUtils.startPhoneSelectByIds(this, selectPerson);
                    break;
                }
                case 103: {
                    content = data.getStringExtra("content");
                    ImVoteVo vo = data.getParcelableExtra("vote");

                    sendVote(content, vo);
                    break;
                }
                case 104: {
                    content = data.getStringExtra("content");
                    CardVo cardVo = data.getParcelableExtra("card");
                    sendCard(content, cardVo);
                    break;
                }
                case 106:
                    handleForwardIntent(data);
                    break;
                case 107:
                    handleBidaResult(data);
                    break;
                // Missing coordinates default to 0.0. Positions are sent with the flag false
                // rather than voiceMode.
                case 108: {
                    PositionVo positionVo = new PositionVo();
                    positionVo.setLatitude(data.getDoubleExtra("latitude", 0.0));
                    positionVo.setLongitude(data.getDoubleExtra("longitude", 0.0));
                    positionVo.setAddress(data.getStringExtra("address"));
                    positionVo.setTitle(data.getStringExtra("title"));
                    positionVo.setPath(data.getStringExtra("path"));
                    sendPosition(positionVo);
                    break;
                }
                case 109: {
                    CollectionVo collectionVo = data.getParcelableExtra("data");
                    if (collectionVo != null) {
                        ForwardMessageVo forwardMessageVo = AppUtils.toForwardMessage(collectionVo);
                        chatData.forwardMessage(forwardMessageVo, voiceMode, forwardMessageVo.isBida());
                    }
                    break;
                }
                // Uploads the long-pressed image to the chosen disk folder. Remote URLs get auth
                // parameters. The bytes are written to a cache file and uploaded. The references
                // are closed as in saveToAlbum.
                case 999: {
                    if (selectedMessage == null) {
                        return;
                    }
                    bundle = data.getExtras();
                    String id = bundle.getString("upload_image_to_udisk_id");
                    String dir = bundle.getString("DIRNAME");
                    ToastUtils.show(this, R.string.file_uploading);
                    content = selectedMessage.getContent();
                    if (TextUtils.isEmpty(content))
                        return;
                    Uri uri;
                    if (!content.startsWith("http")) {
                        uri = Uri.parse("file://" + content);
                    } else {
                        uri = Uri.parse(AppUtils.appendAuthParams(content));
                    }

                    Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), ChatDetailActivity.this)
                            .subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                                           @Override
                                           public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                                               CloseableReference<PooledByteBuffer> byteBuffer = null;

                                               try {
                                                   byteBuffer = dataSource.getResult();
                                                   if (byteBuffer != null) {
                                                       try {
                                                           PooledByteBuffer result = byteBuffer.get();
                                                           int len = result.size();
                                                           byte[] bytes = new byte[len];
                                                           result.read(0, bytes, 0, len);
                                                           File f = FileUtils.createCacheFile(ChatDetailActivity.this);
                                                           FileUtils.writeBytes(bytes, f);
                                                           List<DiskFileInfoVo> list = DiskFileLoader.buildFileInfos(new String[]{f.getAbsolutePath()}, dir, id, "");
                                                           AppContext.getInstance().getDiskManager().uploadFiles(id, list, null);
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                       } finally {
                                                           CloseableReference.closeSafely(byteBuffer);
                                                       }
                                                   }
                                               } finally {
                                                   dataSource.close();
                                               }

                                           }

                                           @Override
                                           public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                                           }

                                           @Override
                                           public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                                           }
                                       }
                                    , UiThreadImmediateExecutorService.getInstance());
                    break;
                }
                case DiskUploadSelectActivity.DISK_UPLOAD_SELECT_REQUEST_CODE:
                    sendFiles(data.getStringArrayExtra("paths"));
                    break;
                case 10000:
                    if (cameraFile != null) {
                        DensityUtil.scanFile(com.belrebex.component.AppContext.getContext(), cameraFile);
                        sendShortcutPicture();
                    }
                    break;
                case 10001: {
                    String[] urls = data.getStringArrayExtra("bitmapUrls");
                    boolean
                            isOrigin = data.getBooleanExtra("isOrigin", false);
                    if (urls != null && urls.length > 0) {
                        sendPictures(urls, isOrigin);
                    }
                    break;
                }
                // Sends the edited shortcut picture, whose path replaces latestPicturePath. This
                // runs only when a shortcut picture was offered.
                case 10002:
                    if (latestPicturePath != null) {
                        boolean isOrigin = data.getBooleanExtra("isOrigin", false);
                        latestPicturePath = data.getStringExtra("editPath");
                        sendPictures(new String[]{latestPicturePath}, isOrigin);
                    }
                    break;
            }
        }
    }

    /**
     * cameraFile is cleared before sending, so a repeated result cannot send the same photo again.
     */
    private void sendShortcutPicture() {
        PictureVo vo = PictureUtils.createPicture(this, cameraFile);
        cameraFile = null;
        chatData.sendPicture(vo, voiceMode);
        if (voiceMode) {
            toggleVoiceMode();
        }
    }

    private void sendFiles(String[] paths) {
        if (paths == null) {
            return;
        }

        if (paths.length == 0) {
            return;
        }

        chatData.sendFiles(paths, voiceMode);
    }

    /**
     * Used for bida text, with the mention uids from the bida screen and no reply. The input is
     * cleared afterwards.
     */
    private void sendTextWithAt(String txt, List<String> atList) {
        chatData.sendTextMessage(txt, atAll, atList, null, voiceMode, true);
        inputEdit.setText("");
    }

    /**
     * A back key release while a panel is visible closes it here and is consumed, so it never
     * reaches onBackPressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && mPanelLy != null && mPanelLy.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelLy);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int provideLayout() {
        return com.belrebex.uban.R.layout.chat_detail;
    }
}
