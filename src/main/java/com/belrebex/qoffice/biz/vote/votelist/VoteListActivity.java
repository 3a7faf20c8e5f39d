/*
 * A screen that loads all of the user's votes through VoteRepository.getVotes. It shows their
 * count in the content text and one clickable row per vote in the options container of the shared
 * vote page layout. Each row holds the subject, the creator's name and the formatted end time. A
 * click opens ActVoteDetail for that vote's id. An error is shown as a toast and the list stays
 * empty.
 */
package com.belrebex.qoffice.biz.vote.votelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The votes I made or was asked to vote in: a row each with its subject, creator and end time, which opens the vote.
 */
public class VoteListActivity extends SwipeBackActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, VoteListActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.vote_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.vote_tv_title)).setText(R.string.vote_list_title);
        TextView content = findViewById(R.id.vote_tv_content);
        mCompositeSubscription.add(new VoteRepository().getVotes()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(votes -> {
                    content.setText(getString(R.string.vote_list_count, votes.size()));
                    showVotes(votes);
                }, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }

    private void showVotes(List<VoteVo> votes) {
        LinearLayout rows = findViewById(R.id.vote_ll_options);
        // Old rows are removed first, so loading again does not duplicate the list.
        rows.removeAllViews();
        for (VoteVo vote : votes) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            row.setText(vote.getSubject() + "\n" + vote.getUserName() + "  "
                    + getString(R.string.vote_deadline, TimeUtils.formatDateTime(vote.getEndTime())));
            // Each click handler captures its own loop vote, so every row opens its own vote.
            row.setOnClickListener(v -> ActVoteDetail.startActivity(this, vote.voteId));
            rows.addView(row);
        }
    }
}
