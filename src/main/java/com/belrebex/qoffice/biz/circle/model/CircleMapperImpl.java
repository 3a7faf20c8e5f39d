/*
 * Copies fields from protocol structs into circle view objects one by one, and returns null for
 * null input. The list form of hobbyAce2Vo maps each element in order through the single form, so
 * a null element becomes a null entry. _feedAe2Vo fills only the feed's header: id, type, author
 * id and name, time and type name.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.belrebex.protocol.workcirclestruct.WQTypeInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;

import java.util.ArrayList;
import java.util.List;

public class CircleMapperImpl extends CircleMapper {

    @Override
    public HobbyTagVO hobbyAce2Vo(WQTypeInfo wqTypeInfo) {
        if ( wqTypeInfo == null ) {
            return null;
        }

        HobbyTagVO hobbyTagVO = new HobbyTagVO();

        hobbyTagVO.setIndex( wqTypeInfo.getIndex() );
        hobbyTagVO.setName( wqTypeInfo.getName() );

        return hobbyTagVO;
    }

    @Override
    public List<HobbyTagVO> hobbyAce2Vo(List<WQTypeInfo> wqTypeInfos) {
        if ( wqTypeInfos == null ) {
            return null;
        }

        // The list is sized to the input up front. Its order matches the input.
        List<HobbyTagVO> list = new ArrayList<HobbyTagVO>( wqTypeInfos.size() );
        for ( WQTypeInfo wQTypeInfo : wqTypeInfos ) {
            list.add( hobbyAce2Vo( wQTypeInfo ) );
        }

        return list;
    }

    @Override
    protected FeedVO _feedAe2Vo(WorkCircleContent wcFeed) {
        if ( wcFeed == null ) {
            return null;
        }

        FeedVO feedVO = new FeedVO();

        feedVO.setFeedId( wcFeed.getId() );
        feedVO.setFeedType( wcFeed.getType() );
        feedVO.setUserId( wcFeed.getUid() );
        feedVO.setUserName( wcFeed.getName() );
        feedVO.setCreateTime( wcFeed.getTime() );
        feedVO.setTypeName( wcFeed.getTypeName() );

        return feedVO;
    }

    @Override
    public MessageVO msgAe2Vo(WorkCircleNewMessage messages) {
        if ( messages == null ) {
            return null;
        }

        MessageVO messageVO = new MessageVO();

        // Only the name and uid are copied here. CircleRepository.getMessages adds the time, feed
        // id and content afterwards, by index.
        messageVO.setName( messages.getName() );
        messageVO.setUid( messages.getUid() );

        return messageVO;
    }
}
