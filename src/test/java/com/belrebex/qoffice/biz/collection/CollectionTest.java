/*
 * Drives the collect flow end to end: a text is sent in a one-to-one chat, collected from its
 * bubble's long-press menu, then found in the collections list, opened in its detail screen and
 * deleted there. The single test opens the list before collect() runs, so the already open list
 * has to take in the new item. row() binds list rows the way the RecyclerView would, and the
 * deletion is checked against the local collection repository, not the screen.
 */
package com.belrebex.qoffice.biz.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.ChatScreens;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class CollectionTest {

    /**
     * Runs once, before any test in the class, so every test shares one Session.servers() setup.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    /** Sends text to Liu Yang and collects it from the message's long-press menu. */
    private static void collect(String text) {
        ChatDetailActivity chat = ChatScreens.open(ChatDetailActivity.class, () -> ChatDetailActivity.startActivity(ChatScreens.main(), "1000004", "Liu Yang", 1));
        ((EditText) chat.findViewById(R.id.im_input_edit)).setText(text);
        chat.findViewById(R.id.im_input_send).performClick();
        // The send is confirmed through the database: the newest stored message for peer 1000004
        // must reach status 0 before the bubble is used.
        assertTrue(Session.waitFor(() -> DatabaseManager.getInstance().getSingleMessageDbManager().queryLatestMessages("1000004", 1).get(0).status == 0));
        // This wait's result is ignored, so the bubble lookup on the next line is what fails if
        // the sent text never shows.
        Session.waitFor(() -> ChatScreens.bubble(chat, R.id.message_send_content, text) != null);
        ChatScreens.bubble(chat, R.id.message_send_content, text).performLongClick();
        ChatScreens.choose(chat.getString(com.belrebex.base.R.string.chat_collect));
        // The collect counts as done only once its success toast appears, so the list check that
        // follows sees the item.
        assertTrue(Session.waitFor(() -> chat.getString(com.belrebex.base.R.string.chat_collect_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The row the list shows at position, bound as the list binds it. */
    private static RecyclerView.ViewHolder row(CollectionsListActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // A fresh holder of the position's view type is bound, so the check does not depend on
        // which children the recycler has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void collectedMessageIsListedOpenedAndDeleted() {
        CollectionsListActivity list = ChatScreens.open(CollectionsListActivity.class, () -> CollectionsListActivity.startActivity(ChatScreens.main()));
        collect("keep this"); // the open list takes it in as it is collected
        // The new item is looked for at position 0 only.
        assertTrue(Session.waitFor(() -> "keep this".equals(((TextView) row(list, 0).itemView.findViewById(R.id.content_tv)).getText().toString())));
        ChatScreens.drop();
        row(list, 0).itemView.performClick();
        Intent open = ChatScreens.next();
        assertEquals(CollectionDetailActivity.class.getName(), open.getComponent().getClassName());
        CollectionDetailActivity detail = Session.open(CollectionDetailActivity.class, open);
        assertEquals("keep this", ((TextView) detail.findViewById(R.id.text_tv)).getText().toString());
        detail.findViewById(R.id.more_fi).performClick();
        // The delete entry sits in the popup that the more button opened, reached through the
        // application's latest popup window.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collection_detail_delete).performClick();
        assertTrue(Session.waitFor(detail::isFinishing));
        // The deleted item's id comes from the result's "delete" extra; each stored collection is
        // then checked not to carry it, so an empty repository also passes.
        String deleted = Shadows.shadowOf(detail).getResultIntent().getStringExtra("delete");
        for (CollectionVo vo : DatabaseManager.getInstance().getCollectionLocalRepository().load()) {
            assertTrue(!vo.getUniqueId().equals(deleted));
        }
    }
}
