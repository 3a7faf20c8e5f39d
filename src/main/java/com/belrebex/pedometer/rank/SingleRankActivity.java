/*
 * Opens a ranking screen for one date. Within 30 days of now it hosts a PedometerRankFragment;
 * otherwise it shows an empty view whose button opens the main pedometer screen at "1.0". When the
 * page index points at page 1, it also posts a sticky RankPageEvent with the index and the source
 * uid.
 */
package com.belrebex.pedometer.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.emptyview.StandardEmptyView;
import com.belrebex.pedometer.PedometerMainActivity;
import com.belrebex.pedometer.R;
import com.belrebex.pedometer.event.RankPageEvent;

import de.greenrobot.event.EventBus;

public class SingleRankActivity extends AppBaseActivity {
    @BindView(R.id.sev_rank)
    StandardEmptyView emptyView;
    private Unbinder unbinder;
    private PedometerRankFragment rankFragment;
    private long rankDate;

    public static void startActivity(Context context, long rankDate, String pageIndex, String fromUid) {
        Intent intent = new Intent(context, SingleRankActivity.class);
        intent.putExtra("rankDate", rankDate);
        intent.putExtra("pageIndex", pageIndex);
        intent.putExtra("fromUid", fromUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_rank);
        unbinder = ButterKnife.bind(this);
        // A missing date gives -1, which is far more than 30 days back and so leads to the empty
        // view.
        rankDate = getIntent().getLongExtra("rankDate", -1);
        long currentTime = TimeUtils.getCurrentTime();
        // The 30L keeps the product in long: 30 days is 2,592,000,000 ms, above the int maximum of
        // 2,147,483,647.
        if ((currentTime - rankDate) < 30L * 24 * 60 * 60 * 1000) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            rankFragment = PedometerRankFragment.newInstance(1, rankDate);
            transaction.replace(R.id.id_content, rankFragment);
            transaction.commit();
            String pageIndex = getIntent().getStringExtra("pageIndex");
            String fromUid = getIntent().getStringExtra("fromUid");
            // Only the part before the first dot is read, so "1.3" counts as page 1; posting
            // sticky keeps the event for a subscriber that registers after this call.
            if (!TextUtils.isEmpty(pageIndex) && Integer.parseInt(pageIndex.split("\\.")[0]) == 1) {
                EventBus.getDefault().postSticky(new RankPageEvent(pageIndex, fromUid));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMainButtonStyle(StandardEmptyView.STYLE_TWO_LEVEL);
            emptyView.setMainButtonClickListener(view -> PedometerMainActivity.startActivity(this, "1.0", ""));
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
