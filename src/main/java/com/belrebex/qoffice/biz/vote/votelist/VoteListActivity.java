package com.belrebex.qoffice.biz.vote.votelist;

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
 * The votes I made or was asked to vote in.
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
                .subscribe(votes -> content.setText(getString(R.string.vote_list_count, votes.size())),
                        e -> ErrorUtils.handleError(e, (code, msg) -> showToast(msg))));
    }
}
