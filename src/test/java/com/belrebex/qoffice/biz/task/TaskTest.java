package com.belrebex.qoffice.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.task.taskedit.TaskEditActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.workbench.Agenda;
import com.belrebex.uban.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** T-2: a task written (refused while empty), listed and finished from the list. */
@RunWith(AppRunner.class)
public class TaskTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Test
    public void taskWrittenIsListedAndFinished() {
        Session.login();
        MainActivity app = Agenda.main();
        TaskManager.getInstance().openAddTask(app);
        TaskEditActivity editor = Session.open(TaskEditActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(1).performClick();
        assertEquals(editor.getString(R.string.workbench_task_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0)).setText("Prepare the offsite");
        form.getChildAt(1).performClick();
        assertTrue(Session.waitFor(editor::isFinishing));

        TaskManager.getInstance().openTaskList(app);
        TaskListActivity list = Session.open(TaskListActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
        RecyclerView tasks = list.findViewById(R.id.task_list);
        assertTrue(Session.waitFor(() -> tasks.getAdapter().getItemCount() == 1 && Agenda.shows(list, "Prepare the offsite")));

        tasks.getChildAt(0).findViewById(R.id.workbench_task_row).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(list.getString(R.string.task_status_done))));
    }
}
