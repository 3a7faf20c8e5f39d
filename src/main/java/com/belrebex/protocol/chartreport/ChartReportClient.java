/*
 * Synchronous client for the AACE service "ChartReport". Each operation has a static __pack method
 * that sizes and writes the request, a static __unpack method that checks the retcode, reads the
 * service result int and then the declared output, and two public overloads, one of which fixes
 * timeout 10000 and flush true. List outputs are appended to the caller's list, while struct
 * outputs are filled in place by their own unpackData. Decoding failures map to -90006 unless the
 * service already returned a nonzero result.
 */
package com.belrebex.protocol.chartreport;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/** Client of the AACE service "ChartReport": report departments, daily report forms, topics and report details. */
public class ChartReportClient extends AaceClient {

    /**
     * Guards first creation in get().
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    /**
     * volatile so readers outside the lock see a fully built client.
     */
    private static volatile ChartReportClient uniqInstance;

    /**
     * The second null check under the lock prevents two instances when threads race.
     */
    public static ChartReportClient get() {
        if (uniqInstance == null) {
            uniqLock_.lock();
            if (uniqInstance == null) {
                uniqInstance = new ChartReportClient();
            }
            uniqLock_.unlock();
        }
        return uniqInstance;
    }


    /**
     * Base size 3 = field-count byte plus tags for orgId and reportType.
     */
    public static byte[] __packGetDepartments(long orgId, int reportType) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(orgId);
        size += Packer.sizeOfInt(reportType);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(orgId);
        packer.packByte((byte) 2);
        packer.packInt(reportType);
        return data;
    }

    /**
     * Appends ReportDept entries to depts without clearing it. A nonzero retcode is returned as
     * is, and an unreadable result int gives -90006. A later decode error gives -90006 only when
     * the result was 0, and any entries decoded so far stay in depts.
     */
    public static int __unpackGetDepartments(ResponseNode _in_response, ArrayList<ReportDept> depts) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count = packer.unpackInt();
            // Counts below 0 or above 10485760 are rejected before any entry is read.
            if (count > 10485760 || count < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < count; ++i) {
                ReportDept e = new ReportDept();
                e.unpackData(packer);
                depts.add(e);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking call with timeout 10000 and flush true.
     */
    public int getDepartments(long orgId, int reportType, ArrayList<ReportDept> depts) {
        return getDepartments(orgId, reportType, depts, 10000, true);
    }

    public int getDepartments(long orgId, int reportType, ArrayList<ReportDept> depts, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ChartReport", "getDepartments", __packGetDepartments(orgId, reportType), _out_timeout, _out_flush);
        return __unpackGetDepartments(_in_response, depts);
    }

    /**
     * Base size 2 = field-count byte plus tag 6 before the nested query; query must be non-null
     * since its size() and packData are called.
     */
    public static byte[] __packGetReportDataList(ReportDataQuery query) {
        Packer packer = new Packer();
        int size = 2;
        size += query.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        query.packData(packer);
        return data;
    }

    /**
     * Expects one struct field and decodes it directly into dataList, so a failure partway can
     * leave dataList partly updated.
     */
    public static int __unpackGetReportDataList(ResponseNode _in_response, ReportDataList dataList) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            dataList.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking call with timeout 10000 and flush true.
     */
    public int getReportDataList(ReportDataQuery query, ReportDataList dataList) {
        return getReportDataList(query, dataList, 10000, true);
    }

    public int getReportDataList(ReportDataQuery query, ReportDataList dataList, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ChartReport", "getReportDataList", __packGetReportDataList(query), _out_timeout, _out_flush);
        return __unpackGetReportDataList(_in_response, dataList);
    }

    /**
     * Same request layout as __packGetReportDataList; only the method name sent through invoke
     * differs.
     */
    public static byte[] __packGetTopicList(ReportDataQuery query) {
        Packer packer = new Packer();
        int size = 2;
        size += query.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        query.packData(packer);
        return data;
    }

    /**
     * Appends TopicData entries to topics, using the same count limits and error rules as
     * __unpackGetDepartments.
     */
    public static int __unpackGetTopicList(ResponseNode _in_response, ArrayList<TopicData> topics) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count = packer.unpackInt();
            if (count > 10485760 || count < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < count; ++i) {
                TopicData e = new TopicData();
                e.unpackData(packer);
                topics.add(e);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking call with timeout 10000 and flush true.
     */
    public int getTopicList(ReportDataQuery query, ArrayList<TopicData> topics) {
        return getTopicList(query, topics, 10000, true);
    }

    public int getTopicList(ReportDataQuery query, ArrayList<TopicData> topics, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ChartReport", "getTopicList", __packGetTopicList(query), _out_timeout, _out_flush);
        return __unpackGetTopicList(_in_response, topics);
    }

    /**
     * Same single-struct request as __packGetTopicList.
     */
    public static byte[] __packSearchTopic(ReportDataQuery query) {
        Packer packer = new Packer();
        int size = 2;
        size += query.size();
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 1);
        packer.packByte((byte) 6);
        query.packData(packer);
        return data;
    }

    /**
     * Decodes exactly like __unpackGetTopicList; topics is appended to, not cleared.
     */
    public static int __unpackSearchTopic(ResponseNode _in_response, ArrayList<TopicData> topics) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            int count = packer.unpackInt();
            if (count > 10485760 || count < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for (int i = 0; i < count; ++i) {
                TopicData e = new TopicData();
                e.unpackData(packer);
                topics.add(e);
            }
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking call with timeout 10000 and flush true.
     */
    public int searchTopic(ReportDataQuery query, ArrayList<TopicData> topics) {
        return searchTopic(query, topics, 10000, true);
    }

    public int searchTopic(ReportDataQuery query, ArrayList<TopicData> topics, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ChartReport", "searchTopic", __packSearchTopic(query), _out_timeout, _out_flush);
        return __unpackSearchTopic(_in_response, topics);
    }

    /**
     * Base size 3 = field-count byte plus one tag for each long.
     */
    public static byte[] __packGetReportDetail(long dataId, long reportId) {
        Packer packer = new Packer();
        int size = 3;
        size += Packer.sizeOfLong(dataId);
        size += Packer.sizeOfLong(reportId);
        byte[] data = new byte[size];
        packer.startPack(data);
        packer.packByte((byte) 2);
        packer.packByte((byte) 2);
        packer.packLong(dataId);
        packer.packByte((byte) 2);
        packer.packLong(reportId);
        return data;
    }

    /**
     * Fills detail in place from one struct field, with the same -90006 rule as the other
     * decoders.
     */
    public static int __unpackGetReportDetail(ResponseNode _in_response, ReportDetail detail) {
        int result = _in_response.getRetcode();
        if (result != 0) return result;

        Packer packer = new Packer();
        packer.startUnpack(_in_response.getRspdata());
        try {
            result = packer.unpackInt();
        } catch (PackException ex) {
            return -90006;
        }

        try {
            if (packer.unpackByte() < 1)
                throw new PackException(3, "PACK_LENGTH_ERROR");
            if (!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            detail.unpackData(packer);
        } catch (PackException ex) {
            if (result == 0) return -90006;
        }

        return result;
    }

    /**
     * Blocking call with timeout 10000 and flush true.
     */
    public int getReportDetail(long dataId, long reportId, ReportDetail detail) {
        return getReportDetail(dataId, reportId, detail, 10000, true);
    }

    public int getReportDetail(long dataId, long reportId, ReportDetail detail, int _out_timeout, boolean _out_flush) {
        ResponseNode _in_response = invoke("ChartReport", "getReportDetail", __packGetReportDetail(dataId, reportId), _out_timeout, _out_flush);
        return __unpackGetReportDetail(_in_response, detail);
    }

}
