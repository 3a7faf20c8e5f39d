/*
 * Shows one card, looked up by id through RolodexManager, as plain text rows: the name, then each
 * item prefixed by its type's label, then the remark if there is one. The edit action opens
 * ActCardEditActivity with the same id. When that save posts an EventRolodex whose editRolodex has
 * this id, the rows are rebuilt from the event's card without reloading. A failed lookup shows a
 * toast and closes the screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's details: its name, each item under its type's label, and the remark; it can be edited
 * from here.
 */
public class RolodexInfoActivity extends SwipeBackActivity {

    private String cardId;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** The card is loaded again by its id, so the list it was opened from is not carried. */
    public static void startActivity(Context context, CardEntity card, List<CardEntity> cards) {
        startActivityWithSingle(context, card.getCardId());
    }

    public static void startActivity(Context context, RolodexInfo card) {
        startActivityWithSingle(context, card.getCardId());
    }

    /**
     * Every entry point passes only the card id.
     */
    public static void startActivityWithSingle(Context context, String cardId) {
        Intent intent = new Intent(context, RolodexInfoActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex_list);
        EventBus.getDefault().register(this);
        cardId = getIntent().getStringExtra("cardId");
        findViewById(R.id.rolodex_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.rolodex_title)).setText(R.string.rolodex_info_title);
        TextView action = (TextView) findViewById(R.id.rolodex_action);
        action.setText(R.string.rolodex_edit);
        action.setOnClickListener(v -> ActCardEditActivity.startActivity(this, cardId));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.rolodex_listview)).setAdapter(adapter);
        load();
    }

    private void load() {
        // A failed lookup shows the not-found toast and closes the screen.
        mCompositeSubscription.add(AppContext.getInstance().getRolodexManager().getCard(cardId)
                .subscribe(this::show, error -> {
                    ToastUtils.show(this, getString(R.string.rolodex_not_found));
                    finish();
                }));
    }

    private void show(CardEntity card) {
        String[] labels = getResources().getStringArray(R.array.rolodex_item_types);
        // Rows are rebuilt from scratch, so a repeated show replaces them instead of appending.
        rows.clear();
        rows.add(getString(R.string.rolodex_name) + "  " + card.getName());
        for (RolodexItemVo item : RolodexMapper.allItems(card.getContent())) {
            // Type t uses label t - 1, so types must run from 1 to the number of labels, the same
            // numbering ActCardEditActivity writes.
            rows.add(labels[item.getType() - 1] + "  " + item.getValue());
        }
        // The remark row appears only when the remark is non-empty, while the name row is always
        // shown.
        if (!TextUtils.isEmpty(card.getTips())) {
            rows.add(getString(R.string.rolodex_tips) + "  " + card.getTips());
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(EventRolodex event) {
        // Only edits of this card count; new cards and edits of other cards are ignored.
        if (event.editRolodex != null && event.editRolodex.getCardId().equals(cardId)) {
            show(event.editRolodex);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so the bus stops calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
