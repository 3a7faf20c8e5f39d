/*
 * Copies a trail record field by field between its in-memory form and the entity kept on the
 * device. TrailMapper's helpers turn the points, path, tag and share list into strings and back.
 */
package com.belrebex.qoffice.biz.trail.model;

import com.belrebex.core.db.entity.TrailRecordEntity;

public class TrailMapperImpl extends TrailMapper {

    @Override
    public TrailRecord dbToVo(TrailRecordEntity db) {
        // A null input gives null in both directions instead of an empty object.
        if ( db == null ) {
            return null;
        }

        TrailRecord trailRecord = new TrailRecord();

        trailRecord.setStartTime( db.getStartTime() );
        trailRecord.setEndTime( db.getEndTime() );
        // Times, distance and close type are copied unchanged. Only the string fields pass through
        // the helpers, so a round trip keeps the record only as far as those helpers do.
        trailRecord.setStartPoint( jsonToLocation( db.getStartPoint() ) );
        trailRecord.setEndPoint( jsonToLocation( db.getEndPoint() ) );
        trailRecord.setDistance( db.getDistance() );
        trailRecord.setPathPoints( jsonToLocations( db.getRecordPath() ) );
        trailRecord.setCloseType( db.getCloseType() );
        trailRecord.setContrailTag( jsonToTimedAddress( db.getContrailTag() ) );
        trailRecord.setShareUids( jsonToListString( db.getShareUids() ) );

        return trailRecord;
    }

    @Override
    public TrailRecordEntity voToDb(TrailRecord vo) {
        if ( vo == null ) {
            return null;
        }

        TrailRecordEntity trailRecordEntity = new TrailRecordEntity();

        trailRecordEntity.setStartTime( vo.getStartTime() );
        trailRecordEntity.setEndTime( vo.getEndTime() );
        trailRecordEntity.setStartPoint( locationToJson( vo.getStartPoint() ) );
        trailRecordEntity.setEndPoint( locationToJson( vo.getEndPoint() ) );
        trailRecordEntity.setDistance( vo.getDistance() );
        trailRecordEntity.setRecordPath( locationsToJson( vo.getPathPoints() ) );
        trailRecordEntity.setCloseType( vo.getCloseType() );
        trailRecordEntity.setContrailTag( tagsToJson( vo.getContrailTag() ) );
        trailRecordEntity.setShareUids( ListStringToString( vo.getShareUids() ) );

        return trailRecordEntity;
    }
}
