package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RolodexTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private static boolean loggedIn;

    private static RolodexMainActivity openCards() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        return Session.open(RolodexMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RolodexMainActivity.class));
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the manual input screen from the cards' bottom bar, types the name and saves. */
    private static ActCardEditActivity typeCard(RolodexMainActivity main, String name) {
        main.findViewById(R.id.rela_rolodex_manual_input).performClick();
        ActCardEditActivity edit = Session.open(ActCardEditActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        firstEdit(edit.findViewById(R.id.rolodex_container)).setText(name);
        edit.findViewById(R.id.rolodex_action).performClick();
        return edit;
    }

    private static boolean listed(RolodexMainActivity main, String name) {
        return position(main, name) >= 0;
    }

    private static int position(RolodexMainActivity main, String name) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.card_list)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CardEntity && name.equals(((CardEntity) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void typedCardShownInMyCards() {
        RolodexMainActivity main = openCards();
        ActCardEditActivity edit = typeCard(main, "Zhang Wei");
        assertTrue(Session.waitFor(edit::isFinishing));
        assertTrue(Session.waitFor(() -> listed(main, "Zhang Wei")));
        RolodexMainActivity again = openCards();
        assertTrue(Session.waitFor(() -> listed(again, "Zhang Wei")));
    }

    @Test
    public void cardWithoutNameRefused() {
        ActCardEditActivity edit = typeCard(openCards(), "");
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.rolodex_name_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesCard() {
        RolodexMainActivity main = openCards();
        typeCard(main, "Li Na");
        assertTrue(Session.waitFor(() -> listed(main, "Li Na")));
        ListView cards = (ListView) main.findViewById(R.id.card_list);
        int at = position(main, "Li Na");
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, at, at);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        assertTrue(Session.waitFor(() -> !listed(main, "Li Na")));
        RolodexMainActivity again = openCards();
        Session.waitFor(() -> listed(again, "Zhang Wei") || listed(again, "Li Na"));
        assertFalse(listed(again, "Li Na"));
    }
}
