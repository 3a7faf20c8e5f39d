/*
 * Copies the payload of a chat message into a new ForwardMessageVo so that it can be sent on. The
 * one static method switches on the message's integer type and casts the message to the class that
 * the code pairs with that type. It then moves that class's payload object into the matching
 * setter. Content, type and the isBida flag are set last, for every path that does not return
 * early. Types that are not listed fall to the default and carry only content, type and the flag.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.biz.im.model.Articles;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.CardMessageVo;
import com.belrebex.qoffice.biz.im.model.CustomSmileMessageVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.LogMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.MultiMessageVo;
import com.belrebex.qoffice.biz.im.model.OpenMessageVo;
import com.belrebex.qoffice.biz.im.model.PositionMessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.SmileMessageVo;
import com.belrebex.qoffice.biz.im.model.StepMessageVo;
import com.belrebex.qoffice.biz.im.model.TrailMessageVo;
import com.belrebex.qoffice.biz.im.model.VoteMessageVo;

import java.util.List;

public class ForwardMessageConverter {


    /**
     * Builds a forward message from the given message; for a multi image-text
     * message, number selects the article to forward.
     */
    public static ForwardMessageVo toForwardMessage(MessageVo message, int number) {
        // A null message yields null rather than an empty forward object, so callers have to check
        // the result.
        if (message == null) {
            return null;
        }

        ForwardMessageVo forwardMessageVo = new ForwardMessageVo();

        // Content and type are copied into locals first so that a case can replace them before
        // they are written; only the image-text case (19) and the assistant cases (8, 10) change
        // them.
        String content = message.content;
        int type = message.type;
        switch (message.getType()) {
            case 3:
                // Each cast relies on the type code matching the concrete class; if a code is
                // paired with the wrong class, a ClassCastException is thrown here.
                AudioMessageVo audioMessage = (AudioMessageVo) message;
                forwardMessageVo.setAudio(audioMessage.audio);
                break;
            case 16:
                MailMessageVo mailMessageVo = (MailMessageVo) message;
                forwardMessageVo.setMailVo(mailMessageVo.mMailVo);
                break;
            case 19:
                MultiImageTxtMessage imageTxtMessage = (MultiImageTxtMessage) message;
                // A missing imageTxtVo or article list, or an index outside 0..size-1, returns
                // null instead of a partial forward. For example, with 3 articles a number of 3 or
                // -1 gives null, while 2 forwards the last article.
                if (imageTxtMessage.imageTxtVo == null) {
                    return null;
                }
                List<Articles> articles = imageTxtMessage.imageTxtVo.getArticles();
                if (articles == null || number < 0 || number >= articles.size()) {
                    return null;
                }

                // Article fields are mapped into an AssistantVo: the description becomes content,
                // picUrl becomes the image, and url and title carry over. The title also replaces
                // the forward's text content.
                Articles article = articles.get(number);
                AssistantVo assistantVo = new AssistantVo();
                assistantVo.setContent(article.getDescription());
                assistantVo.setImage(article.getPicUrl());
                assistantVo.setUrl(article.getUrl());
                assistantVo.setTitle(article.getTitle());
                forwardMessageVo.setAssistant(assistantVo);
                content = article.getTitle();
                // the selected article is forwarded as an assistant message
                type = 10;
                break;
            case 5:
                DiskMessageVo diskMessage = (DiskMessageVo) message;
                forwardMessageVo.setDisk(diskMessage.disk);
                break;
            case 2:
                ImageMessageVo imageMessage = (ImageMessageVo) message;
                forwardMessageVo.setPicture(imageMessage.picture);
                break;
            case 7:
                CardMessageVo cardMessage = (CardMessageVo) message;
                forwardMessageVo.setCard(cardMessage.cardVo);
                break;
            case 6:
                VoteMessageVo voteMessageVo = (VoteMessageVo) message;
                forwardMessageVo.setVote(voteMessageVo.imVoteVo);
                break;
            case 8:
            // Codes 8 and 10 share one branch, and both leave with type 10, so a code 8 message is
            // never forwarded under its own code.
            case 10:
                AssistantMessageVo assistantMessageVo = (AssistantMessageVo) message;
                forwardMessageVo.setAssistant(assistantMessageVo.assistantVo);
                type = 10;
                break;
            case 17:
            // Codes 17 and 27 both carry a ScheduleMessageVo; unlike 8 and 10, the original code
            // is kept.
            case 27:
                ScheduleMessageVo scheduleMessageVo = (ScheduleMessageVo) message;
                forwardMessageVo.setScheduleVo(scheduleMessageVo.scheduleVo);
                break;
            case 21:
                OpenMessageVo openMessageVo = (OpenMessageVo) message;
                forwardMessageVo.setOpenVo(openMessageVo.openVo);
                break;
            case 22:
                LogMessageVo logMessageVo = (LogMessageVo) message;
                forwardMessageVo.setLogVo(logMessageVo.logVo);
                break;
            case 12:
                SmileMessageVo smileMessageVo = (SmileMessageVo) message;
                forwardMessageVo.setSmile(smileMessageVo.smileVo);
                break;
            case 24:
                StepMessageVo stepMessageVo = (StepMessageVo) message;
                forwardMessageVo.setStepVo(stepMessageVo.mStepVo);
                break;
            case 29:
                TrailMessageVo trailMessageVo = (TrailMessageVo) message;
                forwardMessageVo.setTrailVo(trailMessageVo.mImTrailVo);
                break;
            case 26:
                PositionMessageVo position = (PositionMessageVo) message;
                forwardMessageVo.setPositionVo(position.positionVo);
                break;
            case 30:
                CustomSmileMessageVo smile = (CustomSmileMessageVo) message;
                forwardMessageVo.setCustomSmileVo(smile.customSmileVo);
                break;
            case 31:
                MultiMessageVo multi = (MultiMessageVo) message;
                // The list is serialized through MultiMessageVo.getExtraData with true, and the
                // forward stores that result rather than the list itself.
                forwardMessageVo.setMultijson(MultiMessageVo.getExtraData(multi.list, true));
                break;

            // Unlisted types get no payload; only the text content, type and flag reach the
            // forward.
            default:
                break;
        }

        // These three setters run for every case that reached here, so a case must not set content
        // or type on the object directly, because they would be overwritten.
        forwardMessageVo.setContent(content);
        forwardMessageVo.setType(type);
        forwardMessageVo.setBida(message.isBida);
        return forwardMessageVo;
    }

}
