/*
 * End-to-end checks of the logged-in app under AppRunner. Each test starts from a freshly opened
 * MainActivity and drives links, bridge calls, pickers and actions. It then checks the Intents
 * that the Robolectric shadows record, views found by walking a window's view tree, or data read
 * back from the test server at the uban.server property. Asynchronous results are awaited with
 * Session.waitFor, and the assertions check what it returns. The static helpers below find views
 * by type or text, click a text span and make raw HTTP requests.
 */
package com.belrebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.action.ForwardAction;
import com.belrebex.core.common.action.HomeAction;
import com.belrebex.core.common.jsbridge.BelrebexWebview;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.ResponeUtil;
import com.belrebex.core.util.AppUtils;
import com.belrebex.core.widget.RichTextHelper;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.clouddisk.DownloadActivity;
import com.belrebex.qoffice.biz.clouddisk.file.DiskFileLoader;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

@RunWith(AppRunner.class)
public class CoreJobsTest {
    /**
     * Opened again before every test, so no test sees another's screen state.
     */
    private MainActivity main;

    /**
     * Runs once for the class; the tests build their page and avatar addresses from the
     * uban.server property.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void logIn() {
        Session.login();
        main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // getNextStartedActivity removes what it returns, so this drains every screen MainActivity
        // launched while opening. Later reads then see only what the test itself causes.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    @Test
    public void anHttpLinkOpensInTheWebScreenAndItsBridgeCallsReachTheApp() throws Exception {
        String page = System.getProperty("uban.server") + "/web/page.html";
        // The link goes first to CommonRedirectActivity, which must hand an http page on to the
        // web screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(page), main, CommonRedirectActivity.class);
        Intent next = Shadows.shadowOf(Session.open(CommonRedirectActivity.class, link)).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        CommonWebViewActivity web = Session.open(CommonWebViewActivity.class, next);
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().startsWith(page));
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "native://copy?callback=c7&data=" + Uri.encode("{\"text\":\"copied by page\"}"));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied by page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The bridge answers by loading a javascript: URL that calls onSuccess with the same
        // callback id.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.JSBridge.onSuccess('c7'")));
    }

    /** The bridge's answers reach the page as sent: a page info holding "/" and a text holding a newline. */
    @Test
    public void theBridgeAnswersThePageWithTheValuesAsTheyAre() throws Exception {
        // The unique id holds a slash, which must reach the page unchanged. This screen is started
        // for a result, hence the ForResult read below.
        CommonWebViewActivity.startActivityFromCollection(main, System.getProperty("uban.server") + "/web/page.html", "notes/7", 1);
        CommonWebViewActivity web = Session.open(CommonWebViewActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent);
        BelrebexWebview webView = find(web.getWindow().getDecorView(), BelrebexWebview.class);
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "native://getpageinfo?callback=c8");
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.JSBridge.onSuccess('c8'")));
        assertEquals("notes/7", answer(webView).getJSONObject("data").getString("uniqueId"));
        ResponeUtil.callParentJs(new ProxyWebview(webView), "c9", "line one\nline two");
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.JSBridge.onSuccess('c9'")));
        assertEquals("line one\nline two", answer(webView).getString("data"));
    }

    /**
     * Takes the JSON argument out of the last javascript: URL, from the { after the first ,{ up to
     * one char before the end, which drops the closing parenthesis. For onSuccess('c8',{"data":1})
     * it yields {"data":1}.
     */
    private static JSONObject answer(WebView webView) throws Exception {
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        return new JSONObject(url.substring(url.indexOf(",{") + 1, url.length() - 1));
    }

    @Test
    public void aLinkedPhoneNumberIsDialled() {
        // ACTION_CALL needs CALL_PHONE, so both permissions are granted before the number is
        // tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        TextView text = linkified("call 13800000003 please");
        click(text, "13800000003");
        // Tapping the number shows a dialog of choices; its first row is the one that dials.
        ListView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The result isn't asserted here; if nothing was started, the null Intent makes the check
        // on getAction fail.
        Session.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());
    }

    @Test
    public void theAppsOwnLinksOpenTheirScreensAndAnUnknownLinkOffersTheUpgrade() {
        // A meeting-sign link must open the meeting detail screen and finish the redirect.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ccoa://meetsign?id=42&code=abc"), main, CommonRedirectActivity.class);
        CommonRedirectActivity redirect = Session.open(CommonRedirectActivity.class, link);
        Intent meeting = Shadows.shadowOf(redirect).getNextStartedActivity();
        assertTrue(meeting.getComponent().getClassName().endsWith("MeetRemindDetailActivity"));
        assertTrue(redirect.isFinishing());
        // a forwarded meeting, a forwarded notice and the seed homepage's vote app (banners' and ads' actions)
        assertTrue(Session.waitFor(() -> com.belrebex.qoffice.app.AppContext.getServices().getAppService().getAppInfo("6") != null));
        // Each pair holds a link and the class-name suffix of the screen it must open: a type 3
        // schedule and a type 5 schedule, both with ids, and an app link with an appid and an item
        // id.
        String[][] links = {{"ccoa://schedule?type=3&id=42", "MeetRemindDetailActivity"}, {"ccoa://schedule?type=5&id=43", "TeamRemindDetailActivity"}, {"belrebex://app?appid=6&id=77", "ActVoteDetail"}};
        for (String[] own : links) {
            Intent opened = Shadows.shadowOf(Session.open(CommonRedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(own[0]), main, CommonRedirectActivity.class))).getNextStartedActivity();
            assertTrue(own[0], opened.getComponent().getClassName().endsWith(own[1]));
        }

        // These links can't be resolved: an unknown host, a schedule without an id, and a schedule
        // whose id isn't a number. Each one must show the dialog carrying the suport_version text.
        for (String unknown : new String[] {"belrebex://nosuchpage", "ccoa://schedule?type=3", "ccoa://schedule?type=5&id=x"}) {
            Session.open(CommonRedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(unknown), main, CommonRedirectActivity.class));
            assertNotNull(unknown, findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.suport_version)));
        }
    }

    @Test
    public void textSharedFromAnotherAppGoesToTheChatPicker() {
        // An ACTION_SEND of type text/plain, as another app's share sheet sends it.
        Intent share = new Intent(Intent.ACTION_SEND, null, main, CommonRedirectActivity.class).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words");
        CommonRedirectActivity redirect = Session.open(CommonRedirectActivity.class, share);
        Intent next = Shadows.shadowOf(redirect).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("SelectChatActivity"));
        // The redirect screen only hands the share on; it finishes itself.
        assertTrue(redirect.isFinishing());
    }

    @Test
    public void aNewAvatarIsUploadedAndReadBack() throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_SERVICE);
        // The head image can be absent right after the tab switch, hence the wait before the
        // click.
        Session.waitFor(() -> main.findViewById(R.id.head_image) != null);
        main.findViewById(R.id.head_image).performClick();
        Intent picker = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(picker.getComponent().getClassName().endsWith("MultiPictureSelectorActivity"));
        File photo = File.createTempFile("photo", ".jpg");
        // The test checks the server for the cropped bytes, not for these.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{photo.getPath()}));
        Intent crop = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        byte[] cropped = {7, 8, 9, 10};
        // Writes the crop result where the crop Intent's EXTRA_OUTPUT URI points, as a crop screen
        // would, then reports success.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        Shadows.shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        String avatar = System.getProperty("uban.server") + "/sfs/avatar?uid=1000002";
        // get returns null on any failure, so the condition stays false until the server serves
        // exactly the cropped bytes.
        assertTrue(Session.waitFor(() -> Arrays.equals(cropped, get(avatar))));
    }

    @Test
    public void colleaguesPickedForAGroupTextGoToTheSmsApp() {
        UserVo wang = new UserVo(1000003, "Wang Fang");
        wang.mobile = "13800000003";
        UserVo liu = new UserVo(1000004, "Liu Yang");
        liu.mobile = "13800000004";
        Intent picker = new Intent(main, SelectPersonActivity.class);
        main.startActivityForResult(picker, 111);
        Intent picked = new Intent();
        // The picked users travel through IntentObjectStore under userList rather than as plain
        // Intent extras.
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Arrays.asList(wang, liu)));
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        // Discards the picker launch that startActivityForResult recorded.
        Shadows.shadowOf(main).getNextStartedActivity();
        // Runs the main-looper work posted up to 300 ms ahead, which is where the SMS screen gets
        // started.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent sms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both mobiles are joined with ; after smsto:, in the order they were picked.
        assertEquals("smsto:13800000003;13800000004", sms.getDataString());
    }

    @Test
    public void theWebPageMenuForwardsThePageToAChatOrGoesHome() {
        new ForwardAction("Forward", null, "page text", "http://pages/a.png", "http://pages/a.html", "Pages", "http://pages/icon.png").run(main);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(chat.getComponent().getClassName().endsWith("SelectChatActivity"));
        ForwardMessageVo card = chat.getParcelableExtra("message");
        // Checks the card's type value and that the card links to the forwarded page's URL.
        assertEquals(10, card.getType());
        assertEquals("http://pages/a.html", card.getAssistant().getUrl());
        new HomeAction("Home", null).run(main);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedDiskFileOpensInTheReaderAndAnAttachmentIsDownloaded() throws Exception {
        // Puts the file in the user directory first, so openDiskFile finds a local copy and opens
        // the reader on it.
        Files.write(new File(DiskFileLoader.getUserDir() + "plan.txt").toPath(), new byte[]{1, 2});
        DiskMessageVo message = new DiskMessageVo();
        message.setContent("plan.txt");
        message.disk = new DiskVo();
        message.disk.setFileId("f1");
        AppUtils.openDiskFile(main, message);
        Intent reader = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(OfficeReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(new File(DiskFileLoader.getUserDir() + "plan.txt").getAbsolutePath(), reader.getStringExtra(OfficeReaderActivity.FILE_PATH));

        AttachmentVO attachment = new AttachmentVO();
        attachment.setName("notes.doc");
        attachment.setOriginalUrl("http://files/notes.doc");
        // An attachment that has only a remote URL goes to DownloadActivity, whose type extra is
        // checked to be 7.
        AppUtils.openAttachment(main, attachment);
        Intent download = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(7, download.getIntExtra("type", 0));
    }

    @Test
    public void aPageDownloadWhoseNameHoldsAPercentSignGoesToTheDownloadScreen() {
        CommonWebViewActivity.startActivity(main, System.getProperty("uban.server") + "/web/page.html");
        CommonWebViewActivity web = Session.open(CommonWebViewActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        // The file name holds a literal % that isn't a valid escape, and the download screen must
        // get it unchanged as its name.
        Shadows.shadowOf(webView).getDownloadListener().onDownloadStart("http://files/100%.pdf", "", "", "application/pdf", 0);
        Intent download = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("100%.pdf", download.getStringExtra("name"));
    }

    /** A long search word found late in a row is marked after the "..." that shortens the row. */
    @Test
    public void aLongSearchWordFoundLateInARowIsMarked() {
        TextView text = new TextView(main);
        String word = "Hangzhou Westlake Trading Company";
        AppUtils.setBrandText(text, "Invoice issued on behalf of " + word, word);
        Spanned shown = (Spanned) text.getText();
        ForegroundColorSpan[] marks = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
        // word.substring(15) is ke Trading Company, 18 chars. The shown text therefore has 3 + 18
        // = 21 chars, and the one mark runs from 3 to 21, the whole visible part of the word.
        assertEquals("..." + word.substring(15), shown.toString());
        assertEquals(1, marks.length);
        assertEquals(3, shown.getSpanStart(marks[0]));
        assertEquals(shown.length(), shown.getSpanEnd(marks[0]));
    }

    /** A chat keeps its top row in place after older rows come in front; a page as long as the list gives a row past its end, measured as 0. */
    @Test
    public void aRowPastTheEndOfAListWithAHeaderMeasuresNothing() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, Arrays.asList("older", "newer")));
        // The header is position 0 and the two rows are positions 1 and 2, so position 3 lies past
        // the end.
        assertEquals(0, AppUtils.measureListItemHeight(list, 3));
    }

    /**
     * Any failure, including an error status, becomes null, so callers can poll until the request
     * succeeds.
     */
    private static byte[] get(String url) {
        try {
            return http("GET", url, null);
        } catch (Exception e) {
            return null;
        }
    }

    private TextView linkified(String content) {
        TextView text = new TextView(main);
        text.setText(content);
        // Lets RichTextHelper add its spans, such as the phone-number link that is clicked in the
        // dialling test.
        RichTextHelper.getInstance().linkify(main, text);
        return text;
    }

    /**
     * Clicks the link span that starts exactly at the first occurrence of target. Spans that only
     * overlap it are skipped, and finding none raises an AssertionError.
     */
    private static void click(TextView text, String target) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(target);
        for (ClickableSpan span : spanned.getSpans(at, at + target.length(), ClickableSpan.class)) {
            if (spanned.getSpanStart(span) == at) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link on " + target);
    }

    /**
     * Depth-first, pre-order search that starts with view itself; returns the first instance of
     * type, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same walk, matching the first TextView whose text contains the given text.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Package-private; sends a non-null body as UTF-8 and returns the whole response body.
     */
    static byte[] http(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            // Output has to be enabled before getOutputStream is used.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws an IOException for an error status, and that exception reaches the
        // caller.
        try (InputStream in = connection.getInputStream()) {
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
