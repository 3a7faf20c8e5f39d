/*
 * Drives the step counter's screens in Robolectric against the servers Session.servers starts,
 * after a real login through the login screen. The ranking test toggles the settings switch and
 * checks both the confirmation dialog's outcome and what PedometerManager fetches back. The picker
 * test drags the height wheel by one row. Each share test goes through shareVia, which waits for
 * the ranking line, opens the hint's share dialog and clicks an entry found by its label with
 * click. It then checks the request that leaves the app (a chat intent, a WeChat request caught by
 * the proxy from weChat, or a QQ intent) against shareText and the page behind the shared link.
 */
package com.belrebex.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belrebex.core.share.WeChatShare;
import com.belrebex.core.util.PreferenceStore;
import com.belrebex.pedometer.manager.PedometerManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining or leaving the step ranking from the step counter's settings button; sharing the step result from its hint. */
@RunWith(AppRunner.class)
public class PedometerSettingTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Servers go up once per class, before any test builds the app, so every test's app finds
        // them.
        Session.servers();
    }

    @Test
    public void leavingTheRankingIsConfirmedAndKeptOnTheServer() {
        Session.login();
        PedometerMainActivity main = Session.open(PedometerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PedometerMainActivity.class).putExtra("pageIndex", "0").putExtra("fromUid", ""));
        main.findViewById(R.id.setting_btn).performClick();
        // The settings button only records the start, so the settings screen is built from the
        // intent the main screen recorded.
        PedometerSettingActivity setting = Session.open(PedometerSettingActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        CompoundButton rankSwitch = setting.findViewById(R.id.is_add_rank);
        // Waits until the switch shows the user as joined, the state the uncheck below must leave.
        Session.waitFor(rankSwitch::isChecked);
        rankSwitch.setChecked(false);
        // Cancelling the confirmation must put the switch back and leave the server's flag at
        // joined.
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_cancel).performClick();
        assertTrue(rankSwitch.isChecked());
        assertTrue(PedometerManager.getInstance().fetchAddRank().blockingFirst());

        // Second try: confirming must store false under pedometerAddRank locally and make the
        // server report false too.
        rankSwitch.setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_confirm).performClick();
        // The default true makes a missing key read as joined, so only a stored false ends the
        // wait.
        Session.waitFor(() -> !PreferenceStore.getInstance().getBoolean("pedometerAddRank", true));
        assertFalse(PreferenceStore.getInstance().getBoolean("pedometerAddRank", true));
        assertFalse(PedometerManager.getInstance().fetchAddRank().blockingFirst());
    }

    @Test
    public void heightPickerStartsAtTheProfileAndReturnsTheDraggedValue() {
        Session.login();
        com.belrebex.pedometer.model.PedometerProfile profile = new com.belrebex.pedometer.model.PedometerProfile();
        // With height 175 in the stored profile, the wheel should open on 175.
        profile.height = 175;
        PreferenceStore.getInstance().putObject("pedometer_profile", profile);
        PickerActivity picker = Session.open(PickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickerActivity.class).putExtra("type", 2));
        android.view.View wheel = picker.findViewById(R.id.picker_view);
        // One row is a fifth of the wheel's height. If layout has given the view no height, it
        // falls back to 40 dp scaled by the screen density.
        float row = wheel.getHeight() / 5f > 0 ? wheel.getHeight() / 5f : 40 * picker.getResources().getDisplayMetrics().density;
        // The drag goes from y = 2 rows to y = 1 row, an upward move of one row height, which the
        // assertion below expects to turn 175 into 176.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, row, 0));
        picker.findViewById(R.id.btnConfirm).performClick();
        // Confirm must finish with RESULT_OK and the picked value as the string extra "data".
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        assertEquals("176", Shadows.shadowOf(picker).getResultIntent().getStringExtra("data"));
    }

    /** Opens the step screen, waits for the server's ranking and picks an entry of the share dialog that its hint opens. */
    private static PedometerMainActivity shareVia(int entry) {
        Session.login();
        PedometerMainActivity main = Session.open(PedometerMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PedometerMainActivity.class).putExtra("pageIndex", "0").putExtra("fromUid", ""));
        // An empty tv_result means the ranking answer has not arrived yet, and the share text
        // needs its percentage.
        Session.waitFor(() -> ((TextView) main.findViewById(R.id.tv_result)).length() > 0);
        main.findViewById(R.id.tv_hint).performClick();
        // Searches the dialog's whole view tree for the entry whose label equals the string
        // resource; the assertion fails if no clickable one is found.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(entry)));
        return main;
    }

    /**
     * Depth-first search for a TextView whose text equals title. On a match it clicks the
     * TextView's parent, and only if that parent has a click listener. The first click returns
     * true and ends the search; false means no match anywhere.
     */
    private static boolean click(View view, String title) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // A matching label under a parent without a listener falls through to the
                // recursive call, which finds nothing inside a TextView and moves on to the next
                // child.
                if (child instanceof TextView && title.equals(((TextView) child).getText().toString()) && view.hasOnClickListeners()) {
                    return view.performClick();
                }
                if (click(child, title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text the step screen shares: the steps it shows and the percentage of its ranking line. */
    private static String shareText(PedometerMainActivity main) {
        String result = ((TextView) main.findViewById(R.id.tv_result)).getText().toString();
        // Recovers the percentage by formatting label_pedometer_result for every p from 0 to 100
        // and keeping the first exact match; a line showing 100 matches only p = 100. getAsInt
        // throws if the line was not built from that resource.
        int percentage = IntStream.rangeClosed(0, 100).filter(p -> main.getString(R.string.label_pedometer_result, p).equals(result)).findFirst().getAsInt();
        // Builds the expected text the same way: pedometer_share_paperwork with the shown step
        // count and that percentage.
        return main.getString(R.string.pedometer_share_paperwork, ((TextView) main.findViewById(R.id.tv_step_count)).getText().toString(), percentage);
    }

    /** The page the server keeps under a share link. */
    private static String page(String url) throws Exception {
        // Fetches the link over plain HTTP and decodes the body as UTF-8; try-with-resources
        // closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void myStepResultIsSharedIntoAChatAsTheServersLink() throws Exception {
        // The app_name entry shares into the app's own chat.
        PedometerMainActivity main = shareVia(R.string.app_name);
        // The chat screen may start only after an answer from another thread, so the test waits
        // for the start.
        Session.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SelectChatActivity.class.getName(), chat.getComponent().getClassName());
        ForwardMessageVo card = chat.getParcelableExtra("message");
        // The card must carry type 24 and the share text, and its step record's URL must lead to a
        // page naming the shown count followed by " steps".
        assertEquals(24, card.getType());
        assertEquals(shareText(main), card.getContent());
        assertTrue(page(card.getStepVo().getUrl()).contains(((TextView) main.findViewById(R.id.tv_step_count)).getText() + " steps"));
    }

    /** Puts in a WeChat that keeps the requests the app sends it (the real SDK checks the WeChat app's signature). */
    private static List<Object> weChat(boolean installed) throws Exception {
        // Only with installed true does the package manager list com.tencent.mm; the no-WeChat
        // test relies on it being absent.
        if (installed) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        }
        List<Object> sent = new ArrayList<>();
        // Replaces the private api field of WeChatShare's singleton with a dynamic proxy, so no
        // call reaches the SDK.
        Field api = WeChatShare.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WeChatShare.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            // Each sendReq argument is recorded in order, in the same list the caller holds, so
            // the test sees requests sent from other threads after its wait.
            if (method.getName().equals("sendReq")) {
                sent.add(args[0]);
            }
            // Every boolean method answers true and every int method 0; all other methods return
            // null.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));
        return sent;
    }

    @Test
    public void myStepResultGoesToAWeChatFriendAsTheServersLink() throws Exception {
        // Sharing to a friend must send a request for the session scene whose description is the
        // share text and whose web page holds the steps.
        List<Object> sent = weChat(true);
        PedometerMainActivity main = shareVia(R.string.setting_share_wechat);
        Session.waitFor(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(shareText(main), req.message.description);
        assertTrue(page(((WXWebpageObject) req.message.mediaObject).webpageUrl).contains(" steps"));
    }

    @Test
    public void withoutWeChatTheShareOnlyTellsToInstallIt() throws Exception {
        // The proxy is still in place without the package, so an empty list proves no request went
        // out and only the no_wechat toast appeared.
        List<Object> sent = weChat(false);
        shareVia(R.string.setting_share_moment);
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void myStepResultGoesToQqAsTheServersLink() throws Exception {
        // QQ sharing must start an intent aimed at the QQ package whose EXTRA_TEXT begins with the
        // share text and ends with the link.
        PedometerMainActivity main = shareVia(R.string.setting_share_QQ);
        Session.waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent qq = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        String text = qq.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(shareText(main)));
        // The link is taken as everything after the last space, which holds only while the link
        // itself has no space.
        assertTrue(page(text.substring(text.lastIndexOf(' ') + 1)).contains(" steps"));
    }
}
