package com.belrebex.qoffice.biz.contacts;

import static com.belrebex.qoffice.biz.contacts.Screens.tap;
import static com.belrebex.qoffice.biz.contacts.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactManager;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.friends.data.FriendSource;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** L1 org tree, M1 person detail, L3 search, L2 frequent department, M3 special attention from the profile's menu. The contacts tab shows the app's own company org (80016): the seed's org is served under that id. */
@RunWith(AppRunner.class)
public class ContactsTest {
    private static boolean loggedIn;

    @BeforeClass
    public static void servers() throws Exception {
        Properties seed = new Properties();
        try (InputStream in = new FileInputStream("stubs/com/belrebex/standin/seed.properties")) {
            seed.load(in);
        }
        seed.setProperty("org.id", "80016");
        File file = File.createTempFile("seed", ".properties");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            seed.store(out, null);
        }
        System.setProperty("standin.seed", file.getPath());
        Session.servers();
    }

    @Before
    public void login() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
    }

    private static boolean shows(Activity screen, String text) {
        return Session.waitFor(() -> texts(screen.getWindow().getDecorView()).contains(text + "|"));
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Session.open(type, intent);
    }

    @Test
    public void contactsTabShowsTheOrgTreeAndAMemberOpensWithPhone() {
        MainActivity main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_contacts).performClick();
        assertTrue(shows(main, "Head Office"));
        assertTrue(tap(main.getWindow().getDecorView(), "Head Office"));
        OrgStructActivity dept = next(main, OrgStructActivity.class);
        assertTrue(shows(dept, "Research") && shows(dept, "Sales"));
        assertTrue(tap(dept.getWindow().getDecorView(), "Research"));
        assertTrue(shows(dept, "Li Na") && shows(dept, "Wang Fang"));
        assertTrue(tap(dept.getWindow().getDecorView(), "Wang Fang"));
        PersonDetailActivity person = next(dept, PersonDetailActivity.class);
        assertTrue(shows(person, "13800000003"));
    }

    @Test
    public void searchFindsAMemberAndSaysWhenNoneMatches() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        EditText key = search.findViewById(R.id.et_search);
        key.setText("Wang");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shows(search, "Wang Fang"));
        key.setText("Nobody");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(Session.waitFor(() -> search.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void starMarksADepartmentAsFrequentAndBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrgStructActivity.startActivity(host, 80016L, 3L, "Sales");
        OrgStructActivity sales = next(host, OrgStructActivity.class);
        ContactManager contacts = AppContext.getInstance().getContactManager();
        sales.findViewById(R.id.frequently_department).performClick();
        assertEquals(sales.getString(R.string.set_frequently_department), ShadowToast.getTextOfLatestToast());
        assertTrue(contacts.isFreDepart(80016L, 3L));
        sales.findViewById(R.id.frequently_department).performClick();
        assertFalse(contacts.isFreDepart(80016L, 3L));
    }

    /** Opens the profile's "more" menu and taps the entry that shows the text; returns the toast shown. */
    private static String menu(PersonDetailActivity person, int entry) {
        person.findViewById(R.id.img_more).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ShadowToast.reset();
        assertTrue(tap(menu.getContentView(), person.getString(entry)));
        assertTrue(Session.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertFalse(menu.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void profileMenuSetsAndCancelsSpecialAttention() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PersonDetailActivity.startActivity(host, 80016L, "Wang Fang", "1000003", "", FriendSource.SOURCE_CONTACTS);
        PersonDetailActivity person = next(host, PersonDetailActivity.class);
        assertTrue(shows(person, "13800000003"));
        assertEquals(person.getString(com.belrebex.base.R.string.especially_add_success), menu(person, com.belrebex.base.R.string.set_especially));
        assertTrue(AppContext.getInstance().getSpecialContactManager().isEspecially("1000003"));
        assertEquals(person.getString(com.belrebex.base.R.string.especially_cancel_success), menu(person, com.belrebex.base.R.string.cancel_especially));
        assertFalse(AppContext.getInstance().getSpecialContactManager().isEspecially("1000003"));
    }
}
