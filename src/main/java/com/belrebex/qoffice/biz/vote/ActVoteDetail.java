/*
 * A screen for one vote, loaded through VoteRepository.getVote with the id from the launch intent.
 * showVote stores the result in the vote field and rebuilds one CheckBox per option, in list
 * order. pick enforces the choice limit as rows are ticked. picked maps ticked rows back to option
 * ids by position, and cast sends them through VoteRepository.vote. The reply goes back into
 * showVote, so the counts and ticks are redrawn from the server's answer.
 */
package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * A vote: its subject, end time and options, loaded by id. Until the end time I pick up to the
 * options the vote allows (my last ballot is picked at first) and confirm them as my ballot. The
 * counts show to the creator, to a voter who has voted where the vote shows results after voting,
 * and to all after the end time where the vote shows them then; the voters' names show with the
 * counts unless the vote is anonymous.
 */
public class ActVoteDetail extends SwipeBackActivity {

    /**
     * Holds one CheckBox per option, in the same order as vote.getVoteOptions(); picked relies on
     * that order.
     */
    private LinearLayout options;
    private View confirm;
    /**
     * The last vote the server returned. It is null until the first load finishes.
     */
    private VoteVo vote;

    public static void startActivity(Context context, long voteId) {
        Intent intent = new Intent(context, ActVoteDetail.class);
        intent.putExtra("voteId", voteId);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.vote_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.vote_tv_title)).setText(R.string.vote_detail_title);
        options = findViewById(R.id.vote_ll_options);
        confirm = findViewById(R.id.vote_btn_confirm);
        confirm.setOnClickListener(v -> cast());
        // A missing "voteId" extra reads as 0.
        mCompositeSubscription.add(new VoteRepository().getVote(getIntent().getLongExtra("voteId", 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showVote, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }

    private void showVote(VoteVo vote) {
        this.vote = vote;
        String me = AccountManager.getInstance().getUserId();
        // The vote is open only strictly before endTime, compared against the device clock.
        boolean open = System.currentTimeMillis() < vote.getEndTime();
        boolean voted = false;
        for (VoteOption option : vote.getVoteOptions()) {
            voted |= option.voters.contains(me);
        }
        // For example, when a non-creator has voted, isResultShown is false and the end time has
        // passed with isRsltShownAtd true, only the third term holds and counts are shown.
        boolean counts = me.equals(vote.getUserId()) || (vote.isResultShown() && voted) || (vote.isRsltShownAtd() && !open);
        ((TextView) findViewById(R.id.vote_tv_content)).setText(vote.getSubject() + "\n"
                + getString(R.string.vote_deadline, TimeUtils.formatDateTime(vote.getEndTime())));
        options.removeAllViews();
        for (VoteOption option : vote.getVoteOptions()) {
            CheckBox row = new CheckBox(this);
            row.setPadding(0, 24, 0, 24);
            // With counts shown, each label is the formatted name and voter count. With counts
            // shown and a non-anonymous vote, the voters' names follow on a second line, except
            // for options with no voters.
            String text = counts ? getString(R.string.vote_option_count, option.name, option.voters.size()) : option.name;
            row.setText(counts && !vote.isAnonymous() && !option.voters.isEmpty() ? text + "\n" + names(option.voters) : text);
            // Rows are ticked before the change listener is attached, so restoring my earlier
            // ballot does not run pick.
            row.setChecked(option.voters.contains(me));
            row.setEnabled(open);
            // A closed vote disables the rows, and the confirm button is hidden at its line below.
            row.setOnCheckedChangeListener((button, checked) -> pick(row, checked));
            options.addView(row);
        }
        confirm.setVisibility(open ? View.VISIBLE : View.GONE);
        confirm.setEnabled(!picked().isEmpty());
    }

    /** A single-choice vote moves the pick to the row; a pick over the vote's limit is refused. */
    private void pick(CheckBox row, boolean checked) {
        // A limit of 1 acts as single choice: the other rows are unticked, and each of those
        // unticks runs pick again with checked false, which only refreshes the button.
        if (checked && vote.getOptCanBeSelected() == 1) {
            for (int i = 0; i < options.getChildCount(); i++) {
                if (options.getChildAt(i) != row) {
                    ((CheckBox) options.getChildAt(i)).setChecked(false);
                }
            }
        } else if (checked && picked().size() > vote.getOptCanBeSelected()) {
            // For example, with a limit of 3, ticking a fourth row makes picked() return 4 ids; 4
            // > 3, so that row is unticked again.
            row.setChecked(false);
            showToast(getString(R.string.vote_multiple_choice, vote.getOptCanBeSelected()));
        }
        // Confirm is enabled only while at least one row is ticked.
        confirm.setEnabled(!picked().isEmpty());
    }

    private ArrayList<Long> picked() {
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((CheckBox) options.getChildAt(i)).isChecked()) {
                // A row at position i maps to option i of the stored vote; the int optionId is
                // widened to long for the API.
                ids.add((long) vote.getVoteOptions().get(i).optionId);
            }
        }
        return ids;
    }

    private void cast() {
        // The reply replaces the screen's state through showVote rather than being patched
        // locally.
        mCompositeSubscription.add(new VoteRepository().vote(vote.voteId, picked())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showVote, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }

    private static String names(ArrayList<String> uids) {
        ArrayList<String> names = new ArrayList<>();
        for (String uid : uids) {
            // Each uid must parse as a long for the local contact lookup; a uid with no contact is
            // shown as the raw uid.
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(uid));
            names.add(user != null ? user.name : uid);
        }
        return TextUtils.join(", ", names);
    }
}
