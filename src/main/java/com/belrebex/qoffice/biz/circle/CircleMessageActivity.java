/*
 * Shows the circle message list. The presenter's loadMessages result arrives in onGetNewMsg, which
 * refills the list that the adapter already holds and then refreshes it. Both the back icon and
 * the system back key finish with RESULT_OK, so a caller using startActivity(activity, code)
 * always gets a success result and can reload.
 */
package com.belrebex.qoffice.biz.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.qoffice.biz.circle.mvp.MessagePresenter;
import com.belrebex.qoffice.biz.circle.mvp.MessageView;
import com.belrebex.qoffice.biz.circle.adapter.CircleMessageAdapter;
import com.belrebex.qoffice.biz.circle.model.MessageVO;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

public class CircleMessageActivity extends AppBaseActivity<MessagePresenter> implements MessageView {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CircleMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result. WorkCircleActivity uses CODE_NEW_MESSAGE here and reloads its
     * feed when RESULT_OK comes back.
     */
    public static void startActivity(Activity activity, int code) {
        Intent intent = new Intent(activity, CircleMessageActivity.class);
        activity.startActivityForResult(intent, code);
    }

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private CircleMessageAdapter adapter;
    /**
     * Created once and never replaced, because the adapter keeps this exact instance and
     * onGetNewMsg refills it in place.
     */
    private List<MessageVO> messages = new ArrayList<>();


    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is attached before loadMessages runs, so onGetNewMsg can always notify it.
        adapter = new CircleMessageAdapter(this, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        moreFi.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        titleTv.setText(R.string.circle_message);
        backFi.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        mPresenter.loadMessages();
    }


    @Override
    public int provideLayout() {
        return R.layout.activity_circle_messagectivity;
    }

    @Override
    public void onGetNewMsg(List<MessageVO> messageVOS) {
        // Clearing first makes each delivery replace the old list instead of adding to it. A null
        // or empty result leaves the list empty.
        messages.clear();
        if (!CollectionUtils.isEmpty(messageVOS))
            messages.addAll(messageVOS);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
