package com.belrebex.qoffice.biz.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudDiskTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static boolean loggedIn;

    private DiskHomeActivity openDisk() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        // the disk's first sync has run
        PreferenceStore.getInstance().putBoolean2("firstasyncsuccess", true);
        return Session.open(DiskHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), DiskHomeActivity.class));
    }

    private static ListView list(Activity home) {
        return (ListView) home.findViewById(R.id.file_list);
    }

    private static int row(Activity home, String name) {
        ListAdapter adapter = list(home).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((DiskFileInfoVo) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static void menu(Activity home, String name, int menuId) {
        View row = list(home).getAdapter().getView(row(home, name), null, list(home));
        row.findViewById(R.id.iv_more).performClick();
        row.findViewById(menuId).performClick();
    }

    /** Types the name into the folder screen the disk started and submits it; returns the screen. */
    private static CreateFolderActivity submitName(Activity home, String name) {
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        CreateFolderActivity screen = Session.open(CreateFolderActivity.class, intent);
        ((EditText) screen.findViewById(R.id.etNewDirname)).setText(name);
        screen.findViewById(R.id.btnRight).performClick();
        return screen;
    }

    @Test
    public void a_createFolderThenRenameAndDeleteIt() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        CreateFolderActivity create = submitName(home, "Plans");
        assertTrue(Session.waitFor(create::isFinishing));
        assertTrue(Session.waitFor(() -> row(home, "Plans") >= 0));

        menu(home, "Plans", com.belrebex.base.R.id.disk_item_menu_rename);
        CreateFolderActivity rename = submitName(home, "Budget");
        assertTrue(Session.waitFor(rename::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(rename).getResultCode());
        DiskHomeActivity again = openDisk();
        assertTrue(Session.waitFor(() -> row(again, "Budget") >= 0));

        menu(again, "Budget", com.belrebex.base.R.id.disk_item_menu_delete);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(Session.waitFor(() -> row(again, "Budget") < 0));
        DiskHomeActivity reopened = openDisk();
        Session.waitFor(() -> false);
        assertEquals(-1, row(reopened, "Budget"));
    }

    @Test
    public void b_emptyFolderNameRefused() {
        DiskHomeActivity home = openDisk();
        home.findViewById(R.id.action_more).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_newdir).performClick();
        CreateFolderActivity create = submitName(home, "");
        assertEquals(create.getString(R.string.disk_search_keyword_fail1), ShadowToast.getTextOfLatestToast());
    }
}
