/*
 * Tests the task screens against the servers from Session. The account logs in only before the
 * first test, while each test gets the main activity again from Agenda.main(). Editors, lists and
 * details are opened by letting TaskManager or TaskDetailActivity build the intent from that
 * activity and handing it to Session.open. Assertions wait on list rows, toasts and popup menu
 * text, because server answers arrive asynchronously.
 */
package com.belrebex.qoffice.biz.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.taskedit.TaskEditActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.qoffice.biz.workbench.Agenda;
import com.belrebex.uban.R;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** T-2: a task written (refused while empty), listed (a list left while it loads hears no more) and finished from the list (finished when the list is opened again); T-1: in its detail a sub-task is added (the detail shows it, the list expands to it), the task is nudged (once a day), its reminder turned on and the task finished (asked first), which its detail shows when opened again. */
@RunWith(AppRunner.class)
public class TaskTest {

    /**
     * Shared by the tests in this class. It is null only before the first test, which makes
     * login() sign in just once.
     */
    private static MainActivity app;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        if (app == null) {
            Session.login();
        }
        // Refreshed before every test, so the helpers always start screens from a current main
        // activity.
        app = Agenda.main();
    }

    @Test
    public void taskWrittenIsListedAndFinished() {
        // The list is built before the task is written, so it is already loading when the editor
        // saves.
        ActivityController<TaskListActivity> leaving = Robolectric.buildActivity(TaskListActivity.class).setup();
        TaskEditActivity editor = editor();
        // The form is the first child of the content view. Its child 0 is the text field and child
        // 1 submits, as write() also assumes.
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        // Submitting while the field is empty only shows a hint toast and does not close the
        // editor.
        form.getChildAt(1).performClick();
        assertEquals(editor.getString(R.string.workbench_task_hint), ShadowToast.getTextOfLatestToast());
        write(editor, "Prepare the offsite");
        RecyclerView left = leaving.get().findViewById(R.id.task_list);
        // The old list's row count is recorded before it is made to reload.
        int before = left.getAdapter().getItemCount();
        ArrayList<View> undone = new ArrayList<>();
        leaving.get().getWindow().getDecorView().findViewsWithText(undone, leaving.get().getString(R.string.workbench_task_undone), View.FIND_VIEWS_WITH_TEXT);
        // The first view showing the "undone" label is tapped, which makes this list load again.
        undone.get(0).performClick();
        leaving.destroy(); // left while it loads again: it hears no more

        TaskListActivity list = list();
        RecyclerView tasks = list.findViewById(R.id.task_list);
        assertTrue(Session.waitFor(() -> Agenda.shows(list, "Prepare the offsite")));
        // The destroyed list's adapter still has its earlier count, so the late answer was not
        // applied to it.
        assertEquals(before, left.getAdapter().getItemCount());
        // Tapping the row's workbench_task_row area finishes the task, which the done toast
        // confirms.
        row(list, "Prepare the offsite").findViewById(R.id.workbench_task_row).performClick();
        assertTrue(Session.waitFor(() -> ShadowToast.showedToast(list.getString(R.string.task_status_done))));
        TaskListActivity again = list(); // the list opened again has it under 已完成, finished
        ArrayList<View> done = new ArrayList<>();
        again.getWindow().getDecorView().findViewsWithText(done, again.getString(R.string.workbench_task_done), View.FIND_VIEWS_WITH_TEXT);
        // Switches the reopened list to the "done" filter before looking for the task.
        done.get(0).performClick();
        assertTrue(Session.waitFor(() -> Agenda.shows(again, "Prepare the offsite")
                && ((CheckBox) row(again, "Prepare the offsite").findViewById(R.id.workbench_task_check)).isChecked()));
    }

    @Test
    public void taskReminderTurnedOnAndTaskFinishedInItsDetail() {
        write(editor(), "Book the venue");
        TaskListActivity list = list();
        assertTrue(Session.waitFor(() -> Agenda.shows(list, "Book the venue")));
        // A long click starts the detail screen. Only its intent is read here, to get the
        // serialized task stored under "taskVo".
        row(list, "Book the venue").findViewById(R.id.workbench_task_row).performLongClick();
        TaskVO task = (TaskVO) Shadows.shadowOf(list).getNextStartedActivity().getSerializableExtra("taskVo");

        TaskDetailActivity detail = detail(task);
        menu(detail, R.id.btn_add_sub); // with a sub-task the list expands to it, and finishing asks first
        // The sub-task editor is started for a result. RESULT_OK is delivered to the detail by
        // hand after writing, so the detail reloads.
        Intent sub = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        write(Session.open(TaskEditActivity.class, sub), "Sign the venue contract");
        Shadows.shadowOf(detail).receiveResult(sub, Activity.RESULT_OK, null);
        assertTrue(Session.waitFor(() -> shows(detail.findViewById(R.id.list_task_detail), "Sign the venue contract"))); // the detail shows it
        // The && means the second prompt is tried only if the first one succeeded.
        assertTrue(prompted(detail, R.string.send_prompt_success) && prompted(detail, R.string.task_send_prompt_tip)); // once a day
        TaskListActivity listed = list();
        assertTrue(Session.waitFor(() -> Agenda.shows(listed, "Book the venue")));
        // The expand control is shown only because the task now has a sub-task.
        View expand = row(listed, "Book the venue").findViewById(R.id.workbench_task_expand);
        assertTrue(expand.isShown());
        expand.performClick();
        assertTrue(Session.waitFor(() -> Agenda.shows(listed, "Sign the venue contract")));
        menu(detail, R.id.btn_mark_finish);
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_confirm).performClick();
        // Runs posted work from the confirmation before the next menu is opened.
        ShadowLooper.idleMainLooper();
        menu(detail, R.id.btn_close_alarm); // answered after the finish, which went first on the same connection
        // Once the reminder is on, the same menu item offers to close it. The wait passes when its
        // text becomes task_close_alarm.
        assertTrue(Session.waitFor(() -> detail.getString(R.string.task_close_alarm).equals(menuText(R.id.btn_close_alarm))));

        TaskDetailActivity again = detail(task);
        // Opens the menu so menuText below has a popup to read from.
        more(again);
        ListView shown = again.findViewById(R.id.list_task_detail);
        assertTrue(Session.waitFor(() -> shows(shown, task.getContent()) // the list drawn again with the task the server answered
                && again.getString(R.string.task_mark_unfinished).equals(menuText(R.id.btn_mark_finish))));
        assertEquals(again.getString(R.string.task_close_alarm), menuText(R.id.btn_close_alarm));
    }

    /** Taps "prompt" in the detail; whether it then tells the text. */
    private static boolean prompted(TaskDetailActivity detail, int text) {
        // Clicks are re-armed first, because the same button is tapped twice in a row. It returns
        // false if the toast never appears.
        Session.rearmClicks();
        detail.findViewById(R.id.btn_prompt).performClick();
        return Session.waitFor(() -> ShadowToast.showedToast(detail.getString(text)));
    }

    private static TaskEditActivity editor() {
        // openAddTask starts the editor from the main activity. The started intent is then taken
        // from app's shadow and opened.
        TaskManager.getInstance().openAddTask(app);
        return Session.open(TaskEditActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
    }

    private static void write(TaskEditActivity editor, String content) {
        ViewGroup form = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(content);
        form.getChildAt(1).performClick();
        // The test fails here unless the editor closes after saving; an empty field never closes
        // it.
        assertTrue(Session.waitFor(editor::isFinishing));
    }

    private static TaskListActivity list() {
        TaskManager.getInstance().openTaskList(app);
        return Session.open(TaskListActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** The task's row in the list. */
    private static View row(TaskListActivity list, String content) {
        // Only rows currently attached to the RecyclerView are searched. A task scrolled out of
        // view is not found and raises an AssertionError naming it.
        RecyclerView tasks = list.findViewById(R.id.task_list);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            // contentEquals compares the characters, so styled or spanned text still matches.
            if (content.contentEquals(((TextView) tasks.getChildAt(i).findViewById(R.id.workbench_task_content)).getText())) {
                return tasks.getChildAt(i);
            }
        }
        throw new AssertionError(content);
    }

    private static TaskDetailActivity detail(TaskVO task) {
        TaskDetailActivity detail = Session.open(TaskDetailActivity.class, TaskDetailActivity.getCallingIntent(app, task));
        ListView shown = detail.findViewById(R.id.list_task_detail);
        // Returns only after the detail list shows the task, so callers act on a loaded detail.
        assertTrue(Session.waitFor(() -> shows(shown, task.getContent())));
        return detail;
    }

    /** Opens the detail's "more" menu and taps the item. */
    private static void menu(TaskDetailActivity detail, int item) {
        more(detail);
        // The popup is taken from the application's shadow as the latest popup window, so it is
        // the one more() just opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** Taps "more" (ButterKnife takes one click per frame: let it take this one). */
    private static void more(TaskDetailActivity detail) {
        Session.rearmClicks();
        detail.findViewById(R.id.btn_more).performClick();
    }

    private static String menuText(int item) {
        // This reads whichever popup opened last, so a menu must have been opened first through
        // more() or menu().
        return ((TextView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)).getText().toString();
    }

    private static boolean shows(ListView list, String text) {
        // Each row is built fresh with getView(i, null, list), so rows not on screen are checked
        // too. A list without an adapter yet shows nothing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (Agenda.shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }
}
