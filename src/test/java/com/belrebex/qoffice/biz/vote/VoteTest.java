package com.belrebex.qoffice.biz.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.vote.model.VoteUser;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppRunner.class)
public class VoteTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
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
        assertTrue(Session.waitFor(create::isFinishing));
        ShadowActivity shadow = Shadows.shadowOf(create);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        VoteVo created = (VoteVo) shadow.getResultIntent().getSerializableExtra("mvote");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActVoteDetail.startActivity(host, created.voteId);
        ActVoteDetail detail = Session.open(ActVoteDetail.class, Shadows.shadowOf(host).getNextStartedActivity());
        LinearLayout options = detail.findViewById(R.id.vote_ll_options);
        assertTrue(Session.waitFor(() -> options.getChildCount() == 2));
        assertEquals("Team lunch", ((TextView) detail.findViewById(R.id.vote_tv_content)).getText().toString());
        options.getChildAt(1).performClick();
        assertTrue(Session.waitFor(() -> ((TextView) options.getChildAt(1)).getText().toString().equals(detail.getString(R.string.vote_option_count, "Dumplings", 1))));
        assertEquals(detail.getString(R.string.vote_option_count, "Noodles", 0), ((TextView) options.getChildAt(0)).getText().toString());
    }

    @Test
    public void aOneLetterSubjectCannotBeSubmitted() {
        ActCreateNewVote create = openCreate();
        fill(create, "L", "Noodles", "Dumplings");
        assertFalse(create.findViewById(R.id.btnRight).isEnabled());
    }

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
        ViewGroup rows = (ViewGroup) ((ViewGroup) create.findViewById(R.id.voteOptionView)).getChildAt(0);
        for (int i = 0; i < options.length; i++) {
            ((EditText) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).setText(options[i]);
        }
    }
}
