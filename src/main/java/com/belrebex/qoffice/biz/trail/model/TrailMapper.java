/*
 * Converts trail records between server protocol objects (ContrailInfo), view objects and the
 * database entity TrailRecordEntity. As a MapStruct mapper, its abstract dbToVo and voToDb are
 * implemented by generated code reached through INSTANCE. The concrete methods serialize
 * locations, tags and string lists to and from JSON, and build the date-grouped lists used by the
 * record screens. Protocol records become TrailRecord or TrailReceivedRecord, with start and end
 * points taken from the parsed path. dbToAce builds an upload object from a stored entity plus the
 * current account and organization.
 */
package com.belrebex.qoffice.biz.trail.model;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.DensityUtil;
import com.belrebex.core.db.entity.TrailRecordEntity;
import com.belrebex.core.util.AccountManager;
import com.belrebex.core.util.TimeUtils;
import com.belrebex.protocol.workingTrack.ContrailInfo;
import com.belrebex.protocol.workingTrack.ContrailInfoList;
import com.belrebex.qoffice.biz.trail.TrailUtils;
import com.belrebex.router.Router;
import com.belrebex.router.RouteContract;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class TrailMapper {
    /**
     * Obtained from MapStruct, which loads the generated implementation of this abstract class.
     */
    public static TrailMapper INSTANCE = Mappers.getMapper(TrailMapper.class);

    /**
     * AmapLocation 反序列化
     */
    public AMapLocation jsonToLocation(String json) {
        return TrailUtils.jsonToLocation(json);
    }
    /**
     * AmapLocation list 反序列化
     */
    public List<AMapLocation> jsonToLocations(String json) {
        return TrailUtils.jsonToLocations(json);
    }
    /**
     * TimedAddress List 序列化
     */
    public String tagsToJson(List<TimedAddress> tag) {
        return DensityUtil.toJson(tag);
    }

    public List<TimedAddress> jsonToTimedAddress(String json) {
        // The anonymous TypeToken subclass keeps the List<TimedAddress> element type for Gson,
        // which a plain List class would lose.
        return  DensityUtil.fromJson(json,new TypeToken<List<TimedAddress>>() {});
    }

    /**
     * AmapLocation 序列化
     */
    public String locationToJson(AMapLocation location) {
        return TrailUtils.locationToJson(location);
    }

    /**
     * AmapLocation list 序列化
     */
    public String locationsToJson(List<AMapLocation> locations) {
        return TrailUtils.locationsToJson(locations);
    }

    /**
     * string list 序列化
     */
    public String ListStringToString(List<String> list) {
        return DensityUtil.toJson(list);
    }

    /**
     * 移动足迹记录 voClass to dbClass
     */
    public List<TrailRecordEntity> vosToDbs(List<TrailRecord> records) {
        // A null input yields an empty list rather than null.
        List<TrailRecordEntity> dbs = new ArrayList<>();
        if (records != null) {
            for (TrailRecord record : records) {
                dbs.add(voToDb(record));
            }
        }
        return dbs;
    }

    public List<String> jsonToListString(String json) {
        return DensityUtil.fromJson(json,new TypeToken<List<String>>() {});
    }

    public List<TrailRecord> dbsToVos(List<TrailRecordEntity> dbs) {
        // Unlike vosToDbs, the input list must be non-null, since it is iterated directly.
        List<TrailRecord> records = new ArrayList<>();
        for (TrailRecordEntity db : dbs){
            records.add(dbToVo(db));
        }
        return records;
    }
    public List<RecordListVo> trailRecordsToListVo(List<TrailRecord> list) {
        // Inserts a date header before each record whose day start differs from the previous
        // record's. tempTime starts at 0, so the first record gets a header unless its day start
        // is 0. Records on day A, day A and day B give header A, record, record, header B, record:
        // five entries. Same-day records split by another day get a second header, so the input is
        // expected in day order.
        List<RecordListVo> results = new ArrayList<>();
        long tempTime = 0;
        for (TrailRecord record : list) {
            // The day start comes from the component TimeUtils, while the header text comes from
            // the core TimeUtils imported above.
            long dayStartTime = com.belrebex.component.util.time.TimeUtils.getDayStartTime(record.getStartTime());
            if(dayStartTime !=  tempTime){
                results.add(new RecordListVo(TimeUtils.getDateDescription(dayStartTime)));
                tempTime = dayStartTime;
            }
            results.add(new RecordListVo(record));
        }
        return results;
    }


    public TrailRecord aceToVo(ContrailInfo contrailInfo) {
        TrailRecord trailRecord = new TrailRecord();

        trailRecord.setRecordId(contrailInfo.getContrailId());
        trailRecord.setStartTime(contrailInfo.getBeginTime());
        trailRecord.setEndTime(contrailInfo.getEndTime());

        List<AMapLocation> pathPoints = TrailUtils.jsonToLocations(contrailInfo.getContrails());
        trailRecord.setPathPoints(pathPoints);

        AMapLocation startPoint;
        AMapLocation endPoint;
        // An empty path gives two blank locations. A single point becomes the start, and the end
        // is a new location copying its latitude and longitude, because reusing the same object
        // would let the end address set below overwrite the start address. Two or more points use
        // the first and the last.
        if(CollectionUtils.isEmpty(pathPoints)){
            startPoint = new AMapLocation("");
            endPoint = new AMapLocation("");
        }else {
            startPoint = pathPoints.get(0);
            int endIndex = pathPoints.size()-1;
            if(endIndex == 0){
                endPoint = new AMapLocation("");
                endPoint.setLatitude(startPoint.getLatitude());
                endPoint.setLongitude(startPoint.getLongitude());
            }else {
                endPoint = pathPoints.get(pathPoints.size()-1);
            }

        }
        // TextUtils.isEmpty also covers null, so a missing address from the server is stored as an
        // empty string.
        startPoint.setAddress(TextUtils.isEmpty(contrailInfo.getBeginLocation()) ? "" : contrailInfo.getBeginLocation());
        endPoint.setAddress(TextUtils.isEmpty(contrailInfo.getEndLocation()) ? "" : contrailInfo.getEndLocation());
        trailRecord.setStartPoint(startPoint);
        trailRecord.setEndPoint(endPoint);
        trailRecord.setDistance((float)contrailInfo.getKilometre());
        trailRecord.setCloseType(contrailInfo.getEndStatus());
        trailRecord.setCreatorUid(contrailInfo.getUid());
        trailRecord.setContrailTag(DensityUtil.fromJson(contrailInfo.getContrailTag(),new TypeToken<List<TimedAddress>>(){}));
        return trailRecord;
    }

    /**
     * A null list yields an empty result.
     */
    public List<TrailRecord> aceToTrailRecordVo(List<ContrailInfo> contrailInfos) {
        List<TrailRecord> results = new ArrayList<>();
        if(contrailInfos != null ) {
            for (ContrailInfo contrailInfo : contrailInfos) {
                results.add(aceToVo(contrailInfo));
            }
        }
        return results;
    }

    // 受邀
    public TrailReceivedRecord receivedAceToVo(ContrailInfo contrailInfo) {
        // Follows the same endpoint rules as aceToVo, but copies the addresses unchanged, so they
        // may be null. It adds uid and user name and sets no tag list.
        TrailReceivedRecord receivedRecord = new TrailReceivedRecord();

        receivedRecord.setRecordId(contrailInfo.getContrailId());
        receivedRecord.setStartTime(contrailInfo.getBeginTime());
        receivedRecord.setEndTime(contrailInfo.getEndTime());

        List<AMapLocation> pathPoints = TrailUtils.jsonToLocations(contrailInfo.getContrails());
        receivedRecord.setPathPoints(pathPoints);

        AMapLocation startPoint;
        AMapLocation endPoint;

        if( pathPoints != null && pathPoints.size() > 0){
            startPoint = pathPoints.get(0);
            if (pathPoints.size() == 1) {
                endPoint = new AMapLocation("");
                endPoint.setLatitude(startPoint.getLatitude());
                endPoint.setLongitude(startPoint.getLongitude());
            } else {
                endPoint = pathPoints.get(pathPoints.size() -1);
            }
        } else {
            startPoint = new AMapLocation("");
            endPoint = new AMapLocation("");
        }

        receivedRecord.setStartPoint(startPoint);
        startPoint.setAddress(contrailInfo.getBeginLocation());
        endPoint.setAddress(contrailInfo.getEndLocation());
        receivedRecord.setEndPoint(endPoint);
        receivedRecord.setDistance((float)contrailInfo.getKilometre());
        receivedRecord.setCloseType(contrailInfo.getEndStatus());
        receivedRecord.setUid(contrailInfo.getUid());
        receivedRecord.setUserName(contrailInfo.getUserName());

        return  receivedRecord;
    }

    public TrailReceivedRecordVo acesToVos(ContrailInfoList contrailInfoList) {
        TrailReceivedRecordVo receivedRecordVo = new TrailReceivedRecordVo();
        List<ReceivedRecordListVo> trailRecords = new ArrayList<>();

        // A null record list still gives an empty list and copies the end flag, but
        // contrailInfoList itself must be non-null. Date headers are inserted as in
        // trailRecordsToListVo, keyed on each record's begin time.
        if(contrailInfoList.getContrailInfos() != null) {

            long tempTime = 0;
            for(ContrailInfo contrailInfo : contrailInfoList.getContrailInfos()){
                long dayStartTime = com.belrebex.component.util.time.TimeUtils.getDayStartTime(contrailInfo.getBeginTime());
                if(dayStartTime != tempTime){
                    trailRecords.add(new ReceivedRecordListVo(TimeUtils.getDateDescription(dayStartTime)));
                    tempTime = dayStartTime;
                }
                TrailReceivedRecord trailReceivedRecord = receivedAceToVo(contrailInfo);
                trailRecords.add(new ReceivedRecordListVo(trailReceivedRecord));
            }
        }
        receivedRecordVo.setReceivedRecords(trailRecords);
        receivedRecordVo.setEnd(contrailInfoList.getIsend());

        return receivedRecordVo;
    }

    public TrailOriginalRdVo acesToOriginalVos(ContrailInfoList contrailInfoList) {
        // Keeps the records flat, without date headers, alongside the end flag.
        TrailOriginalRdVo trailOriginalRdVo = new TrailOriginalRdVo();
        trailOriginalRdVo.setEnd(contrailInfoList.getIsend());
        trailOriginalRdVo.setTrailRecords(aceToTrailRecordVo(contrailInfoList.getContrailInfos()));
        return trailOriginalRdVo;
    }

    public ContrailInfo dbToAce(TrailRecordEntity db) {
        ContrailInfo contrailInfo = new ContrailInfo();
        // Organization, user id and name come from the current session, not from the entity, so
        // they reflect whoever is signed in when this runs.
        long orgId = Router.getService(RouteContract.OrgRouterService.class).getCurrentOrgId();
        String uid = AccountManager.getInstance().getUserId();

        contrailInfo.setOrgId(orgId);
        contrailInfo.setUid(uid);
        contrailInfo.setUserName(AccountManager.getInstance().getName());

        contrailInfo.setBeginTime(db.getStartTime());
        contrailInfo.setEndTime(db.getEndTime());
        // Start and end points are stored as location JSON and only their addresses are sent,
        // while the raw path JSON is passed through as contrails.
        contrailInfo.setBeginLocation(TrailUtils.jsonToLocation(db.getStartPoint()).getAddress());
        contrailInfo.setEndLocation(TrailUtils.jsonToLocation(db.getEndPoint()).getAddress());
        contrailInfo.setKilometre(db.getDistance());
        contrailInfo.setContrails(db.getRecordPath());
        contrailInfo.setEndStatus(db.getCloseType());
        contrailInfo.setContrailTag(db.getContrailTag());
        // Share uids are stored as a JSON array string and parsed back into a list here.
        List<String> shareUids = DensityUtil.fromJson(db.getShareUids(), new TypeToken<ArrayList<String>>(){});
        contrailInfo.setShareUids(shareUids);

        return contrailInfo;
    }

     /**
      * Implemented by the MapStruct-generated class; dbsToVos relies on dbToVo and vosToDbs on
      * voToDb.
      */
     public abstract TrailRecord dbToVo(TrailRecordEntity db);

     public abstract TrailRecordEntity voToDb(TrailRecord vo);


}
