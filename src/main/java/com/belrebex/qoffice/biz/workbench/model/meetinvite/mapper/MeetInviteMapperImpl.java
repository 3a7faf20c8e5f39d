/*
 * Implements the minutes mapping by copying content and files from a CommentVO into a new
 * MeetingMinutesVo; Mappers.getMapper in the interface resolves to this class through its Impl
 * suffix.
 */
package com.belrebex.qoffice.biz.workbench.model.meetinvite.mapper;

import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetingMinutesVo;

import java.util.ArrayList;

public class MeetInviteMapperImpl implements MeetInviteMapper {

    @Override
    public MeetingMinutesVo minutesCommentVOToMinutesVO(CommentVO commentVO) {
        // A null source maps to null rather than to an empty object.
        if ( commentVO == null ) {
            return null;
        }

        MeetingMinutesVo meetingMinutesVo = new MeetingMinutesVo();

        meetingMinutesVo.setContent( commentVO.getContent() );
        ArrayList<AttachmentVO> list = commentVO.getFiles();
        if ( list != null ) {
            // Copies the list container so later changes to the comment's list don't reach the
            // minutes; the AttachmentVO elements are shared, and a null list leaves files null.
            meetingMinutesVo.setFiles( new ArrayList<AttachmentVO>( list ) );
        }

        return meetingMinutesVo;
    }
}
