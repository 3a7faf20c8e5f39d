/*
 * Builds the card form in code inside rolodex_list's container: a name field, one EditText per
 * entry of rolodex_item_types and a remark field. Without a cardId it starts a new CardEntity in
 * the given group; with one, it loads the card through RolodexManager and fills the fields in
 * show. save turns each non-blank line of an item field into a RolodexItemVo whose type is that
 * field's 1-based position. It then writes the items into the card's content with RolodexMapper,
 * saves through the manager, and posts an EventRolodex marked new or edited before finishing.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.eventbus.EventRolodex;
import com.belrebex.core.util.ErrorUtils;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Types in a new card, or edits one: the name, one field per item type (several values one per
 * line) and a remark.
 */
public class ActCardEditActivity extends SwipeBackActivity {

    /**
     * Null until a new card is made or the stored one arrives; save does nothing while it is null.
     */
    private CardEntity card;
    private EditText nameEdit, tipsEdit;
    /**
     * One field per item type in resource order; index i holds type i + 1 in both show and save.
     */
    private final List<EditText> itemEdits = new ArrayList<>();

    /**
     * Opens the form for a new card in groupId.
     */
    public static void startActivityAni(Context context, long groupId) {
        Intent intent = new Intent(context, ActCardEditActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Opens the form to edit the stored card with this id.
     */
    public static void startActivity(Context context, String cardId) {
        Intent intent = new Intent(context, ActCardEditActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rolodex_list);
        findViewById(R.id.rolodex_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.rolodex_title)).setText(R.string.rolodex_edit_title);
        TextView action = (TextView) findViewById(R.id.rolodex_action);
        action.setText(R.string.rolodex_save);
        action.setOnClickListener(v -> save());
        ViewGroup container = (ViewGroup) findViewById(R.id.rolodex_container);
        // The shared list layout's container is emptied and replaced by a scrolling column of
        // fields.
        container.removeAllViews();
        ScrollView scroll = new ScrollView(this);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(form);
        container.addView(scroll);
        nameEdit = addField(form, getString(R.string.rolodex_name));
        for (String label : getResources().getStringArray(R.array.rolodex_item_types)) {
            itemEdits.add(addField(form, label));
        }
        tipsEdit = addField(form, getString(R.string.rolodex_tips));

        String cardId = getIntent().getStringExtra("cardId");
        if (cardId == null) {
            card = new CardEntity();
            long groupId = getIntent().getLongExtra("groupId", 0);
            // A negative group, such as the -1 all-cards row of RolodexGroupMainActivity, is
            // stored as 0, the ungrouped id; a missing extra also gives 0.
            card.setGroupId(groupId < 0 ? 0 : groupId);
        } else {
            // Until the card arrives, card stays null and save ignores taps; a load error closes
            // the screen.
            mCompositeSubscription.add(AppContext.getInstance().getRolodexManager().getCard(cardId)
                    .subscribe(this::show, error -> finish()));
        }
    }

    private EditText addField(LinearLayout form, String label) {
        EditText edit = new EditText(this);
        edit.setHint(label);
        form.addView(edit);
        return edit;
    }

    private void show(CardEntity card) {
        this.card = card;
        nameEdit.setText(card.getName());
        tipsEdit.setText(card.getTips());
        // Types run from 1 to the number of fields, and each field shows that type's values, one
        // per line.
        for (int type = 1; type <= itemEdits.size(); type++) {
            List<String> values = new ArrayList<>();
            for (RolodexItemVo item : RolodexMapper.parseItems(this, type, card.getContent())) {
                values.add(item.getValue());
            }
            itemEdits.get(type - 1).setText(TextUtils.join("\n", values));
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // Nothing is saved while a stored card is still loading.
        if (card == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, getString(R.string.rolodex_name_empty));
            return;
        }
        List<RolodexItemVo> items = new ArrayList<>();
        for (int type = 1; type <= itemEdits.size(); type++) {
            // Each line is one value, and blank lines and surrounding spaces are dropped; for
            // example, the lines " a", "" and "b " give items "a" and "b" of that type.
            for (String value : itemEdits.get(type - 1).getText().toString().split("\n")) {
                if (!TextUtils.isEmpty(value.trim())) {
                    items.add(new RolodexItemVo(type, value.trim()));
                }
            }
        }
        // Read before the card is changed and saved, so the event reflects whether the card had an
        // id when it was opened.
        boolean isNew = TextUtils.isEmpty(card.getCardId());
        card.setName(name);
        card.setTips(tipsEdit.getText().toString().trim());
        card.setContent(RolodexMapper.toContent(items));
        // The saved card is posted as newRolodex or editRolodex, and RolodexInfoActivity redraws
        // when editRolodex has its id; on failure the screen stays open and a toast shows the
        // message.
        mCompositeSubscription.add(AppContext.getInstance().getRolodexManager().saveCard(card).subscribe(saved -> {
            EventRolodex event = new EventRolodex();
            if (isNew) {
                event.newRolodex = saved;
            } else {
                event.editRolodex = saved;
            }
            EventBus.getDefault().post(event);
            finish();
        }, error -> ErrorUtils.handleError(error, (code, message) -> ToastUtils.show(this, message))));
    }
}
