package com.belrebex.qoffice.biz.friends;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.ContactsTest;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookTest;
import com.belrebex.qoffice.biz.contacts.addressbook.PhoneBook;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;
import com.belrebex.core.util.AppUtils;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** K4 send a friend request, K5 the other account sees and accepts it (and is added on my side too), K2 a number with no account, K6 my and a group's QR code. */
@RunWith(AppRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static boolean shows(Activity screen, String text) {
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** Sends Wang Fang a friend request from the verification screen. */
    private static void askWangFang() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request is started for a result with the target's id, number and mobile source. The
        // result intent must carry the same id back once sending succeeds.
        VerificationActivity.startActivityForResult(host, "1000003", "13800000003", FriendSource.SOURCE_MOBILE, "");
        VerificationActivity verify = Session.open(VerificationActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.msg_et)).setText("Hi, Li Na here");
        Session.rearmClicks();
        verify.findViewById(R.id.send_tv).performClick();
        // Sending goes through the server asynchronously. The screen finishes only after that, so
        // the result intent can be read once the wait succeeds.
        assertTrue(Session.waitFor(verify::isFinishing));
        assertEquals("1000003", Shadows.shadowOf(verify).getResultIntent().getStringExtra("uid"));
    }

    @Test
    public void requestReachesTheOtherAccountWhoAcceptsIt() {
        Session.login();
        askWangFang();

        // Switches the app to the other account by logging out and submitting its credentials. A
        // null answer from submitLogin means the login failed.
        AccountManager.getInstance().logoutWithTokens(false);
        assertTrue(Session.submitLogin("13800000003", "654321") != null);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        NewFriendsActivity.startActivity(other);
        NewFriendsActivity requests = Session.open(NewFriendsActivity.class, Shadows.shadowOf(other).getNextStartedActivity());
        // Both the sender's name and the typed message must reach the receiving account's request
        // list.
        assertTrue(shows(requests, "Li Na") && shows(requests, "Hi, Li Na here"));
        requests.findViewById(R.id.btn_status).performClick();
        // Accepting starts the chat asynchronously. Its cid is the id of the account that sent the
        // request.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(requests).peekNextStartedActivity() != null));
        Intent chat = Shadows.shadowOf(requests).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1000002", chat.getStringExtra("cid"));
    }

    @Test
    public void whoAcceptsMyRequestShowsAsAddedAmongMyMatchedContacts() throws Exception {
        AccountManager.getInstance().logoutWithTokens(false); // the first test leaves Wang Fang logged in
        Session.login();
        // This class has no per-test setup, so only this test registers the contacts provider and
        // grants the permission that match() needs.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The Peer holds its own connection as the other account. It is used below to accept,
        // while the app stays logged in as the first account.
        Peer wang = new Peer("13800000003", "654321");
        askWangFang();
        AddContactsFriendActivity matched = AddressBookTest.match().get();
        // After the request, the matched row shows the sent label instead of a request button.
        assertTrue(shows(matched, matched.getString(com.belrebex.base.R.string.has_been_sent)));
        wang.call("Friend", "acceptFriendRequest", "1000002"); // the push tells me
        wang.close();
        // The acceptance reaches this app only by push. Waiting until the friend is in the
        // repository lets the next match load see it; the wait's result is not asserted, because
        // the following check covers a miss.
        Session.waitFor(() -> AppContext.getInstance().getFriendsRepository().getFriend("1000003") != null);
        // A new match screen is built, so the added label comes from a fresh load rather than from
        // the earlier screen.
        AddContactsFriendActivity again = AddressBookTest.match().get();
        assertTrue(shows(again, "Wang Fang") && shows(again, again.getString(com.belrebex.base.R.string.has_been_add)));
    }

    @Test
    public void aNumberWithoutAccountIsReportedAsUnknownUser() {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Searches in the mobile-number mode; the number typed below has no account.
        FriendsSearchActivity.startActivity(host, FriendsSearchActivity.TYPE_ALL_MOBILE);
        FriendsSearchActivity search = Session.open(FriendsSearchActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ((EditText) search.findViewById(com.belrebex.base.R.id.et_search)).setText("13900000009");
        // The search row shows the typed digits grouped 3-4-4: 13900000009 is shown as 139 0000
        // 0009.
        assertTrue(shows(search, "139 0000 0009"));
        assertTrue(tap(search.getWindow().getDecorView(), "139 0000 0009"));
        // The lookup finishes asynchronously, so the latest dialog is polled until it is showing
        // and contains the not-exist text.
        assertTrue(Session.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(search.getString(com.belrebex.base.R.string.user_does_not_exist))));
    }

    /** The text of the QR code that the code screen for the group (0: mine) shows. */
    private static String code(Activity host, long gid) {
        MyCodeActivity.startActivity(host, gid);
        MyCodeActivity code = Session.open(MyCodeActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ImageView image = code.findViewById(R.id.my_code_image);
        // The image gets a bitmap only once the code is generated, so the drawable is polled
        // before it is cast and decoded.
        assertTrue(Session.waitFor(() -> image.getDrawable() instanceof BitmapDrawable));
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shows(code, gid == 0 ? AccountManager.getInstance().getUserName() : "Code Club"));
        // Decoding the bitmap checks what a scanner would read, not just that some image is shown.
        return AppUtils.decodeQrCode(bitmap).getText();
    }

    @Test
    public void myCodeAndAGroupsCodeEncodeTheirShareLinks() throws Exception {
        Session.login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String uid = AccountManager.getInstance().getUserId();
        // My code is the user share URL followed by my user id.
        assertEquals(AppUrls.userShareUrl + uid, code(host, 0));
        String cid = ContactsTest.newGroup("Code Club");
        // The group token is read from the local group manager after creation. The group link must
        // carry the group id, my user id and this token in that order.
        String token = AppContext.getInstance().getGroupManager().getGroup(Long.parseLong(cid)).groupToken;
        assertTrue(token != null && !token.isEmpty());
        assertEquals(AppUrls.groupShareUrl + cid + "&userId=" + uid + "&token=" + token, code(host, Long.parseLong(cid)));
    }
}
