package com.belrebex.qoffice.biz.contacts.addressbook;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.friends.AddContactsFriendActivity;
import com.belrebex.qoffice.biz.friends.MatchContactsActivity;
import com.belrebex.qoffice.biz.friends.NewFriendsActivity;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** L8 the phone's address book, K3 matching its numbers (+86 ones too) to accounts; read through the contacts provider. */
@RunWith(AppRunner.class)
public class AddressBookTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void phoneBook() {
        Session.login();
        // The provider is registered before any screen opens, so every query through
        // ContactsContract.AUTHORITY in the test lands on PhoneBook's fixed rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * Polls through Session.waitFor until the flattened text of the whole window contains text, so
     * lists filled after an asynchronous load still pass; returns false if the wait gives up.
     */
    private static boolean shows(Activity screen, String text) {
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void addressBookListsThePhonesContactsAndOpensOne() {
        AddressBookActivity book = Session.open(AddressBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class));
        assertTrue(shows(book, "Chen Jie") && shows(book, "Wang Fang"));
        assertTrue(tap(book.getWindow().getDecorView(), "Chen Jie"));
        Intent person = Shadows.shadowOf(book).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), person.getComponent().getClassName());
        // The details screen gets the number with its separators stripped: PhoneBook stores
        // 139-1234-5678 and the extras must contain 13912345678. The extras text is also the
        // assertion message, so a failure shows what was passed.
        assertTrue(person.getExtras().toString(), person.getExtras().toString().contains("13912345678"));
    }

    /** Matches the phone's contacts and opens the list of those with an account. */
    public static ActivityController<AddContactsFriendActivity> match() {
        // A bare activity acts as the starter, because its shadow records the started intent
        // instead of launching it, and Session.open then builds the real screen from that intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MatchContactsActivity.startActivity(host);
        MatchContactsActivity match = Session.open(MatchContactsActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        match.findViewById(R.id.btn_match).performClick();
        // Matching runs asynchronously. peek waits without taking the intent, so the next line can
        // still take it.
        assertTrue(Session.waitFor(() -> Shadows.shadowOf(match).peekNextStartedActivity() != null));
        // Returns the controller rather than the activity, so callers can pause, stop, restart and
        // destroy the list themselves.
        return Robolectric.buildActivity(AddContactsFriendActivity.class, Shadows.shadowOf(match).getNextStartedActivity()).setup();
    }

    @Test
    public void matchFindsTheContactsWithAnAccountAndOffersARequest() throws Exception {
        Peer wang = new Peer("13800000003", "654321"); // Wang Fang has logged in, Liu Yang never has
        ActivityController<AddContactsFriendActivity> list = match();
        AddContactsFriendActivity found = list.get();
        assertTrue(shows(found, "Wang Fang") && shows(found, "Liu Yang"));
        // The first contact's number has no account, so matching leaves it out of the results.
        assertTrue(!texts(found.getWindow().getDecorView()).contains("Chen Jie"));
        assertTrue(texts(found.getWindow().getDecorView()).contains("|W|Wang Fang|")); // under her name's first letter
        // Tapping the activated contact's unsent label opens verification rather than sending at
        // once. The next asserts check that the verification intent carries the matched account's
        // uid.
        assertTrue(tap(found.getWindow().getDecorView(), found.getString(com.belrebex.base.R.string.has_been_unsent)));
        Intent verify = Shadows.shadowOf(found).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("1000003", verify.getStringExtra("uid"));
        // one never activated is asked at once, with no message to write
        assertTrue(tap(found.getWindow().getDecorView(), found.getString(com.belrebex.base.R.string.has_been_unsent_unactivated)));
        assertTrue(shows(found, found.getString(com.belrebex.base.R.string.has_been_sent)));
        // For the unactivated contact, nothing is started: the label switches in place to sent.
        assertTrue(Shadows.shadowOf(found).getNextStartedActivity() == null);

        // Wang Fang asks me and I accept: she is a friend now and shows 已添加, no button, back on the list and on a later visit
        list.pause().stop();
        // The peer calls the server directly, as a second client would, so the request reaches
        // this account through the server while the list is stopped.
        wang.call("Friend", "sendFriendRequest", "1000002", "", 1L, "", "Hi");
        wang.close();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewFriendsActivity.startActivity(host);
        NewFriendsActivity requests = Session.open(NewFriendsActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(shows(requests, "Wang Fang"));
        // Accepting finishes the request screen and starts a chat. That chat intent is taken off
        // the shadow so it does not linger there.
        requests.findViewById(R.id.btn_status).performClick();
        assertTrue(Session.waitFor(requests::isFinishing));
        Shadows.shadowOf(requests).getNextStartedActivity(); // the chat with her
        // Restarting and resuming runs the list's restart and resume callbacks on the same screen,
        // so the added label must come from data reloaded there.
        list.restart().resume();
        assertTrue(shows(found, found.getString(com.belrebex.base.R.string.has_been_add)));
        // The old list is destroyed before the next visit, so the final check rests on freshly
        // loaded state, not on views left from before.
        list.pause().stop().destroy();
        MatchContactsActivity.startActivity(host);
        // The intent started by the match screen's helper is opened directly as the result list,
        // without clicking match again.
        AddContactsFriendActivity again = Session.open(AddContactsFriendActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(shows(again, "Wang Fang") && shows(again, again.getString(com.belrebex.base.R.string.has_been_add)));
    }
}
