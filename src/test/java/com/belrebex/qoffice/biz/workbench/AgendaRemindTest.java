package com.belrebex.qoffice.biz.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.workbench.main.WorkbenchFragment;
import com.belrebex.qoffice.biz.workbench.model.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.uban.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** WB-1, WB-12, WB-13: the agenda tab, a reminder created from its "+" button (refused while empty), its day list and the reminder's detail. */
@RunWith(AppRunner.class)
public class AgendaRemindTest {

    private static MainActivity main;
    private static WorkbenchFragment agenda;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void openAgenda() {
        if (main != null) {
            return;
        }
        Session.login();
        main = Session.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(MainActivity.TAB_AGENDA);
        Session.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_AGENDA) != null);
        agenda = (WorkbenchFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_AGENDA);
    }

    @Test
    public void reminderCreatedShowsInTheDayListAndItsDetail() throws InterruptedException {
        Shadows.shadowOf(main).clearNextStartedActivities();
        agenda.getView().findViewById(R.id.ll_add_memo).performClick();
        CreateOrEditNewRemindActivity editor = Session.open(CreateOrEditNewRemindActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(editor.getString(R.string.remind_content_check))));
        assertFalse(editor.isFinishing());
        Thread.sleep(600); // the screen takes one tap of "complete" per half second

        ((EditText) editor.findViewById(R.id.content_et)).setText("Call the printer supplier");
        editor.findViewById(R.id.right_tv).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));
        Shadows.shadowOf(main).receiveResult(Shadows.shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());

        ListView day = agenda.getView().findViewById(R.id.lv_workbench);
        assertTrue(Session.waitFor(() -> day.getAdapter().getCount() == 1));
        assertEquals("Call the printer supplier", ((WorkbenchDetailVo) day.getAdapter().getItem(0)).getTitle());

        day.performItemClick(day.getAdapter().getView(0, null, day), 0, 0);
        NewRemindDetailActivity detail = Session.open(NewRemindDetailActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        TextView content = detail.findViewById(R.id.content_tv);
        assertTrue(Session.waitFor(() -> "Call the printer supplier".contentEquals(content.getText())));
    }
}
