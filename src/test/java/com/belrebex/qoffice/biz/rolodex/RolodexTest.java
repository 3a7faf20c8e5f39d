/*
 * Covers the business-card screens: typing cards in, scanning a photo that is uploaded and
 * recognised, deleting by long press, switching to batch mode and to name order, searching the
 * card list, and picking a card for a chat. Tests run in name order against one server, and cards
 * typed by earlier tests stay there for later ones; aPickerWithoutCardsTakesAClearedSearch sorts
 * first and so runs before any card exists. Each test opens a fresh RolodexMainActivity through
 * openCards, which logs in only once, and adds cards through typeCard, which fills the manual
 * input form by child position. listed and position then find cards by name in the main list's
 * adapter.
 */
package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.contacts.Screens;
import com.belrebex.qoffice.biz.contacts.search.SearchActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** B1 my cards, B2 typed in, B3 deleted; B4 a card picked (searched) for a chat. */
@RunWith(AppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RolodexTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /**
     * Static, so the login is done once across the whole class, while each openCards call still
     * opens a new screen.
     */
    private static boolean loggedIn;

    private static RolodexMainActivity openCards() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        return Session.open(RolodexMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RolodexMainActivity.class));
    }

    /**
     * Depth-first search that returns the first EditText under the view, or null when there is
     * none.
     */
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

    /** Opens the manual input screen from the cards' bottom bar, types the name (and the mobile) and saves. */
    private static ActCardEditActivity typeCard(RolodexMainActivity main, String... fields) {
        main.findViewById(R.id.rela_rolodex_manual_input).performClick();
        ActCardEditActivity edit = Session.open(ActCardEditActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        // The form is the parent of the first EditText, and the values fill its children in order
        // (name, then mobile); any child that is not an EditText throws ClassCastException.
        ViewGroup form = (ViewGroup) firstEdit(edit.findViewById(R.id.rolodex_container)).getParent();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.getChildAt(i)).setText(fields[i]);
        }
        // rolodex_action saves the form; the caller decides whether a finish or a refusal is
        // expected.
        edit.findViewById(R.id.rolodex_action).performClick();
        return edit;
    }

    private static boolean listed(RolodexMainActivity main, String name) {
        return position(main, name) >= 0;
    }

    private static int position(RolodexMainActivity main, String name) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.card_list)).getAdapter();
        // Returns -1 while the adapter is still null, and skips items that are not CardEntity, so
        // only card rows can match.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CardEntity && name.equals(((CardEntity) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aPickerWithoutCardsTakesAClearedSearch() { // runs first: no card typed in yet
        RolodexMainActivity main = openCards();
        // Opens the picker with the same arguments that pickCard uses for a chat's card choice.
        SelectRolodexActivity.startActivityForResult(main, 1, SelectRolodexActivity.MODE_SINGLE, SelectRolodexActivity.TYPE_ROLODEX_CHAT, 104);
        SelectRolodexActivity pick = Session.open(SelectRolodexActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        EditText search = pick.findViewById(R.id.rolodex_search);
        search.setText("Zhao");
        // Typing a key and then clearing it must leave the no-result view hidden, even though
        // there are no cards at all.
        search.setText("");
        assertEquals(View.GONE, pick.findViewById(com.belrebex.base.R.id.no_result_view).getVisibility());
    }

    @Test
    public void typedCardShownInMyCards() {
        RolodexMainActivity main = openCards();
        ActCardEditActivity edit = typeCard(main, "Zhang Wei");
        assertTrue(Session.waitFor(edit::isFinishing));
        assertTrue(Session.waitFor(() -> listed(main, "Zhang Wei")));
        RolodexMainActivity again = openCards();
        // A second screen must load the card too, so it was saved and not only added to the first
        // screen's list.
        assertTrue(Session.waitFor(() -> listed(again, "Zhang Wei")));
    }

    @Test
    public void scannedCardIsUploadedAndRecognized() throws Exception {
        RolodexMainActivity main = openCards();
        // The camera permission is granted before the scan button is tapped.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.rela_rolodex_camera_scanning).performClick();
        // A 90×54 JPEG at quality 90 is written to app storage as the photo that the capture
        // screen returns.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the screen started for a result with RESULT_OK and a urls extra that lists that
        // one file path.
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("urls", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        ActUploadList uploads = Session.open(ActUploadList.class, Shadows.shadowOf(main).getNextStartedActivity());
        ListView rows = uploads.findViewById(R.id.rolodex_listview);
        // the photo reaches the file service and is recognised: it leaves the queue, and its card (nothing read off it,
        // only the photo's address) reaches the list and opens
        assertTrue(Session.waitFor(() -> rows.getAdapter().getCount() == 0 && listed(main, "")));
        ((ListView) main.findViewById(R.id.card_list)).performItemClick(null, position(main, ""), 0);
        ListView card = Session.open(RolodexInfoActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).findViewById(R.id.rolodex_listview);
        // The card's detail must show two rows, and the second must match the pattern of two
        // spaces, an http address ending in /sfs/file/, 32 word characters, .jpg and ?id= with
        // digits.
        assertTrue(Session.waitFor(() -> card.getAdapter().getCount() == 2
                && String.valueOf(card.getAdapter().getItem(1)).matches(".*  http://.*/sfs/file/\\w{32}\\.jpg\\?id=\\d+")));
    }

    @Test
    public void cardWithoutNameRefused() {
        // An empty name must be refused with a toast, and the edit screen must stay open.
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
        // Calls the long-click listener directly, passing the row position as the id, and then
        // chooses the first entry of the dialog that opens.
        cards.getOnItemLongClickListener().onItemLongClick(cards, null, at, at);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 0, 0);
        assertTrue(Session.waitFor(() -> !listed(main, "Li Na")));
        RolodexMainActivity again = openCards();
        // Gives the reopened list time to load before the absence check; the wait's result is not
        // asserted.
        Session.waitFor(() -> listed(again, "Zhang Wei") || listed(again, "Li Na"));
        assertFalse(listed(again, "Li Na"));
    }

    @Test
    public void batchBarShowsOnlyInBatchMode() {
        RolodexMainActivity main = openCards();
        typeCard(main, "Wang Fang");
        assertTrue(Session.waitFor(() -> listed(main, "Wang Fang")));
        assertTrue(main.findViewById(R.id.rela_rolodex_manual_input).isShown() && !main.findViewById(R.id.delete_ly).isShown());
        main.findViewById(R.id.changeListSort).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_list)).performItemClick(null, 1, 0);
        assertTrue(!main.findViewById(R.id.rela_rolodex_manual_input).isShown() && main.findViewById(R.id.delete_ly).isShown());
    }

    /** The letter or date header shown above the card's row. */
    private static String header(RolodexMainActivity main, String name) {
        ListView list = main.findViewById(R.id.card_list);
        // Builds the row view afresh from the adapter and returns its header text only when the
        // header is visible, otherwise null.
        View header = list.getAdapter().getView(position(main, name), null, list).findViewById(R.id.rolodex_header);
        return header.getVisibility() == View.VISIBLE ? ((TextView) header).getText().toString() : null;
    }

    @Test
    public void nameOrderListsCardsUnderLettersAlsoWhenOpenedAgain() {
        RolodexMainActivity main = openCards();
        typeCard(main, "Zhou Min");
        assertTrue(Session.waitFor(() -> listed(main, "Zhou Min")));
        main.findViewById(R.id.changeListSort).performClick();
        // ChatScreens.choose picks the sort option by its visible label, the pinyin order string.
        ChatScreens.choose(main.getString(com.belrebex.base.R.string.card_list_sort_pinyin));
        assertEquals("Z", header(main, "Zhou Min"));
        RolodexMainActivity again = openCards();
        assertTrue(Session.waitFor(() -> listed(again, "Zhou Min")));
        // The name order must persist, so a newly opened screen also puts the card under Z.
        assertEquals("Z", header(again, "Zhou Min"));
    }

    @Test
    public void cardListSearchFindsACardByNameAndByPhone() {
        RolodexMainActivity main = openCards();
        // The second value fills the mobile field, so the same card can be found by a phone
        // prefix.
        typeCard(main, "Aiko Sato", "13955501234");
        assertTrue(Session.waitFor(() -> listed(main, "Aiko Sato")));
        main.findViewById(com.belrebex.base.R.id.img_search).performClick();
        SearchActivity search = Session.open(SearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        for (String key : new String[]{"Aiko", "1395550"}) {
            ((EditText) search.findViewById(R.id.et_search)).setText(key);
            // Advances the main looper by 100 ms after each key before the wait for results
            // starts.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Screens.texts output must contain the name followed by '|', so the name matches as a
            // whole text entry.
            assertTrue(key, Session.waitFor(() -> Screens.texts(search.getWindow().getDecorView()).contains("Aiko Sato|")));
        }
        // tap returns true only when it found and clicked a view showing that name.
        assertTrue(Screens.tap(search.getWindow().getDecorView(), "Aiko Sato"));
        assertEquals(RolodexInfoActivity.class.getName(), Shadows.shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the card picker the chat's "send a card" opens, after typing the cards in; searches for the keyword. */
    private static SelectRolodexActivity pickCard(String keyword, String... cards) {
        RolodexMainActivity main = openCards();
        for (String card : cards) {
            typeCard(main, card);
            assertTrue(Session.waitFor(() -> listed(main, card)));
        }
        // Arguments: request code 1, single selection, the chat card type, and 104.
        SelectRolodexActivity.startActivityForResult(main, 1, SelectRolodexActivity.MODE_SINGLE, SelectRolodexActivity.TYPE_ROLODEX_CHAT, 104);
        SelectRolodexActivity pick = Session.open(SelectRolodexActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        // Waits for the first card to load before typing, so the keyword filters a loaded list.
        assertTrue(Session.waitFor(() -> row(pick, cards[0]) != null));
        ((EditText) pick.findViewById(R.id.rolodex_search)).setText(keyword);
        return pick;
    }

    /** The picker's row that shows the card's name, or null. */
    private static View row(SelectRolodexActivity pick, String name) {
        ListView list = pick.findViewById(R.id.card_list);
        ListAdapter adapter = list.getAdapter();
        // A hidden list counts as having no rows; the picker's items are RolodexInfo, not the main
        // list's CardEntity.
        for (int i = 0; adapter != null && list.getVisibility() == View.VISIBLE && i < adapter.getCount(); i++) {
            if (name.equals(((RolodexInfo) adapter.getItem(i)).getName())) {
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void searchedCardIsPickedForTheChat() {
        SelectRolodexActivity pick = pickCard("Zhao", "Chen Jie", "Zhao Lei");
        // The keyword Zhao keeps Zhao Lei and filters out Chen Jie.
        assertTrue(Session.waitFor(() -> row(pick, "Zhao Lei") != null && row(pick, "Chen Jie") == null));
        row(pick, "Zhao Lei").performClick();
        assertTrue(pick.isFinishing());
        // Picking finishes the picker and returns the card's name in the content extra.
        assertEquals("Zhao Lei", Shadows.shadowOf(pick).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void searchWithoutMatchSaysSo() {
        SelectRolodexActivity pick = pickCard("Nobody", "Sun Li");
        // With no match, the no-result view shows and the card's row is gone.
        assertTrue(Session.waitFor(() -> pick.findViewById(com.belrebex.base.R.id.no_result_view).getVisibility() == View.VISIBLE));
        assertTrue(row(pick, "Sun Li") == null);
    }
}
