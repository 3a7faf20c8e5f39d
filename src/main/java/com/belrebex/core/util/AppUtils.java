/*
 * Static helpers used across the app. They rewrite file-server URLs to carry session credentials,
 * turn message type codes into summary text, and test contact-picker bit flags. Those flag tests
 * decide which users are shown, disabled, matched, stored or checked. Other helpers open
 * shortcuts, native apps, web pages and built-in features by app id, set up push and turn push
 * payloads into Intents, dial and text numbers after a permission request, load or encode images
 * in parallel behind a latch, and sort organisations. Most helpers read shared session state from
 * the AccountDataManager singleton and PreferenceStore, so their output depends on who is logged
 * in and which org is current when they are called.
 */
package com.belrebex.core.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.belrebex.base.R;
import com.belrebex.component.AppContext;
import com.belrebex.component.ComponentManager;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.utils.Codes;
import com.belrebex.component.utils.CollectionUtils;
import com.belrebex.component.utils.DensityUtil;
import com.belrebex.component.utils.FileUtils;
import com.belrebex.component.utils.JsonUtils;
import com.belrebex.component.utils.PathUtils;
import com.belrebex.component.utils.ToastUtils;
import com.belrebex.component.utils.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.jsbridge.model.TextVo;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.JoinGroupEntity;
import com.belrebex.core.util.phone.SimCardDetector;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.DialogActivity;
import com.belrebex.core.widget.dialog.DialogInfo;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.list.MailListActivity;
import com.belrebex.mail.activity.setup.AccountList;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.app.AnalyticsEvents;
import com.belrebex.qoffice.biz.announcement.AnnouncementActivity;
import com.belrebex.qoffice.biz.circle.WorkCircleActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.clouddisk.model.mapper.CloudDiskMapper;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.enterpriseserve.data.ServerInfoApi;
import com.belrebex.qoffice.biz.enterpriseserve.model.AppInfoVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.invoice.InvoiceActivity;
import com.belrebex.qoffice.biz.invoice.data.InvoiceHelper;
import com.belrebex.qoffice.biz.login.data.AccountDataManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.meetingroom.RoomListActivity;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.open.SpaceManager;
import com.belrebex.qoffice.biz.openaccount.model.AccountMenu;
import com.belrebex.qoffice.biz.orderphonemeeting.OrderPhoneListActivity;
import com.belrebex.qoffice.biz.reportform.ReportFormActivity;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.task.TaskManager;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CloudFile;
import com.belrebex.qoffice.biz.trail.presenter.TrailActivity;
import com.belrebex.qoffice.biz.umeet.PhoneMeetingUtils;
import com.belrebex.qoffice.biz.umeet.model.PhoneMemberVo;
import com.belrebex.qoffice.biz.umeet.model.PhoneRecordVo;
import com.belrebex.qoffice.biz.visitor.ui.VisitorDetailActivity;
import com.belrebex.qoffice.biz.visitor.ui.VisitorInputCodeActivity;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.qoffice.biz.wage.WageNavigator;
import com.belrebex.qoffice.biz.work.CommonToolActivity;
import com.belrebex.qoffice.biz.work.model.Shortcut;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.file.EventTracker;
import com.belrebex.qoffice.push.PushClickHandler;
import com.belrebex.qoffice.push.UmengPushService;
import com.belrebex.qoffice.upgrade.UpgradeManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.router.Router;
import com.belrebex.uban.AppUrls;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import io.reactivex.Completable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and no instance state. Every member is static, so two calls differ only through
 * the shared singletons, preferences and application context they read.
 */
public class AppUtils {

    /**
     * The match is a case-sensitive substring test anywhere in the string, not a host comparison.
     * A URL that carries one of the four names only in its path or query also returns true, and a
     * null url throws NullPointerException.
     */
    public static boolean isAppDomain(String url) {
        return url.contains("corp-a.example") || url.contains("corp-a-net.example") || url.contains("corp-b.example") || url.contains("corp-b-net.example");
    }

    /**
     * Gives exactly the same result as isAppDomain, so any change to the domain list affects both
     * callers.
     */
    public static boolean isUbanDomain(String url) {
        return isAppDomain(url);
    }

    /**
     * Unlike toPreviewUrl it does not filter before appending, so isThumb=2 is added even when
     * appendAuthParams returned the URL unchanged. For example, a non-app URL ending in "?a=1"
     * comes back ending in "?a=1&isThumb=2" with no token.
     */
    public static String toThumbUrl(String url) {
        StringBuilder res = new StringBuilder(appendAuthParams(url));
        res.append("&isThumb=").append("2");
        return res.toString();
    }

    /**
     * Adds token, timestamp and, if absent, the user id as query parameters, but only to http(s)
     * URLs on the app domains or under AppUrls.filesystemUrl. Other URLs come back unchanged. For
     * an app-domain URL ending "/f" with no query, the result ends "/f?token=<t>&ts=<s>&uid=<u>".
     */
    public static String appendAuthParams(String url) {
        // The prefix test also accepts https. Relative paths, file paths and content URIs are
        // returned untouched, so local images never gain query parameters.
        if (!url.startsWith("http")) {
            return url;
        }

        // These two hard-coded hosts are excluded before the domain test. They stay untouched even
        // if the URL string also happens to contain an app-domain name.
        if (url.contains("sogou.com")) {
            return url;
        }

        if (url.contains("qiniucdn.com")) {
            return url;
        }

        // A URL gets credentials if it is on an app domain or under the file-system base URL.
        // Either condition is enough.
        if (!isAppDomain(url) && !url.startsWith(AppUrls.filesystemUrl)) {
            return url;
        }

        StringBuilder res = new StringBuilder(url);
        // The separator depends on whether a '?' already appears anywhere in the URL. That keeps
        // the appended token a valid first or extra query parameter.
        res.append(url.contains("?") ? "&" : "?");

        // Token and timestamp are read when the method runs. A URL built before a token refresh
        // keeps the old values, so build it just before use.
        AccountDataManager manager = AccountDataManager.getInstance();
        res.append("token=").append(manager.getToken());
        res.append("&ts=").append(manager.getTimeStamp());
        // The uid is skipped whenever the substring "uid=" already appears anywhere in the URL.
        // Callers that pre-set uid keep their own value.
        res.append(url.contains("uid=") ? "" : "&uid=" + manager.getUserId());
        return res.toString();
    }

    /**
     * Applies the same filters as appendAuthParams and then appends isThumb=1. URLs that fail a
     * filter come back without any parameter, which differs from toThumbUrl.
     */
    public static String toPreviewUrl(String url) {
        if (!url.startsWith("http")) {
            return url;
        }

        if (url.contains("sogou.com")) {
            return url;
        }

        if (url.contains("qiniucdn.com")) {
            return url;
        }

        if (!isAppDomain(url) && !url.startsWith(AppUrls.filesystemUrl)) {
            return url;
        }

        // When execution reaches here, appendAuthParams has always appended a '?' or '&' query, so
        // the "&isThumb=1" suffix always joins an existing query string.
        StringBuilder res = new StringBuilder(appendAuthParams(url));
        res.append("&isThumb=").append("1");
        return res.toString();
    }

    public static void setBrandText(TextView textView, String text, String highlight) {
        // Delegates to UiStyleHelper.highlightText with the brand colour resource. Every match of
        // highlight inside text is styled the way that helper decides.
        UiStyleHelper.highlightText(textView, text, highlight, com.belrebex.uban.R.color.c_brand);
    }

    public static void setHighlightText(TextView textView, String text, String highlight) {
        // Gives the same result as setBrandText; highlighting always uses the brand colour.
        setBrandText(textView, text, highlight);
    }

    public static void setVisibleForUser(View view, long orgId) {
        boolean isAdmin = AccountDataManager.getInstance().isAdmin(orgId);
        // GONE, not INVISIBLE, so for non-admins of orgId the view also gives up its layout space.
        view.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the list-preview line for a conversation's last message. Text-like types return
     * content unchanged, which may be null or empty. Other known types return a fixed localised
     * label, and unknown types return the generic unknown label. The mapping differs from
     * getPushContent: 11, 23 and 24 return raw content here, while the push side maps 23 and 24 to
     * the pedometer label and 11 to unknown.
     */
    public static String getConversationSummary(int type, String content) {
        // Strings come from the application context, so the labels follow the app's current
        // resource configuration rather than any activity's.
        Context ctx = AppContext.getApplication();
        Resources res = ctx.getResources();
        int stringId;
        switch (type) {
            case 1:
            case 8:
            case 9:
            case 11:
            case 18:
            case 19:
            case 22:
            case 23:
            case 24:
            case 25:
            case 27:
            case 14001:
                return content;
            case 2:
                stringId = R.string.conversation_image;
                return res.getString(stringId);
            case 3:
                stringId = R.string.conversation_voice;
                return res.getString(stringId);
            case 4:
            case 12:
                stringId = R.string.conversation_smile;
                return res.getString(stringId);
            case 5:
                stringId = R.string.conversation_file;
                return res.getString(stringId);
            case 6:
                stringId = R.string.conversation_vote;
                return res.getString(stringId);
            case 7:
                stringId = R.string.conversation_card;
                return res.getString(stringId);
            case 10:
                stringId = R.string.conversation_link;
                return res.getString(stringId);
            case 16:
                stringId = R.string.conversation_mail_title;
                return res.getString(stringId);
            case 17:
                stringId = R.string.conversation_schedule_title;
                return res.getString(stringId);
            case 21:
                stringId = R.string.conversation_openaccount;
                return res.getString(stringId);
            case 26:
                stringId = R.string.conversation_position;
                return res.getString(stringId);
            case 28:
                stringId = R.string.liuliang_bonus;
                return res.getString(stringId);
            case 29:
                stringId = R.string.c_work_trail;
                return res.getString(stringId);
            case 30:
                stringId = R.string.conversation_custom_smile;
                return res.getString(stringId);
            case 31:
                stringId = R.string.conversation_multi_message;
                return res.getString(stringId);
            // Type 999 has its own label here. getPushContent instead short-circuits on the
            // message's isEnc flag before it reads the type.
            case 999:
                stringId = R.string.conversation_enc;
                return res.getString(stringId);
            default:
                stringId = R.string.conversation_unkown;
                return res.getString(stringId);
        }
    }

    /**
     * Copies at most one payload into the forward message, in fixed priority: assistant, then
     * audio, picture, position, then plain text. When several are set, only the first found is
     * forwarded. For the media payloads, content becomes the title or URL.
     */
    public static ForwardMessageVo toForwardMessage(CollectionVo vo) {
        String content;
        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
        forwardMessageVo.setType(vo.getContentType());

        if (vo.getAssistantVo() != null) {
            forwardMessageVo.setAssistant(vo.getAssistantVo());
            content = vo.getAssistantVo().getTitle();
        } else if (vo.getAudioVo() != null) {
            forwardMessageVo.setAudio(vo.getAudioVo());
            content = vo.getAudioVo().getUrl();
        } else if (vo.getPictureVo() != null) {
            forwardMessageVo.setPicture(vo.getPictureVo());
            content = vo.getPictureVo().getUrl();
        } else if (vo.getPositionVo() != null) {
            forwardMessageVo.setPositionVo(vo.getPositionVo());
            content = vo.getPositionVo().getUrl();
        } else if (!TextUtils.isEmpty(vo.getTextVo())) {
            content = vo.getTextVo();
        } else {
            return forwardMessageVo;
        }

        forwardMessageVo.setContent(content);
        return forwardMessageVo;
    }

    /**
     * Produces the body text of a push notification for a message. Encrypted messages always get
     * the encrypted label whatever their type. Text-like types pass content through, and every
     * other type maps to a fixed localised label.
     */
    public static String getPushContent(MessageVo messageVo) {
        int messageType = messageVo.type;
        String msgContent = messageVo.content;
        Context context = AppContext.getApplication();
        Resources res = context.getResources();
        int strResId;
        // The isEnc flag is checked before the switch, so the type cannot reveal a media kind for
        // an encrypted message.
        if (messageVo.isEnc) {
            strResId = R.string.push_enc;
            return res.getString(strResId);
        }
        switch (messageType) {
            case 1:
            case 8:
            case 9:
            case 18:
            case 19:
            case 22:
            case 25:
            case 27:
            case 14001:
                return msgContent;
            case 2:
                strResId = R.string.push_image;
                return res.getString(strResId);
            case 3:
                strResId = R.string.push_voice;
                return res.getString(strResId);
            // Custom stickers (30) share the plain sticker label here, while
            // getConversationSummary gives them a separate label.
            case 4:
            case 12:
            case 30:
                strResId = R.string.push_smile;
                return res.getString(strResId);
            case 5:
                strResId = R.string.push_file;
                return res.getString(strResId);
            case 6:
                strResId = R.string.push_vote;
                return res.getString(strResId);
            case 7:
                strResId = R.string.push_card;
                return res.getString(strResId);
            case 10:
                strResId = R.string.push_link;
                return res.getString(strResId);
            case 16:
                strResId = R.string.push_mail;
                return res.getString(strResId);
            case 17:
                strResId = R.string.push_schedule;
                return res.getString(strResId);
            case 21:
                strResId = R.string.push_openaccount;
                return res.getString(strResId);
            case 23:
            case 24:
            case 29:
                strResId = R.string.push_pedometer;
                return res.getString(strResId);
            case 26:
                strResId = R.string.conversation_position;
                return res.getString(strResId);
            case 28:
                strResId = R.string.push_bonus;
                return res.getString(strResId);
            case 31:
                strResId = R.string.push_multi_message;
                return res.getString(strResId);
            case 999:
                strResId = R.string.push_enc;
                return res.getString(strResId);
            default:
                strResId = R.string.push_unkown;
                return res.getString(strResId);
        }
    }

    /**
     * Joins the users' numbers into one comma list and opens a single SMS compose screen for all
     * of them. When the preference "MessageKey" reads 0 and a user has a virtual number, that
     * number is used instead of the mobile. Users with neither number are skipped.
     */
    public static void sendSmsToUsers(final Activity context, List<UserVo> userList, String content) {
        StringBuilder phoneNums = new StringBuilder();
        int size = userList.size();
        for (int i = 0; i < size; i++) {
            UserVo userVo = userList.get(i);
            String phone = userVo.mobile;
            if (PreferenceStore.getInstance().getInt("MessageKey") == 0 && !TextUtils.isEmpty(userVo.virtualCellPhone)) {
                phone = userVo.virtualCellPhone;
            }
            if (!TextUtils.isEmpty(phone)) {
                phoneNums.append(phone);
                // The comma depends on the position, not on whether later users have numbers. So
                // ["a","b", user with no phone] yields "a,b,", a single trailing comma that
                // sendSms strips.
                if (i < size - 1) {
                    phoneNums.append(",");
                }
            }
        }
        // An empty list gives an empty string, and the compose screen then opens with "smsto:" and
        // no recipients.
        sendSms(context, phoneNums.toString(), content);
    }

    /**
     * Opens the system SMS composer for one or more recipients. The body is the given content, or
     * the custom signature when content is empty and the "msg_sign" preference is on. The caller
     * must pass an Activity-backed context, because startActivity is called without a new-task
     * flag and without a try block.
     */
    public static void sendSms(final Activity context, String phoneNums, String content) {
        Intent smsIntent;
        // On device models flagged by DensityUtil, commas are turned into semicolons, so the whole
        // list is rewritten before the trailing-separator check below.
        if (DensityUtil.needSemicolonSeparator(Build.MODEL, Build.BRAND)) {
            phoneNums = phoneNums.replace(",", ";");
        }
        smsIntent = new Intent();
        smsIntent.setAction(android.content.Intent.ACTION_SENDTO);
        if (TextUtils.isEmpty(content)) {
            if (PreferenceStore.getInstance().getBoolean("msg_sign")) {
                String sign = PreferenceStore.getInstance().getString("MsgSignCustom");
                if (!TextUtils.isEmpty(sign)) {
                    smsIntent.putExtra("sms_body", sign);
                }
            }
        } else {
            smsIntent.putExtra("sms_body", content);
        }

        // Exactly one trailing separator is removed, enough for the single trailing comma
        // sendSmsToUsers can produce. For example "a;b;" becomes "smsto:a;b".
        if (phoneNums.endsWith(",") || phoneNums.endsWith(";")) {
            smsIntent.setData(Uri.parse("smsto:" + phoneNums.substring(0, phoneNums.length() - 1)));
        } else {
            smsIntent.setData(Uri.parse("smsto:" + phoneNums));
        }
        context.startActivity(smsIntent);
    }

    /**
     * Builds the device descriptor from the IMEI read through DensityUtil and a model string of
     * the form manufacturer, underscore, model. For example, manufacturer "M" with model "X1"
     * gives "M_X1".
     */
    public static GuardDevice buildGuardDevice(Context context) {
        GuardDevice device = new GuardDevice();
        device.setImei(DensityUtil.getImei(context));
        String model = Build.MANUFACTURER + "_" + Build.MODEL;
        device.setModel(model);
        return device;
    }

    /**
     * Returns distinct user ids as strings, leaving out the logged-in user and any user whose
     * isLogin flag is set. It returns null, not an empty list, when the input is null or empty or
     * every user was filtered out, so callers must null-check.
     */
    public static ArrayList<String> collectUserIds(List<UserVo> newAttenders) {
        // A HashSet removes duplicate uids, so the order of the result does not follow the input
        // list.
        Set<Long> uids = new HashSet<Long>();
        ArrayList<String> resultIds = null;
        if (newAttenders != null && newAttenders.size() > 0) {
            for (UserVo user : newAttenders) {
                long uid = user.uid;
                // The current user id is parsed again on every iteration. A non-numeric stored id
                // makes this throw NumberFormatException for the first user.
                long currUid = Long.parseLong(AccountDataManager.getInstance().getUserId());
                if ((uid == currUid) || user.isLogin) {
                    continue;
                }
                uids.add(uid);
            }

            if (uids.size() > 0) {
                resultIds = new ArrayList<>();
                for (Long id : uids) {
                    resultIds.add(String.valueOf(id));
                }
            }
        }
        return resultIds;
    }

    /**
     * Inserts labelled IP-dial options into a menu of contact strings when IP dialling is enabled.
     * The prefixes themselves are appended to the caller's ipNumbers list, so that list acts as an
     * output parameter. With the "IpState" preference off, the same array comes back and ipNumbers
     * is left untouched.
     */
    public static String[] appendIpNumbers(String[] contacts, final String title, ArrayList ipNumbers, int position) {
        ArrayList contactsList;
        ArrayList<String> displayIpNumbers = new ArrayList<>();

        boolean useIpDial = PreferenceStore.getInstance().getBoolean("IpState", false);
        if (!useIpDial) {
            return contacts;
        }

        contactsList = DensityUtil.toArrayList(contacts);

        // Up to three prefixes are read, and empty ones are skipped. ipNumbers and the labels
        // therefore stay in step: the n-th label corresponds to the n-th prefix added here.
        String ipNumOne = PreferenceStore.getInstance().getString("IpNumOne");
        if (!TextUtils.isEmpty(ipNumOne)) {
            ipNumbers.add(ipNumOne);
            displayIpNumbers.add(title + "(+" + ipNumOne + ")");
        }

        String ipNumTwo = PreferenceStore.getInstance().getString("IpNumTwo");
        if (!TextUtils.isEmpty(ipNumTwo)) {
            ipNumbers.add(ipNumTwo);
            displayIpNumbers.add(title + "(+" + ipNumTwo + ")");
        }

        String ipNumThree = PreferenceStore.getInstance().getString("IpNumThree");

        if (!TextUtils.isEmpty(ipNumThree)) {
            ipNumbers.add(ipNumThree);
            displayIpNumbers.add(title + "(+" + ipNumThree + ")");
        }

        // Only positions past the end are clamped. For example, contacts ["A","B"], title "Call",
        // one prefix "123" and position 5 insert at index 2 to give ["A","B","Call(+123)"]. A
        // negative position is passed through to addAll unchanged.
        int index = position > contactsList.size() ? contactsList.size() : position;
        contactsList.addAll(index, displayIpNumbers);
        return DensityUtil.toStringArray(contactsList);
    }

    /**
     * Looks for the entry in selUserVoList that represents tmpUser under the current selection
     * mode and returns the first match, or null. The checks inside one pass run in a fixed order:
     * email, uid, the exclusion flags, mobile, then virtual phone. Several checks end the whole
     * search, not just the current candidate.
     */
    public static UserVo findMatchingUser(List<UserVo> selUserVoList, UserVo tmpUser, int selMode) {
        for (UserVo userVo : selUserVoList) {
            if (hasEmailFlag(selMode)) {
                // Under the email flag, an empty email on either side returns null at once. The
                // remaining candidates, and the uid comparison below, are then never tried.
                if (TextUtils.isEmpty(tmpUser.email) || TextUtils.isEmpty(userVo.email)) {
                    return null;
                }
                if (tmpUser.email.equals(userVo.email)) {
                    return userVo;
                }
            }

            // A uid of 0 means the user has no account id, so uid matching applies only to
            // non-zero ids.
            if (tmpUser.uid != 0) {
                if (tmpUser.uid == userVo.uid) {
                    return userVo;
                }
            }

            // The exclusion breaks depend only on tmpUser, which is the same for every candidate.
            // When one of them fires, tmpUser is compared with the first candidate only and the
            // result is null unless that first candidate already matched.
            if (hasLoggedInFlag(selMode) && tmpUser.isLogin) {
                break;
            }

            if (hasNotLoggedInFlag(selMode) && !tmpUser.isLogin) {
                break;
            }

            if (hasManagedFlag(selMode) && AccountDataManager.getInstance().isManaged(tmpUser.orgId, String.valueOf(tmpUser.uid))) {
                break;
            }

            if (hasOrgMemberFlag(selMode) && AccountDataManager.getInstance().isOrgMember(tmpUser.orgId, String.valueOf(tmpUser.uid))) {
                break;
            }

            if (hasOrgAdminFlag(selMode) && AccountDataManager.getInstance().isOrgAdmin(tmpUser.orgId, String.valueOf(tmpUser.uid))) {
                break;
            }

            // Phone modes need a mobile on both sides. An empty mobile on either user returns null
            // and ends the search, in the same way as the email rule.
            if (hasMobileFlag(selMode) || hasHidePhoneFlag(selMode)) {
                if (TextUtils.isEmpty(tmpUser.mobile) || TextUtils.isEmpty(userVo.mobile)) {
                    return null;
                }
                if (tmpUser.mobile.equals(userVo.mobile)) {
                    return userVo;
                }
            }

            if (hasVirtualPhoneFlag(selMode)) {
                // The search ends if either user has no mobile, no virtual number and no positive
                // uid, because such a user has nothing to compare on.
                if (((TextUtils.isEmpty(tmpUser.mobile) && TextUtils.isEmpty(tmpUser.virtualCellPhone))
                        && tmpUser.uid <= 0)
                        || ((TextUtils.isEmpty(userVo.mobile) && TextUtils.isEmpty(userVo.virtualCellPhone))
                        && userVo.uid <= 0)) {
                    break;
                }

                // The three virtual-mode comparisons accept a match on mobile, then virtual
                // number, then positive uid. Each comparison requires the value to be present on
                // both users, so two empty values never count as equal.
                if (!TextUtils.isEmpty(tmpUser.mobile) && !TextUtils.isEmpty(userVo.mobile)
                        && tmpUser.mobile.equals(userVo.mobile)) {
                    return userVo;
                }

                if (!TextUtils.isEmpty(tmpUser.virtualCellPhone) && !TextUtils.isEmpty(userVo.virtualCellPhone)
                        && tmpUser.virtualCellPhone.equals(userVo.virtualCellPhone)) {
                    return userVo;
                }

                if (tmpUser.uid > 0 && userVo.uid > 0
                        && tmpUser.uid == userVo.uid) {
                    return userVo;
                }

            }
        }
        return null;
    }

    /**
     * Returns whether a user can be picked under the given flag mask. Each set flag adds one
     * reason to reject, and the mask is named showPhoneFlag but carries every flag. The reasons
     * mirror the ones bindUserItem uses to grey out a row, so a row this rejects is also shown
     * disabled.
     */
    public static boolean matchesUserFilter(UserVo userVo, int showPhoneFlag, int selMode) {

        if (hasMobileFlag(showPhoneFlag) && !hasPhoneVisible(userVo, false)) {
            return false;
        }
        // With the hide-phone flag, a user with a positive uid also needs the phone-visibility
        // check in hasPhoneVisible to pass. Users with uid <= 0 only need a non-empty mobile.
        if (hasHidePhoneFlag(showPhoneFlag) && !hasPhoneVisible(userVo, true)) {
            return false;
        }
        // The virtual flag rejects only a user who lacks all three: a visible mobile, a virtual
        // number and a positive uid. For example, uid 42 with no numbers still passes.
        if (hasVirtualPhoneFlag(showPhoneFlag)
                && (!hasPhoneVisible(userVo, false) && TextUtils.isEmpty(userVo.virtualCellPhone) && userVo.uid <= 0)) {
            return false;
        }
        if (hasEmailFlag(showPhoneFlag) && TextUtils.isEmpty(userVo.email)) {
            return false;
        }
        if (hasLoggedInFlag(showPhoneFlag) && userVo.isLogin) {
            return false;
        }
        if (hasNotLoggedInFlag(showPhoneFlag) && !userVo.isLogin) {
            return false;
        }
        if (hasManagedFlag(showPhoneFlag) && AccountDataManager.getInstance().isManaged(userVo.orgId, String.valueOf(userVo.uid))) {
            return false;
        }
        if (hasOrgMemberFlag(showPhoneFlag) && AccountDataManager.getInstance().isOrgMember(userVo.orgId, String.valueOf(userVo.uid))) {
            return false;
        }
        if (hasOrgAdminFlag(showPhoneFlag) && AccountDataManager.getInstance().isOrgAdmin(userVo.orgId, String.valueOf(userVo.uid))) {
            return false;
        }

        // In multi-select modes the logged-in user is never selectable. Otherwise a user who
        // survives every flag test is accepted.
        return !isMultiSelectMode(selMode) || userVo.uid != Long.parseLong(AccountDataManager.getInstance().getUserId());

    }

    /**
     * Returns true when every branch in the second list appears in the first, comparing by
     * department id alone. An empty second list is vacuously true.
     */
    public static boolean containsAllBranches(List<BranchVo> selBranchVoList, List<BranchVo> unSelBranchVoList) {
        for (BranchVo branch : unSelBranchVoList) {
            if (!containsBranch(selBranchVoList, branch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matching uses departmentId only, so branches with the same id from different orgs count as
     * the same branch. An empty selection always returns false.
     */
    public static boolean containsBranch(List<BranchVo> selBranchVoList, BranchVo tmpBranchVo) {

        if (selBranchVoList.size() == 0) {
            return false;
        }
        for (BranchVo selBranchVo : selBranchVoList) {
            if (selBranchVo.departmentId == tmpBranchVo.departmentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no user in unSelUserVoList is still open to selection. A user counts as
     * not open when it is already in either map or is rejected by matchesUserFilter. The first
     * user that is selectable and not yet selected returns false.
     */
    public static boolean allUsersSelectable(Map<String, UserVo> selectedUserMap, Map<String, UserVo> branchSelMap, List<UserVo> unSelUserVoList, int checkBoxEnable, int selectMode) {
        for (UserVo tmpUser : unSelUserVoList) {
            if (isUserInMap(selectedUserMap, tmpUser, checkBoxEnable) || isUserInMap(branchSelMap, tmpUser, checkBoxEnable)) {
                continue;
            }

            if (!matchesUserFilter(tmpUser, checkBoxEnable, selectMode)) {
                continue;
            }

            return false;
        }
        return true;
    }

    /**
     * Returns true when every user in the list can be found in the map under the key rules of
     * isUserInMap. An empty list returns true.
     */
    public static boolean containsAllUsers(Map<String, UserVo> tmpMap, List<UserVo> selUserVoList, int selflag) {
        for (UserVo user : selUserVoList) {
            if (!isUserInMap(tmpMap, user, selflag)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Looks a user up under the same key that putUserKeys stores first. A positive uid always uses
     * the uid string. Without one, the mobile is used under any phone flag, otherwise the email
     * under the email flag. For example, uid 0, mobile "555" and flag 2 look up "555".
     */
    public static boolean isUserInMap(Map<String, UserVo> tmpMap, UserVo tmpUser, int selectFlag) {
        if (tmpUser.uid <= 0) {
            if (hasMobileFlag(selectFlag) || hasHidePhoneFlag(selectFlag) || hasVirtualPhoneFlag(selectFlag)) {
                if (!TextUtils.isEmpty(tmpUser.mobile)) {
                    return tmpMap.containsKey(tmpUser.mobile);
                } else {
                    if (hasVirtualPhoneFlag(selectFlag) && tmpUser.uid > 0) {
                        return tmpMap.containsKey(String.valueOf(tmpUser.uid));
                    }
                }
            }

            if (hasEmailFlag(selectFlag) && !TextUtils.isEmpty(tmpUser.email)) {
                return tmpMap.containsKey(tmpUser.email);
            }

            // A user with no positive uid, no usable mobile and no usable email can never be
            // found, so such a user always reads as unselected.
            return false;
        } else {
            return tmpMap.containsKey(String.valueOf(tmpUser.uid));
        }
    }

    /**
     * Stores the same user object under every key that applies, which can be the uid string, the
     * mobile and the email. The map size therefore counts keys, not users. For example, uid 7,
     * mobile "555", email "a@b" and flags 2|4 create keys "7", "555" and "a@b".
     */
    public static void putUserKeys(int selectFlag, Map<String, UserVo> tmpMap, UserVo tmpUser) {
        if (tmpUser.uid > 0) {
            tmpMap.put(String.valueOf(tmpUser.uid), tmpUser);
        }

        if (hasMobileFlag(selectFlag) || hasHidePhoneFlag(selectFlag) || hasVirtualPhoneFlag(selectFlag)) {
            if (!TextUtils.isEmpty(tmpUser.mobile)) {
                tmpMap.put(tmpUser.mobile, tmpUser);
            } else {
                if (hasVirtualPhoneFlag(selectFlag) && tmpUser.uid > 0) {
                    tmpMap.put(String.valueOf(tmpUser.uid), tmpUser);
                }
            }
        }

        if (hasEmailFlag(selectFlag) && !TextUtils.isEmpty(tmpUser.email)) {
            tmpMap.put(tmpUser.email, tmpUser);
        }

    }

    /**
     * Applies putUserKeys to each user in list order. A later user that shares a mobile or email
     * replaces the earlier user's entry under that key.
     */
    public static void putUsersKeys(int selectFlag, Map<String, UserVo> tmpMap, List<UserVo> tmpUserVoList) {
        for (UserVo user : tmpUserVoList) {
            putUserKeys(selectFlag, tmpMap, user);
        }
    }

    /**
     * Mirrors putUserKeys. It must be called with the same flags that were used for insertion, or
     * keys added under a flag missing here stay behind.
     */
    public static void removeUserKeys(int selectFlag, Map<String, UserVo> tmpMap, UserVo tmpUser) {
        if (tmpUser.uid > 0) {
            tmpMap.remove(String.valueOf(tmpUser.uid));
        }

        if (hasMobileFlag(selectFlag) || hasHidePhoneFlag(selectFlag) || hasVirtualPhoneFlag(selectFlag)) {
            if (!TextUtils.isEmpty(tmpUser.mobile)) {
                tmpMap.remove(tmpUser.mobile);
            } else {
                if (hasVirtualPhoneFlag(selectFlag) && tmpUser.uid > 0) {
                    tmpMap.remove(String.valueOf(tmpUser.uid));
                }
            }
        }

        if (hasEmailFlag(selectFlag) && !TextUtils.isEmpty(tmpUser.email)) {
            tmpMap.remove(tmpUser.email);
        }
    }

    /**
     * Removes at most one entry: the first whose uid, mobile (under a phone flag) or email (under
     * the email flag) matches tmpUser. The loop breaks right after removing, so the shifted
     * indices are never read.
     */
    public static void removeUserFromList(List<UserVo> users, UserVo tmpUser, int selflag) {
        for (int i = 0; i < users.size(); i++) {
            UserVo userVo = users.get(i);
            if (tmpUser.uid != 0 && tmpUser.uid == userVo.uid) {
                users.remove(i);
                break;
            }
            if (hasMobileFlag(selflag) || hasHidePhoneFlag(selflag) || hasVirtualPhoneFlag(selflag)) {
                if (!TextUtils.isEmpty(tmpUser.mobile)) {

                    if (tmpUser.mobile.equals(userVo.mobile)) {
                        users.remove(i);
                        break;
                    }
                } else {
                    if (hasVirtualPhoneFlag(selflag) && tmpUser.uid > 0) {
                        if (tmpUser.uid == userVo.uid) {
                            users.remove(i);
                            break;
                        }
                    }
                }
            }
            if (hasEmailFlag(selflag) && !TextUtils.isEmpty(tmpUser.email)) {
                if (tmpUser.email.equals(userVo.email)) {
                    users.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Colours a branch row's arrow icon and label. They get the c_cc colour when the branch or one
     * of its ancestors is selected, and c_o_red otherwise. Rows without both views, or calls with
     * a null key set, are left as they are, so a recycled row keeps its previous colours.
     */
    public static void updateBranchTextColor(View convertView, Set<String> selectedBranchKey, BranchVo tmpBranchVo) {
        TextView nextIcon = (TextView) convertView.findViewById(com.belrebex.uban.R.id.next_icon);
        TextView nextText = (TextView) convertView.findViewById(com.belrebex.uban.R.id.next_text);

        if (nextIcon == null || nextText == null) {
            return;
        }

        if (selectedBranchKey == null) {
            return;
        }
        if (selectedBranchKey.size() > 0) {
            if (hasSelectedParent(selectedBranchKey, tmpBranchVo) || selectedBranchKey.contains(tmpBranchVo.getTag())) {
                nextIcon.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_cc));
                nextText.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_cc));
            } else {
                nextIcon.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_o_red));
                nextText.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_o_red));
            }
        } else {
            nextIcon.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_o_red));
            nextText.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.c_o_red));
        }
    }

    /**
     * Drives a branch row's check box from the set of selected "orgId-deptId" keys. A selFlag of 1
     * hides the box and skips all other work. A box checked only because an ancestor is selected
     * is drawn at half opacity.
     */
    public static void updateBranchCheckBox(CheckBox cb, Set<String> selectedBranchKey, BranchVo tmpBranchVo, int selFlag) {
        if (selFlag == 1) {
            cb.setVisibility(View.GONE);
            return;
        }

        if (selectedBranchKey != null && selectedBranchKey.size() != 0) {
            String key = tmpBranchVo.getTag();
            boolean hasSelParent = hasSelectedParent(selectedBranchKey, tmpBranchVo);
            if (selectedBranchKey.contains(key) || hasSelParent) {
                cb.setChecked(true);
                cb.setAlpha(hasSelParent ? 0.5f : 1f);
            } else {
                cb.setChecked(false);
            }
        } else {
            cb.setChecked(false);
        }
    }

    /**
     * Keys take the form "orgId-deptId". The branch's comma-separated parentIds are checked
     * against them, and the branch's own id is skipped. For example, orgId 3, parentIds "1,5,9",
     * departmentId 9 and a set holding "3-5" gives true, while a set holding only "3-9" gives
     * false.
     */
    public static boolean hasSelectedParent(Set<String> selectedBranchKey, BranchVo tmpBranchVo) {
        if (selectedBranchKey == null || selectedBranchKey.size() == 0) {
            return false;
        }
        if (TextUtils.isEmpty(tmpBranchVo.parentIds)) {
            return false;
        }
        String[] parentIds = tmpBranchVo.parentIds.split(",");
        if (parentIds != null && parentIds.length > 0) {
            for (String id : parentIds) {
                String key = tmpBranchVo.orgId + "-" + id;
                // Each parent id must be numeric. Any other token throws NumberFormatException
                // here.
                long deptId = Long.parseLong(id);
                if (selectedBranchKey.contains(key) && deptId != tmpBranchVo.departmentId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a user row's check box state. Membership in branchMap wins and shows a half-opacity
     * checked box, because the user is implied by a branch choice. Otherwise membership in tmpMap
     * decides. A selectNO of 1 hides the box.
     */
    public static void updateUserCheckBox(CheckBox cb, UserVo tmpUser, Map<String, UserVo> tmpMap, Map<String, UserVo> branchMap, int selectNO, int selectFlag) {
        if (selectNO == 1) {
            cb.setVisibility(View.GONE);
            return;
        } else {
            cb.setVisibility(View.VISIBLE);
        }

        if (branchMap != null && isUserInMap(branchMap, tmpUser, selectFlag)) {
            cb.setChecked(true);
            cb.setAlpha(0.5f);
            return;
        } else {
            // Opacity is reset here because recycled rows may still carry the 0.5 set for a
            // branch-implied user.
            cb.setAlpha(1f);
        }

        // With no personal selection map, the checked state is left as it was.
        if (tmpMap == null) {
            return;
        }

        if (isUserInMap(tmpMap, tmpUser, selectFlag)) {

            // The lookup uses the uid key because that is the key putUserKeys stores first for uid
            // > 0. A user held with isSelectByBranch is drawn faded even though it came from
            // tmpMap.
            if (tmpUser.uid > 0) {
                UserVo user = tmpMap.get(String.valueOf(tmpUser.uid));
                if (user != null && user.isSelectByBranch) {
                    cb.setAlpha(0.5f);
                }
            }
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }

    }

    /**
     * Draws a row as disabled. The hint part of the text is set in the small text size, the whole
     * text gets the divider colour, the avatar is faded to 0.7 and the box cannot be ticked. For
     * example, name "Li  " with a 4-letter hint puts the smaller span on characters 4 to 8.
     */
    public static void setDisabledUserText(String name, String hint, TextView tv, AvatarImageView icon, CheckBox checkBox) {
        SpannableString ss = new SpannableString(name + hint);
        int textSize = AppContext.getApplication().getResources().getDimensionPixelSize(R.dimen.text_size_small);
        ss.setSpan(new AbsoluteSizeSpan(textSize), name.length(), name.length() + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setTextColor(AppContext.getApplication().getResources().getColor(R.color.s_div_top_bottom_color));
        icon.setAlpha(0.7f);
        // Nothing here re-enables the box. bindUserItem's last branch restores the enabled look
        // for recycled rows.
        checkBox.setEnabled(false);
    }

    /**
     * A user without a mobile is never visible. When isHidePhone is set and the uid is positive,
     * the answer comes from AccountDataManager's phone-visibility rule. Users with uid <= 0 count
     * as visible whenever they have a mobile.
     */
    private static boolean hasPhoneVisible(UserVo userVo, boolean isHidePhone) {
        if (TextUtils.isEmpty(userVo.mobile)) {
            return false;
        }
        return !(isHidePhone && userVo.uid > 0 && !AccountDataManager.getInstance().isPhoneVisible(String.valueOf(userVo.uid)));
    }

    /**
     * Applies the same rule as hasPhoneVisible but writes the matching disabled hint, no-phone or
     * hidden-phone, into the row. It returns true when the row may stay enabled and the caller
     * should keep checking.
     */
    private static boolean bindPhoneHint(UserVo tmpViewUser, TextView tv, AvatarImageView icon, CheckBox checkBox, boolean isHidePhone) {
        String hint;
        if (TextUtils.isEmpty(tmpViewUser.mobile)) {
            hint = AppContext.getApplication().getString(R.string.no_phone);
            setDisabledUserText(tmpViewUser.name + "  ", hint, tv, icon, checkBox);
            return false;
        }

        if (!(isHidePhone && tmpViewUser.uid > 0 && !AccountDataManager.getInstance().isPhoneVisible(String.valueOf(tmpViewUser.uid)))) {
            return true;
        }
        hint = AppContext.getApplication().getString(R.string.hide_phone);
        setDisabledUserText(tmpViewUser.name + "  ", hint, tv, icon, checkBox);
        return false;
    }

    /**
     * Binds a user row in the picker. The first disabling reason found sets the disabled text and
     * stops the search. The order is: mobile, hidden phone, virtual phone, logged in, not logged
     * in, managed, no email, org member, org admin, then self in multi-select. A row with no
     * reason is restored to the enabled look.
     */
    public static void bindUserItem(CheckBox checkBox, AvatarImageView icon, TextView tv, UserVo tmpViewUser, int selflag, int selectMode) {
        String hint;
        // With no flags, only the name is set. The check box and avatar keep whatever state the
        // recycled row had.
        if (selflag == 0) {
            tv.setText(tmpViewUser.name);
            return;
        }

        if (hasMobileFlag(selflag) && !bindPhoneHint(tmpViewUser, tv, icon, checkBox, false)) {
            return;
        }

        if (hasHidePhoneFlag(selflag) && !bindPhoneHint(tmpViewUser, tv, icon, checkBox, true)) {
            return;
        }

        // bindPhoneHint has already written a no-phone or hidden-phone hint by the time this test
        // fails. For uid > 0 the method carries on, and a later branch, including the enabled one,
        // may rewrite that row.
        if (hasVirtualPhoneFlag(selflag) && TextUtils.isEmpty(tmpViewUser.virtualCellPhone) && !bindPhoneHint(tmpViewUser, tv, icon, checkBox, false)) {
            if (tmpViewUser.uid <= 0) {
                return;
            }
        }

        // The logged-in, managed and no-email reasons show a suffix after two spaces.
        // Not-logged-in, org member and org admin grey the bare name with no suffix.
        if (hasLoggedInFlag(selflag) && tmpViewUser.isLogin) {
            hint = AppContext.getApplication().getString(R.string.has_logined);
            setDisabledUserText(tmpViewUser.name + "  ", hint, tv, icon, checkBox);
        } else if (hasNotLoggedInFlag(selflag) && !tmpViewUser.isLogin) {
            hint = "";
            setDisabledUserText(tmpViewUser.name, hint, tv, icon, checkBox);
        } else if (hasManagedFlag(selflag) && AccountDataManager.getInstance().isManaged(tmpViewUser.orgId, String.valueOf(tmpViewUser.uid))) {
            hint = AppContext.getApplication().getString(R.string.has_managed);
            setDisabledUserText(tmpViewUser.name + "  ", hint, tv, icon, checkBox);
        } else if (hasEmailFlag(selflag) && TextUtils.isEmpty(tmpViewUser.email)) {
            hint = AppContext.getApplication().getString(R.string.no_email);
            setDisabledUserText(tmpViewUser.name + "  ", hint, tv, icon, checkBox);
        } else if (hasOrgMemberFlag(selflag) && AccountDataManager.getInstance().isOrgMember(tmpViewUser.orgId, String.valueOf(tmpViewUser.uid))) {
            hint = "";
            setDisabledUserText(tmpViewUser.name, hint, tv, icon, checkBox);
        } else if (hasOrgAdminFlag(selflag) && AccountDataManager.getInstance().isOrgAdmin(tmpViewUser.orgId, String.valueOf(tmpViewUser.uid))) {
            hint = "";
            setDisabledUserText(tmpViewUser.name, hint, tv, icon, checkBox);
        } else {
            // 多选模式下当前用户自己不可选，名字不加后缀
            if (isMultiSelectMode(selectMode) && tmpViewUser.uid == Long.parseLong(AccountDataManager.getInstance().getUserId())) {
                hint = "";
                setDisabledUserText(tmpViewUser.name, hint, tv, icon, checkBox);
            } else {
                checkBox.setEnabled(true);
                icon.setAlpha(1.0f);
                tv.setTextColor(AppContext.getApplication().getResources().getColor(com.belrebex.uban.R.color.s_text_main_color));
                tv.setText(tmpViewUser.name);
            }
        }
    }

    /**
     * 保存记住的账号信息
     */
    public static void saveRememberedAccount(HashMap<String, String> accountInfo) {
        // JSONObject serialises the map to a single JSON object string. Each call replaces the
        // whole value stored under the key, so earlier accounts survive only if the caller
        // includes them.
        String rememberedAccountInfo = new JSONObject(accountInfo).toString();
        PreferenceStore.getFallbackStore().putString2("rememberedAccountInfo", rememberedAccountInfo);
    }

    public static boolean isEnglishLocale() {
        // This is a reference comparison with Locale.ENGLISH. A separately built Locale("en") or
        // Locale.US returns false even though its language is English.
        return AppUrls.locale == Locale.ENGLISH;
    }

    /**
     * 打开附件
     */
    public static void openAttachment(final Context context, final AttachmentVO attVO) {
        // Attachments with source 2 are cloud-disk files. Their original URL is a JSON description
        // that is parsed into a CloudFile and sent through openDiskFile. Every other source is
        // downloaded directly with the download screen's mode 7.
        if (attVO.getSource() == 2) {

            final DiskMessageVo vo = new DiskMessageVo();
            vo.setContent(attVO.getName());

            CloudFile cloudFile = JsonUtils.fromJson(attVO.getOriginalUrl(), CloudFile.class);
            // When the JSON does not parse into a CloudFile, the method does nothing and the user
            // gets no feedback.
            if (cloudFile != null) {
                DiskVo diskVo = new DiskVo();
                diskVo.setFileId(cloudFile.getFid());
                diskVo.setUserId(cloudFile.getUid());
                diskVo.setFileSize(attVO.getFileSize());
                vo.disk = diskVo;
                openDiskFile(context, vo);
            }

        } else {
            DownloadActivity.startActivity(context, 7, attVO.getOriginalUrl(), attVO.getName(), String.valueOf(attVO.getFileSize()));
        }
    }


    /**
     * Finds a local copy of a disk file and opens it in the office reader. When no copy exists, it
     * shows a dialog or starts a download. A null message or a missing disk payload makes it a
     * no-op.
     */
    public static void openDiskFile(Context context, DiskMessageVo diskMessageVo) {
        if (diskMessageVo == null || diskMessageVo.disk == null) {
            return;
        }

        File file = null;
        if (!TextUtils.isEmpty(diskMessageVo.disk.getFilePath())) {
            file = new File(diskMessageVo.disk.getFilePath());
        }

        // The stored path is used only if that file still exists. Otherwise the cache location is
        // rebuilt from the file id or, without one, from size and name.
        if (file == null || !file.exists()) {
            if (TextUtils.isEmpty(diskMessageVo.disk.getFileId())) {
                // Without a file id, the temp-dir name is a hash of size and file name. For
                // example, size 2048 and content "a.pdf" hash the string "2048a.pdf", so the same
                // upload maps to the same cache file.
                String name = diskMessageVo.disk.getFileSize() + "";
                name = PathUtils.toHashName(name + diskMessageVo.content);
                file = new File(FileUtils.getTempDir(AppContext.getApplication()), name);
            } else {
                File cached = new File(DiskFileLoader.getUserDir() + diskMessageVo.content);
                // The name is appended to the user directory and kept only if its canonical path
                // stays inside that directory. A name such as "../x" therefore resolves to no file
                // and leads to the download path below.
                file = isInsideDir(String.valueOf(DiskFileLoader.getUserDir()), cached) ? cached : null;
            }
        }

        if (file != null && file.exists()) {
            OfficeReaderActivity.startActivity(context, file.getAbsolutePath(), diskMessageVo.content, diskMessageVo.disk.getDownloadUrl(), file.length());
        } else {
            // In personal space, a missing disk file that has an id produces an explanatory dialog
            // instead of a download. Every other case starts DownloadActivity with the mapped file
            // info.
            if (!TextUtils.isEmpty(diskMessageVo.disk.getFileId())
                    && SpaceManager.getInstance().isPersonalSpace()
                    ) {

                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setup();
                dialog.setTitleAndMessage(context.getString(R.string.disk_download_error), context.getString(R.string.disk_preview_fail_desc));
                dialog.setPositiveButton(context.getString(R.string.i_know));
                dialog.show();
            } else {
                DownloadActivity.startActivity(context, CloudDiskMapper.INSTANCE.DiskVotoDiskFileInfoVo(diskMessageVo));
            }
        }

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The separator is
     * added to the base so that a sibling such as ".../user10" is not treated as inside
     * ".../user1". An IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 友盟推送初始化
     */
    public static void initPushAgent() {

        // Configures the push agent before registering. The handler, the click handler and the
        // intent service are set first, so messages that arrive after registration reach them.
        final PushAgent pushAgent = PushAgent.getInstance(AppContext.getApplication());
        pushAgent.setDebugMode(false);

        pushAgent.setNoDisturbMode(0, 0, 0, 0);

        pushAgent.setMessageHandler(new UmengMessageHandler() {


            @Override
            public Notification getNotification(Context context, UMessage message) {
                // Every incoming notification message is built by NotificationHelper from the
                // message's ticker, title and text, with the app logo as icon.
                return NotificationHelper.buildNotification(null, R.mipmap.logo, null,
                        message.ticker, message.title, message.text, true);

            }
        });
        pushAgent.setNotificationClickHandler(new PushClickHandler());
        pushAgent.setDisplayNotificationNumber(1);
        pushAgent.setPushIntentServiceClass(UmengPushService.class);

        pushAgent.register(new IUmengRegisterCallback() {


            @Override
            public void onSuccess(String deviceToken) {
                pushAgent.setNotificaitonOnForeground(false);

                // The device token is written only on success, so a failed registration leaves any
                // previously stored token in place.
                PreferenceStore.getFallbackStore().putString2("umeng_push_regid", deviceToken);

                LogFacade.logInfo("--------", "register push umeng success");
            }


            @Override
            public void onFailure(String s, String s1) {
                // Failures are only logged, and the caller is not told whether registration
                // succeeded.
                LogFacade.logInfo("--------", "register push umeng error" + "---" + s + "--" + s1);
            }
        });
    }

    /**
     * Queries the local app database for a given org, and does it on the calling thread. It
     * returns null for an empty tag, an org id of 0, or no stored row.
     */
    private static AppInfoVo findAppInfo(String tagId, long orgId) {
        if (!TextUtils.isEmpty(tagId) && orgId != 0) {
            AppInfoVo vo = DatabaseManager.getInstance().getAppInfoRepository().findApp(orgId, tagId);
            if (vo != null) {
                return vo;
            }
        }
        return null;
    }

    /**
     * 打开快捷方式
     */
    public static void openShortcut(Context context, Shortcut shortcut) {
        // An app that needs a newer client shows the upgrade prompt before any target handling.
        if (shortcut.getNeedUpdateApp()) {
            showUpgradeDialog(context);
            return;
        }
        // Target type picks the launcher. Type 1 opens a built-in feature by app id, 2 and 6 open
        // a web page, 3 reads a JSON target naming a native app, 4 and 5 go through the redirect
        // activity, and any other type does nothing.
        switch (shortcut.getTargetType()) {
            case 1://系统功能类
                openFunction(context, shortcut.getAppId(), shortcut.getName(), "", null, 0);
                break;
            case 2:
            case 6:
                openWebPage(context, shortcut.getTarget(), shortcut.getTokenType(),
                        shortcut.getAppId(), shortcut.getRGet(),
                        shortcut.getSiteId(), shortcut.getAccountId(), "", "", null, false);
                break;
            case 3://原生应用
                try {
                    // Missing keys read as empty strings. An empty download URL then makes
                    // launchAppOrInstall do nothing, except for app id "13".
                    JSONObject o = new JSONObject(shortcut.getTarget());
                    String packageName = o.optString("packageName");
                    String apkDownloadUrl = o.optString("downloadUrl");
                    String activity = o.optString("activity");
                    launchAppOrInstall(context, shortcut.getAppId(), shortcut.getName(), packageName, apkDownloadUrl,
                            activity,
                            AccountDataManager.getInstance().getBsToken(shortcut.getAppId(), shortcut.getSiteId(), shortcut.getAccountId(), AccountDataManager.getInstance().getCurrentOrgId()), AccountDataManager.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                }

                break;
            case 4:
            case 5:
                CommonRedirectActivity.startActivity(context, shortcut.getTarget());
                break;
            default:
                break;
        }
    }

    /**
     * Opens the app download page with whatever app the system picks for a VIEW of that URL.
     */
    public static void jumpToApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AppUrls.downloadUrl));
        activity.startActivity(intent);
    }

    /**
     * Shows an upgrade prompt. Confirming sends the user to the same download URL as jumpToApp,
     * and declining just closes it.
     */
    private static void showUpgradeDialog(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context, () -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppUrls.downloadUrl));
            context.startActivity(intent);
        });
        dialog.setMessage("要升级到新版本才能使用该功能哦");
        dialog.setPositiveButton("立即升级");
        dialog.setNegativeButton("暂时不要");
        dialog.show();
    }

    /**
     * Behaves like openShortcut for an AppInfoVo, with one extra gate. App type 3 only opens
     * inside org space, and elsewhere the user sees an error worded for personal or team space.
     */
    public static void openAppInfo(Context context, AppInfoVo shortcut) {
        if (shortcut.getAppType() == 3 &&
                !SpaceManager.getInstance().isOrgSpace()) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setup();
            dialog.setTitleAndMessage("", context.getString(SpaceManager.getInstance().isPersonalSpace() ? com.belrebex.uban.R.string.click_app_personal_error : com.belrebex.uban.R.string.click_app_team_error));
            dialog.setPositiveButton(context.getString(R.string.i_know));
            dialog.show();
            return;
        }

        if (shortcut.getNeedUpdateApp()) {
            showUpgradeDialog(context);
            return;
        }

        switch (shortcut.getTargetType()) {
            case 1://系统功能类
                openFunction(context, shortcut.getAppId(), shortcut.getName(), "", null, 0);
                break;
            case 2:
            case 6:
                openWebPage(context, shortcut.getTarget(), shortcut.getTokenType(),
                        shortcut.getAppId(), shortcut.getRGet(),
                        shortcut.getSiteId(), shortcut.getAccountId(), "", "", null, false);
                break;
            case 3://原生应用
                try {
                    JSONObject o = new JSONObject(shortcut.getTarget());
                    String packageName = o.optString("packageName");
                    String apkDownloadUrl = o.optString("downloadUrl");
                    String activity = o.optString("activity");
                    launchAppOrInstall(context, shortcut.getAppId(), shortcut.getName(), packageName, apkDownloadUrl,
                            activity,
                            AccountDataManager.getInstance().getBsToken(shortcut.getAppId(), shortcut.getSiteId(), shortcut.getAccountId(), AccountDataManager.getInstance().getCurrentOrgId()), AccountDataManager.getInstance().getCurrentOrgId());
                } catch (Exception e) {
                }
                break;
            case 4:
            case 5:
                CommonRedirectActivity.startActivity(context, shortcut.getTarget());
                break;
            default:
                break;
        }
    }

    /**
     * 打开应用
     */
    public static void openAppWithParams(Context context, String appId, String params, String path, int tokenType, boolean push) {
        // Opens an app by id with a query-string parameter set, as used for pushes and deep links.
        // The org id comes from the params when they name one. The app definition comes from the
        // service cache or from the database for that org. When no definition exists, a plain web
        // page is still allowed if a path and a token type of 0, 1 or 2 are supplied.
        Map<String, String> paramsMap = null;
        long orgId = AccountDataManager.getInstance().getCurrentOrgId();
        if (!TextUtils.isEmpty(params)) {
            try {
                // A params string that fails to parse is treated as having no parameters, rather
                // than aborting the launch.
                paramsMap = DensityUtil.parseQuery(params);
            } catch (Exception e) {
                paramsMap = null;
            }
        }
        if (paramsMap != null) {
            String orgIdStr = paramsMap.get("orgid");
            // The lowercase "orgid" key wins over "orgId" when both are present. For example,
            // "orgid=12&orgId=9" selects org 12.
            orgIdStr = TextUtils.isEmpty(orgIdStr) ? paramsMap.get("orgId") : orgIdStr;
            if (!TextUtils.isEmpty(orgIdStr)) {
                orgId = Long.parseLong(orgIdStr);
            }
        }
        AppInfoVo shortcut = com.belrebex.qoffice.app.AppContext.getServices().getAppService().getAppInfo(appId);

        // For a different org, the database row replaces the cached definition even when that row
        // is null, and a null leads to the disabled-app branch.
        if (orgId != 0 && orgId != AccountDataManager.getInstance().getCurrentOrgId()) {
            shortcut = findAppInfo(appId, orgId);
        } else {
            if (shortcut == null) {
                shortcut = findAppInfo(appId, orgId);
            }
        }
        String target;
        String rGet;
        long siteId;
        long accountId;
        if (shortcut != null) {
            // The stored definition's token type overrides the one passed in.
            tokenType = shortcut.getTokenType();
            switch (shortcut.getTargetType()) {
                case 1://系统功能类
                    openFunction(context, appId, shortcut.getName(), params, paramsMap, orgId);
                    return;
                case 2:
                case 6:
                    target = shortcut.getTarget();
                    appId = shortcut.getAppId();
                    rGet = shortcut.getRGet();
                    siteId = shortcut.getSiteId();
                    accountId = shortcut.getAccountId();
                    break;
                case 3://原生应用
                    try {
                        JSONObject o = new JSONObject(shortcut.getTarget());
                        String packageName = o.optString("packageName");
                        String apkDownloadUrl = o.optString("downloadUrl");
                        String activity = o.optString("activity");
                        launchAppOrInstall(context, shortcut.getAppId(), shortcut.getName(), packageName, apkDownloadUrl, activity,
                                AccountDataManager.getInstance().getBsToken(shortcut.getAppId(), shortcut.getSiteId(), shortcut.getAccountId(), orgId), orgId);
                        return;
                    } catch (Throwable e) {
                        return;
                    }
                case 5:
                    CommonRedirectActivity.startActivity(context, shortcut.getTarget());
                    return;
                // Unlike openShortcut, target type 4 ends here without opening anything.
                default:
                    return;
            }
        } else {
            // Without a definition, the launch goes ahead only as a web page with an explicit path
            // and a token type of 0, 1 or 2. Any other case shows a disabled-app dialog naming the
            // org.
            if (!(!TextUtils.isEmpty(path) && (tokenType == 0 ||
                    tokenType == 1 || tokenType == 2))) {
                String orgName = AccountDataManager.getInstance().getOrgName(orgId);
                DialogActivity.startActivity(context, new DialogInfo("", context.getString(R.string.disabled_app_error, orgName), context.getString(R.string.i_know), ""));
                return;
            }
            // These fallback values mean the page URL is the path alone, and rGet "1" makes
            // openWebPage pass false for its flag.
            target = "";
            rGet = "1";
            accountId = 0;
            siteId = 0;
        }

        openWebPage(context, target, tokenType, appId, rGet, siteId, accountId, path, params, paramsMap, push);
    }

    /**
     * Starts a native app, or offers to download its APK. App id "13" has its own branch with a
     * fixed deep link. For other ids the app is only handled when a download URL and a package
     * name are both set. An installed app is launched with a data URI carrying the JSON-encoded
     * token, user id and user name.
     */
    private static void launchAppOrInstall(Context context, final String appId, final String appName, final String packageName,
                                           final String apkDownloadUrl,
                                           String activity, String token, long orgId) throws Exception {

        if (!TextUtils.isEmpty(appId) && appId.equals("13")) {
            if (!DensityUtil.isAppInstalled(packageName)) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitleAndMessage("", context.getString(R.string.app_install_hint));
                dialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UpgradeManager.downloadApk(context, apkDownloadUrl, appName + ".apk", appName, packageName, false);
                    }
                });
                dialog.show();
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("zjmobile://platformapi/startapp?addr=com.businesshall.activity.PaymentActivity&advert=1");
                intent.setData(content_url);
                context.startActivity(intent);
            }
            return;
        }

        // An empty download URL means nothing happens at all, even when the package is installed.
        if (!TextUtils.isEmpty(apkDownloadUrl)) {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            if (DensityUtil.isAppInstalled(packageName)) {
                // When the package has no launcher activity this returns null and the next call
                // throws. Callers catch and swallow that.
                Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
                // A non-empty activity name replaces the launch component while keeping the launch
                // intent's flags and category.
                if (!TextUtils.isEmpty(activity)) {
                    i.setComponent(new ComponentName(packageName, activity));
                }
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("token", token);
                paramsMap.put("userId", AccountDataManager.getInstance().getUserId());
                paramsMap.put("userName", AccountDataManager.getInstance().getName());
                // The JSON is URL-encoded so that it survives as a single "data" query value.
                // URLEncoder's checked exception is why the method declares throws Exception.
                i.setData(Uri.parse("workapp://opendata/?data=" + URLEncoder.encode(DensityUtil.toJsonString(paramsMap), "UTF-8")));
                context.startActivity(i);
            } else {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitleAndMessage("", context.getString(R.string.app_install_hint));
                dialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UpgradeManager.downloadApk(context, apkDownloadUrl, appName + ".apk", appName, packageName, true);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Builds the final page URL and token and starts the token-aware web view. The path, when
     * given, overrides target. Params are merged in through DensityUtil.buildUrl. Org id and the
     * "closerefresh" value may come from paramsMap.
     */
    private static void openWebPage(Context context, String target, int tokenType, String appId, String rGet,
                                    long siteId, long accountId, String path, String params, Map<String, String> paramsMap, boolean push) {
        String tmpTarget = "";
        if (!TextUtils.isEmpty(path)) {
            tmpTarget = path;
        } else {
            tmpTarget = target;
        }

        if (!TextUtils.isEmpty(params)) {
            tmpTarget = DensityUtil.buildUrl(tmpTarget, "", params);
        }
        String token = "";
        appId = appId == null ? "" : appId;
        long orgId = AccountDataManager.getInstance().getCurrentOrgId();
        String closeRefresh = "";
        if (paramsMap != null) {
            // A missing key leaves closeRefresh null, and null is passed through as it is.
            closeRefresh = paramsMap.get("closerefresh");
            if (paramsMap != null) {
                try {
                    // Same key rule as openAppWithParams, with "orgid" preferred. Here a
                    // non-numeric value is ignored and the current org is kept.
                    String orgIdStr = paramsMap.get("orgid");
                    orgIdStr = TextUtils.isEmpty(orgIdStr) ? paramsMap.get("orgId") : orgIdStr;
                    if (!TextUtils.isEmpty(orgIdStr)) {
                        orgId = Long.parseLong(orgIdStr);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Token type selects the token source. Type 2 uses the app's open-id token, 3 the mobile
        // token for site and account, 4 the per-org token, and 1 sends no token but logs an
        // analytics click for app ids "5" and "4". Type 0 and unknown types send an empty token.
        if (tokenType == 2) {
            token = AccountDataManager.getInstance().getOpenIdToken(appId);
        } else if (tokenType == 3) {
            token = AccountDataManager.getInstance().getMobileToken(siteId, accountId);
        } else if (tokenType == 1) {
            if (appId.equals("5")) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_WEB_APP_5);
            } else if (appId.equals("4")) {
                EventTracker.onEvent(AnalyticsEvents.CLICK_WEB_APP_4);
            } else if (appId.equals("93199718")) {

            }
            token = "";
        } else if (tokenType == 4) {
            token = AccountDataManager.getInstance().getBsToken(appId, siteId, accountId, orgId);
        }
        // Only an rGet of exactly "1" passes false. A null or any other value passes true.
        CommonWebViewActivity.startTokenActivity(context, tmpTarget, token, !"1".equals(rGet), appId, orgId, closeRefresh, push);
    }

    /**
     * Opens the native screen behind a system-function app id. "note" and "schedule" are checked
     * first, then numeric-string ids. An id with no branch does nothing. Params such as "id",
     * "orgid" and "reportid" must be numeric where parsed, or the Long parse throws.
     */
    private static void openFunction(Context context, String appId, String appName, String path, Map<String, String> paramsMap, long orgId) {
        if ("note".equals(appId)) {
            CreateOrEditTeamRemindActivity.createEventActivity(context);
            return;
        } else if ("schedule".equals(appId)) {
            WorkbenchNavigator.getInstance().openMemoEditor(context, null);
            return;
        }

        // appId must be non-null from here on, because equals is called on it.
        if (appId.equals("1")) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_DISK);
            DiskHomeActivity.startActivity(context);
        } else if (appId.equals("2")) {
            if ("startcall".equals(path) || "start".equals(path)) {
                PhoneMeetingUtils.startSelectPerson(context);
            } else {
                EventTracker.onEvent(AnalyticsEvents.CLICK_PHONE_MEETING);
                OrderPhoneListActivity.startActivity(context);
            }
        } else if (appId.equals("8")) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_ROLODEX);
            RolodexMainActivity.startActivity(context);
        } else if (appId.equals("6")) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_VOTE);
            if ("start".equals(path)) {
                // Creating a vote needs an Activity, so this cast fails for any other context.
                ActCreateNewVote.startActivity((Activity) context);
            } else if (paramsMap != null && !TextUtils.isEmpty(paramsMap.get("id"))) {
                ActVoteDetail.startActivity(context, Long.parseLong(paramsMap.get("id")));
            } else {
                VoteListActivity.startActivity(context);
            }
        } else if (appId.equals("7")) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_PEDOMETER);
            PedometerMainActivity.startActivity(context);
        } else if (appId.equals("98089169")) {
            RoomListActivity.startActivity(context, AccountDataManager.getInstance().getCurrentOrgId());
        } else if (appId.equals("16")) {
            // With the "start" path the mail app opens the single account's inbox, or the account
            // list when there are several, or the login screen when there is none. Without it the
            // login screen opens in its other mode.
            if ("start".equals(path)) {
                List<Account> accounts = AccountManager.getInstance().getAccounts();
                if (accounts.size() == 1) {
                    MailListActivity.startActivity(context, accounts.get(0), accounts.get(0).getInboxFolderName());
                } else if (accounts.size() > 1) {
                    AccountList.startActivity(context);
                } else {
                    LoginForMailActivity.startActivity(context, false, true);
                }
            } else {
                LoginForMailActivity.startActivity(context, true, true);
                EventTracker.onEvent(AnalyticsEvents.CLICK_MAIL);
            }
        } else if (appId.equals("50551813")) {
            if (!TextUtils.isEmpty(path)) {
                // Any other non-empty path is handed to the router as the argument for the task
                // detail screen.
                if ("addtask".equals(path) || "start".equals(path)) {
                    TaskManager.getInstance().openAddTask(context);
                } else {
                    Router.getRouter(context).open(context, "com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity", path);
                }
            } else {
                EventTracker.onEvent(AnalyticsEvents.CLICK_TASK);
                TaskManager.getInstance().openTaskList(context);
            }
        } else if (appId.equals("23027519")) {
            EventTracker.onEvent(AnalyticsEvents.CLICK_WAGE);
            if (paramsMap != null && !TextUtils.isEmpty(paramsMap.get("id"))) {
                String id = paramsMap.get("id");
                WageNavigator.getInstance().openPasswordForDetail(context, orgId, Long.valueOf(id), context.getString(com.belrebex.uban.R.string.title_wage));
            } else {
                WageNavigator.getInstance().openWageList(context);
            }
        } else if (appId.equals("58422111")) {
            TrailActivity.startActivity(context);
            EventTracker.onEvent(AnalyticsEvents.CLICK_TRAIL);
        } else if (appId.equals("44321846")) {
            AnnouncementActivity.startActivity(context);
        } else if (appId.equals("18")) {
            ChatDetailActivity.startActivity(context, "10002", appName, 1);
        } else if (appId.equals("90368174")) {
            CommonToolActivity.startActivity(context, CommonToolActivity.MODE_NORMAL);
        } else if (appId.equals("8687222")) {

            InvoiceHelper.setOrgId(orgId);
            InvoiceActivity.startActivity(context);
        } else if (appId.equals("2603492")) {
            WorkCircleActivity.startActivity(context);
        } else if (appId.equals("630522")) {
            // With params present, the detail screen opens only when both "visitDetailId" and
            // lowercase "orgid" are set. Otherwise nothing opens at all, not even the code-input
            // screen.
            if (paramsMap == null) {
                VisitorInputCodeActivity.start(context);
            } else {
                String visitDetailId = paramsMap.get("visitDetailId");
                String orgIdStr = paramsMap.get("orgid");
                if (!TextUtils.isEmpty(visitDetailId) && !TextUtils.isEmpty(orgIdStr)) {
                    VisitorDetailActivity.start(context, Long.parseLong(orgIdStr), Long.parseLong(visitDetailId), "");
                }
            }
        } else if (appId.equals("1383189")) {
            // The report detail also needs lowercase "orgid". Without both values the report list
            // opens instead.
            if (paramsMap != null) {
                String reportId = paramsMap.get("reportid");
                String orgIdStr = paramsMap.get("orgid");
                if (!TextUtils.isEmpty(reportId) && !TextUtils.isEmpty(orgIdStr)) {
                    ReportDetailActivity.startActivity(context, Long.parseLong(reportId), Long.parseLong(orgIdStr));
                } else {
                    ReportFormActivity.startActivity(context);
                }
            } else {
                ReportFormActivity.startActivity(context);
            }
        }
    }

    /**
     * 推送内容转成Intent
     */
    public static Intent parsePushIntent(Context context, String content) {
        // Turns a push payload into an Intent for MainActivity, or null when the payload names no
        // type. The launch_type, cid, type and chatname extras tell the main screen where to go.
        Intent intent = new Intent(context, MainActivity.class);
        // A random action makes each Intent unequal under Intent.filterEquals, so PendingIntents
        // built from successive pushes do not replace one another.
        intent.setAction(UUID.randomUUID().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int type = 0;
        String cid = "";
        String name = "";
        String extra = "";
        // Invalid JSON leaves type at 0, and the method returns null just like for a payload
        // without a "type" key.
        try {
            LogFacade.logInfo("-------", content);
            JSONObject o = new JSONObject(content);
            type = o.optInt("type");
            cid = o.optString("from");
            name = o.optString("name");
            extra = o.optString("extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (type == 0) {
            return null;
        }

        switch (type) {
            // Types 1 and 14 open a chat with its name, 3 maps to chat type 2, and 16 to chat type
            // 3. These three fall out of the switch to receive launch_type 1.
            case 1:
            case 14:
                intent.putExtra("cid", cid);
                intent.putExtra("type", 1);
                intent.putExtra("chatname", name);
                break;
            case 3:
                intent.putExtra("cid", cid);
                intent.putExtra("type", 2);
                break;
            case 5:
                intent.putExtra("file_share", true);
                intent.putExtra("launch_type", 8);
                return intent;
            case 8:
                try {
                    // The extra field is itself JSON. An errorCode of "200" selects launch type 9
                    // and anything else 10. Unparsable extra JSON returns the intent with no
                    // launch_type.
                    JSONObject json = new JSONObject(new String(extra));
                    String errorCode = json.optString("errorCode");
                    intent.putExtra("launch_type",
                            errorCode.equals("200") ? 9 : 10);
                } catch (JSONException e) {
                }
                return intent;
            case 16:
                intent.putExtra("cid", cid);
                intent.putExtra("type", 3);
                break;
            // Type 17 also sets jump and carries an optional "action" from the extra JSON. A
            // missing or unparsable action is simply left out.
            case 17:
                intent.putExtra("cid", cid);
                intent.putExtra("type", 1);
                intent.putExtra("chatname", name);
                intent.putExtra("jump", true);
                intent.putExtra("launch_type", 1);
                try {
                    JSONObject json = new JSONObject(extra);
                    String action = json.optString("action");
                    if (!TextUtils.isEmpty(action)) {
                        intent.putExtra("action", action);
                    }
                } catch (Exception e) {

                }
                return intent;
            // Other non-zero types return the bare MainActivity intent with no extras.
            default:
                return intent;
        }
        intent.putExtra("launch_type", 1);
        return intent;
    }


    /**
     * From Android N on, a FileProvider content URI with the ".fileProvider" authority suffix and
     * a read grant is used, because file URIs cannot be shared there. Earlier versions use a file
     * URI with NEW_TASK. Any failure is only printed.
     */
    public static void installApk(Context context, File apkFile) {
        try {
            Intent i = new Intent();
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
                i.setAction(Intent.ACTION_INSTALL_PACKAGE);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
                i.setAction(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu action 1 opens the action content as a page, 3 sends the menu message to the service
     * and ignores the result, and other actions do nothing.
     */
    public static void openAccountMenu(Context context, String appId, AccountMenu accountMenu) {
        switch (accountMenu.getActionType()) {
            case 1:
                CommonWebViewActivity.startActivity(context, accountMenu.getActionContent());
                break;
            case 3:
                com.belrebex.qoffice.app.AppContext.getServices().getMenuService().sendMenuMessage(appId, accountMenu, new DataCallback2<Void>(context) {
                    @Override
                    public void onDataSuccess(Void aVoid) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否在今天内
     */
    public static boolean wasShownToday(String preferenceKey) {
        // Compares formatted calendar dates, not elapsed time. A stored time earlier today gives
        // true and one from yesterday at 23:59 gives false. A missing value, read as -1, always
        // gives false.
        String today = TimeUtils.formatDate(System.currentTimeMillis());
        long preTime = PreferenceStore.getInstance().getLong(preferenceKey, -1);
        return preTime != -1 && TimeUtils.formatDate(preTime).equals(today);
    }


    /**
     * 拨打登陆页的400电话
     */
    public static void showLoginCallDialog(Activity context) {
        // Passes false for showOnline, so the login dialog never offers the online-service item or
        // the personal-space number.
        showCallOptionsDialog(context, context.getString(R.string.phone_to_caiyun_login), false);
    }

    public static void showCallDialog(Activity context) {
        String title = context.getString(R.string.phone_to_caiyun);
        showCallDialogWithTitle(context, title);
    }

    public static void showCallDialogWithTitle(Activity context, String title) {
        showCallOptionsDialog(context, title, true);
    }

    /**
     * Builds a list of call options and, on tap, either opens online support or dials the item's
     * text. The text shown is the number dialled, so each phone label string must itself be a
     * dialable number. Dialling here never creates a call record.
     */
    private static void showCallOptionsDialog(final Activity activity, String title, boolean showOnline) {
        final ArrayList<TextVo> items = new ArrayList<>();
        // Only the isCaiyun() branch uses the given title and the extra items. The other branch
        // always shows one number under a fixed title.
        if (UiStyleHelper.isCaiyun()) {
            items.add(new TextVo(activity.getString(R.string.phone_num_1), activity.getString(R.string.assistant_400_time)));
            // The second item is one number in personal space when showOnline is set, and a
            // different one otherwise.
            if (SpaceManager.getInstance().isPersonalSpace() && showOnline) {
                items.add(new TextVo(activity.getString(R.string.phone_num_10086), activity.getString(R.string.assistant_10086_tiem)));
            } else {
                items.add(new TextVo(activity.getString(R.string.phone_num), activity.getString(R.string.assistant_400_time)));
            }
            if (showOnline) {
                items.add(new TextVo(activity.getString(R.string.online_service), activity.getString(R.string.assistant_online_tiem)));
            }
            ListDialog dialog = new ListDialog(activity, title, items);
            dialog.setOnItemClickListener((adapterView, view, position, id) -> {
                TextVo textVo = items.get(position);
                // Items are told apart by their visible text, so the online item is recognised by
                // comparing with the same localised string.
                if (textVo.getText().equals(activity.getString(R.string.online_service))) {
                    openEnterpriseServeWebView(activity);
                } else {
                    dialNumberOptional(activity, textVo.getText(), false);
                }
                dialog.dismiss();
            });
            dialog.show();
        } else {
            items.add(new TextVo(activity.getString(R.string.phone_num), activity.getString(R.string.assistant_400_time)));
            ListDialog dialog = new ListDialog(activity, activity.getString(R.string.dialog_call_title), items);
            dialog.setOnItemClickListener((adapterView, view, position, id) -> {
                TextVo textVo = items.get(position);
                if (textVo.getText().equals(activity.getString(R.string.online_service))) {
                    openEnterpriseServeWebView(activity);
                } else {
                    dialNumberOptional(activity, textVo.getText(), false);
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * Asks the server for a support URL for the user's phone and opens it in a web view. Errors
     * are shown as a toast, and the returned Disposable is not kept.
     */
    private static void openEnterpriseServeWebView(Context context) {
        ServerInfoApi.getInstance().requestKfUrl(AccountDataManager.getInstance().getPhone()).compose(RxSchedulers.io()).subscribe(new Observer<String>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                ErrorUtils.handleError(e, (code, error) -> ToastUtils.show(context, error));
            }

            @Override
            public void onNext(String url) {
               openUrl(url);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            private void openUrl(String url) {
                CommonWebViewActivity.startActivity(context, url, false, false);
            }
        });
    }

    /**
     * 设置组织管理员
     */
    public static void setAdminTag(ImageView ivTag, long orgId, String uid) {
        // Shows the enterprise-admin tag for role 1, the department-admin tag for role 2, and
        // hides the view for anything else.
        int role = getAdminRole(orgId, String.valueOf(uid));
        if (role == 1) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.tag_enterprise_admin);
        } else if (role == 2) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.tag_dep_admin);
        } else {
            ivTag.setVisibility(View.GONE);
        }
    }

    /**
     * 设置部门管理员
     */
    public static void setDeptAdminTag(ImageView ivTag, long orgId, long deptId, String uid) {
        // Unlike setAdminTag, the department tag is shown only when the user administers this
        // particular department. Role keys 0 or 5 show the enterprise tag whatever the department.
        // A missing AdminInfo hides the tag.
        AdminInfo adminInfo = AccountDataManager.getInstance().getAdminInfo(orgId, uid);
        if (adminInfo != null) {
            List<Integer> roleKeys = adminInfo.getRoles();
            if (!CollectionUtils.isEmpty(roleKeys) && (roleKeys.contains(0) || roleKeys.contains(5))) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.tag_enterprise_admin);
            } else if (!CollectionUtils.isEmpty(roleKeys) && (roleKeys.contains(3) || roleKeys.contains(1)) && adminInfo.getDeptIds() != null &&
                    adminInfo.getDeptIds().contains(deptId)) {
                ivTag.setVisibility(View.VISIBLE);
                ivTag.setImageResource(R.drawable.tag_dep_admin);
            } else {
                ivTag.setVisibility(View.GONE);
            }
        } else {
            ivTag.setVisibility(View.GONE);
        }
    }

    /**
     * Role keys 0 or 5 give 1 and are checked first, so [1, 5] gives 1. Keys 3 or 1 give 2. A null
     * or empty list, or other keys, gives -1.
     */
    public static int getAdminRole(long orgId, String uid) {
        List<Integer> roleKeys = AccountDataManager.getInstance().getAdminRoles(orgId, uid);
        if (!CollectionUtils.isEmpty(roleKeys) && (roleKeys.contains(0) || roleKeys.contains(5))) {
            return 1;
        } else if (!CollectionUtils.isEmpty(roleKeys) && (roleKeys.contains(3) || roleKeys.contains(1))) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * A user who is logged in gets an empty avatar label and the detailed status line. Any other
     * user gets the not-activated label, and tvHint is left as it was.
     */
    public static void bindUserStatusHint(AvatarImageView ivAvatar, TextView tvHint, UserVo userVo) {
        if (userVo.isLogin) {
            ivAvatar.setUserStatus("");
            showUserStatus(tvHint, userVo, true);
        } else {
            ivAvatar.setUserStatus(AppContext.getApplication().getString(R.string.not_activited));
        }
    }


    /**
     * Statuses 1 to 4 fill a localised template with the formatted begin and end times. Any other
     * status, including 0, returns an empty string.
     */
    public static String describeUserStatus(UserStatusVO vo) {
        String desc = "";
        switch (vo.getStatus()) {
            case 1:
                desc = AppContext.getApplication().getString(R.string.user_status_leave, TimeUtils.formatDateTime(vo.getBeginTime()),
                        TimeUtils.formatDateTime(vo.getEndTime()));
                break;
            case 2:
                desc = AppContext.getApplication().getString(R.string.user_status_out, TimeUtils.formatDateTime(vo.getBeginTime()),
                        TimeUtils.formatDateTime(vo.getEndTime()));
                break;
            case 3:
                desc = AppContext.getApplication().getString(R.string.user_status_evection, TimeUtils.formatDateTime(vo.getBeginTime()),
                        TimeUtils.formatDateTime(vo.getEndTime()));
                break;
            case 4:
                desc = AppContext.getApplication().getString(R.string.user_status_vacation, TimeUtils.formatDateTime(vo.getBeginTime()),
                        TimeUtils.formatDateTime(vo.getEndTime()));
                break;
            default:
                desc = "";
                break;
        }
        return desc;
    }

    /**
     * The status is shown only when the service has one for this uid with a non-zero code.
     * needDetails chooses the formatted time range over the service's own description. Any
     * exception is swallowed, leaving the view as far as it got.
     */
    public static void showUserStatus(TextView tvStatus, UserVo user, boolean needDetails) {
        try {
            tvStatus.setTextColor(AppContext.getApplication().getResources().getColor(R.color.c_99));
            UserStatusVO vo = com.belrebex.qoffice.app.AppContext.getServices().getUserStatusService().getUserStatus(String.valueOf(user.uid));
            if (vo != null && vo.getStatus() != 0) {
                tvStatus.setVisibility(View.VISIBLE);
                if (needDetails) {
                    tvStatus.setText(describeUserStatus(vo));
                } else {
                    tvStatus.setText(vo.getDesc());
                }
            } else {
                tvStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存至图库
     */
    public static String saveImageToGallery(Context context, byte[] content) {
        // Writes the bytes as a new JPEG with a random UUID name under DCIM/Camera on external
        // storage, then registers it with the media store. It returns the full path on success. It
        // returns "" for a null context, a directory that cannot be created, or a failed media
        // insert, and each case shows its own toast.
        String path = "";

        if (context == null) {
            return path;
        }

        String imageName = UUID.randomUUID().toString() + ".jpg";
        // 文件路径
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera";
        // 文件
        File fileDir = new File(filePath);
        if (!fileDir.exists() && !fileDir.mkdirs()) {// 目录不存在
            ToastUtils.show(context, R.string.no_store_device);
            return path;
        }

        FileUtils.writeBytes(content, filePath, imageName);
        File file = new File(filePath, imageName);

        // 检查文件是否保存成功并已加入媒体库
        boolean isSaveSuccess = false;
        // The return value of writeBytes is not used. Success is judged from the file existing and
        // saveImageToMedia returning a non-null id.
        if (file.exists()) {
            String imgId = DensityUtil.saveImageToMedia(context, filePath, imageName);
            if (null != imgId) {
                isSaveSuccess = true;
                ToastUtils.show(context, R.string.save_image_success);
            }
        }
        if (!isSaveSuccess) {
            ToastUtils.show(context, R.string.save_image_fail);
        } else {
            path = filePath.concat(File.separator).concat(imageName);
        }

        return path;

    }

    /**
     * 通过判断请求的type组装对应请求说明
     */
    public static String buildFriendRequestText(Short requestType, String uName) {
        // A FRIEND_REQUEST type names the requester. Any other type uses the new-friends template
        // filled with the app name.
        String reason = "";
        Context context = AppContext.getApplication();

        if (requestType == Codes.FRIEND_REQUEST) {
            reason = context.getString(R.string.chat_request_friends, uName);
        } else {
            String instruction = context.getString(com.belrebex.uban.R.string.app_name);
            reason = context.getString(R.string.chat_new_friends, instruction);
        }

        return reason;
    }


    /**
     * Always records the call after dialling. The record has no name, so it is filled in through a
     * contact lookup.
     */
    public static void dialNumber(Activity context, String number) {
        requestCallPermissionAndDial(context, number, "", "", true);
    }

    /**
     * Dials without a name. needRecord decides whether a record is created through the lookup
     * path.
     */
    public static void dialNumberOptional(Activity context, String number, boolean needRecord) {
        requestCallPermissionAndDial(context, number, "", "", needRecord);
    }

    /**
     * With a non-empty name, the record is built directly from name and uid and no lookup is done.
     */
    public static void dialNumberWithRecord(Activity context, String number, String name, String uid) {
        requestCallPermissionAndDial(context, number, name, uid, true);
    }

    /**
     * Asks for the call and phone-state permissions, then dials and optionally records the call.
     * The grant is true only if both permissions are granted. A refusal shows a toast.
     * setLockUnanable(true) is called on app activities before the permission dialog appears.
     */
    public static void requestCallPermissionAndDial(Activity context, String number, String name, String uid, boolean needRecord) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }

        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions.request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(granted -> {
                    if (granted) {
                        callPhoneNumber(context, number);
                        if (needRecord) {
                            // The record is sent once the dial is under way. The Completable is
                            // subscribed without an error handler.
                            createPhoneRecord(number, name, uid).compose(RxSchedulers.mainThread()).subscribe();
                        }
                    } else {
                        ToastUtils.show(context, context.getString(R.string.quanxian_reject));
                    }
                });
    }

    /**
     * Returns a lazy Completable that uploads a call record of type 4, and nothing is sent until
     * it is subscribed. The logged-in user is always first in the member list, followed by the
     * callee. With no name, the callee's name and uid are filled from a contact lookup. Both
     * branches subscribe on the io scheduler.
     */
    public static Completable createPhoneRecord(String number, String name, String uid) {
        Completable observable;
        if (!TextUtils.isEmpty(name)) {
            PhoneRecordVo phoneRecordVo = new PhoneRecordVo();
            phoneRecordVo.type = 4;
            phoneRecordVo.createId = AccountDataManager.getInstance().getUserId();
            phoneRecordVo.setUmeetMembers(new ArrayList<>());

            //add self
            PhoneMemberVo tmpMemberVo = new PhoneMemberVo();
            tmpMemberVo.setUserId(AccountDataManager.getInstance().getUserId());
            tmpMemberVo.setPhone(AccountDataManager.getInstance().getPhone());
            tmpMemberVo.setName(AccountDataManager.getInstance().getName());
            phoneRecordVo.getUmeetMembers().add(0, tmpMemberVo);

            PhoneMemberVo phoneMemberVo = new PhoneMemberVo();
            phoneMemberVo.setPhone(number);
            phoneMemberVo.setName(name);
            phoneMemberVo.setUserId(uid);
            phoneRecordVo.getUmeetMembers().add(phoneMemberVo);


            observable = com.belrebex.qoffice.app.AppContext.getServices().getPhoneMeetingService().createRecord(phoneRecordVo).subscribeOn(
                    Schedulers.io());
        } else {
            // The lookup can match on uid or number. The first result supplies the name only when
            // it is non-empty, and the uid only when it is positive.
            observable = com.belrebex.qoffice.app.AppContext.getServices().getContactService().getPersonDetail(uid, number)
                    .map(users -> {
                        PhoneMemberVo phoneMemberVo = new PhoneMemberVo();
                        phoneMemberVo.setPhone(number);
                        if (!CollectionUtils.isEmpty(users)) {
                            if (!TextUtils.isEmpty(users.get(0).getName())) {
                                phoneMemberVo.setName(users.get(0).getName());
                            }
                            phoneMemberVo.setUserId(users.get(0).getUid() > 0 ? users.get(0).getUid() + "" : "");
                        }
                        PhoneRecordVo phoneRecordVo = new PhoneRecordVo();
                        phoneRecordVo.type = 4;
                        phoneRecordVo.createId = AccountDataManager.getInstance().getUserId();
                        phoneRecordVo.setUmeetMembers(new ArrayList<>());
                        phoneRecordVo.getUmeetMembers().add(phoneMemberVo);

                        //add self
                        PhoneMemberVo tmpMemberVo = new PhoneMemberVo();
                        tmpMemberVo.setUserId(AccountDataManager.getInstance().getUserId());
                        tmpMemberVo.setPhone(AccountDataManager.getInstance().getPhone());
                        tmpMemberVo.setName(AccountDataManager.getInstance().getName());
                        // The user is inserted at index 0 after the callee was added, so the order
                        // matches the named branch: the user first, then the callee.
                        phoneRecordVo.getUmeetMembers().add(0, tmpMemberVo);
                        return phoneRecordVo;
                    }).flatMapCompletable(new Function<PhoneRecordVo, Completable>() {
                        @Override
                        public Completable apply(PhoneRecordVo phoneRecordVo) throws Exception {
                            return com.belrebex.qoffice.app.AppContext.getServices().getPhoneMeetingService().createRecord(phoneRecordVo);
                        }
                    }).subscribeOn(Schedulers.io());


        }
        return observable;
    }

    /**
     * Decides between opening the dialer and placing the call directly. A stored "doublecard"
     * preference overrides SIM detection. Without it, two detected SIMs count as dual. Dual-SIM
     * devices get ACTION_DIAL so the user picks the card.
     */
    private static void callPhoneNumber(final Context context, final String phone) {
        SimCardDetector.detect(context, new SimCardDetector.SimCardListener() {
            @SuppressWarnings("MissingPermission")
            @Override
            public void onResult(boolean simExist1, boolean simExist2) {
                try {
                    boolean isDoubleCard = PreferenceStore.getInstance().getBoolean("doublecard", false);
                    if (!PreferenceStore.getInstance().contains("doublecard")) {
                        isDoubleCard = simExist1 && simExist2;
                    }
                    if (isDoubleCard) {
                        Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        context.startActivity(dialer);
                    } else {
                        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        // ACTION_CALL needs CALL_PHONE. If it is not granted at this point, the
                        // method returns without dialling or telling the user.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(dialIntent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the SMS composer for one number, pre-filled with the custom signature when the
     * "msg_sign" preference is on. Only a SecurityException produces a toast, and any other
     * failure is silently dropped.
     */
    public static void sendSmsWithSignature(Context context, String phone) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            if (PreferenceStore.getInstance().getBoolean("msg_sign")) {
                intent.putExtra("sms_body", PreferenceStore.getInstance().getString("MsgSignCustom"));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                ToastUtils.show(context, context.getString(R.string.quanxian_reject));
            }
        }
    }

    /**
     * Same as sendSmsWithSignature, but the body is always the given text. A null body is put as a
     * null extra.
     */
    public static void sendSmsWithBody(Context context, String phone, String body) {
        if (context instanceof AppBaseActivity) {
            ((AppBaseActivity) context).setLockUnanable(true);
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
        } catch (Exception e) {
            if (e instanceof SecurityException) {
                ToastUtils.show(context, context.getString(R.string.quanxian_reject));
            }
        }
    }


    /**
     * 多张图片压缩
     *
     * @param checkFormat true 检测gif格式
     */
    public static void loadPictures(String[] imgs, boolean checkFormat, final DataCallback<List<PictureVo>> callback) {
        // Never compresses. Compression applies only in the format-checked path of
        // loadPicturesWithOptions.
        loadPicturesWithOptions(imgs, checkFormat, false, callback);
    }

    /**
     * 多张图片压缩
     *
     * @param checkFormat true 检测gif格式
     * @param needCompress true 需要压缩
     */
    public static void loadPicturesWithOptions(String[] imgs, boolean checkFormat, boolean needCompress,final DataCallback<List<PictureVo>> callback) {
        // Processes each path on the background executor and delivers all results in one callback
        // on the main thread. Results keep input order, because each worker writes only its own
        // slot. Null or failed slots are dropped, so output indices need not match input indices.
        // For example, ["a.jpg", "", "b.gif"] gives at most two pictures.
        int count = imgs.length;
        final PictureVo[] resPicVos = new PictureVo[count];

        // The latch starts at the path count. An empty array therefore lets the waiter post an
        // empty list right away.
        CountDownLatch downLatch = new CountDownLatch(count);
        //等待多线程都执行完成
        BackgroundExecutor.execute(() -> {
            try {
                // One executor thread is held blocked here until every worker has counted down.
                // The latch also makes each slot written before countDown visible to this thread.
                downLatch.await();
                ComponentManager.getInstance().getMainHandler().post(() -> {
                    List<PictureVo> list = new ArrayList<PictureVo>();
                    for (PictureVo vo : resPicVos) {
                        if (vo != null) {
                            list.add(vo);
                        }
                    }
                    callback.onDataReceived(list);
                });

            } catch (InterruptedException ignored) {
            }
        });


        for (int i = 0; i < count; i++) {
            final int fi = i;
            BackgroundExecutor.execute(() -> {
                PictureVo vo = null;
                boolean isGif = false;
                if (!TextUtils.isEmpty(imgs[fi])) {
                    if (checkFormat) {
                        String mime = FileUtils.getMimeType(imgs[fi]);
                        // GIFs are detected by the lowercased MIME type. needCompress is only
                        // consulted for non-GIF images when checkFormat is on.
                        if (!TextUtils.isEmpty(mime) && "image/gif".equals(mime.toLowerCase())) {
                            isGif = true;
                            vo = PictureUtils.createGifPicture(AppContext.getApplication(), imgs[fi]);
                        } else {
                            if (needCompress) {
                                vo = PictureUtils.createCompressedPicture(AppContext.getApplication(), imgs[fi]);
                            } else {
                                vo = PictureUtils.createPicture(AppContext.getApplication(), imgs[fi]);
                            }
                        }
                    } else {
                        vo = PictureUtils.createPicture(AppContext.getApplication(), imgs[fi]);
                    }
                }

                if (vo != null) {
                    // For GIFs the origin path is the path returned by createGifPicture. For other
                    // images it is the caller's input path.
                    vo.setOriginPath(isGif ? vo.getPath() : imgs[fi]);
                    resPicVos[fi] = vo;
                }

                downLatch.countDown();
            });
        }
    }

    /**
     * Uses the same latch-and-waiter pattern as loadPicturesWithOptions. Each image first goes
     * through PictureUtils.createPicture, and that result file is what gets encoded. Base64 uses
     * NO_WRAP, so each string has no line breaks. Empty results are dropped, so the list can be
     * shorter than the input.
     */
    public static void encodeImagesToBase64(String[] paths, final DataCallback<List<String>> callback) {
        int count = paths.length;
        final String[] base64s = new String[count];

        CountDownLatch downLatch = new CountDownLatch(count);
        //等待多线程都执行完成
        BackgroundExecutor.execute(() -> {
            try {
                downLatch.await();
                ComponentManager.getInstance().getMainHandler().post(() -> {
                    List<String> list = new ArrayList<String>();
                    for (String base64 : base64s) {
                        if (!TextUtils.isEmpty(base64)) {
                            list.add(base64);
                        }
                    }
                    callback.onDataReceived(list);
                });

            } catch (InterruptedException ignored) {
            }
        });


        for (int i = 0; i < count; i++) {
            final int index = i;
            BackgroundExecutor.execute(() -> {
                PictureVo vo = null;

                if (!TextUtils.isEmpty(paths[index])) {
                    vo = PictureUtils.createPicture(AppContext.getApplication(), paths[index]);
                }

                if (vo != null) {
                    File imgFile = new File(vo.getPath());
                    String filePath = imgFile.getAbsolutePath();
                    byte[] bytes = FileUtils.readBytes(filePath);
                    if (bytes != null) {
                        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        if (!TextUtils.isEmpty(base64)) {
                            base64s[index] = base64;
                        }
                    }
                }

                downLatch.countDown();
            });
        }
    }

    /**
     * Returns the first of the user's numbers that contains key, checked in a fixed order: mobile,
     * home, virtual, work, second work, short number, second short number, then digit-only values
     * in the custom-field JSON map. It returns "" when none matches. An empty key matches the
     * first non-null number. For example, key "123" with no mobile and work phone "555123" returns
     * "555123".
     */
    public static String findPhoneContaining(UserVo vo, String key) {
        if (vo.mobile != null && vo.mobile.contains(key)) {
            return vo.mobile;
        }

        if (vo.homePhone != null && vo.homePhone.contains(key)) {
            return vo.homePhone;
        }

        if (vo.virtualCellPhone != null && vo.virtualCellPhone.contains(key)) {
            return vo.virtualCellPhone;
        }

        if (vo.workPhone != null && vo.workPhone.contains(key)) {
            return vo.workPhone;
        }

        if (vo.workPhone2 != null && vo.workPhone2.contains(key)) {
            return vo.workPhone2;
        }

        if (vo.shortNum != null && vo.shortNum.contains(key)) {
            return vo.shortNum;
        }

        if (vo.shortNum2 != null && vo.shortNum2.contains(key)) {
            return vo.shortNum2;
        }

        String customField = vo.customField;
        if (!TextUtils.isEmpty(customField)) {
            // Custom fields must be a JSON object of string values. Any parse or type error is
            // ignored and treated as no match.
            try {
                Gson gson = new Gson();
                LinkedHashMap<String, String> result = gson.fromJson(customField,
                        new TypeToken<LinkedHashMap<String, String>>() {
                        }.getType());

                if (result != null && result.size() > 0) {
                    for (Map.Entry<String, String> entry : result.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getValue()) && TextUtils.isDigitsOnly(entry.getValue())) {
                            if (entry.getValue().contains(key)) {
                                return entry.getValue();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static void loadFrescoImage(String url, boolean original, SimpleDraweeView view, boolean autoPlay) {
        // The original image gets only auth parameters. The other path goes through toPreviewUrl
        // and gains isThumb=1 for app-domain URLs.
        Uri uri = Uri.parse(original ? appendAuthParams(url) : toPreviewUrl(url));
        ImageRequest request;
        view.getHierarchy().setPlaceholderImage(com.belrebex.uban.R.drawable.chat_picture_holder);
        // Without auto play, animated images are decoded as a static frame and local thumbnail
        // previews are allowed. With auto play, the request uses Fresco's defaults.
        if (!autoPlay) {
            ImageDecodeOptions imageDecodeOptions = new ImageDecodeOptionsBuilder().setForceStaticImage(true).build();
            request = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(imageDecodeOptions).setLocalThumbnailPreviewsEnabled(true).build();
        } else {
            request = ImageRequestBuilder
                    .newBuilderWithSource(uri).build();
        }
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(autoPlay)
                .build();
        view.setController(controller);
    }

    /**
     * Delegates to sortOrgAndBranchList and returns what that method returns.
     */
    public static List<OrgAndBranchVO> sortOrgAndBranches(List<OrgAndBranchVO> orgAndBranches) {
        return sortOrgAndBranchList(orgAndBranches);
    }

    /**
     * 对OrgAndBranchVO进行排序：按照拼音排序，当前组织排在最前
     */
    private static List<OrgAndBranchVO> sortOrgAndBranchList(List<OrgAndBranchVO> orgAndBranches) {
        // Null, empty and single-item lists are returned as the same instance. Larger inputs
        // produce a new list.
        if (orgAndBranches == null || orgAndBranches.isEmpty() || orgAndBranches.size() == 1) {
            return orgAndBranches;
        }
        try {
            List<Pair<String, OrgAndBranchVO>> pairs = new ArrayList<Pair<String, OrgAndBranchVO>>();
            for (OrgAndBranchVO orgAndBranchVO : orgAndBranches) {
                OrganizationVo vo = orgAndBranchVO.organizationVo;
                String flag = vo.pinyin;
                Pair<String, OrgAndBranchVO> pair = new Pair<String, OrgAndBranchVO>(flag, orgAndBranchVO);
                pairs.add(pair);
            }

            // 排序
            Collections.sort(pairs, new Comparator() {
                public int compare(Object lhs, Object rhs) {
                    Pair<String, OrgAndBranchVO> o1 = (Pair<String, OrgAndBranchVO>) lhs;
                    Pair<String, OrgAndBranchVO> o2 = (Pair<String, OrgAndBranchVO>) rhs;
                    // Only the first lowercased letter of each pinyin is compared.
                    // Collections.sort is stable, so entries with the same initial keep their
                    // input order. For example, "beta", "Alpha", "apple" becomes Alpha, apple,
                    // beta.
                    return o1.first.toLowerCase().charAt(0) - o2.first.toLowerCase().charAt(0);
                }
            });

            // After sorting, entries of the current org are moved to the front. With "beta" as the
            // current org, the example above becomes beta, Alpha, apple.
            long currOrgId = PreferenceStore.getInstance().getLong("current_orgid", -1);

            List<OrgAndBranchVO> result = new CopyOnWriteArrayList<>();
            for (Pair<String, OrgAndBranchVO> pair : pairs) {
                if (currOrgId != -1) {
                    if (currOrgId == pair.second.organizationVo.id) {
                        result.add(0, pair.second);
                    } else {
                        result.add(pair.second);
                    }
                } else {
                    result.add(pair.second);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orgAndBranches;
    }

    /**
     * Sorts by the first lowercased pinyin letter in the same stable way as sortOrgAndBranchList,
     * but does not move the current org to the front. It returns the original list on any
     * exception.
     */
    public static List<OrganizationVo> sortOrganizations(List<OrganizationVo> organizationVos) {
        if (organizationVos == null || organizationVos.isEmpty() || organizationVos.size() == 1) {
            return organizationVos;
        }
        try {
            List<Pair<String, OrganizationVo>> pairs = new ArrayList<Pair<String, OrganizationVo>>();
            for (OrganizationVo vo : organizationVos) {
                String flag = vo.pinyin;
                Pair<String, OrganizationVo> pair = new Pair<String, OrganizationVo>(flag, vo);
                pairs.add(pair);
            }

            // 排序
            Collections.sort(pairs, new Comparator() {
                public int compare(Object lhs, Object rhs) {
                    Pair<String, OrganizationVo> o1 = (Pair<String, OrganizationVo>) lhs;
                    Pair<String, OrganizationVo> o2 = (Pair<String, OrganizationVo>) rhs;
                    return o1.first.toLowerCase().charAt(0) - o2.first.toLowerCase().charAt(0);
                }
            });

            List<OrganizationVo> result = new CopyOnWriteArrayList<>();
            for (Pair<String, OrganizationVo> pair : pairs) {
                result.add(pair.second);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return organizationVos;
    }

    public static String getJoinGroupName(Context context, String groupName) {
        // Fills the join-group name template with groupName.
        return context.getString(R.string.join_group_name, groupName);
    }

    public static String getJoinGroupPersonName(Context context, String groupName) {
        // Fills the personal join-group template with groupName.
        return context.getString(R.string.join_group_person_name, groupName);
    }

    /**
     * With a source name the message names that source, the joiner and the group. Otherwise it
     * names only the joiner and the group.
     */
    public static String buildJoinGroupMessage(JoinGroupEntity entity) {
        if (!TextUtils.isEmpty(entity.getSrcName())) {
            return AppContext.getApplication().getString(R.string.join_group_msg2, entity.getSrcName(), entity.getName(), entity.getGroupName());
        } else {
            return AppContext.getApplication().getString(R.string.join_group_msg1, entity.getName(), entity.getGroupName());
        }
    }

    /**
     * Measures a list item by building a fresh view from the adapter, not the one on screen, and
     * returns its measured height. It returns 0 when there is no adapter, the position is out of
     * range, or the adapter gives no view.
     */
    public static int measureListItemHeight(ListView mListView, int pos) {
        ListAdapter adapter = mListView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (pos < 0 || pos >= mListView.getAdapter().getCount()) {
            return 0;
        }
        // Passing a null convertView and a null parent forces a new view, so the rows already on
        // screen are not disturbed.
        View view = mListView.getAdapter().getView(pos, null, null);
        if (view == null) {
            return 0;
        }
        // The view's layout params are cast to AbsListView.LayoutParams, so the adapter must not
        // give the view any other type of params.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            // 手工为View添加LayoutParams
            view.setLayoutParams(params);
        }

        // The parent spec 0 is an UNSPECIFIED spec of size 0, so the width is not limited to the
        // list's width. Text that would wrap in the list is measured without that limit.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                params.width,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int lpHeight = params.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly. For example, a height of 120 returns 120.
        // WRAP_CONTENT and MATCH_PARENT are both measured unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(childWidthSpec, childHeightSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Resizing is requested only when both dimensions are positive, which lets the pipeline decode
     * a smaller bitmap. Passing in the old controller lets Fresco reuse it, and tap-to-retry lets
     * the user reload after a failure.
     */
    public static void loadResizedImage(SimpleDraweeView targetImageView, Uri newImageUri, int resizeWidth, int resizeHeight) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(newImageUri);
        if (resizeWidth > 0 && resizeHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight));
        }
        ImageRequest request = builder.build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setTapToRetryEnabled(true)
                .setOldController(targetImageView.getController())
                .build();
        targetImageView.setController(controller);
    }

    /**
     * Copies every pixel into an int array, converts it to luminance, binarises it and runs a QR
     * reader with a UTF-8 hint. The array takes four bytes per pixel, so a 1000x1000 bitmap needs
     * about 4 MB. Any decode failure is printed and null is returned.
     */
    public static Result decodeQrCode(Bitmap bitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        // 新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(),
                bitmap.getHeight(), intArray);
        // 将图片转换成二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                source));
        QRCodeReader reader = new QRCodeReader();// 初始化解码器

        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 显示手机号码
     */
    public static boolean hasMobileFlag(int flag) {
        // The selection flags are OR-ed bit masks, and each predicate tests one bit. 6, which is 2
        // | 4, passes both this test and hasEmailFlag, while 1 passes none of the predicates here.
        return (flag & 2) == 2;
    }

    /**
    *存在虚拟手机号
    */
    public static boolean hasVirtualPhoneFlag(int flag) {
        // This flag is also one of the phone modes that make the key helpers store and look users
        // up by mobile.
        return (flag & 0x80) == 128;
    }

    /**
     * 隐藏不显示的手机号码
     */
    public static boolean hasHidePhoneFlag(int flag) {
        // Treated like the mobile flag for keys and matching. It also makes phone visibility
        // depend on AccountDataManager for users with a positive uid.
        return (flag & 0x200) == 512;
    }

    /**
     * 显示邮箱地址
     */
    public static boolean hasEmailFlag(int flag) {
        // The key helpers store and look users up by email only when this bit is set and the email
        // is non-empty.
        return (flag & 4) == 4;
    }

    /**
     * 显示已登录帐号
     */
    public static boolean hasLoggedInFlag(int flag) {
        // With this bit, users whose isLogin is true are disabled and rejected by
        // matchesUserFilter.
        return (flag & 8) == 8;
    }

    /**
     *显示未登录帐号
     */
    public static boolean hasNotLoggedInFlag(int flag) {
        // The opposite of bit 8: users not logged in are disabled. Setting both bits disables
        // every user.
        return (flag & 0x10) == 16;
    }

    /**
     * 显示已被管理帐号
     */
    public static boolean hasManagedFlag(int flag) {
        // With this bit, users that AccountDataManager reports as managed in their org are
        // disabled.
        return (flag & 0x20) == 32;
    }

    /**
     * 显示组织成员帐号
     */
    public static boolean hasOrgMemberFlag(int flag) {
        // With this bit, users that AccountDataManager reports as org members are disabled.
        return (flag & 0x40) == 64;
    }

    /**
     * 显示组织管理员帐号
     */
    public static boolean hasOrgAdminFlag(int flag) {
        // With this bit, users that AccountDataManager reports as org admins are disabled.
        return (flag & 0x100) == 256;
    }

    /**
     * Only modes 1 and 2 count as multi-select, and in those modes the logged-in user is disabled
     * and rejected. Every other value, including 0, is not multi-select.
     */
    public static boolean isMultiSelectMode(int selMode) {
        return selMode == 1 || selMode == 2;
    }


}
