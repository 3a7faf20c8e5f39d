/*
 * Declares a MapStruct mapping from a comment record to MeetingMinutesVo, reached through the
 * INSTANCE singleton.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper;

import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface MeetInviteMapper {

    MeetInviteMapper INSTANCE = Mappers.getMapper(MeetInviteMapper.class);

    /**
     * updateTime is excluded from the mapping, so mapped minutes keep the long default 0 until a
     * caller sets it.
     */
    @Mapping(target = "updateTime", ignore = true)
    MeetingMinutesVo minutesCommentVOToMinutesVO(CommentVO commentVO);
}
