/*
 * Lists the user's collections in an auto-loading RecyclerView. Cached local items load first, and
 * their arrival triggers a server refresh of the first page, which replaces the list. Scrolling to
 * the end requests the next page, keyed by the last item's collect time. The list also changes
 * from delete results of the detail screen, delete callbacks and EventAddCollection events, which
 * prepend new items. When the screen is opened from a chat, the cid, type and name extras are
 * passed to the adapter.
 */
package com.belrebex.qoffice.biz.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;
import com.belrebex.component.widget.recyclerview.RecycleViewDivider;
import com.belrebex.core.eventbus.EventAddCollection;
import com.belrebex.core.util.audio.AudioPlayer;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.collection.adapter.CollectionsAdapter;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表页
 *
 */
public class CollectionsListActivity extends SwipeBackActivity implements CollectionView {

    /**
     * onActivityResult only acts on results that carry this request code.
     */
    public static final int REQUEST_DETAIL = 10001;
    /**
     * 收藏列表
     */
    private List<CollectionVo> collectionList = new ArrayList<>();

    @BindView(R.id.back_fi)
    FontIcon backFi;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.more_fi)
    FontIcon moreFi;
    @BindView(R.id.recycler_view)
    AutoLoadRecyclerView recyclerView;

    private CollectionPresenter presenter;

    private CollectionsAdapter adapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CollectionsListActivity.class);
        context.startActivity(intent);
    }

    public static void startActivityFromChat(Activity context, String cid, int type, String name, int requestCode) {
        Intent intent = new Intent(context, CollectionsListActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_collection_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new CollectionPresenter(this);

        String cid = getIntent().getStringExtra("cid");
        // Opened through startActivity, the extras are absent: type defaults to 0, and cid and
        // name are null.
        int type = getIntent().getIntExtra("type", 0);
        String name = getIntent().getStringExtra("name");

        rightTv.setVisibility(View.GONE);
        moreFi.setVisibility(View.GONE);
        titleTv.setText(R.string.collection);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionsAdapter(this, collectionList, presenter, cid, type, name);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(this, 5), getResources().getColor(R.color.c_dc)));
        // An empty list sends no request. Otherwise the last row's collect time becomes the
        // cursor, so the next page is appended rather than replacing the list.
        recyclerView.setLoadMoreListener(() -> {
            if (collectionList.size() > 0) {
                long createTime = collectionList.get(collectionList.size() - 1).getCollectTime();
                presenter.loadCollections(createTime);
            }
        });

        // Registered so that onEventMainThread receives new collections; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        presenter.loadLocalCollections();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL) {
            String uniqueId = data.getStringExtra("delete");
            if (!TextUtils.isEmpty(uniqueId)) {
                int index = -1;
                // The loop keeps the last matching index, and only that one row is removed.
                for (int i = 0; i < collectionList.size(); i++) {
                    if (uniqueId.equals(collectionList.get(i).getUniqueId())) {
                        index = i;
                    }
                }

                if (index > -1) {
                    collectionList.remove(index);
                    adapter.notifyItemRemoved(index);
                }
            }
        }
    }

    /**
     * Skips the event if an item with the same unique id is already listed. Otherwise the new item
     * goes to the top.
     */
    public void onEventMainThread(EventAddCollection event) {
        boolean hasAdd = false;
        for (CollectionVo vo : collectionList) {
            if (vo.getUniqueId().equals(event.collectionVo.getUniqueId())) {
                hasAdd = true;
            }
        }
        if (!hasAdd) {
            collectionList.add(0, event.collectionVo);
            if (adapter != null) {
                adapter.notifyItemInserted(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.back_fi)
    public void onClick() {
        hideKeyBoard();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stop();
    }


    @Override
    public void showLoading() {
        this.showProgressDialog();
    }

    @Override
    public void hideLoading() {
        this.hideProgressDialog();
    }

    @Override
    public void showError(String msg) {
        this.showToast(msg);
    }

    @Override
    public void onLoadLocalSuccess(List<CollectionVo> collectionVos) {
        if (!CollectionUtils.isEmpty(collectionVos)) {
            this.collectionList.addAll(collectionVos);
        }
        adapter.setLoading(false);

        // 本地数据加载后再从服务端刷新第一页
        presenter.loadCollections(0);
    }

    @Override
    public void onLoadDataSuccess(CollectionListVo vo, boolean isRefresh) {
        // isRefresh is true only for the collectTime 0 page, so that page replaces the locally
        // cached items.
        if (isRefresh) {
            collectionList.clear();
        }
        if (!CollectionUtils.isEmpty(vo.list)) {
            this.collectionList.addAll(vo.list);
        }

        // The recycler gets isEnd and the adapter its negation; the last page gives true and
        // false.
        recyclerView.setLoading(vo.isEnd);

        adapter.setLoading(! vo.isEnd);
    }

    @Override
    public void onDeleteSuccess(CollectionVo vo) {
        // The index is read before removal because removing shifts positions. indexOf relies on
        // CollectionVo equality, and it yields -1 when no row matches.
        int index = collectionList.indexOf(vo);
        this.collectionList.remove(vo);
        adapter.notifyItemRemoved(index);
    }
}
