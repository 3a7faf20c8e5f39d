/*
 * Lets the user pick one card and returns it to the caller. The activity hosts a
 * RolodexSelectFragment and passes the trimmed search text to its search method. When a card is
 * picked, PickCallback posts it on the default EventBus. The activity registers itself on the bus
 * in onCreate and unregisters in onDestroy, so it receives the RolodexInfo in onEventMainThread,
 * sets the result and finishes. Callers start it through startActivityForResult.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.db.generator.RolodexInfo;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.im.model.CardVo;
import com.belrebex.qoffice.biz.rolodex.fragment.RolodexSelectFragment;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

/**
 * Picks one of the user's cards, with a search box; returns "content" (the card's name) and
 * "card" (a CardVo) for sending the card in a chat.
 */
public class SelectRolodexActivity extends SwipeBackActivity {

    public static final int MODE_SINGLE = 1;
    public static final int TYPE_ROLODEX_CHAT = 1;

    private RolodexSelectFragment fragment;

    /**
     * Only "mode" and "type" go into the intent. onCreate reads "mode" back, with MODE_SINGLE as
     * the default.
     */
    public static void startActivityForResult(Activity activity, int count, int mode, int type, int requestCode) {
        Intent intent = new Intent(activity, SelectRolodexActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Kept in the fragment's arguments, so it holds nothing and hands the pick over the event bus. */
    private static class PickCallback implements RolodexSelectFragment.SelectCallback {
        @Override
        public void onClick(Object o, String name) {
            // A RolodexInfo posted here reaches onEventMainThread below while this activity is
            // registered.
            EventBus.getDefault().post(o);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex_list);
        // Registering here and unregistering in onDestroy means a pick is delivered only while
        // this activity exists.
        EventBus.getDefault().register(this);
        findViewById(R.id.rolodex_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.rolodex_title)).setText(R.string.rolodex_select_title);
        // The layout's own list stays hidden; the fragment placed in the container shows the
        // cards.
        findViewById(R.id.rolodex_listview).setVisibility(View.GONE);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up. Adding a new one would put a second fragment in the container.
        if (savedInstanceState == null) {
            fragment = RolodexSelectFragment.newSingleInstance(new PickCallback(), getIntent().getIntExtra("mode", MODE_SINGLE));
            getSupportFragmentManager().beginTransaction().add(R.id.rolodex_container, fragment).commit();
        } else {
            fragment = (RolodexSelectFragment) getSupportFragmentManager().findFragmentById(R.id.rolodex_container);
        }
        EditText search = (EditText) findViewById(R.id.rolodex_search);
        search.setVisibility(View.VISIBLE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing spaces are dropped, so typing " Li " searches for "Li".
                fragment.search(s.toString().trim());
            }
        });
    }

    /**
     * By the EventBus naming rule this runs on the main thread for each posted RolodexInfo. The
     * card's name goes out as "content", and its id and organisation go out wrapped in a CardVo as
     * "card".
     */
    public void onEventMainThread(RolodexInfo card) {
        Intent data = new Intent();
        data.putExtra("content", card.getName());
        data.putExtra("card", new CardVo(card.getCardId(), card.getOrg()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding on to, and delivering picks to, a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
