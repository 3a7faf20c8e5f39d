/*
 * Binds the shared body of a bida bubble, used by both the sent and the received holder. The body
 * has three parts: a read-status label, a background chosen by isNeedBack, and either a text line
 * or an inline voice player. The owning holder calls bindViews once on its inflated layout and
 * then calls bind for each message; bind relies on every field that bindViews fills. For voice
 * content, bind builds an AudioPlayListener that drives the RecordProgressView. It re-attaches
 * that listener to the AudioPlayer singleton when the singleton's current path equals this
 * message's path, and on playback start it calls the holder's addToPendingRead.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrebex.component.AppContext;
import com.belrebex.core.util.UiStyleHelper;
import com.belrebex.core.utils.audio.AudioPlayListener;
import com.belrebex.core.utils.audio.AudioPlayer;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.io.File;

public class BidaItemHelper {
    private RecordProgressView voiceBg;
    private TextView contentView;
    private TextView unreadView;
    private View dividerView;
    private View bidaItem;
    private View bidaItemBg;

    /**
     * Resolves each child view by id from the given inflated layout. bidaItem and bidaItemBg are
     * looked up with the same id, so the click handling and the background land on one view.
     */
    public void bindViews(View view) {
        voiceBg = (RecordProgressView) view.findViewById(R.id.voice_bg);
        contentView = (TextView) view.findViewById(R.id.bida_content);
        bidaItem = view.findViewById(R.id.chat_bida_item);
        unreadView = (TextView) view.findViewById(R.id.new_unread);
        dividerView = view.findViewById(R.id.bida_devide);
        bidaItemBg = view.findViewById(R.id.chat_bida_item);
    }

    /**
     * isSend decides whether the read label is filled. chatType 1 picks one-to-one wording, and
     * any other value picks group wording with a count. The message becomes the item's tag and the
     * holder is its click listener, so the clicked view carries the message.
     */
    public void bind(final MessageVo message, final int position, final int chatType,
                     final BaseMessageHolder baseMessageHolder, View.OnLongClickListener longClickListener, boolean isSend) {
        bidaItem.setOnLongClickListener(longClickListener);
        bidaItem.setOnClickListener(baseMessageHolder);
        bidaItem.setTag(message);
        // The needback shape replaces the normal bar shape when isNeedBack is set.
        if (message.isNeedBack) {
            bidaItemBg.setBackgroundResource(R.drawable.chat_bar_needback_shape);
        } else {
            bidaItemBg.setBackgroundResource(R.drawable.chat_bar_shape);
        }
        if (isSend) {
            if (chatType == 1) {
                // The checks run in order, so unreadCount <= 0 wins over isMsmSend. A message with
                // no unread readers shows the read text even if isMsmSend is true.
                if (message.unreadCount <= 0) {
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.readed));
                } else if (!message.isMsmSend) {
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.unreaded));
                } else {
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.msm_arrived));
                }
            } else {
                if (message.unreadCount <= 0) {
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.all_readed));
                } else if (!message.isMsmSend) {
                    // The group wording formats the count into unread_count. For example,
                    // unreadCount 3 with isMsmSend false passes "3" as the argument.
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.unread_count, String.valueOf(message.unreadCount)));
                } else {
                    unreadView.setText(AppContext.getApplication().getString(com.belrebex.base.R.string.msm_arrived));
                }
            }
        } else {
            // Received bubbles hide both the label and its divider.
            unreadView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // Audio messages hide the text line and show the voice view with the feedback style and no
        // delete button.
        if (message instanceof AudioMessageVo) {
            contentView.setVisibility(View.GONE);
            voiceBg.setVisibility(View.VISIBLE);
            final AudioMessageVo audioMessageVo = (AudioMessageVo) message;
            voiceBg.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_me_red_feedback);
            voiceBg.setFeedbackStyle();
            voiceBg.setDeleteViewVisible(false);
            // path starts as content and is replaced by the local file path only when that path is
            // non-empty and the file exists on disk. A missing local file therefore falls back to
            // content.
            String path = audioMessageVo.content;
            // Without audio metadata the voice view stays visible but gets no source or listener,
            // and bind stops here.
            if (audioMessageVo.audio == null) {
                return;
            }

            if (!TextUtils.isEmpty(audioMessageVo.audio.getPath()) && new File(audioMessageVo.audio.getPath()).exists()) {
                path = audioMessageVo.audio.getPath();
            }

            AudioPlayListener listener = new AudioPlayListener() {

                @Override
                public void onState(String path, int state) {
                    // STATE_STARTED queues the message as pending read through the owning holder.
                    if (state == AudioPlayer.STATE_STARTED) {
                        baseMessageHolder.addToPendingRead(message);
                    }
                    voiceBg.setState(state);
                }

                @Override
                public void onProgress(String path, int progress) {
                    voiceBg.setProgress(progress);
                }

                @Override
                public void onComplete(String path, int progress) {
                    voiceBg.onPlayComplete();
                }
            };
            // Each bind creates a new listener. If the singleton is already playing this path, the
            // new listener is swapped in so state and progress reach the view now showing this
            // message.
            String playPath = AudioPlayer.getInstance().path;
            if (!TextUtils.isEmpty(playPath) && playPath.equals(path)) {
                // 如果该语音正在播放,设置listener
                AudioPlayer.getInstance().listener = listener;
            }

            // setAudio receives the same listener, along with the duration and voice from the
            // audio metadata.
            voiceBg.setAudio(position, path, audioMessageVo.audio.getDuration(), audioMessageVo.audio.getVoice(), listener);
        } else {
            // Non-audio messages show the text line and hide the voice view.
            contentView.setVisibility(View.VISIBLE);
            voiceBg.setVisibility(View.GONE);
            // Empty content clears the text view.
            if (!TextUtils.isEmpty(message.content)) {
                contentView.setText(message.content);
            } else {
                contentView.setText("");
            }
        }

    }
}
