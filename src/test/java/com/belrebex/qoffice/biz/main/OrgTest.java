/*
 * Tests the contacts tab and switching between organisations. The first test follows each entry of
 * the contacts tab's more menu. The second hosts ContactsFragment in a bare FragmentActivity and
 * runs an org-structure sync on its own thread. The last logs in as an account that belongs to two
 * orgs and switches to the other. Tests run in name order, so both a_ tests use the login from
 * Session.login(), and the switch, which logs in as another account, comes after them.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.contacts.MyGroupActivity;
import com.belrebex.qoffice.biz.contacts.publicservice.PublicServiceActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.fragment.ContactsFragment;
import com.belrebex.qoffice.biz.rolodex.RolodexMainActivity;
import com.belrebex.qoffice.biz.setting.LogOut;
import com.belrebex.uban.R;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the switch of account last
public class OrgTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Each call opens a new MainActivity through Session.open.
     */
    private static MainActivity main() {
        return Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void a_theContactsTabShowsTheCompanyDirectoryAndTheMoreMenuOpensEachList() {
        Session.login();
        MainActivity main = main();
        main.mTabHost.setCurrentTabByTag(MainActivity.TAB_CONTACTS);
        // The tips view exists only once the contacts fragment is laid out.
        Session.waitFor(() -> main.findViewById(R.id.tv_tips) != null);
        // With the directory loaded, the tips view is hidden, the search bar is shown and the list
        // container has content.
        assertEquals(View.GONE, main.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(com.belrebex.base.R.id.search_layout).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.rl_container)).getChildCount() > 0);

        // Menu titles and the screens they open are paired by index, so the two arrays must keep
        // the same length and order.
        int[] titles = {com.belrebex.base.R.string.my_trib, com.belrebex.base.R.string.mobile_list, com.belrebex.base.R.string.rolodex,
                com.belrebex.base.R.string.public_service_phone};
        Class<?>[] screens = {MyGroupActivity.class, AddressBookActivity.class, RolodexMainActivity.class, PublicServiceActivity.class};
        // Empties the queue of started activities so that each check below reads only the screen
        // its menu pick opened.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        for (int i = 0; i < titles.length; i++) {
            // The menu is opened again for each entry, because picking an entry must close it.
            main.findViewById(R.id.more_btn).performClick();
            PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewWithTag(main.getString(titles[i])).performClick();
            assertFalse(menu.isShowing());
            assertEquals(screens[i].getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The org-list contacts page draws the orgs a sync brings, and hears a change of the frequent contacts. */
    @Test
    public void a_theOrgListPageDrawsTheSyncedOrgsAndHearsTheFrequentContacts() throws Exception {
        Session.login();
        // A frequent contact is added before the page exists and again after the sync, to check
        // that the page hears a change while it is shown.
        AppContext.getInstance().getFrequentManager().addFrequent(Collections.singletonList("1000003"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactsFragment page = new ContactsFragment();
        // commitNow attaches the fragment at once, so its view exists for the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The sync runs on a plain thread and is joined, so it has finished before the page is
        // checked; the page's redraw is waited for below.
        Thread sync = new Thread(() -> AppContext.getInstance().getContactManager().syncOrgStruct());
        sync.start();
        sync.join();
        // The page's texts serve both as the wait's condition and, on failure, as the assertion
        // message.
        assertTrue(Screens.texts(page.getView()), Session.waitFor(() -> Screens.texts(page.getView()).contains("Belrebex Demo Co.|")));
        AppContext.getInstance().getFrequentManager().addFrequent(Collections.singletonList("1000003"));
        // After the second addFrequent the frequent block must be visible.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.frequent_layout).getVisibility());
    }

    @Test
    public void b_aUserOfTwoOrganisationsSwitchesToTheOther() {
        LogOut.now();
        // This account belongs to two orgs; a non-null intent means the login went through.
        assertTrue(Session.submitLogin("13800000003", "654321") != null);
        MainActivity main = main();
        SelectOrgActivity.startActivity(main);
        // The org picker is started for a result, so its intent comes from that queue.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        SelectOrgActivity select = Session.open(SelectOrgActivity.class, intent);
        ListView list = select.findViewById(R.id.select_list);
        // Waits for both orgs to load; the assertion after it fails clearly if they never do.
        Session.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());

        // the current one is marked, and picking it again changes nothing
        View current = list.getAdapter().getView(0, null, list);
        assertEquals("Belrebex Demo Co.", ((TextView) current.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, current.findViewById(R.id.select_iv).getVisibility());
        // Clicking the org that is already current leaves the picker open.
        list.performItemClick(current, 0, 0);
        assertFalse(select.isFinishing());

        // Clicking the other org finishes the picker with RESULT_OK and stores the new org id both
        // in AccountManager and in preferences under current_orgid.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
        assertEquals(1002, AccountManager.getInstance().getCurrentOrgId());
        assertEquals(1002, PreferenceStore.getInstance().getLong("current_orgid", -1L));
    }
}
