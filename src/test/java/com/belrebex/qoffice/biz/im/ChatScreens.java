package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.widget.dialog.DialogItem;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Test support of the chat tests: one login per class, the main screen, screens opened as the app opens them. */
public final class ChatScreens {
    private static boolean loggedIn;

    private ChatScreens() {
    }

    /** Logs in once, then opens a fresh main screen (each test method has a fresh application). */
    public static MainActivity main() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        return Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the screen that start starts, as the app starts it (older starts are dropped first). */
    public static <T extends Activity> T open(Class<T> type, Runnable start) {
        drop();
        start.run();
        return Session.open(type, next());
    }

    public static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void drop() {
        while (next() != null) {
        }
    }

    /** Clicks the item of the list dialog on screen that shows text. */
    public static void choose(String text) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (text.equals(item instanceof DialogItem ? ((DialogItem) item).getShowText() : String.valueOf(item))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** The bubble of the chat's message list that shows text, or null. */
    public static TextView bubble(ChatDetailActivity chat, int textId, String text) {
        ListView list = chat.findViewById(com.belrebex.uban.R.id.chat_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView view = list.getAdapter().getView(i, null, list).findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }
}
