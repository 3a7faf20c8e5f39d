/*
 * Shows a list of messages handed over by the static launcher, titled with the string passed as
 * cid. startActivity stores the list in a static field and puts the title in the intent. onCreate
 * reads both back, and closes the screen when no list has been stored.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.adapter.MultiMsgAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.util.List;

public class MultiMsgActivity extends SwipeBackActivity {

    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    MultiMsgAdapter adapter;
    /**
     * Shared by every instance and set only by startActivity, so the list never goes through the
     * intent. It keeps the last list passed and is null until startActivity has run in this
     * process.
     */
    private static List<MessageVo> messages;

    public static void startActivity(Context context, String cid, List<MessageVo> messageVos) {
        Intent intent = new Intent(context, MultiMsgActivity.class);
        // The cid argument becomes the screen title and is read back in onCreate under this same
        // key.
        intent.putExtra("title", cid);
        messages = messageVos;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        // Without a stored list there is nothing to show, so the screen closes before the list
        // view is touched.
        if (messages == null) {
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiMsgAdapter(this,messages);
        recyclerView.setAdapter(adapter);
        mTitleView.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public int provideLayout() {
        return R.layout.multi_msg_detail;
    }

}
