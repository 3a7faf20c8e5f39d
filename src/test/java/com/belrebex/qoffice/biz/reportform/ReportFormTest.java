/*
 * Checks the report-form screens against recorded server answers: a department's forms for
 * yesterday are listed and open their chart detail, another department and day are chosen and
 * paged through, an unknown report is refused, and topics are listed by type and found by keyword.
 * The BeforeClass records every answer once, keyed by org, department, report type and day, so the
 * tests only read and can run in any order. Each test logs in, opens its screen from a bare host
 * Activity, and reads the results through a RecyclerView, a ListView or a flattened text dump of a
 * view tree.
 */
package com.belrebex.qoffice.biz.reportform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.reportform.ui.ReportDetailActivity;
import com.belrebex.standin.StandinServers;
import com.belrebex.uban.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class ReportFormTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
        // Sales (department 2) has no topic types for report type 1; for type 2 it has types 5 and
        // 6, and the topics recorded by topic() are filed under those types.
        StandinServers.record("ChartReport", "Department", "orgId", 80016L, "reportType", 1, "deptId", 2L, "deptName", "Sales", "typeList", Collections.emptyList());
        StandinServers.record("ChartReport", "Department", "orgId", 80016L, "reportType", 2, "deptId", 2L, "deptName", "Sales",
                "typeList", Arrays.asList(map("type", 5, "name", "Market"), map("type", 6, "name", "Budget")));
        // One Sales form dated a day back (now minus 86,400,000 ms) with id 9101; the ReportDetail
        // record keyed by that id gives its title, a one-row table and one chart.
        StandinServers.record("ChartReport", "ReportData", "orgId", 80016L, "deptId", 2L, "reportType", 1, "reportMs", System.currentTimeMillis() - 86400000L,
                "id", 9101L, "title", "Daily sales", "reportDate", "yesterday");
        StandinServers.record("ChartReport", "ReportDetail", "dataId", 9101L, "title", "Daily sales by region",
                "formData", Arrays.asList(Arrays.asList("Region", "Amount"), Arrays.asList("East", "120")),
                "chartList", Collections.singletonList(map("title", "Amount by region", "formData", Arrays.asList(Arrays.asList("East", "120"), Arrays.asList("West", "80")))));
        StandinServers.record("ChartReport", "Department", "orgId", 80016L, "reportType", 1, "deptId", 3L, "deptName", "Research", "typeList", Collections.emptyList());
        // Ids 9301 to 9325 inclusive make 25 forms, one more page than the first page of 20 the
        // paging test expects.
        for (long id = 9301; id <= 9325; id++) { // Research's 25 forms of three days ago
            StandinServers.record("ChartReport", "ReportData", "orgId", 80016L, "deptId", 3L, "reportType", 1, "reportMs", System.currentTimeMillis() - 3 * 86400000L,
                    "id", id, "title", "Lab form " + id, "reportDate", "three days ago");
        }
        topic(9201L, 5, "Q4 market review");
        topic(9202L, 6, "Budget outlook");
    }

    /**
     * Records one Sales topic under the given type; its addressUrl is the url that a search result
     * click must open.
     */
    private static void topic(long id, int type, String title) {
        StandinServers.record("ChartReport", "Topic", "orgId", 80016L, "deptId", 2L, "reportType", type, "topicId", id, "topicTitle", title,
                "desc", title + " in short", "deptName", "Sales", "imgUrl", "", "reportDate", System.currentTimeMillis(), "addressUrl", "http://127.0.0.1/topic/" + id);
    }

    /**
     * Reads the arguments as alternating key and value; LinkedHashMap keeps their order, an odd
     * count throws ArrayIndexOutOfBoundsException on the last key, and a key that is not a String
     * throws ClassCastException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Before
    public void login() {
        Session.login();
    }

    @Test
    public void yesterdaysFormsAreListedAndOpenTheirCharts() {
        ReportFormActivity forms = openForms();
        RecyclerView list = forms.findViewById(R.id.reportform_rv_forms);
        // Both the adapter count and the child count must be 1, so the row is laid out before
        // getChildAt(0) reads it.
        assertTrue(Session.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        // The department label must start with Sales, the department the screen shows on opening.
        assertTrue(((TextView) forms.findViewById(R.id.reportform_tv_dept)).getText().toString().startsWith("Sales"));
        list.getChildAt(0).findViewById(R.id.rl_container).performClick();
        ReportDetailActivity detail = Session.open(ReportDetailActivity.class, Shadows.shadowOf(forms).getNextStartedActivity());
        RecyclerView charts = detail.findViewById(R.id.rv_list);
        // The detail's adapter may still be null until its data arrives, so the wait checks for it
        // first; the one recorded chart gives one item.
        assertTrue(Session.waitFor(() -> charts.getAdapter() != null && charts.getAdapter().getItemCount() == 1));
        assertEquals("Daily sales by region", ((TextView) detail.findViewById(com.belrebex.base.R.id.tv_title)).getText().toString());
    }

    @Test
    public void anotherDepartmentAndDayArePickedAndPagedThrough() {
        ReportFormActivity forms = openForms();
        RecyclerView list = forms.findViewById(R.id.reportform_rv_forms);
        assertTrue(Session.waitFor(() -> list.getAdapter().getItemCount() == 1));
        forms.findViewById(R.id.reportform_tv_dept).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_list)).performItemClick(null, 1, 1); // Research
        forms.findViewById(R.id.reportform_tv_date).performClick();
        // Today minus 3 days matches the day of the Research forms, which were recorded at now
        // minus 3 × 86,400,000 ms.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the first page of 20 of the 25 forms loads at first.
        assertTrue(Session.waitFor(() -> list.getAdapter().getItemCount() == 20));
        // Scrolling by 100000 px overshoots any content height, so the list reaches its end.
        list.scrollBy(0, 100000); // the end of the first page asks for the next
        assertTrue(Session.waitFor(() -> list.getAdapter().getItemCount() == 25));
    }

    @Test
    public void aReportNobodyPublishedIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 9999 has no recorded detail, so the screen must toast the error text formatted with
        // 404.
        ReportDetailActivity.startActivity(host, "Gone", 9999L);
        ReportDetailActivity detail = Session.open(ReportDetailActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(Session.waitFor(() -> detail.getString(com.belrebex.base.R.string.core_error_code, 404).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void topicsOfEveryTypeAreListedAndOpenTheirPage() {
        ReportFormActivity forms = openForms();
        forms.findViewById(R.id.btn_special).performClick();
        // Runs posted work so that the topic pager is built before the wait starts.
        ShadowLooper.idleMainLooper();
        // The pager may not exist yet, so it is looked up on each poll; the pages for both types
        // must together show the titles recorded under types 6 and 5.
        assertTrue(Session.waitFor(() -> forms.findViewById(R.id.view_pager) != null && texts(forms.findViewById(R.id.view_pager)).contains("Budget outlook")));
        assertTrue(texts(forms.findViewById(R.id.view_pager)).contains("Q4 market review"));
    }

    @Test
    public void topicsAreFoundByKeywordOrShowNone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicSearchActivity.startActivity(host);
        TopicSearchActivity search = Session.open(TopicSearchActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        ListView results = search.findViewById(R.id.listview);
        ((EditText) search.findViewById(R.id.et_search)).setText("market");
        search.findViewById(R.id.search).performClick();
        // Only the topic titled Q4 market review contains market, so one result shows.
        assertTrue(Session.waitFor(() -> results.getAdapter().getCount() == 1));
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // Clicking the result starts a screen whose url extra is topic 9201's addressUrl.
        assertEquals("http://127.0.0.1/topic/9201", Shadows.shadowOf(search).getNextStartedActivity().getStringExtra("url"));
        ShadowLooper.idleMainLooper();
        ((EditText) search.findViewById(R.id.et_search)).setText("harvest");
        search.findViewById(R.id.search).performClick();
        // No recorded topic matches harvest, so the empty-result view must show.
        assertTrue(Session.waitFor(() -> search.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE));
    }

    private static ReportFormActivity openForms() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportFormActivity.startActivity(host);
        return Session.open(ReportFormActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    /**
     * Forces an exact 1080×1920 measure and layout on each view so that children such as pager
     * pages exist, then joins every TextView's text depth-first, each followed by '|'.
     */
    private static String texts(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
