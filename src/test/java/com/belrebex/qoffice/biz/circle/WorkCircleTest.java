package com.belrebex.qoffice.biz.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import android.support.v7.widget.RecyclerView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.circle.ui.publish.PublishWCActivity;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class WorkCircleTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    private WorkCircleActivity openFeed() {
        Session.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkCircleActivity.class);
        WorkCircleActivity feed = Session.open(WorkCircleActivity.class, intent);
        RecyclerView list = feed.findViewById(R.id.rv_list);
        Session.waitFor(() -> list.getAdapter() != null);
        return feed;
    }

    @Test
    public void publishedPostIsReadBackInTheFeed() {
        WorkCircleActivity feed = openFeed();
        feed.findViewById(R.id.add_circle).performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_free).performClick();
        Intent publishIntent = Shadows.shadowOf(feed).getNextStartedActivityForResult().intent;
        assertEquals(1, publishIntent.getIntExtra("type", 0));
        PublishWCActivity publish = Session.open(PublishWCActivity.class, publishIntent);
        ((EditText) publish.findViewById(R.id.content_et)).setText("first circle post");
        publish.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(publish::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(publish).getResultCode());
        Shadows.shadowOf(feed).receiveResult(publishIntent, Activity.RESULT_OK, null);
        assertTrue(Session.waitFor(() -> shown(feed, "first circle post") != null));
    }

    /** The view of the feed list that shows the text, or null. */
    private static View shown(WorkCircleActivity feed, String text) {
        RecyclerView list = feed.findViewById(R.id.rv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return find(list, text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
