/*
 * Converts rooms and bookings between the view objects and the database entities by copying fields
 * one at a time. Each single-object method returns null for null input. Each list method returns
 * null for a null list and otherwise maps every element in order through its single-object
 * partner, so a null element becomes a null entry.
 */
package com.belrebex.qoffice.biz.meetingroom.model.mapper;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import java.util.ArrayList;
import java.util.List;

public class RoomMapperImpl implements RoomMapper {

    @Override
    public MeetingRoomEntity roomVo2Db(RoomVo vo) {
        // Null input returns null rather than an empty entity, so callers must check the result.
        if ( vo == null ) {
            return null;
        }

        // A new entity is built on each call, so the view object and the entity never share one
        // object.
        MeetingRoomEntity entity = new MeetingRoomEntity();

        // getRoomId turns a null id into 0, so a room without an id is stored with roomId 0;
        // getHoldCounts does the same for the capacity.
        entity.setRoomId( vo.getRoomId() );
        entity.setOrgId( vo.getOrgId() );
        entity.setName( vo.getName() );
        entity.setLocation( vo.getLocation() );
        entity.setHoldCounts( vo.getHoldCounts() );
        entity.setEquipments( vo.getEquipments() );
        entity.setRemark( vo.getRemark() );
        // disableInfo and bookingTimes are not copied to the entity.
        entity.setIsDisabled( vo.getIsDisabled() );

        return entity;
    }

    @Override
    public List<MeetingRoomEntity> roomVo2Db(List<RoomVo> vos) {
        if ( vos == null ) {
            return null;
        }

        // Sized to the input so the list never grows while it is filled.
        List<MeetingRoomEntity> list = new ArrayList<MeetingRoomEntity>( vos.size() );
        for ( RoomVo roomVo : vos ) {
            list.add( roomVo2Db( roomVo ) );
        }

        return list;
    }

    @Override
    public RoomVo roomDb2Vo(MeetingRoomEntity entity) {
        if ( entity == null ) {
            return null;
        }

        RoomVo roomVo = new RoomVo();

        // Which setRoomId overload runs depends on the entity getter's type; both store into the
        // same Long.
        roomVo.setRoomId( entity.getRoomId() );
        roomVo.setOrgId( entity.getOrgId() );
        roomVo.setName( entity.getName() );
        roomVo.setLocation( entity.getLocation() );
        roomVo.setHoldCounts( entity.getHoldCounts() );
        roomVo.setEquipments( entity.getEquipments() );
        roomVo.setRemark( entity.getRemark() );
        // disableInfo and bookingTimes stay null on the returned RoomVo.
        roomVo.setIsDisabled( entity.getIsDisabled() );

        return roomVo;
    }

    @Override
    public List<RoomVo> roomDb2Vo(List<MeetingRoomEntity> entities) {
        if ( entities == null ) {
            return null;
        }

        List<RoomVo> list = new ArrayList<RoomVo>( entities.size() );
        for ( MeetingRoomEntity meetingRoomEntity : entities ) {
            list.add( roomDb2Vo( meetingRoomEntity ) );
        }

        return list;
    }

    @Override
    public BookMeetingRoomEntity bookVo2Db(BookRoomVo vo) {
        if ( vo == null ) {
            return null;
        }

        BookMeetingRoomEntity entity = new BookMeetingRoomEntity();

        entity.setBid( vo.getBid() );
        entity.setOrgId( vo.getOrgId() );
        entity.setRoomId( vo.getRoomId() );
        entity.setRoomName( vo.getRoomName() );
        entity.setUid( vo.getUid() );
        entity.setBeginTime( vo.getBeginTime() );
        entity.setEndTime( vo.getEndTime() );
        entity.setIsPushed( vo.getIsPushed() );
        // userName, isOver, isDisabled and disableInfo are not copied to the entity.
        entity.setIsCanceled( vo.getIsCanceled() );

        return entity;
    }

    @Override
    public List<BookMeetingRoomEntity> bookVo2Db(List<BookRoomVo> vos) {
        if ( vos == null ) {
            return null;
        }

        List<BookMeetingRoomEntity> list = new ArrayList<BookMeetingRoomEntity>( vos.size() );
        for ( BookRoomVo bookRoomVo : vos ) {
            list.add( bookVo2Db( bookRoomVo ) );
        }

        return list;
    }

    @Override
    public BookRoomVo bookDb2Vo(BookMeetingRoomEntity entity) {
        if ( entity == null ) {
            return null;
        }

        BookRoomVo bookRoomVo = new BookRoomVo();

        bookRoomVo.setBid( entity.getBid() );
        bookRoomVo.setOrgId( entity.getOrgId() );
        bookRoomVo.setRoomId( entity.getRoomId() );
        bookRoomVo.setRoomName( entity.getRoomName() );
        bookRoomVo.setUid( entity.getUid() );
        bookRoomVo.setBeginTime( entity.getBeginTime() );
        bookRoomVo.setEndTime( entity.getEndTime() );
        bookRoomVo.setIsPushed( entity.getIsPushed() );
        // Bookings read back have userName and disableInfo null, and isOver and isDisabled false.
        bookRoomVo.setIsCanceled( entity.getIsCanceled() );

        return bookRoomVo;
    }

    @Override
    public List<BookRoomVo> bookDb2Vo(List<BookMeetingRoomEntity> entities) {
        if ( entities == null ) {
            return null;
        }

        List<BookRoomVo> list = new ArrayList<BookRoomVo>( entities.size() );
        for ( BookMeetingRoomEntity bookMeetingRoomEntity : entities ) {
            list.add( bookDb2Vo( bookMeetingRoomEntity ) );
        }

        return list;
    }
}
