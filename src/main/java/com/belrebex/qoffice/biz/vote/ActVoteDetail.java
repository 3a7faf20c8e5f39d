package com.belrebex.qoffice.biz.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.vote.data.VoteRepository;
import com.belrebex.uban.R;

/**
 * A vote: its subject and options, loaded by id.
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
        TextView content = findViewById(R.id.vote_tv_content);
        mCompositeSubscription.add(new VoteRepository().getVote(getIntent().getLongExtra("voteId", 0))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(vote -> content.setText(vote.getSubject()),
                        e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }
}
