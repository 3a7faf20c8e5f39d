// Stand-in for the server's ChartReport service: the report forms and topics an org publishes (kept as its web console keeps them), read by department, type, day and keyword.
package com.belrebex.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Departments ("Department": orgId, reportType, deptId, deptName, typeList), daily forms ("ReportData": orgId, deptId,
 * reportType, reportMs, id, title, reportDate), topics ("Topic": orgId, deptId, reportType and TopicData's fields) and
 * details ("ReportDetail": dataId, formData, chartList, title). Report type 0 asks for every type; a page holds the
 * query's pageSize items after its lastReportId (by id); a detail nobody published is refused with 404.
 */
class ChartReportStore {
    private final AaceStore store;

    ChartReportStore(AaceStore store) {
        this.store = store;
    }

    List<Object> handle(String method, List<Object> args) throws AaceStandin.Refused {
        synchronized (store) {
            switch (method) {
                case "getDepartments":
                    return values(find("Department", r -> same(r, "orgId", args.get(0)) && same(r, "reportType", args.get(1))));
                case "getReportDataList": {
                    Map<?, ?> query = (Map<?, ?>) args.get(0);
                    List<Map<String, Object>> page = page(find("ReportData", r -> inQuery(r, query, "id")
                            && day(r.get("reportMs")) == day(query.get("reportDate"))), query, "id");
                    boolean end = page.size() < ((Number) query.get("pageSize")).intValue();
                    return values(AaceStore.record("dataList", page, "end", end));
                }
                case "getTopicList": {
                    Map<?, ?> query = (Map<?, ?>) args.get(0);
                    return values(page(find("Topic", r -> inQuery(r, query, "topicId")), query, "topicId"));
                }
                case "searchTopic": {
                    Map<?, ?> query = (Map<?, ?>) args.get(0);
                    String keyword = String.valueOf(query.get("keyword"));
                    return values(find("Topic", r -> same(r, "orgId", query.get("orgId"))
                            && (String.valueOf(r.get("topicTitle")).contains(keyword) || String.valueOf(r.get("desc")).contains(keyword))));
                }
                case "getReportDetail": {
                    List<Map<String, Object>> found = find("ReportDetail", r -> same(r, "dataId", args.get(0)));
                    if (found.isEmpty()) {
                        throw new AaceStandin.Refused(404);
                    }
                    return values(found.get(0));
                }
                default:
                    return null;
            }
        }
    }

    private List<Map<String, Object>> find(String entity, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : store.records("ChartReport", entity)) {
            if (which.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    private static boolean inQuery(Map<String, Object> record, Map<?, ?> query, String id) {
        return same(record, "orgId", query.get("orgId")) && same(record, "deptId", query.get("deptId"))
                && (((Number) query.get("reportType")).intValue() == 0 || same(record, "reportType", query.get("reportType")))
                && ((Number) record.get(id)).longValue() > ((Number) query.get("lastReportId")).longValue();
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> records, Map<?, ?> query, String id) {
        records.sort((a, b) -> Long.compare(((Number) a.get(id)).longValue(), ((Number) b.get(id)).longValue()));
        return new ArrayList<>(records.subList(0, Math.min(records.size(), ((Number) query.get("pageSize")).intValue())));
    }

    private static boolean same(Map<String, Object> record, String field, Object value) {
        return String.valueOf(record.get(field)).equals(String.valueOf(value));
    }

    private static long day(Object ms) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(((Number) ms).longValue());
        return day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
    }

    private static List<Object> values(Object value) {
        return new ArrayList<>(Arrays.asList(value));
    }
}
