package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.qoffice.biz.vote.model.VoteOption;
import com.belrebex.qoffice.biz.vote.model.VoteVo;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A vote: its subject and options with their ballots, loaded by id. Tapping an option casts my
 * ballot for it.
 */
public class ActVoteDetail extends SwipeBackActivity {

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
        mCompositeSubscription.add(new VoteRepository().getVote(getIntent().getLongExtra("voteId", 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::showVote, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }

    private void showVote(VoteVo vote) {
        ((TextView) findViewById(R.id.vote_tv_content)).setText(vote.getSubject());
        LinearLayout options = findViewById(R.id.vote_ll_options);
        options.removeAllViews();
        for (VoteOption option : vote.getVoteOptions()) {
            TextView row = new TextView(this);
            row.setPadding(0, 24, 0, 24);
            row.setText(getString(R.string.vote_option_count, option.name, option.voters.size()));
            row.setOnClickListener(v -> mCompositeSubscription.add(new VoteRepository()
                    .vote(vote.voteId, new ArrayList<>(Collections.singletonList((long) option.optionId)))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::showVote, e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg)))));
            options.addView(row);
        }
    }
}
