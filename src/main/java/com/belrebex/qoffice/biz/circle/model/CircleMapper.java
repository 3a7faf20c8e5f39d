/*
 * Converts work-circle feeds between three shapes: protocol objects from the server
 * (WorkCircleContent, WorkCircleInfo), view objects (FeedVO holding a type-specific payload) and
 * database entities. Incoming content first gets its common fields copied by a MapStruct-generated
 * method, then convertFeedVoByType picks the payload class from the numeric feed type 1 to 4 and
 * parses the JSON string fields into it. Publishing reverses this with one private builder per
 * payload class using the same type codes. Entities keep the payload as one JSON string that
 * transFromFeedEntity parses back by feed type, and that method also reads the feed's first stored
 * comments from the database. Author, organisation and time values come from the shared
 * AccountManager instance.
 */
package com.belrebex.qoffice.biz.circle.model;

import com.google.gson.reflect.TypeToken;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.component.util.GsonUtils;
import com.belrebex.component.util.JsonUtils;
import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.db.entity.WorkCircleCommentEntity;
import com.belrebex.core.db.entity.WorkCircleFeedEntity;
import com.belrebex.protocol.workcirclestruct.WQTypeInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleComment;
import com.belrebex.protocol.workcirclestruct.WorkCircleContent;
import com.belrebex.protocol.workcirclestruct.WorkCircleInfo;
import com.belrebex.protocol.workcirclestruct.WorkCircleNewMessage;
import com.belrebex.protocol.workcirclestruct.WorkCircleThumbup;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;
import com.belrebex.qoffice.biz.login.data.AccountManager;

public abstract class CircleMapper {
  /**
   * Shared mapper obtained from MapStruct, whose generated subclass implements the abstract
   * methods declared here.
   */
  public static CircleMapper INSTANCE = Mappers.getMapper(CircleMapper.class);

  public abstract HobbyTagVO hobbyAce2Vo(WQTypeInfo wqTypeInfo);

  /**
   * Implemented by the generated subclass; the list form maps each element through the single-item
   * form.
   */
  public abstract List<HobbyTagVO> hobbyAce2Vo(List<WQTypeInfo> wqTypeInfos);

  /**
   * Returns a new list, empty when the input is null or empty, converting each item through the
   * single-item overload so every feed also gets its type-specific payload.
   */
  public List<FeedVO> feedAe2Vo(List<WorkCircleContent> feedContentList) {
    List<FeedVO> feedVOList = new ArrayList<>();
    if (!CollectionUtils.isEmpty(feedContentList)) {
      for (WorkCircleContent wcContent : feedContentList) {
        feedVOList.add(feedAe2Vo(wcContent));
      }
    }
    return feedVOList;
  }

  public FeedVO feedAe2Vo(WorkCircleContent wcFeed) {
    // The generated copy runs first because convertFeedVoByType switches on the feed type that
    // this copy leaves in feedVO.
    FeedVO feedVO = _feedAe2Vo(wcFeed);
    return convertFeedVoByType(feedVO, wcFeed);
  }

  /**
   * Mutates and returns the same feedVO: its feed type chooses which payload object is built from
   * wcFeed, with the pics, address and atUsers strings parsed from JSON. For example, type 3
   * yields a DiscussWorkVO carrying a title and mentioned users, while a type outside 1 to 4
   * leaves the payload unset.
   */
  public FeedVO convertFeedVoByType(FeedVO feedVO, WorkCircleContent wcFeed) {
    switch (feedVO.getFeedType()) {

      case 1:
        SpeakFreeVO speakFreeVO = new SpeakFreeVO();
        speakFreeVO.setContent(wcFeed.getText());
        // pics holds a JSON array, so a TypeToken keeps the List<ImageVO> element type during
        // parsing.
        speakFreeVO.setImages(JsonUtils.fromJson(wcFeed.getPics(), new TypeToken<List<ImageVO>>() {}));
        speakFreeVO.setDepartmentName(wcFeed.getDeptName());
        // address holds a single Location object as JSON; only the type 1 publish builder writes a
        // non-empty value there.
        speakFreeVO.setLocation(JsonUtils.fromJson(wcFeed.getAddress(), Location.class));
        feedVO.setFeedVO(speakFreeVO);
        break;
      case 2:
        DiscussHobbyVO discussHobbyVO = new DiscussHobbyVO();
        discussHobbyVO.setContent(wcFeed.getText());
        discussHobbyVO.setImages(JsonUtils.fromJson(wcFeed.getPics(), new TypeToken<List<ImageVO>>() {}));
        discussHobbyVO.setDepartmentName(wcFeed.getDeptName());
        // Subtype and tag come back from the subType and typeName fields that the hobby publish
        // builder fills.
        discussHobbyVO.setSubType(wcFeed.getSubType());
        discussHobbyVO.setTag(wcFeed.getTypeName());
        feedVO.setFeedVO(discussHobbyVO);
        break;
      case 3:
        DiscussWorkVO discussWorkVO = new DiscussWorkVO();
        discussWorkVO.setContent(wcFeed.getText());
        discussWorkVO.setImages(JsonUtils.fromJson(wcFeed.getPics(), new TypeToken<List<ImageVO>>() {}));
        discussWorkVO.setDepartmentName(wcFeed.getDeptName());
        discussWorkVO.setTitle(wcFeed.getTitle());
        // Only work feeds parse atUsers; the other publish builders write an empty string there.
        discussWorkVO.setSpecialUsers(JsonUtils.fromJson(wcFeed.getAtUsers(), new TypeToken<List<SimpleUser>>() {}));
        feedVO.setFeedVO(discussWorkVO);
        break;
      case 4:
        AskHelpVO askHelpVO = new AskHelpVO();
        askHelpVO.setContent(wcFeed.getText());
        askHelpVO.setImages(JsonUtils.fromJson(wcFeed.getPics(), new TypeToken<List<ImageVO>>() {}));
        askHelpVO.setDepartmentName(wcFeed.getDeptName());
        askHelpVO.setTitle(wcFeed.getTitle());
        feedVO.setFeedVO(askHelpVO);
        break;
      // Unknown types fall through, leaving only the common fields set.
      default:
    }
    return feedVO;
  }

  /**
   * Generated by MapStruct; copies the fields shared by all feed types from the protocol content.
   */
  protected abstract FeedVO _feedAe2Vo(WorkCircleContent wcFeed);

  /**
   * Dispatches on the runtime payload class. Anything that is not one of the first three classes
   * is cast to AskHelpVO, so callers must pass one of the four payload types or the cast throws
   * ClassCastException.
   */
  public WorkCircleContent publishVo2Ace(FeedBaseVO feedBaseVO) {
    if (feedBaseVO instanceof SpeakFreeVO) {
      return _publishVo2Ace((SpeakFreeVO) feedBaseVO);
    } else if (feedBaseVO instanceof DiscussHobbyVO) {
      return _publishVo2Ace((DiscussHobbyVO) feedBaseVO);
    } else if (feedBaseVO instanceof DiscussWorkVO) {
      return _publishVo2Ace((DiscussWorkVO) feedBaseVO);
    } else {
      return _publishVo2Ace((AskHelpVO) feedBaseVO);
    }
  }

  private WorkCircleContent _publishVo2Ace(SpeakFreeVO speakFree) {
    WorkCircleContent content = new WorkCircleContent();
    // Code 1 must match case 1 in convertFeedVoByType and transFromFeedEntity so the feed is read
    // back as a SpeakFreeVO; fields this type does not use are set to empty strings or zero.
    content.setType(1);
    content.setSubType(0);
    content.setTypeName("");
    // The author is always the current account, whatever the view object contains.
    content.setUid(AccountManager.getInstance().getUid());
    content.setName(AccountManager.getInstance().getUserName());
    content.setDeptName(speakFree.getDepartmentName());
    content.setTitle("");
    content.setText(speakFree.getContent());
    // Location and images are stored as JSON strings, the same format convertFeedVoByType parses
    // back.
    content.setAddress(JsonUtils.toJson(speakFree.getLocation()));
    content.setAtUsers("");
    content.setPics(JsonUtils.toJson(speakFree.getImages()));
    return content;
  }

  private WorkCircleContent _publishVo2Ace(DiscussHobbyVO discussHobby) {
    WorkCircleContent content = new WorkCircleContent();
    content.setType(2);
    // The hobby subtype and tag travel in subType and typeName, which case 2 of
    // convertFeedVoByType copies back.
    content.setSubType(discussHobby.getSubType());
    content.setTypeName(discussHobby.getTag());
    content.setUid(AccountManager.getInstance().getUid());
    content.setName(AccountManager.getInstance().getUserName());
    content.setDeptName(discussHobby.getDepartmentName());
    content.setTitle("");
    content.setText(discussHobby.getContent());
    content.setAddress("");
    content.setAtUsers("");
    content.setPics(JsonUtils.toJson(discussHobby.getImages()));
    return content;
  }

  private WorkCircleContent _publishVo2Ace(DiscussWorkVO discussWork) {
    WorkCircleContent content = new WorkCircleContent();
    content.setType(3);
    content.setSubType(0);
    // Work feeds get a fixed type name instead of a user-chosen tag, and their mentioned users are
    // serialised into atUsers.
    content.setTypeName("[\u5de5\u4f5c\u4e92\u52a8]");
    content.setUid(AccountManager.getInstance().getUid());
    content.setName(AccountManager.getInstance().getUserName());
    content.setDeptName(discussWork.getDepartmentName());
    content.setTitle(discussWork.getTitle());
    content.setText(discussWork.getContent());
    content.setAddress("");
    content.setAtUsers(JsonUtils.toJson(discussWork.getSpecialUsers()));
    content.setPics(JsonUtils.toJson(discussWork.getImages()));
    return content;
  }

  private WorkCircleContent _publishVo2Ace(AskHelpVO askHelp) {
    WorkCircleContent content = new WorkCircleContent();
    content.setType(4);
    content.setSubType(0);
    // Help requests also use a fixed type name and carry a title, but no address or mentioned
    // users.
    content.setTypeName("[\u6c42\u52a9]");
    content.setUid(AccountManager.getInstance().getUid());
    content.setName(AccountManager.getInstance().getUserName());
    content.setDeptName(askHelp.getDepartmentName());
    content.setTitle(askHelp.getTitle());
    content.setText(askHelp.getContent());
    content.setAddress("");
    content.setAtUsers("");
    content.setPics(JsonUtils.toJson(askHelp.getImages()));
    return content;
  }

  /**
   * Builds a local row for a newly published feed. The caller supplies the id, while organisation,
   * author and creation time come from AccountManager. The whole payload object is stored as one
   * JSON string so that transFromFeedEntity can rebuild it from feedType; like and comment counts
   * keep the entity's defaults.
   */
  public WorkCircleFeedEntity vo2Db(long newFeedId, FeedBaseVO feedBase) {
    WorkCircleFeedEntity entity = new WorkCircleFeedEntity();
    entity.setFeedId(newFeedId);
    entity.setOrgId(AccountManager.getInstance().getCurrentOrgId());
    entity.setUserId(AccountManager.getInstance().getUid());
    entity.setUserName(AccountManager.getInstance().getUserName());
    entity.setFeedType(feedBase.getFeedType());
    entity.setCreateTime(AccountManager.getInstance().getServerTime());
    entity.setJsonData(JsonUtils.toJson(feedBase));
    return entity;
  }

  /**
   * Reverses vo2Db and transFromFeedVO: common columns are copied, then jsonData is parsed into
   * the payload class chosen by feedType using the same codes 1 to 4, and other types leave the
   * payload unset.
   */
  public FeedVO transFromFeedEntity(WorkCircleFeedEntity entity) {
    FeedVO feedVO = new FeedVO();
    feedVO.setFeedId(entity.getFeedId());
    feedVO.setFeedType(entity.getFeedType());
    feedVO.setUserId(entity.getUserId());
    feedVO.setUserName(entity.getUserName());
    feedVO.setCreateTime(entity.getCreateTime());
    feedVO.setLikeNum(entity.getLikeNum());
    feedVO.setCommentNum(entity.getCommentNum());
    feedVO.setTypeName(entity.getTypeName());
    switch (entity.getFeedType()) {
      case 1:
        feedVO.setFeedVO(GsonUtils.fromJson(entity.getJsonData(), SpeakFreeVO.class));
        break;
      case 2:
        feedVO.setFeedVO(GsonUtils.fromJson(entity.getJsonData(), DiscussHobbyVO.class));
        break;
      case 3:
        feedVO.setFeedVO(GsonUtils.fromJson(entity.getJsonData(), DiscussWorkVO.class));
        break;
      case 4:
        feedVO.setFeedVO(GsonUtils.fromJson(entity.getJsonData(), AskHelpVO.class));
        break;
      default:
    }
    // likeUsers is the JSON array written by transFromFeedVO. Comments are not part of the feed
    // row, so each call reads them from the comment table through the DAO.
    feedVO.setLikeUsers(
        JsonUtils.fromJson(entity.getLikeUsers(), new TypeToken<List<SimpleUser>>() {}));
    // first page of stored comments: offset 0, at most 10
    feedVO.setCommentList(
        transFromCommentEntities(
            DatabaseManager.getInstance()
                .getCommentDao()
                .queryComments(entity.getFeedId(), 0L, 10)));
    return feedVO;
  }

  /**
   * Prepares a feed for storage. The payload and the like users become JSON strings, while the
   * comment list and the self-like flag are not written; comments are stored through their own
   * entity via transFromCommentVO.
   */
  public WorkCircleFeedEntity transFromFeedVO(FeedVO feedVO) {
    WorkCircleFeedEntity entity = new WorkCircleFeedEntity();
    entity.setUserId(feedVO.getUserId());
    entity.setUserName(feedVO.getUserName());
    entity.setFeedType(feedVO.getFeedType());
    entity.setOrgId(feedVO.getOrgId());
    entity.setFeedId(feedVO.getFeedId());
    entity.setLikeNum(feedVO.getLikeNum());
    entity.setCommentNum(feedVO.getCommentNum());
    entity.setCreateTime(feedVO.getCreateTime());
    entity.setLikeUsers(GsonUtils.toJson(feedVO.getLikeUsers()));
    entity.setJsonData(GsonUtils.toJson(feedVO.getFeedVO()));
    entity.setTypeName(feedVO.getTypeName());
    return entity;
  }

  /**
   * Returns a new list, empty for null or empty input, in which each entity's createTime becomes
   * the view's time field.
   */
  public List<CommentVO> transFromCommentEntities(List<WorkCircleCommentEntity> entities) {
    List<CommentVO> result = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(entities)) {
      for (WorkCircleCommentEntity entity : entities) {
        CommentVO vo = new CommentVO();
        vo.setUserId(entity.getUserId());
        vo.setUserName(entity.getUserName());
        vo.setCommentId(entity.getCommentId());
        vo.setContent(entity.getContent());
        vo.setFeedId(entity.getFeedId());
        vo.setRepliedId(entity.getRepliedId());
        vo.setRepliedName(entity.getRepliedName());
        vo.setTime(entity.getCreateTime());
        result.add(vo);
      }
    }
    return result;
  }

  /**
   * Field-for-field inverse of transFromCommentEntities that maps time back to createTime.
   */
  public WorkCircleCommentEntity transFromCommentVO(CommentVO vo) {
    WorkCircleCommentEntity entity = new WorkCircleCommentEntity();
    entity.setCommentId(vo.getCommentId());
    entity.setContent(vo.getContent());
    entity.setUserId(vo.getUserId());
    entity.setUserName(vo.getUserName());
    entity.setCreateTime(vo.getTime());
    entity.setRepliedId(vo.getRepliedId());
    entity.setRepliedName(vo.getRepliedName());
    entity.setFeedId(vo.getFeedId());
    return entity;
  }

  /**
   * Generated by MapStruct from the server's new-message notice.
   */
  public abstract MessageVO msgAe2Vo(WorkCircleNewMessage messages);

  /**
   * Returns a new list, empty for null or empty input, in the same order as the server list.
   */
  public List<FeedVO> transFromWorkCircleInfos(List<WorkCircleInfo> feeds) {
    List<FeedVO> feedVOs = new ArrayList<>();
    if (CollectionUtils.isNotEmpty(feeds)) {
      FeedVO vo;
      for (WorkCircleInfo feed : feeds) {
        vo = transFromWorkCircleInfo(feed);
        feedVOs.add(vo);
      }
    }
    return feedVOs;
  }

  /**
   * Counters and the caller's own like flag come from the wrapper, identity and type come from its
   * content, and the organisation comes from the current account.
   */
  public FeedVO transFromWorkCircleInfo(WorkCircleInfo info) {
    FeedVO vo = new FeedVO();
    vo.setLikeNum(info.getThumbupNum());
    vo.setCommentNum(info.getCommentNum());
    vo.setSelfLike(info.getSelfThumbup());
    WorkCircleContent content = info.getContent();
    vo.setOrgId(AccountManager.getInstance().getCurrentOrgId());
    vo.setFeedId(content.getId());
    vo.setCreateTime(content.getTime());
    vo.setFeedType(content.getType());
    vo.setUserId(content.getUid());
    vo.setUserName(content.getName());
    vo.setTypeName(content.getTypeName());
    // The return value is not needed because the payload is set on vo in place; the feed type must
    // be copied beforehand, or the switch cannot pick a payload.
    convertFeedVoByType(vo, content);
    List<WorkCircleThumbup> thumbups = info.getThumbups();
    // likeUsers and commentList are set only when the server sent entries, so for none they keep
    // FeedVO's defaults.
    if (CollectionUtils.isNotEmpty(thumbups)) {
      List<SimpleUser> list = new ArrayList<>();
      for (WorkCircleThumbup t : thumbups) {
        list.add(new SimpleUser(t.getUid(), t.getName()));
      }
      vo.setLikeUsers(list);
    }
    ArrayList<WorkCircleComment> comments = info.getComments();
    if (CollectionUtils.isNotEmpty(comments)) {
      // Each comment takes the feed id that was copied from the content id above.
      vo.setCommentList(transFromWorkCircleComments(vo.getFeedId(), comments));
    }
    return vo;
  }

  /**
   * The server-side comment index is used as the commentId. Every comment gets the given feedId.
   * comments must not be null.
   */
  public List<CommentVO> transFromWorkCircleComments(
      long feedId, List<WorkCircleComment> comments) {
    List<CommentVO> commentVOs = new ArrayList<>();
    // Output order follows the server list, and an empty list gives an empty result.
    for (WorkCircleComment wc : comments) {
      CommentVO vo =
          new CommentVO(
              feedId,
              wc.getIndex(),
              wc.getText(),
              wc.getUid(),
              wc.getName(),
              wc.getDestUid(),
              wc.getDestName(),
              wc.getTime());
      commentVOs.add(vo);
    }
    return commentVOs;
  }
}
