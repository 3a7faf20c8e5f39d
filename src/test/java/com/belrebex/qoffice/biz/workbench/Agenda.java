package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.qoffice.IntentObjectStore;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.Peer;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.uban.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Test support of the agenda tests: the agenda tab of the main screen, screens it starts, texts a screen shows. */
public final class Agenda {

    private Agenda() {
    }

    static WorkbenchFragment open(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_AGENDA);
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_AGENDA) != null);
        return (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_AGENDA);
    }

    public static MainActivity main() {
        return Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Taps a "+" button of the agenda tab and opens the screen it starts. */
    static <T extends Activity> T tap(MainActivity main, WorkbenchFragment agenda, int id, Class<T> screen) {
        Shadows.shadowOf(main).clearNextStartedActivities();
        while (Shadows.shadowOf(main).getNextStartedActivityForResult() != null) {
            // the calendar permission request the tab made
        }
        // the app reckons server time from SystemClock, which Robolectric moves only when told: bring it up to now, as on a phone
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, System.currentTimeMillis() - AccountManager.getInstance().getServerTime())));
        agenda.addWorkbench(agenda.getView().findViewById(id)); // its click handler: ButterKnife takes one click per frame, and the tab's frames don't run here
        return Session.open(screen, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Hands the result of a screen the agenda tab started back to it, as the system would. */
    static void result(MainActivity main, Activity screen) {
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, Shadows.shadowOf(screen).getResultIntent());
    }

    /** Waits for the item of that title and type in the agenda's day list, taps it and opens the screen it starts. */
    static <T extends Activity> T openItem(MainActivity main, WorkbenchFragment agenda, String title, int type, Class<T> screen) {
        ListView day = dayList(agenda);
        int[] found = {-1};
        assertTrue(title, Session.waitFor(() -> (found[0] = position(agenda, title, type)) >= 0));
        assertTrue("the day list shows its rows", day.getHeight() > 0);
        Shadows.shadowOf(main).clearNextStartedActivities();
        day.performItemClick(day.getAdapter().getView(found[0], null, day), found[0], 0);
        return Session.open(screen, Shadows.shadowOf(main).getNextStartedActivity());
    }

    /** Long-presses the item of that title and type in the agenda's day list and chooses "delete" (the confirm dialog or a tip follows). */
    static void delete(WorkbenchFragment agenda, String title, int type) {
        ListView day = dayList(agenda);
        int found = position(agenda, title, type);
        day.getOnItemLongClickListener().onItemLongClick(day, day.getAdapter().getView(found, null, day), found, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
    }

    /** What the peer's own account gets from a call of an agenda service with that JSON argument. */
    static String call(Peer peer, String service, String method, String json) throws Exception {
        Packer packer = new Packer();
        byte[] data = new byte[2 + Packer.sizeOfString(json)];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 3);
        packer.packString(json);
        ResponseNode answer = peer.call(service, method, data);
        assertEquals(0, answer.getRetcode());
        packer.startUnpack(answer.getRspdata());
        assertEquals(0, packer.unpackInt());
        packer.unpackByte();
        packer.unpackFieldType();
        return packer.unpackString();
    }

    /** The position of the item of that title and type in the agenda's day list, or -1. */
    static int position(WorkbenchFragment agenda, String title, int type) {
        ListView day = dayList(agenda);
        for (int i = 0; day.getAdapter() != null && i < day.getAdapter().getCount(); i++) {
            WorkbenchDetailVo item = (WorkbenchDetailVo) day.getAdapter().getItem(i);
            if (title.equals(item.getTitle()) && item.getWorkbenchType() == type) {
                return i;
            }
        }
        return -1;
    }

    static ListView dayList(WorkbenchFragment agenda) {
        return agenda.getView().findViewById(R.id.lv_workbench);
    }

    /** The screen's view once its list has bound it and it shows. */
    static View shown(Activity screen, int id) {
        assertTrue(Session.waitFor(() -> screen.findViewById(id) != null && screen.findViewById(id).isShown()));
        return screen.findViewById(id);
    }

    /** Whether a text view of the screen shows the text. */
    public static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the screen one picked person, as the person picker it started would. */
    public static void pick(Activity screen, int uid, String name) {
        UserVo person = new UserVo();
        person.uid = uid;
        person.name = name;
        Intent picked = new Intent();
        IntentObjectStore.putObject(picked, "userList", new ArrayList<>(Collections.singletonList(person)));
        Shadows.shadowOf(screen).receiveResult(Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
    }
}
