/*
 * Declares the conversions between RoomVo and MeetingRoomEntity and between BookRoomVo and
 * BookMeetingRoomEntity, both singly and as lists.
 */
package com.belrebex.qoffice.biz.meetingroom.model.mapper;

import com.belrebex.core.db.entity.BookMeetingRoomEntity;
import com.belrebex.core.db.entity.MeetingRoomEntity;
import com.belrebex.qoffice.biz.meetingroom.model.BookRoomVo;
import com.belrebex.qoffice.biz.meetingroom.model.RoomVo;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

import java.util.List;

@Mapper
public interface RoomMapper {

    /**
     * MapStruct's Mappers.getMapper loads the class named RoomMapperImpl in this package, so
     * INSTANCE is a RoomMapperImpl.
     */
    RoomMapper INSTANCE = Mappers.getMapper(RoomMapper.class);

    MeetingRoomEntity roomVo2Db(RoomVo vo);

    /**
     * Each list method maps element by element with the single-object method of the same name.
     */
    List<MeetingRoomEntity> roomVo2Db(List<RoomVo> vos);

    RoomVo roomDb2Vo(MeetingRoomEntity entity);

    List<RoomVo> roomDb2Vo(List<MeetingRoomEntity> entities);

    BookMeetingRoomEntity bookVo2Db(BookRoomVo vo);

    List<BookMeetingRoomEntity> bookVo2Db(List<BookRoomVo> vos);

    BookRoomVo bookDb2Vo(BookMeetingRoomEntity entity);

    List<BookRoomVo> bookDb2Vo(List<BookMeetingRoomEntity> entities);
}
