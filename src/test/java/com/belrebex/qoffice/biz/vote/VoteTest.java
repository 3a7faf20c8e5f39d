/*
 * Tests creating a vote, listing votes, the ballot rules and the back key on the creation form.
 * servers() records two votes from creator 1000001 with attenders 1000002 and 1000003. 7101 is
 * open until END, allows two choices and hides counts. 7102 ended a minute ago, allows one choice,
 * shows results at its end, and has its first option already voted by 1000003. openCreate starts
 * the creation screen from a bare host with one voter, fill types the subject and option texts
 * into the first rows, and openDetail opens a vote's detail screen by id.
 */
package com.belrebex.qoffice.biz.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.qoffice.biz.vote.votelist.VoteListActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class VoteTest {

    /**
     * One day after class load; used both as the recorded endTime and to build the expected
     * deadline text, so the list check holds whatever the clock.
     */
    private static final long END = System.currentTimeMillis() + 86400000L;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        // Zhang Wei's votes for Li Na: a two-choice one that hides its results, a closed one that shows them at its end
        vote(7101L, "Office trip", END, 2, false, options("Hills", "Lake", "City"));
        // The first option gets a mutable voters list holding 1000003, read later as the closed
        // vote's count of 1.
        List<Map<String, Object>> party = options("Cake", "Pie");
        party.get(0).put("voters", new ArrayList<>(Arrays.asList("1000003")));
        // An end time a minute in the past makes this vote closed.
        vote(7102L, "Year party", System.currentTimeMillis() - 60000L, 1, true, party);
    }

    /**
     * Fills the fields shared by both votes: optType 0, counts not shown, not anonymous, the fixed
     * attenders and creator. choices becomes optCanBeSelected and shownAtEnd becomes
     * isRsltShownAtd.
     */
    private static void vote(long id, String subject, long end, int choices, boolean shownAtEnd, List<Map<String, Object>> options) {
        StandinServers.record("Vote", "Vote", "voteId", id, "subject", subject, "options", options, "attenders", Arrays.asList("1000002", "1000003"),
                "endTime", end, "optCanBeSelected", choices, "optType", 0, "isResultShown", false, "isAnonymous", false,
                "isRsltShownAtd", shownAtEnd, "creatorId", "1000001", "creatorName", "Zhang Wei");
    }

    /**
     * Numbers options from 1 by the list's size before each add, so "Hills", "Lake", "City" get 1,
     * 2, 3. Each option gets an empty imgUrl and its own voters list, which later checks read
     * back.
     */
    private static List<Map<String, Object>> options(String... names) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("optionId", options.size() + 1L);
            option.put("name", name);
            option.put("imgUrl", "");
            option.put("voters", new ArrayList<String>());
            options.add(option);
        }
        return options;
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void aCreatedVoteIsVotedInAndShowsTheResult() {
        ActCreateNewVote create = openCreate();
        fill(create, "Team lunch", "Noodles", "Dumplings");
        create.findViewById(R.id.btnRight).performClick();
        // Submitting finishes the form with RESULT_OK and the created VoteVo under "mvote", whose
        // voteId opens the detail screen.
        assertTrue(Session.waitFor(create::isFinishing));
        ShadowActivity shadow = Shadows.shadowOf(create);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        VoteVo created = (VoteVo) shadow.getResultIntent().getSerializableExtra("mvote");

        ActVoteDetail detail = openDetail(created.voteId);
        LinearLayout options = detail.findViewById(R.id.vote_ll_options);
        // Options load asynchronously, so the test waits for both rows.
        assertTrue(Session.waitFor(() -> options.getChildCount() == 2));
        assertTrue(((TextView) detail.findViewById(R.id.vote_tv_content)).getText().toString().startsWith("Team lunch\n"));
        // Picks the second option, then confirms the ballot.
        options.getChildAt(1).performClick();
        detail.findViewById(R.id.vote_btn_confirm).performClick();
        // startsWith because a row may go on after its count; the closed vote's row adds a newline
        // and the voter's name.
        assertTrue(Session.waitFor(() -> ((TextView) options.getChildAt(1)).getText().toString().startsWith(detail.getString(R.string.vote_option_count, "Dumplings", 1))));
        // The option nobody picked reads a count of 0 with nothing after it.
        assertEquals(detail.getString(R.string.vote_option_count, "Noodles", 0), ((TextView) options.getChildAt(0)).getText().toString());
    }

    @Test
    public void myVotesAreListedAndOneOpens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VoteListActivity.startActivity(host);
        VoteListActivity list = Session.open(VoteListActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        LinearLayout rows = list.findViewById(R.id.vote_ll_options);
        // At least the two recorded votes; a vote created by another test may also be listed.
        assertTrue(Session.waitFor(() -> rows.getChildCount() >= 2));
        assertTrue(rows.getParent() instanceof ScrollView); // a long list scrolls
        TextView trip = (TextView) rows.getChildAt(0);
        // Row text is subject, newline, creator, two spaces, then the deadline formatted from END.
        assertEquals("Office trip\nZhang Wei  " + list.getString(R.string.vote_deadline, TimeUtils.formatDateTime(END)), trip.getText().toString());
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().startsWith("Year party\nZhang Wei"));
        trip.performClick();
        // Clicking the row starts an activity carrying that vote's id under "voteId".
        assertEquals(7101L, Shadows.shadowOf(list).getNextStartedActivity().getLongExtra("voteId", 0));
    }

    @Test
    public void aBallotKeepsToTheVotesRules() {
        ActVoteDetail trip = openDetail(7101L);
        LinearLayout options = trip.findViewById(R.id.vote_ll_options);
        // With optCanBeSelected at 2, the first two clicks check their boxes.
        assertTrue(Session.waitFor(() -> options.getChildCount() == 3));
        for (int i = 0; i < 3; i++) {
            options.getChildAt(i).performClick(); // a third choice is refused
        }
        assertFalse(((CheckBox) options.getChildAt(2)).isChecked());
        trip.findViewById(R.id.vote_btn_confirm).performClick();
        // Reads the options of the first recorded vote, 7101, which the server updates in place
        // when the ballot arrives.
        List<?> cast = (List<?>) StandinServers.records("Vote", "Vote").get(0).get("options");
        // Both chosen options now list 1000002 as their only voter.
        assertTrue(Session.waitFor(() -> ((Map<?, ?>) cast.get(1)).get("voters").toString().equals("[1000002]")));
        assertEquals("[1000002]", ((Map<?, ?>) cast.get(0)).get("voters").toString());
        assertEquals("Hills", ((TextView) options.getChildAt(0)).getText().toString()); // the creator hid the counts

        // Waits until contact 1000003 is in the local database, so the closed vote can show that
        // voter's name under the count.
        assertTrue(Session.waitFor(() -> DatabaseManager.getInstance().getContactManager().getUserByUid(1000003L) != null));
        ActVoteDetail party = openDetail(7102L);
        LinearLayout closed = party.findViewById(R.id.vote_ll_options);
        assertTrue(Session.waitFor(() -> closed.getChildCount() == 2));
        // A closed vote shows the count, a newline and the voter's name.
        assertEquals(party.getString(R.string.vote_option_count, "Cake", 1) + "\nWang Fang", ((TextView) closed.getChildAt(0)).getText().toString());
        // On the closed vote, the options are disabled and the confirm button is gone.
        assertFalse(closed.getChildAt(1).isEnabled());
        assertEquals(View.GONE, party.findViewById(R.id.vote_btn_confirm).getVisibility());
    }

    private static ActVoteDetail openDetail(long voteId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActVoteDetail.startActivity(host, voteId);
        return Session.open(ActVoteDetail.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aOneLetterSubjectCannotBeSubmitted() {
        ActCreateNewVote create = openCreate();
        fill(create, "L", "Noodles", "Dumplings");
        // The submit button stays disabled for a one-letter subject.
        assertFalse(create.findViewById(R.id.btnRight).isEnabled());
    }

    @Test
    public void theBackKeyOnAFilledFormAsksBeforeItLeaves() {
        ActCreateNewVote create = openCreate();
        fill(create, "Team lunch", "Noodles", "Dumplings");
        // Dispatches both the down and the up event, so the screen sees a full back press.
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(create.isFinishing()); // the form stays while the dialog asks
        // Confirming the dialog leaves the form.
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        assertTrue(create.isFinishing());
    }

    /**
     * Builds a one-member voter list and starts the creation screen with 103 from a bare host
     * activity.
     */
    private static ActCreateNewVote openCreate() {
        VoteUser voter = new VoteUser();
        voter.uid = "1000003";
        voter.name = "Wang Fang";
        ArrayList<VoteUser> voters = new ArrayList<>();
        voters.add(voter);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActCreateNewVote.startActivity(chat, 103, voters);
        return Session.open(ActCreateNewVote.class, Shadows.shadowOf(chat).getNextStartedActivity());
    }

    private static void fill(ActCreateNewVote create, String subject, String... options) {
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText(subject);
        // The first child of voteOptionView holds the option rows, and each row's first child is
        // its EditText; fill needs at least as many rows as options.
        ViewGroup rows = (ViewGroup) ((ViewGroup) create.findViewById(R.id.voteOptionView)).getChildAt(0);
        for (int i = 0; i < options.length; i++) {
            ((EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).setText(options[i]);
        }
    }
}
