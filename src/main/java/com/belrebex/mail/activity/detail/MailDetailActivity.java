/*
 * Shows one stored mail and offers actions on it: reply, forward, quick replies, delete, mark
 * unread or flagged, share with the mail's people, create a memo or team reminder, and step to a
 * neighbouring mail. onCreate binds the views and calls initViews, which reads the intent extras,
 * loads the message through AccountManager, marks it read and fills the header. It then starts a
 * background extraction whose completion renders the body and builds the attachment list. Inline
 * images without a body are fetched when settings or a tap allow, and each finished fetch
 * re-renders the body. Switching mail reruns initViews on this same instance, so most fields hold
 * per-mail state that each run overwrites.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fsck.k9.mail.Address;
import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeUtility;
import com.google.gson.Gson;
import com.belrebex.component.thread.task.BackgroundTask;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.NetworkUtils;
import com.belrebex.component.util.PathUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.component.widget.scrollview.ScrollListView;
import com.belrebex.core.util.LogFacade;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventMail;
import com.belrebex.core.widget.StatusBarPopupWindow;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.mail.MailWebView;
import com.belrebex.core.widget.mail.MailWebViewClient;
import com.belrebex.core.widget.mail.NonLockingScrollView;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.AttachmentAdapter;
import com.belrebex.mail.helper.HtmlConverter;
import com.belrebex.mail.helper.MailHtmlHelper;
import com.belrebex.mail.helper.MailIconHelper;
import com.belrebex.mail.message.AttachmentViewInfo;
import com.belrebex.mail.message.LocalAttachmentPart;
import com.belrebex.mail.message.MailMessage;
import com.belrebex.mail.message.MessageViewInfoExtractor;
import com.belrebex.mail.model.MailTextFormat;
import com.belrebex.mail.model.QuotedMessage;
import com.belrebex.mail.util.MailAddressUtils;
import com.belrebex.mail.util.MailUtils;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailSettingManager;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.mail.vo.MessageViewInfo;
import com.belrebex.mail.vo.PeopleListVo;
import com.belrebex.mail.vo.ScheduleAttach;
import com.belrebex.mail.vo.SwitchBean;
import com.belrebex.protocol.Emailshare.EmailShareReq;
import com.belrebex.protocol.Emailshare.FileInfo;
import com.belrebex.qoffice.analytics.AnalyticsEvents;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.LoginDataManager;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.persondetail.util.PersonNameFormatter;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Started for result. After a successful delete it returns RESULT_OK with the deleted uid under
 * DELETE_UID and closes itself. Clicks on the bound views and on the popup items all go to the
 * onClick override, which dispatches on the view id.
 */
public class MailDetailActivity extends MailBaseActivity {

    /**
     * Extra key with two uses: the uid of the mail to open, read by getIntentData, and the uid of
     * the deleted mail in the result intent set by deleteMessage.
     */
    public static final String DELETE_UID = "uid";
    /**
     * Request code that both startActivity overloads pass to startActivityForResult.
     */
    public static final int Result_MailDetailActivity = 10000;
    private AccountManager mailManager;
    /**
     * Subject shown in the header, with the no-subject string put in its place when the mail has
     * none. The phone, chat and shareByYouban helpers receive this value.
     */
    private String subject;

    /**
     * Attachment section. It is hidden when collectDownloadableAttachments finds nothing to list
     * and shown otherwise.
     */
    @BindView(R.id.ll_attachment)
    LinearLayout llAttachment;
    /**
     * Quick-reply input. Its hint is the sender-specific text sized in loadMailFields, and its
     * watcher recolours bottomLine and quickSend.
     */
    @BindView(R.id.et_mail_detail_restore)
    EditText etMailDetailRestore;
    @BindView(R.id.action_phone)
    View actionPhone;
    @BindView(R.id.action_chat)
    View actionChat;
    @BindView(R.id.action_youban)
    View actionYouban;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.quick_send)
    Button quickSend;
    @BindView(R.id.tv_mail_detail_time)
    TextView tvMailDetailTime;
    @BindView(R.id.fontMail)
    FontIcon fontMail;
    /**
     * Bottom bar buttons. set_unread opens the more-action dialog, which offers mark unread and
     * flag, so it does not change the read state by itself.
     */
    @BindView(R.id.reply_quick)
    View barReplyQuick;
    @BindView(R.id.set_unread)
    View barSetUnread;
    @BindView(R.id.reply_or_forward)
    View barReplyOrForward;
    @BindView(R.id.delete_mail)
    View barDeleteMail;
    @BindView(R.id.tv_mail_detail_subject)
    TextView tvMailDetailSubject;

    /**
     * Progress bar used only while sendQuickReply runs. It is shown in onBeforeCall and hidden on
     * completion or failure.
     */
    @BindView(R.id.progressMail)
    ProgressBar progressMail;

    /**
     * Opens the memo editor for this mail. initViews hides it for folder types 3, 4, 5 and 6 as
     * reported by MailIconHelper.
     */
    @BindView(R.id.schedule_mail)
    View schedule_mail;

    /**
     * Load-pictures prompt. When it is visible webViewDivider is hidden, and the other way round;
     * both setupMailAndListeners and checkLoadMessageAtt keep that pairing.
     */
    @BindView(R.id.rl_mail_detail_load_pic)
    RelativeLayout rlMailDetailLoadPic;
    @BindView(R.id.webview_divider)
    View webViewDivider;
    /**
     * Tapping this forces an inline-image load through loadAttachmentsIfNeeded(true), which shows
     * a progress dialog.
     */
    @BindView(R.id.tv_mail_detail_show_pic)
    TextView tvMailDetailShowPic;
    @BindView(R.id.lv_mail_detail_attachment)
    ScrollListView lvMailDetailAttachment;
    /**
     * Shows the number of listed attachments. Tapping it scrolls the page down toward the
     * attachment list.
     */
    @BindView(R.id.tv_mail_detail_attachment_top)
    TextView tvMailDetailAttachmentTop;
    @BindView(R.id.tv_mail_detail_attachment_bottom)
    TextView tvMailDetailAttachmentBottom;
    @BindView(R.id.tv_mail_detail_attachment_top_font)
    FontIcon tvMailDetailAttachmentTopFont;

    @BindView(R.id.tv_mail_detail_send)
    TextView tvMailDetailSend;

    @BindView(R.id.tv_mail_detail_all_people)
    TextView tvMailDetailAllPeople;

    /**
     * Bound from the base module's resources. Its height is subtracted when the attachment scroll
     * target is computed.
     */
    @BindView(com.belrebex.base.R.id.topBar)
    RelativeLayout topBar;

    @BindView(R.id.detail_scrollview)
    NonLockingScrollView detailScrollview;

    @BindView(R.id.mail_detail_webview)
    MailWebView mailDetailWebview;

    /**
     * Star icon. It is visible only while the mail carries Flag.FLAGGED, and setFlagged updates it
     * before the flag is stored.
     */
    @BindView(R.id.tv_mail_detail_star)
    ImageView tv_mail_detail_star;

    /**
     * replyContent is the body that sendQuickReply sends. The quick-send button, a quick-reply
     * item or the custom dialog sets it right before each call. bodyText holds the body last
     * rendered and is also the shared body in buildMailShareVO.
     */
    private String replyContent, bodyText;
    private Context context;
    /**
     * replyOrForwardDialog is created once and reused. quickReplyDialog and moreActionDialog are
     * rebuilt on every tap.
     */
    private ListDialog replyOrForwardDialog, quickReplyDialog, moreActionDialog;
    private View replyPopupView, morePopupView;
    /**
     * Addresses from From, To and Cc in that order, with duplicates kept. handlePeopleAction looks
     * each one up in the contact database.
     */
    private List<String> allMailAddresses;
    private StatusBarPopupWindow replyPopup;
    private StatusBarPopupWindow morePopup;
    /**
     * Contact record of the logged-in user. It supplies the name of the fallback To entry in
     * buildPeopleListVos and is passed to the share helpers.
     */
    private UserVo currentUser;
    private ConfirmDialog noTextDialog, customReplyDialog;
    private Account account;
    private MailMessage mailMessage;
    private String folderName;
    //当前邮件的uid
    private String uid;
    //当前登录用户的uid
    private long currentUid;
    /**
     * A message with what 1 carries the intent for the mail being switched to. Handling it
     * replaces this activity's intent and reruns initViews, so the same screen is reused instead
     * of a new one being started. Returning false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        if (msg.obj instanceof Intent) {
                            setIntent((Intent) msg.obj);
                            initViews();
                        }
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });
    /**
     * Quoted message built in sendQuickReply when quoting is enabled. It is null when building the
     * quote failed.
     */
    private QuotedMessage preparedMail;
    /**
     * Result of the background extraction. loadMessageContent resets it to null before submitting
     * its task, and loadAttachmentsIfNeeded returns early while it is null.
     */
    private MessageViewInfo messageViewInfo;
    private MailWebViewClient webViewClient;
    /**
     * For each row of the attachment list, the position of that attachment in the container's full
     * attachments list. For example, entries [inline image, file, file] give [1, 2], so row 0
     * reaches DownloadActivity as index 1.
     */
    private List<Integer> attachmentIndexes;
    /**
     * Row index last tapped in the attachment list. The copy task's failure callback maps it
     * through attachmentIndexes.
     */
    private int selectedAttachmentIndex;
    private boolean starred = false;
    /**
     * Keyed by mail address. Filled by handlePeopleAction and cleared whenever the fields of a
     * mail are loaded.
     */
    private Map<String, UserVo> userCache = new HashMap<>();
    /**
     * Sender entries from the last buildPeopleListVos call. PeopleListActivity receives them
     * separately from the full list, and the value may be null.
     */
    ArrayList<PeopleListVo> peopleList = new ArrayList<>();
    public static final String SWITCHBEAN = "SwitchBean";

    /**
     * Arrays from the last loadMailFields call. buildMailShareVO reassigns fromAddresses from the
     * message again.
     */
    private Address[] fromAddresses;    //发件人
    private Address[] toAddresses;
    private Address[] ccAddresses;

    /**
     * Step-to-next button. fontMail is its counterpart for the previous mail; getSwitchBean
     * enables or disables both.
     */
    @BindView(R.id.nextMail)
    FontIcon nextMail;
    /**
     * Ordered list of mails the user can step through. Neighbours are found by matching the
     * current uid.
     */
    private ArrayList<SwitchBean> switchBeans;

    /**
     * Passes an empty list, so getSwitchBean returns null in both directions and both step buttons
     * start disabled.
     */
    public static void startActivity(Activity context, Account account, String uid, String folderName) {
        startActivity(context, account, uid, folderName, new ArrayList<SwitchBean>());
    }

    /**
     * The extra keys here must match those read in getIntentData and those written by the step
     * handlers in onClick.
     */
    public static void startActivity(Activity context, Account account, String uid, String folderName,
            ArrayList<SwitchBean> switchBeans) {
        Intent intent = new Intent(context, MailDetailActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra(DELETE_UID, uid);
        intent.putExtra("folderName", folderName);
        intent.putExtra(SWITCHBEAN, switchBeans);
        context.startActivityForResult(intent, Result_MailDetailActivity);
    }

    /**
     * ButterKnife.bind must run before initViews, because initViews reads and sets the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        context = this;
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The intent data is read first because account, uid and folderName feed the message load. An
     * exception from loading the mail or setting up the views finishes the activity.
     */
    private void initViews() {
        getIntentData();
        initBack();
        initOverlays();

        mailManager = AccountManager.getInstance();
        try {
            setupMailAndListeners();
            // This returns early unless the background extraction has already assigned
            // messageViewInfo. The call in loadMessageContent's onComplete is the one that
            // normally starts fetching.
            loadAttachmentsIfNeeded(false);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        // This runs even after finish() was called above, because finish() only schedules closing
        // the activity.
        int folderType = MailIconHelper.getFolderType(folderName);
        if (folderType == 3 || folderType == 4 || folderType == 5 || folderType == 6) {
            schedule_mail.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception while reading extras or the user id finishes the activity. Long.valueOf throws
     * on a non-numeric user id. initViews still continues after this returns.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        try {
            account = (Account) intent.getSerializableExtra("Account");
            uid = intent.getStringExtra(DELETE_UID);
            folderName = intent.getStringExtra("folderName");
            currentUid = Long.valueOf(LoginDataManager.getInstance().getUserId());
            currentUser = DatabaseManager.getInstance().getContactManager().getUserByUid(currentUid);
            // Without the extra the list stays empty, so stepping is disabled.
            switchBeans = getIntent().hasExtra(SWITCHBEAN) ? (ArrayList<SwitchBean>) getIntent().getSerializableExtra(SWITCHBEAN) : new ArrayList<SwitchBean>();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Sets up the overlay popup windows and the buttons used in them.
     */
    private void initOverlays() {
        initPopupWindows();
    }

    /**
     * Loads the message, updates the star, notifies listeners, marks the mail read if it is
     * unseen, fills the fields and registers the click listeners. Exceptions propagate to
     * initViews, which finishes the activity.
     */
    private void setupMailAndListeners() throws Exception {

        mailMessage = AccountManager.getInstance().getMessage(account, folderName, uid);
        if (mailMessage.isSet(Flag.FLAGGED)) {
            tv_mail_detail_star.setVisibility(View.VISIBLE);
        } else {
            tv_mail_detail_star.setVisibility(View.GONE);
        }
        // Posts an EventMail of type 15 carrying this uid on the default EventBus. The post
        // happens on every open, before any read marking.
        EventMail eventMail = new EventMail(15);
        eventMail.uid = uid;
        EventBus.getDefault().post(eventMail);
        if (!mailMessage.isSet(Flag.SEEN)) {
            // The folder name here comes from the loaded message's local folder, not from the
            // intent's folderName.
            mailManager.markAsRead(account, mailMessage.getLocalFolder().getName(), uid, null);
        }

        loadMailFields();

        // needsPictureLoadPrompt extracts the message synchronously, so the prompt state is known
        // before the background extraction ends.
        if (!needsPictureLoadPrompt()) {
            rlMailDetailLoadPic.setVisibility(View.GONE);
            webViewDivider.setVisibility(View.VISIBLE);
        } else {
            rlMailDetailLoadPic.setVisibility(View.VISIBLE);
            webViewDivider.setVisibility(View.GONE);
        }

        tvMailDetailSend.setOnClickListener(this);
        tvMailDetailShowPic.setOnClickListener(this);
        tvMailDetailAllPeople.setOnClickListener(this);
        quickSend.setOnClickListener(this);
        tvMailDetailAttachmentTop.setOnClickListener(this);

        actionPhone.setOnClickListener(this);
        actionChat.setOnClickListener(this);
        actionYouban.setOnClickListener(this);
        barSetUnread.setOnClickListener(this);
        barReplyQuick.setOnClickListener(this);
        barReplyOrForward.setOnClickListener(this);
        barDeleteMail.setOnClickListener(this);

        schedule_mail.setOnClickListener(this);

        nextMail.setOnClickListener(this);
        fontMail.setOnClickListener(this);
        // A button is enabled only when getSwitchBean finds a neighbour on that side. The first
        // mail in the list therefore has fontMail disabled and the last has nextMail disabled.
        if (getSwitchBean(true) == null) {
            nextMail.setEnabled(false);
        } else {
            nextMail.setEnabled(true);
        }

        if (getSwitchBean(false) == null) {
            fontMail.setEnabled(false);
        } else {
            fontMail.setEnabled(true);
        }

        // The watcher only changes colours: brand colour while the field holds any text, c_dc when
        // it is empty. Whitespace-only text turns brand-coloured, but quick_send trims before
        // sending and shows the no-text dialog in that case.
        etMailDetailRestore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.c_dc));
                    quickSend.setTextColor(getResources().getColor(R.color.c_dc));
                } else {
                    bottomLine.setBackgroundColor(getResources().getColor(R.color.c_brand));
                    quickSend.setTextColor(getResources().getColor(R.color.c_brand));
                }
            }
        });
    }

    private void showReplyOrForwardMenu() {
        // Built on first use and kept. The positions in the reply_or_forward string array must
        // follow the switch below: 0 reply, 1 reply all, 2 forward.
        if (replyOrForwardDialog == null) {
            replyOrForwardDialog = new ListDialog(this, getResources().getStringArray(com.belrebex.base.R.array.reply_or_forward),
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            switch (i) {
                                case 0:
                                    EventTracker.onEvent(AnalyticsEvents.MAIL_REPLY);
                                    MailWriteActivity.startActionReply(MailDetailActivity.this, account, mailMessage, false, null);
                                    break;
                                case 1:
                                    EventTracker.onEvent(AnalyticsEvents.MAIL_REPLY_ALL);
                                    MailWriteActivity.startActionReply(MailDetailActivity.this, account, mailMessage, true, null);
                                    break;
                                case 2:
                                    EventTracker.onEvent(AnalyticsEvents.MAIL_FORWARD);
                                    MailWriteActivity.startActionForward(MailDetailActivity.this, account, mailMessage, null);
                                    break;
                                default:
                                    break;
                            }
                            replyOrForwardDialog.dismiss();
                        }
                    });
        }

        // show() is skipped while the dialog is already visible, so double taps do not stack it.
        if (!replyOrForwardDialog.isShowing()) {
            replyOrForwardDialog.show();
        }
    }

    /**
     * Check whether the mail has inline images that are not downloaded and that
     * the current settings do not allow to fetch automatically.
     *
     * @return true if the load-pictures prompt should be shown.
     */
    private boolean needsPictureLoadPrompt() {
        return hasInlineAttachment() && !isPictureLoadAllowed();
    }

    /**
     * Extracts the message synchronously on the calling thread. It returns true as soon as any
     * attachment of the first container is pending download, and false on a MessagingException.
     */
    private boolean hasInlineAttachment() {
        try {
            MessageViewInfo.MessageViewContainer messageViewContainer = MessageViewInfoExtractor.extract(this, mailMessage).containers.get(0);
            if (messageViewContainer != null && messageViewContainer.attachments != null) {
                int num = messageViewContainer.attachments.size();
                for (int i = 0; i < num; i++) {
                    if (isPendingDownload(messageViewContainer.attachments.get(i))) {
                        return true;
                    }
                }
            }
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the display name of the resolved address, or the bare address when that name is
     * empty. It returns "" when resolveAddress gives null.
     */
    public String getAddressPersonal(Address address) {
        Address addr = AccountManager.getInstance().resolveAddress(address);
        if (addr != null) {
            return TextUtils.isEmpty(addr.getPersonal()) ?
                    addr.getAddress() : addr.getPersonal();
        } else {
            return "";
        }
    }

    /**
     * Assumes the mail has at least one From address, since fromAddresses[0] is read. An empty
     * array throws out to initViews, which then finishes the activity.
     */
    private void loadMailFields() throws MessagingException {

        fromAddresses = mailMessage.getFrom();
        toAddresses = mailMessage.getRecipients(com.fsck.k9.mail.Message.RecipientType.TO);
        ccAddresses = mailMessage.getRecipients(com.fsck.k9.mail.Message.RecipientType.CC);

        allMailAddresses = new ArrayList<>();
        // Clearing here keeps contacts cached for the previous mail out of the share targets once
        // the screen has switched mail.
        userCache.clear();
        for (Address mail : fromAddresses) {
            allMailAddresses.add(mail.getAddress());
        }
        for (Address mail : toAddresses) {
            allMailAddresses.add(mail.getAddress());
        }
        for (Address mail : ccAddresses) {
            allMailAddresses.add(mail.getAddress());
        }

        subject = mailMessage.getSubject();
        if (TextUtils.isEmpty(subject)) {
            // The substituted subject is also what sendQuickReply later reads from
            // tvMailDetailSubject.
            subject = getString(com.belrebex.base.R.string.general_no_subject);
        }
        tvMailDetailSubject.setText(subject);
        tvMailDetailTime.setText(formatDate(mailMessage.getSentDate()));
        tvMailDetailSend.setText(getAddressPersonal(fromAddresses[0]));

        if (tvMailDetailSend.getText() != null) {
            // The sender label is shown in the form produced by PersonNameFormatter, not as raw
            // address text.
            String name = PersonNameFormatter
                    .format(tvMailDetailSend.getText().toString());
            tvMailDetailSend.setText(name);
        }

        String sendtext = String.format(getString(com.belrebex.base.R.string.mail_detail_fast_send), getAddressPersonal(fromAddresses[0]));
        SpannableString hint = new SpannableString(sendtext);

        //关键代码，以字体大小来设置文字大小
        int size = 350 / sendtext.length();
        if (size > 15) {
            size = 15;
        }
        if (size < 8) {
            size = 8;
        }
        // The true argument makes AbsoluteSizeSpan read the size in dp, not pixels.
        hint.setSpan(new AbsoluteSizeSpan(size, true), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Wrapping in a SpannedString keeps the size span in the hint.
        etMailDetailRestore.setHint(new SpannedString(hint));

        loadMessageContent();
    }

    /**
     * Runs the extraction off the UI thread. The one-element array lets the anonymous task hand
     * its container from doBackground to onComplete. The task name matches the group that
     * onDestroy cancels.
     */
    private void loadMessageContent() {

        final MessageViewInfo.MessageViewContainer[] messageViewContainer = {null};
        messageViewInfo = null;
        submitTask("loadMessageContent", "loadMessageContent", 1, new BackgroundTask<Void>() {
            @Override
            public Void doBackground() throws Exception {
                messageViewInfo = MessageViewInfoExtractor.extract(MailDetailActivity.this, mailMessage);
                messageViewContainer[0] = messageViewInfo.containers.get(0);
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                // A null container skips rendering, but attachment loading is still attempted with
                // the freshly assigned messageViewInfo.
                if (messageViewContainer[0] != null) {
                    try {
                        showMessageContent(messageViewContainer[0]);
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                }
                loadAttachmentsIfNeeded(false);
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable throwable) {
                // A failed extraction only shows the server-failure toast; the body stays empty.
                ToastUtils.show(MailDetailActivity.this, getString(com.belrebex.base.R.string.req_server_fail));
                super.onException(throwable);
            }
        });
    }

    /**
     * For HTML it prefers the first text/html part and falls back to text/plain converted with
     * HtmlConverter.textToHtml. TEXT works the other way round, using htmlToText. It returns ""
     * when neither part exists or the format is neither value.
     */
    private String extractMailText(com.fsck.k9.mail.Message message, MailTextFormat type) throws MessagingException {
        Part bodyPart = null;
        String text;
        if (type == MailTextFormat.HTML) {
            bodyPart = MimeUtility.findFirstPartByMimeType(message, "text/html");
            if (bodyPart != null) {
                text = MessageExtractor.getTextFromPart(bodyPart);
                return text;
            } else {
                bodyPart = MimeUtility.findFirstPartByMimeType(message, "text/plain");
                if (bodyPart != null) {
                    text = MessageExtractor.getTextFromPart(bodyPart);
                    return HtmlConverter.textToHtml(text);
                }
            }
        } else if (type == MailTextFormat.TEXT) {
            bodyPart = MimeUtility.findFirstPartByMimeType(message, "text/plain");
            if (bodyPart != null) {
                text = MessageExtractor.getTextFromPart(bodyPart);
                return text;
            } else {
                bodyPart = MimeUtility.findFirstPartByMimeType(message, "text/html");
                if (bodyPart != null) {
                    text = MessageExtractor.getTextFromPart(bodyPart);
                    return HtmlConverter.htmlToText(text);
                }
            }
        }
        return "";
    }

    /**
     * Returns without touching views if the activity finished before the extraction task
     * completed. The web view client is built from the root part so the page can resolve the
     * mail's parts.
     */
    private void showMessageContent(MessageViewInfo.MessageViewContainer messageViewContainer)
            throws MessagingException {
        if (isFinished()) {
            return;
        }
        mailDetailWebview.initSettings();
        webViewClient = (MailWebViewClient) MailWebViewClient.newInstance(messageViewContainer.rootPart);
        mailDetailWebview.setWebViewClient(webViewClient);
        bodyText = messageViewContainer.text;
        // Bodies that reference inline images get network loads unblocked before the text is set.
        if (bodyText != null && MailHtmlHelper.hasInlineImages(bodyText)) {
            setLoadPictures(true);
        }
        mailDetailWebview.setText(bodyText);
        // Counts attachments without a content id and rebuilds attachmentIndexes to match. The
        // section is hidden when the count is 0.
        int attSize = collectDownloadableAttachments();
        if (attSize == 0) {
            tvMailDetailAttachmentTopFont.setVisibility(View.GONE);
            llAttachment.setVisibility(View.GONE);
        } else {
            llAttachment.setVisibility(View.VISIBLE);
            tvMailDetailAttachmentTop.setText(attSize + "");
            tvMailDetailAttachmentTopFont.setVisibility(View.VISIBLE);
            tvMailDetailAttachmentBottom.setText(String.format(getString(com.belrebex.base.R.string.mail_detail_attachment), attSize));
            // Adapter rows and attachmentIndexes both keep entries without a content id, in list
            // order, so row i lines up with attachmentIndexes.get(i).
            AttachmentAdapter adapter = new AttachmentAdapter(this, filterInlineAttachments(messageViewContainer.attachments));
            lvMailDetailAttachment.setAdapter(adapter);
            lvMailDetailAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int index, long l) {
                    // Ignores taps whose row has no mapped index.
                    if (attachmentIndexes == null || attachmentIndexes.size() <= index) {
                        return;
                    }
                    selectedAttachmentIndex = index;
                    TextView textView = (TextView) view.findViewById(com.belrebex.base.R.id.tv_title);
                    // A non-null tag on the row title, set by the adapter, selects the local open
                    // path; otherwise DownloadActivity fetches the attachment.
                    String tag = (String) textView.getTag();
                    if (tag != null) {
                        final AttachmentViewInfo attachment = filterInlineAttachments(messageViewContainer.attachments).get(index);
                        //本地已存在的附件直接打开
                        final String fileName = PathUtils.hashString(attachment.internalUri.toString());
                        final String filePath = FileUtils.getRootDir(MailDetailActivity.this) + File.separator + "mailDwonlaod" + File.separator + fileName + "." + FileUtils.getFileExtension(attachment.displayName);

                        final File downLoadFile = new File(filePath);
                        if (downLoadFile.exists()) {
                            OfficeReaderActivity.startActivity(MailDetailActivity.this, filePath, attachment.displayName, attachment.size);
                        } else {
                            //否则从 content 地址复制到 mailDwonlaod 目录下
                            submitTask("copy", new BackgroundTask<Void>() {
                                @Override
                                public Void doBackground() throws Exception {
                                    if (!downLoadFile.exists()) {
                                        downLoadFile.createNewFile();
                                    }
                                    InputStream is = getContentResolver().openInputStream(attachment.internalUri);
                                    // The nested finally blocks close both streams even when the
                                    // copy throws.
                                    try {
                                        OutputStream os = new FileOutputStream(downLoadFile);
                                        try {
                                            IOUtils.copy(is, os);
                                            os.flush();
                                        } finally {
                                            os.close();
                                        }
                                    } finally {
                                        is.close();
                                    }
                                    return super.doBackground();
                                }

                                @Override
                                public void onComplete(Void result) {
                                    OfficeReaderActivity.startActivity(MailDetailActivity.this, filePath, attachment.displayName, attachment.size);
                                    super.onComplete(result);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    DownloadActivity.startActivityforResult(MailDetailActivity.this, account, attachmentIndexes.get(selectedAttachmentIndex), uid, folderName);
                                    super.onException(throwable);
                                }
                            });

                        }
                    } else {
                        DownloadActivity.startActivityforResult(MailDetailActivity.this, account, attachmentIndexes.get(index), uid, folderName);
                    }
                }
            });
        }
    }

    /**
     * Null or empty input is returned as the same reference. Otherwise a new list is built without
     * null entries, entries with a null part, and parts that have a content id. For example,
     * [file, inline(cid), file] gives [file, file].
     */
    private List<AttachmentViewInfo> filterInlineAttachments(List<AttachmentViewInfo> attachments) {
        if (attachments == null || attachments.size() == 0) {
            return attachments;
        }

        List<AttachmentViewInfo> filtered = new ArrayList<>();
        for (AttachmentViewInfo attachmentViewInfo : attachments) {
            if (attachmentViewInfo != null && attachmentViewInfo.part != null) {
                if (attachmentViewInfo.part.getContentId() == null)
                    filtered.add(attachmentViewInfo);
            }
        }
        return filtered;
    }

    /**
     * true unblocks network loads in the web view; false blocks them.
     */
    public void setLoadPictures(boolean enable) {
        mailDetailWebview.setBlockNetworkLoads(!enable);
    }

    /**
     * Returns one flat list: a header entry (a PeopleListVo built from a title string) followed by
     * people, for From, To and Cc in that order. Entry types are 4 for From, 2 for To and 3 for
     * Cc. Empty groups get no header.
     */
    private ArrayList<PeopleListVo> buildPeopleListVos() {
        ArrayList<PeopleListVo> resultList = new ArrayList<>();
        ArrayList<PeopleListVo> toPeopleList = new ArrayList<>();
        ArrayList<PeopleListVo> ccPeopleList = new ArrayList<>();

        ArrayList<PeopleListVo> fromPeopleList = buildPeopleList(fromAddresses, 4);
        peopleList = fromPeopleList;
        if (fromPeopleList != null && fromPeopleList.size() > 0) {
            resultList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_from_hint)));
            resultList.addAll(fromPeopleList);
        }

        if (toAddresses != null && toAddresses.length > 0) {
            toPeopleList = buildPeopleList(toAddresses, 2);
        }
        if (ccAddresses != null && ccAddresses.length > 0) {
            ccPeopleList = buildPeopleList(ccAddresses, 3);
        }

        // When To and Cc both yield no one, the current account is shown as the sole To recipient
        // under the current user's name.
        if ((toPeopleList == null || toPeopleList.size() == 0) && (ccPeopleList == null || ccPeopleList.size() == 0)) {
            if (toPeopleList == null) {
                toPeopleList = new ArrayList<>();
            }
            PeopleListVo peopleListVo = new PeopleListVo();
            peopleListVo.setEmail(account.getEmail());
            peopleListVo.setName(currentUser.name);
            peopleListVo.setType(2);
            toPeopleList.add(peopleListVo);
        }

        if (toPeopleList != null && toPeopleList.size() > 0) {
            resultList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_to_hint)));
            resultList.addAll(toPeopleList);
        }

        if (ccPeopleList != null && ccPeopleList.size() > 0) {
            resultList.add(new PeopleListVo(getString(com.belrebex.base.R.string.message_compose_cc_hint_people)));
            resultList.addAll(ccPeopleList);
        }
        return resultList;
    }

    /**
     * Returns null only for an array holding one address whose address part is null. Addresses
     * that MailAddressUtils rejects are skipped, and an empty email or name is stored as "". The
     * array itself must be non-null.
     */
    private ArrayList<PeopleListVo> buildPeopleList(Address[] addrArray, int peopleListVoType) {
        if (addrArray.length == 1 && addrArray[0].getAddress() == null) {
            return null;
        }

        ArrayList<PeopleListVo> peopleListVos = new ArrayList<>();
        for (Address addr : addrArray) {
            if (MailAddressUtils.isValidAddress(addr.getAddress())) {
                PeopleListVo peopleListVo = new PeopleListVo();
                String email = TextUtils.isEmpty(addr.getAddress()) ? "" : addr.getAddress();
                String name = TextUtils.isEmpty(addr.getPersonal()) ? "" : addr.getPersonal();
                peopleListVo.setEmail(email);
                peopleListVo.setName(name);
                peopleListVo.setType(peopleListVoType);
                peopleListVos.add(peopleListVo);
            }
        }
        return peopleListVos;
    }

    /**
     * Reloads the message from the store and rebuilds the adapter synchronously. Any error is only
     * printed, leaving the old list in place.
     */
    protected void refreshAttachmentList() {
        try {
            mailMessage = AccountManager.getInstance().getMessage(account, folderName, uid);
            MessageViewInfo.MessageViewContainer messageViewContainer = MessageViewInfoExtractor.extract(this, mailMessage).containers.get(0);
            AttachmentAdapter adapter = new AttachmentAdapter(this, filterInlineAttachments(messageViewContainer.attachments));
            lvMailDetailAttachment.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results are handled. Request code 10002 forwards the ids under "uids" to
     * phone-meeting selection. 10003 turns the chosen users into a team reminder. Any other
     * request code, including DownloadActivity's, refreshes the attachment list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10002) {
            List<Long> userIds = new ArrayList<>();
            long[] uids = data.getLongArrayExtra("uids");
            for (long uid : uids) {
                userIds.add(uid);
            }

            PhoneMeetingUtils.startPhoneSelectByIds(this, userIds);
        } else if (requestCode == 10003) {
            ArrayList<UserVo> users = new ArrayList<>();
            // Raw cast of the "data" extra. A missing extra leaves users empty instead of failing.
            ArrayList<UserVo> userVoArrayList = (ArrayList) data.getSerializableExtra("data");
            if (userVoArrayList != null) {
                users = removeSelfUser(userVoArrayList);
            }
            TeamRemindVo teamRemindVo = new TeamRemindVo();
            // The reminder text is the subject, or the mail_no_subject string when the subject is
            // empty.
            teamRemindVo.setContent(TextUtils.isEmpty(mailMessage.getSubject()) ? getString(com.belrebex.base.R.string.mail_no_subject) : mailMessage.getSubject());
            teamRemindVo.setFromSource(1);
            teamRemindVo.setMembersFromUserVo(users);

            ScheduleAttach scheduleAttach = new ScheduleAttach(mailMessage.getSubject(), mailMessage.getAccount().getEmail(), mailMessage.getUid(), folderName);
            teamRemindVo.setFromSource(1);
            // The extra is the ScheduleAttach serialised by DensityUtil.toJson, which identifies
            // the mail by subject, account email, uid and folder.
            teamRemindVo.setExtra(DensityUtil.toJson(scheduleAttach));

            CreateOrEditTeamRemindActivity.createEventActivity(this, teamRemindVo);
        } else {
            refreshAttachmentList();
        }
    }

    /**
     * Removes only the first entry whose uid equals currentUid, changes the given list in place
     * and returns that same list.
     */
    private ArrayList<UserVo> removeSelfUser(ArrayList<UserVo> userVoArrayList) {
        for (int i = 0; i < userVoArrayList.size(); i++) {
            if (userVoArrayList.get(i).uid == currentUid) {
                userVoArrayList.remove(i);
                break;
            }
        }
        return userVoArrayList;
    }

    /**
     * Builds the share payload synchronously, reading every attachment collected by the web view
     * client in full to hash it. Any exception is logged and the method returns null, so callers
     * can receive a null share object; this includes a call made before the body was rendered.
     */
    private MailShareVO buildMailShareVO() {
        try {
            EmailShareReq shareVO = new EmailShareReq();
            fromAddresses = mailMessage.getFrom();
            shareVO.setFromName(getAddressPersonal(fromAddresses[0]));
            shareVO.setFromAddress(fromAddresses[0].getAddress());
            shareVO.setSubject(mailMessage.getSubject());
            shareVO.setBody(bodyText);
            // The key is the hash of the from address, uid and folder name, followed by the sent
            // time in milliseconds. For example, hash "ab12" and time 1000 give "ab121000".
            shareVO.setEmailKey(PathUtils.hashString(fromAddresses[0].getAddress() + mailMessage.getUid() + mailMessage.getLocalFolder().getName()) + mailMessage.getSentDate().getTime());
            ArrayList<AttachmentViewInfo> attachmentViewInfos = webViewClient.getAttachments();
            if (attachmentViewInfos != null && attachmentViewInfos.size() > 0) {
                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                for (AttachmentViewInfo attachmentViewInfo : attachmentViewInfos) {
                    // Each stream is closed in the finally block by closeQuietly, even when
                    // hashing throws.
                    InputStream is = context.getContentResolver().openInputStream(attachmentViewInfo.internalUri);
                    FileInfo fileInfo = new FileInfo();
                    String blockId;
                    try {
                        blockId = PathUtils.md5(IOUtils.toByteArray(is));
                    } finally {
                        IOUtils.closeQuietly(is);
                    }
                    fileInfo.setName(attachmentViewInfo.fileName);
                    fileInfo.setFilePath(attachmentViewInfo.internalUri.toString());
                    fileInfo.setFileMd5(blockId);
                    fileInfos.add(fileInfo);
                }
                shareVO.setImages(fileInfos);
            }
            return new MailShareVO(shareVO, mailMessage.getMessageKey(), mailMessage.getSentDate().getTime());
        } catch (Exception e) {
            LogFacade.logError("com/fsck/k9/mail", "getMailShareVO error ", e);
        }
        return null;
    }

    /**
     * After the switch, super.onClick runs for every clicked view, including those handled here.
     */
    @Override
    public void onClick(View v) {
        Message message;
        SwitchBean switchBean;
        switch (v.getId()) {
            // uid is updated before the delayed rerun so getSwitchBean finds the new position.
            // removeMessages(1) drops a switch still pending, so rapid taps apply only the last
            // one, 300 ms after it.
            case R.id.nextMail:
                switchBean = getSwitchBean(true);
                if (switchBean != null) {
                    uid = switchBean.uid;
                    clearMailViews();
                    handler.removeMessages(1);
                    Intent intent = new Intent(context, MailDetailActivity.class);
                    intent.putExtra("Account", switchBean.mAccount);
                    intent.putExtra(DELETE_UID, switchBean.uid);
                    intent.putExtra("folderName", switchBean.folderName);
                    intent.putExtra(SWITCHBEAN, switchBeans);
                    message = handler.obtainMessage(1);
                    message.obj = intent;
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            // Same flow as nextMail, but toward the previous entry.
            case R.id.fontMail:
                switchBean = getSwitchBean(false);
                if (switchBean != null) {
                    uid = switchBean.uid;
                    clearMailViews();
                    handler.removeMessages(1);
                    Intent intent = new Intent(context, MailDetailActivity.class);
                    intent.putExtra("Account", switchBean.mAccount);
                    intent.putExtra(DELETE_UID, switchBean.uid);
                    intent.putExtra("folderName", switchBean.folderName);
                    intent.putExtra(SWITCHBEAN, switchBeans);
                    message = handler.obtainMessage(1);
                    message.obj = intent;
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            // Strips a leading quote, then a trailing "、", then a trailing quote. For example,
            // "\"Name\"、" becomes "Name\"、", then "Name\"", then "Name".
            case R.id.tv_mail_detail_send:
                String nameStr = getAddressPersonal(fromAddresses[0]);
                if (nameStr.startsWith("\"")) {
                    nameStr = nameStr.substring(1);
                }
                if (nameStr.endsWith("、")) {
                    nameStr = nameStr.substring(0, nameStr.length() - 1);
                }
                if (nameStr.endsWith("\"")) {
                    nameStr = nameStr.substring(0, nameStr.length() - 1);
                }

                PersonDetailActivity.startActivityForMail(this, fromAddresses[0].getAddress(), nameStr);
                break;
            // The scroll target is the content height minus the list, bottom label and top bar
            // heights. For example, 3000 − 600 − 40 − 120 scrolls to 2240. The scroll runs from a
            // task's onComplete, whose background step does nothing.
            case R.id.tv_mail_detail_attachment_top: {
                EventTracker.onEvent(AnalyticsEvents.MAIL_ATTACHMENT_TOP);
                submitTask("scroll", "scroll", new BackgroundTask<Void>() {
                    @Override
                    public Void doBackground() throws Exception {
                        return super.doBackground();
                    }

                    @Override
                    public void onComplete(Void result) {
                        detailScrollview.smoothScrollTo(0, detailScrollview.getChildAt(0).getMeasuredHeight()
                                - lvMailDetailAttachment.getMeasuredHeight() - tvMailDetailAttachmentBottom.getMeasuredHeight()
                                - topBar.getMeasuredHeight());
                        super.onComplete(result);
                    }
                });
            }
            break;
            case R.id.tv_mail_detail_all_people:
                EventTracker.onEvent(AnalyticsEvents.MAIL_ALL_PEOPLE);
                // buildMailShareVO runs here on the UI thread and may pass null to
                // PeopleListActivity.
                PeopleListActivity.startActivity(this, account, buildPeopleListVos(), peopleList, mailMessage.getSubject(), buildMailShareVO());
                break;
            case R.id.action_chat:
                handlePeopleAction(R.id.action_chat);
                break;
            case R.id.action_phone:
                handlePeopleAction(R.id.action_phone);
                break;
            case R.id.action_youban:
                handlePeopleAction(R.id.action_youban);
                break;
            // A forced load skips only the image-load setting check and shows the progress dialog.
            case R.id.tv_mail_detail_show_pic:
                loadAttachmentsIfNeeded(true);
                break;
            case R.id.quick_send:
                // The check trims the text, but the untrimmed text is sent. The field is cleared
                // before the send starts.
                if (!TextUtils.isEmpty(etMailDetailRestore.getText().toString().trim())) {
                    replyContent = etMailDetailRestore.getText().toString();
                    etMailDetailRestore.setText("");
                    sendQuickReply();
                } else {
                    showNoTextDialog();
                }
                break;
            case R.id.reply_quick:
                EventTracker.onEvent(AnalyticsEvents.MAIL_QUICK_REPLY);
                // The dialog is rebuilt on every tap from the mail_quick_repy array. The "custom"
                // item opens an input dialog, "cancel" only dismisses, and any other item is sent
                // as the reply body.
                List<DialogItem> items = new ArrayList<>();
                for (final String quickReply : getResources().getStringArray(com.belrebex.base.R.array.mail_quick_repy)) {
                    items.add(new DialogItem() {
                        @Override
                        public void onClick() {
                            if (getString(com.belrebex.base.R.string.custom).equals(getShowText())) {
                                EventTracker.onEvent(AnalyticsEvents.MAIL_QUICK_REPLY_CUSTOM);
                                customReplyDialog = new ConfirmDialog(MailDetailActivity.this);
                                customReplyDialog.setDialogTitle(getString(com.belrebex.base.R.string.custom));
                                final EditText editText = new EditText(MailDetailActivity.this);
                                editText.setTextSize(16);
                                editText.setHint(getString(R.string.mail_hint));
                                editText.setBackgroundColor(Color.WHITE);
                                editText.setGravity(Gravity.CENTER_VERTICAL);
                                editText.setLayoutParams(
                                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(MailDetailActivity.this, 50)));
                                customReplyDialog.setCustomView(editText);
                                customReplyDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        EventTracker.onEvent(AnalyticsEvents.MAIL_QUICK_REPLY_CUSTOM_SEND);
                                        // The custom text is sent as typed, after which the list
                                        // dialog is also closed.
                                        replyContent = editText.getText().toString();
                                        sendQuickReply();
                                        quickReplyDialog.dismiss();
                                    }
                                });
                                customReplyDialog.setCancelListener(new ConfirmDialog.DialogCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        quickReplyDialog.dismiss();
                                    }
                                });

                                customReplyDialog.show();

                            } else if (!getString(com.belrebex.base.R.string.cancel).equals(getShowText())) {
                                replyContent = getShowText();
                                if (getString(com.belrebex.base.R.string.mail_quickRepy_a).equals(replyContent)) {
                                    EventTracker.onEvent(AnalyticsEvents.MAIL_QUICK_REPLY_A);
                                } else if (getString(com.belrebex.base.R.string.mail_quickRepy_b).equals(replyContent)) {
                                    EventTracker.onEvent(AnalyticsEvents.MAIL_QUICK_REPLY_B);
                                }
                                sendQuickReply();
                            }
                            // Runs for every item. For "custom" the list closes while the custom
                            // dialog stays open.
                            quickReplyDialog.dismiss();
                        }

                        @Override
                        public String getShowText() {
                            return quickReply;
                        }
                    });
                }
                quickReplyDialog = new ListDialog(this, items, false);
                quickReplyDialog.show();
                break;
            case R.id.set_unread:
                showMoreActionDialog();
                break;
            case R.id.reply_or_forward:
                EventTracker.onEvent(AnalyticsEvents.MAIL_REPLY_OR_FORWARD);
                showReplyOrForwardMenu();
                break;
            // The memo content is the subject, and the extra is the Gson JSON of the same
            // ScheduleAttach fields used for team reminders.
            case R.id.schedule_mail:
                EventTracker.onEvent(AnalyticsEvents.MAIL_TO_SCHEDULE);
                ScheduleAttach scheduleAttach = new ScheduleAttach(mailMessage.getSubject(), mailMessage.getAccount().getEmail(), mailMessage.getUid(), folderName);
                MemoVO memoVo = new MemoVO();
                Gson gson = new Gson();
                memoVo.setContent(mailMessage.getSubject());
                memoVo.setExtra(gson.toJson(scheduleAttach));
                memoVo.setFromSource(1);
                WorkbenchNavigator.getInstance().openMemoEditor(this, memoVo);

                break;
            //底栏删除邮件
            case R.id.delete_mail:
                deleteMessage(mailMessage);
                break;
            // Popup ids: 2 is the more popup (delete, unread) and 1 is the reply popup (reply,
            // reply all, forward).
            case R.id.webview_delete:
                deleteMessage(mailMessage);
                dismissPopup(2);
                break;
            case R.id.webview_unread:
                markUnread();
                dismissPopup(2);
                // finish() follows right away, so the unread change completes in the background
                // after the screen has begun closing.
                finish();
                break;
            case R.id.webview_response:
                MailWriteActivity.startActionReply(this, account, mailMessage, false, null);
                dismissPopup(1);
                break;
            case R.id.webview_response_all:
                MailWriteActivity.startActionReply(this, account, mailMessage, true, null);
                dismissPopup(1);
                break;
            case R.id.webview_transmit:
                MailWriteActivity.startActionForward(this, account, mailMessage, null);
                dismissPopup(1);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * Looks up every collected address in the contact database off the UI thread and stores
     * matches in userCache. On completion it dispatches to the chosen share path. The task name
     * includes the action id, so each action runs as its own task.
     */
    private void handlePeopleAction(final int actionId) {
        submitTask("queryPeople" + actionId, "queryPeople" + actionId, 1, new BackgroundTask<Object>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
                super.onBeforeCall();
            }

            @Override
            public Object doBackground() throws Exception {
                if (allMailAddresses.size() > 0) {
                    for (int i = 0; i < allMailAddresses.size(); i++) {
                        UserVo userVo = DatabaseManager.getInstance().getContactManager().getUserByMail(allMailAddresses.get(i));
                        if (userVo != null) {
                            userCache.put(allMailAddresses.get(i), userVo);
                        }
                    }
                }
                return super.doBackground();
            }

            @Override
            public void onComplete(Object result) {
                switch (actionId) {
                    case R.id.action_chat:
                        shareByChat();
                        break;
                    case R.id.action_phone:
                        shareByPhone();
                        break;
                    case R.id.action_youban:
                        shareByYouban();
                        break;
                    default:
                        break;
                }
                hideProgressDialog();
            }

        });
    }

    /**
     * Includes the current user among the call targets.
     */
    private void shareByPhone() {
        EventTracker.onEvent(AnalyticsEvents.MAIL_PHONE);
        MailUtils.callPhone(this, getRecipientUsers(true), currentUser, subject, false);
    }

    /**
     * Users are deduplicated by uid through buildUidUserMap. Passing false drops the current user.
     * The order follows the HashMap's values, which is unspecified.
     */
    private List<UserVo> getRecipientUsers(boolean showSelf) {
        List<UserVo> userVos = new ArrayList<>();
        Map<Long, UserVo> uidUserMap = buildUidUserMap();
        if (!showSelf) {
            uidUserMap.remove(currentUid);
        }
        userVos.addAll(uidUserMap.values());
        return userVos;
    }

    /**
     * Excludes the current user from the chat members. The share object may be null when
     * buildMailShareVO failed.
     */
    private void shareByChat() {
        MailShareVO shareVO = buildMailShareVO();
        EventTracker.onEvent(AnalyticsEvents.MAIL_CHAT);
        List<UserVo> userVos = new ArrayList<>();
        Map<Long, UserVo> uidUserMap = buildUidUserMap();
        uidUserMap.remove(currentUid);
        userVos.addAll(uidUserMap.values());
        MailUtils.startChat(this, userVos, currentUser, subject, false, shareVO);
    }

    /**
     * Includes the current user, like shareByPhone.
     */
    private void shareByYouban() {
        EventTracker.onEvent(AnalyticsEvents.MAIL_YOUBAN);
        MailUtils.shareToYouban(this, getRecipientUsers(true), currentUser, subject, mailMessage, folderName, false);
    }

    /**
     * Addresses resolving to the same uid collapse into one entry; the user seen last wins.
     */
    private Map<Long, UserVo> buildUidUserMap() {
        Map<Long, UserVo> uidUserMap = new HashMap<>();
        for (UserVo userVo : userCache.values()) {
            uidUserMap.put(userVo.uid, userVo);
        }
        return uidUserMap;
    }

    /**
     * The dialog is built once with an empty confirm listener. A new text view is inflated and set
     * as its content on each call.
     */
    public void showNoTextDialog() {
        if (noTextDialog == null) {
            noTextDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                }
            });
        }
        noTextDialog.setDialogTitle(getString(com.belrebex.base.R.string.quick_send_no_text_title));
        TextView textView = (TextView) View.inflate(this, R.layout.dialog_text_view, null);
        textView.setText(getString(com.belrebex.base.R.string.quick_send_no_text_tip));
        noTextDialog.setCustomView(textView);
        noTextDialog.show();
    }

    /**
     * Progress comes only from the two progress() calls, 50 before sending and 100 after.
     * onProgress shows the total as the bar value. Only the mail's From addresses receive the
     * reply.
     */
    private void sendQuickReply() {
        submitTask("mailTask", "sendMail", 2, new BackgroundTask<Void>() {
            @Override
            public void onBeforeCall() {
                progressMail.setVisibility(View.VISIBLE);
                progressMail.setProgress(0);
                super.onBeforeCall();
            }

            @Override
            public Void doBackground() throws Exception {
                progress(0, 50);
                String subject = "";
                // Strips one MailWriteActivity.PREFIX match, then adds the reply prefix unless the
                // subject starts with "re:" in any case or with reply_pre. For example, "Plan"
                // becomes reply_pre + "Plan", while "RE: Plan" stays as it is.
                if (!TextUtils.isEmpty(tvMailDetailSubject.getText().toString())) {
                    subject = MailWriteActivity.PREFIX.matcher(tvMailDetailSubject.getText().toString()).replaceFirst("");
                    if (!subject.toLowerCase(Locale.US).startsWith("re:")
                            && !subject.startsWith(getString(com.belrebex.base.R.string.reply_pre))) {
                        subject = getString(com.belrebex.base.R.string.reply_pre) + subject;
                    }
                }
                // When quoting is enabled, the HTML body (or plain text converted to HTML) is
                // quoted. If building the quote fails, the reply is still sent without a quote.
                if (new MailSettingManager(account).isQuoteOriginal()) {
                    try {
                        String text = extractMailText(mailMessage, MailTextFormat.HTML);
                        preparedMail = MailIconHelper.buildReplyMessage(
                                MailDetailActivity.this, mailMessage, text, MailWriteActivity.QuoteStyle.PREFIX);
                    } catch (Exception e) {
                        e.printStackTrace();
                        preparedMail = null;
                    }
                    AccountManager.getInstance().sendReply(MailDetailActivity.this, subject, replyContent, account,
                            mailMessage.getFrom(), preparedMail, true);
                } else {
                    AccountManager.getInstance().sendReply(MailDetailActivity.this, subject, replyContent, account,
                            mailMessage.getFrom(), null, true);
                }
                progress(0, 100);
                return super.doBackground();
            }

            @Override
            public void onProgress(long current, long total, Object... params) {
                // total carries the percentage, so progress(0, 50) sets the bar to 50.
                progressMail.setProgress((int) total);
                super.onProgress(current, total, params);
            }

            @Override
            public void onComplete(Void result) {
                // The toast is skipped while finishing, but the bar is hidden in every case.
                if (!isFinishing()) {
                    ToastUtils.show(MailDetailActivity.this, com.belrebex.base.R.string.send_sms_success);
                }
                progressMail.setVisibility(View.GONE);
                super.onComplete(result);
            }

            @Override
            public void onException(Throwable throwable) {
                if (!isFinishing()) {
                    ToastUtils.show(MailDetailActivity.this, com.belrebex.base.R.string.send_sms_fail);
                }
                progressMail.setVisibility(View.GONE);
                super.onException(throwable);
            }
        });
    }

    /**
     * Uses the pattern from the mail_detail_time resource with the default locale, and creates a
     * new formatter for each call.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(com.belrebex.base.R.string.mail_detail_time));
        return dateFormat.format(date);
    }

    private void initPopupWindows() {
        initReplyPopup();
        initMorePopup();
    }

    /**
     * Routes reply, reply all and forward to onClick. Touching the popup's root view dismisses
     * reply popup 1 and returns false, so the touch is not consumed.
     */
    private void initReplyPopup() {
        replyPopupView = LayoutInflater.from(this).inflate(R.layout.mail_detail_send, null);
        View webviewResponse = replyPopupView.findViewById(R.id.webview_response);
        View webviewResponseAll = replyPopupView.findViewById(R.id.webview_response_all);
        View webviewTransmit = replyPopupView.findViewById(R.id.webview_transmit);

        webviewResponse.setOnClickListener(this);
        webviewResponseAll.setOnClickListener(this);
        webviewTransmit.setOnClickListener(this);

        replyPopup = new StatusBarPopupWindow(this, replyPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        replyPopup.setTouchable(true);
        replyPopup.setFocusable(true);
        replyPopupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup(1);
                return false;
            }
        });
    }

    /**
     * Routes delete and unread to onClick. A touch on the root view dismisses more popup 2.
     */
    private void initMorePopup() {
        morePopupView = LayoutInflater.from(this).inflate(R.layout.mail_detail_more, null);
        View webviewDelete = morePopupView.findViewById(R.id.webview_delete);
        View webviewUnread = morePopupView.findViewById(R.id.webview_unread);
        webviewDelete.setOnClickListener(this);
        webviewUnread.setOnClickListener(this);
        morePopup = new StatusBarPopupWindow(this, morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setTouchable(true);
        morePopup.setFocusable(true);
        morePopupView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopup(2);
                return false;
            }
        });
    }

    /**
     * 1 is the reply popup and 2 the more popup. Other values, or a popup that is not showing, are
     * ignored.
     */
    private void dismissPopup(int menuNum) {
        if (menuNum == 1 && replyPopup != null && replyPopup.isShowing()) {
            replyPopup.dismiss();
        } else if (menuNum == 2 && morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels background work by group name, so tasks in these groups do not deliver results
        // after destruction.
        cancelTaskByGroupName("checkAndAddAttachment");
        cancelTaskByGroupName("loadMessageContentForPic");
        cancelTaskByGroupName("loadMessageContent");
    }

    /**
     * Blanks the current mail's views and stops the web view while the delayed switch to another
     * mail is pending.
     */
    private void clearMailViews() {
        tvMailDetailSubject.setText("");
        tvMailDetailSend.setText("");
        tvMailDetailAttachmentTop.setText("");
        mailDetailWebview.stopLoading();
        mailDetailWebview.setText("");
        tvMailDetailAttachmentBottom.setText("");
        lvMailDetailAttachment.setAdapter(null);
        llAttachment.setVisibility(View.GONE);
    }

    /**
     * Check if the picture loading setting and the connectivity allow fetching attachments.
     *
     * @return true if fetching should be permitted.
     */
    private boolean isPictureLoadAllowed() {
        // Mode 0 always allows loading, mode 1 allows it only while DensityUtil reports Wi-Fi, and
        // any other mode disallows it. A new MailSettingManager is created on each call.
        MailSettingManager mailSettingManager = new MailSettingManager(account);
        boolean canLoad;
        int mode = mailSettingManager.getImageLoadMode();
        switch (mode) {
            case 0:
                canLoad = true;
                break;
            case 1:
                if (DensityUtil.isWifiConnected()) {
                    canLoad = true;
                } else {
                    canLoad = false;
                }
                break;
            default:
                canLoad = false;
                break;
        }
        return canLoad;
    }

    /**
     * Starts a load for each inline image still missing its body. Every completed load calls
     * checkLoadMessageAtt, so the body is re-rendered once per image. A load that fails hides the
     * progress dialog, one that throws is ignored, and the rest continue.
     */
    private void loadAttachmentsBody(final MessageViewInfo.MessageViewContainer messageViewContainer, int num) {
        for (int i = 0; i < num; i++) {
            final AttachmentViewInfo attachment = messageViewContainer.attachments.get(i);
            // isFinished is checked before each load, so no new loads start once the activity has
            // finished.
            if (isPendingDownload(attachment) && !isFinished()) {
                // The cast holds because isPendingDownload only accepts LocalAttachmentPart parts.
                // This local message shadows the field and comes from the part itself.
                MailMessage mailMessage = ((LocalAttachmentPart) attachment.part).getMessage();
                try {
                    AccountManager.getInstance().loadAttachment(account, mailMessage, attachment.part, new BackgroundTask() {
                        @Override
                        public void onComplete(Object result) {
                            checkLoadMessageAtt();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            hideProgressDialog();
                        }
                    });
                } catch (Exception e) {
                    // 单个附件加载失败时继续加载其余附件
                }
            }
        }
    }

    /**
     * Returns early when there is no message, when the mail is already fully downloaded, when the
     * setting disallows an unforced load, or when the extraction result, container or attachments
     * are missing or empty.
     */
    private void loadAttachmentsIfNeeded(boolean needForce) {
        if (mailMessage == null) {
            return;
        }

        if (mailMessage.isSet(Flag.X_DOWNLOADED_FULL)) {
            return;
        }

        if (!needForce && !isPictureLoadAllowed()) {
            return;
        }

        if (messageViewInfo == null || messageViewInfo.containers == null || !(messageViewInfo.containers.size() > 0)) {
            return;
        }
        final MessageViewInfo.MessageViewContainer[] messageViewContainer = new MessageViewInfo.MessageViewContainer[]{
                messageViewInfo.containers.get(0)
        };
        if (messageViewContainer[0] == null || messageViewContainer[0] == null) {
            return;
        }

        if (messageViewContainer[0].attachments == null) {
            return;
        }

        int num = messageViewContainer[0].attachments.size();
        if (num == 0) {
            return;
        }
        // The progress dialog is shown only for a user request and is hidden by the first
        // completed or failed load.
        if (needForce) {
            showProgressDialog();
        }
        loadAttachmentsBody(messageViewContainer[0], num);
    }

    /**
     * Called after each inline-image load. It reloads the message from the store so newly saved
     * bodies are seen, recomputes the prompt, and re-extracts and re-renders the body
     * synchronously. Any exception leaves the current view as it is.
     */
    public void checkLoadMessageAtt() {
        if (isFinished()) {
            return;
        }
        hideProgressDialog();
        try {
            mailMessage = AccountManager.getInstance().getMessage(account, folderName, uid);
            if (!needsPictureLoadPrompt()) {
                rlMailDetailLoadPic.setVisibility(View.GONE);
                webViewDivider.setVisibility(View.VISIBLE);
            } else {
                rlMailDetailLoadPic.setVisibility(View.VISIBLE);
                webViewDivider.setVisibility(View.GONE);
            }
            bodyText = MessageViewInfoExtractor.extract(this, mailMessage).containers.get(0).text;
            mailDetailWebview.setText(bodyText);
        } catch (Exception e) {

        }
    }

    /**
     * The list is cleared before the null check, so a missing message leaves it empty. For
     * example, content ids [cid, none, none] give indexes [1, 2] and return 2. A
     * MessagingException returns the count so far.
     */
    private int collectDownloadableAttachments() {
        if (attachmentIndexes == null) {
            attachmentIndexes = new ArrayList<>();
        } else {
            attachmentIndexes.clear();
        }
        int attachmentNum = 0;
        if (mailMessage == null) {
            return 0;
        }

        try {
            final MessageViewInfo.MessageViewContainer messageViewContainer = MessageViewInfoExtractor.extract(this, mailMessage).containers.get(0);
            if (messageViewContainer != null && messageViewContainer.attachments != null) {
                int num = messageViewContainer.attachments.size();
                AttachmentViewInfo attachment;
                for (int i = 0; i < num; i++) {
                    attachment = messageViewContainer.attachments.get(i);
                    if (attachment.part.getContentId() == null) {
                        attachmentIndexes.add(i);
                        attachmentNum++;
                    }
                }
            } else {
                return 0;
            }

        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return attachmentNum;
    }

    /**
     * An attachment counts as pending only when all three hold: it has a content id, its part has
     * no body yet, and isImageAttachment finds a LocalAttachmentPart. isImageAttachment checks
     * only that type.
     */
    private boolean isPendingDownload(AttachmentViewInfo attachment) {
        return (attachment.part.getContentId() != null)
                && hasNoBody(attachment)
                && isImageAttachment(attachment);
    }

    private boolean hasNoBody(AttachmentViewInfo attachment) {
        return (attachment.part.getBody() == null);
    }

    private boolean isImageAttachment(AttachmentViewInfo attachment) {
        return attachment.part instanceof LocalAttachmentPart;
    }

    private void deleteMessage(MailMessage mailMessage) {
        final List<MailMessage> messages = new ArrayList<>();
        messages.add(mailMessage);
        // The uid is read before the task, so the result intent carries it after the message has
        // been deleted.
        final String messageUid = mailMessage.getUid();
        // A MessagingException from the delete is logged and rethrown, so no result is set and
        // the screen stays open; on success onComplete returns RESULT_OK with the uid and closes it.
        submitTask("delMessages", "delMessages", new BackgroundTask<Void>() {
            @Override
            public void onBeforeCall() {
                showProgressDialog();
            }

            @Override
            public void onAfterCall() {
                hideProgressDialog();
            }

            @Override
            public Void doBackground() throws Exception {
                try {
                    mailManager.deleteMessages(messages);
                } catch (MessagingException e) {
                    e.printStackTrace();
                    throw e;
                }
                return super.doBackground();
            }

            @Override
            public void onComplete(Void result) {
                Intent intent = new Intent();
                intent.putExtra(DELETE_UID, messageUid);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * On completion posts an EventMail of type 1 with this uid. A MessagingException thrown
     * synchronously by markAsUnread is only printed.
     */
    private void markUnread() {
        try {
            mailManager.markAsUnread(account, mailMessage, folderName, new BackgroundTask<Void>() {
                @Override
                public void onComplete(Void result) {
                    EventMail eventMail = new EventMail(1);
                    eventMail.uid = mailMessage.getUid();
                    EventBus.getDefault().post(eventMail);
                }

                @Override
                public void onBeforeCall() {
                    showProgressDialog();
                }

                @Override
                public void onAfterCall() {
                    hideProgressDialog();
                }

                @Override
                public void onException(Throwable throwable) {
                    hideProgressDialog();
                }
            });
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }

    public void showMoreActionDialog() {
        // The second label follows the current flag state when the dialog is built. The toast
        // after flagging compares against this captured label.
        final String[] items = new String[]{
                getString(com.belrebex.base.R.string.mail_more_unread),
                (mailMessage.isSet(Flag.FLAGGED) ? getString(com.belrebex.base.R.string.mail_menu_cancle_flag) : getString(com.belrebex.base.R.string.mail_menu_flag)),
        };
        moreActionDialog = new ListDialog(context, getResources().getString(com.belrebex.base.R.string.mail_more_flag),
                items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a network it shows a toast and calls show again, so the dialog stays
                // available instead of acting.
                if (!NetworkUtils.isNetworkAvailable(MailDetailActivity.this)) {
                    toast(R.string.mail_net_work_error);
                    moreActionDialog.show();
                    return;
                }
                switch (i) {
                    case 0:
                        EventTracker.onEvent(AnalyticsEvents.MAIL_MARK_UNREAD);
                        markUnread();
                        dismissPopup(2);
                        moreActionDialog.dismiss();
                        // finish() follows mark unread at once, as in the popup path.
                        finish();
                        break;
                    case 1:
                        EventTracker.onEvent(AnalyticsEvents.MAIL_FLAG);
                        setFlagged(Flag.FLAGGED);
                        moreActionDialog.dismiss();
                        ToastUtils.show(MailDetailActivity.this, items[1].equals(getString(com.belrebex.base.R.string.mail_menu_cancle_flag)) ? getString(R.string.mail_star_field) : getString(R.string.mail_star_success));
                        break;
                    default:
                        moreActionDialog.dismiss();
                        break;
                }
            }
        });
        moreActionDialog.show();
    }

    /**
     * starred is the opposite of the current flag state. The star icon is updated before the
     * background setFlag call, and the event posted on completion carries starred.
     */
    private void setFlagged(final Flag flagType) {
        starred = !mailMessage.isSet(Flag.FLAGGED);
        if (starred) {
            tv_mail_detail_star.setVisibility(View.VISIBLE);
        } else {
            tv_mail_detail_star.setVisibility(View.GONE);
        }
        submitTask("mailTask",
                "setFlag", 2, new BackgroundTask<Void>() {
                    @Override
                    public Void doBackground() throws Exception {
                        mailManager.setFlag(mailMessage.getAccount(), mailMessage, folderName,
                                flagType);
                        return super.doBackground();
                    }

                    @Override
                    public void onComplete(Void result) {
                        EventMail eventMail = new EventMail(12);
                        eventMail.uid = mailMessage.getUid();
                        eventMail.isFlagged = starred;
                        EventBus.getDefault().post(eventMail);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        super.onException(throwable);
                    }
                });
    }

    /**
     * Searches linearly for the current uid and returns its neighbour in the requested direction.
     * For [A, B, C] with uid B, next gives C and previous gives A. At A, previous gives null. A
     * uid not in the list gives null both ways, and duplicates use the first match.
     */
    private SwitchBean getSwitchBean(boolean next) {
        SwitchBean previousBean = null;
        SwitchBean nextBean = null;
        if (uid == null || switchBeans == null) {
            return null;
        }
        if (switchBeans.size() == 0) {
            return null;
        }
        for (int i = 0; i < switchBeans.size(); i++) {
            SwitchBean bean = switchBeans.get(i);
            if (uid.equals(bean.uid)) {
                if (i > 0) {
                    previousBean = switchBeans.get(i - 1);
                }
                if (i + 1 < switchBeans.size()) {
                    nextBean = switchBeans.get(i + 1);
                }
                break;
            }
        }


        if (next) {
            return nextBean;
        } else {
            return previousBean;
        }
    }
}
