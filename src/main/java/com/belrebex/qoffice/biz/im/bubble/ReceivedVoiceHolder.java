/*
 * Binds a received voice bubble to a RecordProgressView. It sets the style from isNeedBack, takes
 * the playback source from the local file or content, and shows an unread dot. Its play listener
 * also updates the stored message: the first start sets it read and saves it through the
 * ChatConversation looked up by cid. A static position on ChatDetailActivity lets the list ask one
 * row to start playing automatically, and bindContent consumes that request.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.core.utils.audio.AudioPlayListener;
import com.belrebex.core.utils.audio.AudioPlayer;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.data.impl.ChatConversation;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.uban.R;

import java.io.File;

/**
 * Bubble for a received voice message. A dot marks it as unread, and it is marked read once
 * playback reports STATE_STARTED.
 */
public class ReceivedVoiceHolder extends BaseReceiveHolder {
    /**
     * The voice player view that receives state, progress and completion from the listener.
     */
    private RecordProgressView recordProgress;
    private View recordBackground;
    /**
     * Unread marker, visible only while the bound message is unread.
     */
    private View dotView;


    public ReceivedVoiceHolder(Context context) {
        super(context);
    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_received_voice, null);
        super.initViews(contentView);
        recordProgress = (RecordProgressView) contentView.findViewById(R.id.chat_audio);
        recordBackground = contentView.findViewById(R.id.record_background);
        dotView = contentView.findViewById(R.id.chat_audio_dot);

        return contentView;

    }

    @Override
    protected void bindContent(final int position, final MessageVo message) {
        super.bindContent(position, message);
        if (message instanceof AudioMessageVo) {
            final AudioMessageVo audioMessageVo = (AudioMessageVo) message;
            // The dot is hidden first so a reused row never keeps a previous message's dot. It is
            // shown again below only for an unread message that has audio metadata.
            dotView.setVisibility(View.GONE);
            recordBackground.setTag(message);
            recordBackground.setOnLongClickListener(longClickListener);
            // needback messages use the red feedback background. Others use the white receive
            // background and style.
            if (message.isNeedBack) {
                recordProgress.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_me_red_feedback);
                recordProgress.setFeedbackStyle();
            } else {
                recordProgress.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_other_white);
                recordProgress.setReceiveStyle();
            }
            recordProgress.setDeleteViewVisible(false);

            // path starts as content and switches to the local file only when that path is
            // non-empty and the file exists.
            String path = audioMessageVo.content;
            // The listener, the dot and auto-play all depend on audio metadata. Without it the
            // bubble gets no playback source.
            if (audioMessageVo.audio != null) {
                if (!TextUtils.isEmpty(audioMessageVo.audio.getPath()) && new File(audioMessageVo.audio.getPath()).exists()) {
                    path = audioMessageVo.audio.getPath();
                }
                AudioPlayListener listener = new AudioPlayListener() {

                    @Override
                    public void onState(String path, int state) {
                        // STATE_STARTED marks the message read, saves it through its conversation
                        // and queues it as pending read. The dot goes away on every start.
                        if (state == AudioPlayer.STATE_STARTED) {
                            // The isRead check makes a replay skip the save, so the conversation
                            // is written only on the first start.
                            if (!message.isRead()) {
                                // 置为已读
                                audioMessageVo.setIsRead(true);
                                // The conversation is found by the message's cid and cast to
                                // ChatConversation so the updated read flag can be persisted.
                                ChatConversation conversation = (ChatConversation) ServiceManager.getInstance().getConversationManager().getConversation(message.cid);
                                conversation.saveMessage(message);
                            }
                            dotView.setVisibility(View.GONE);
                            addToPendingRead(message);
                        }

                        recordProgress.setState(state);
                    }

                    @Override
                    public void onProgress(String path, int progress) {
                        recordProgress.setProgress(progress);
                    }

                    @Override
                    public void onComplete(String path, int progress) {
                        recordProgress.onPlayComplete();
                    }
                };
                // Swaps in the new listener when the singleton is already playing this path, so a
                // rebound row keeps showing live progress.
                String playPath = AudioPlayer.getInstance().path;
                if (!TextUtils.isEmpty(playPath) && playPath.equals(path)) {
                    // 如果该语音正在播放,设置listener
                    AudioPlayer.getInstance().listener = listener;
                }

                // setAudio hands the player view its position, source, duration and voice, plus
                // the same listener.
                recordProgress.setAudio(position, path, audioMessageVo.audio.getDuration(), audioMessageVo.audio.getVoice(), listener);
                if (!audioMessageVo.isRead()) {
                    dotView.setVisibility(View.VISIBLE);
                }



                // mVoicePosition is static, so it is shared by every holder. For example, if it
                // holds 5, binding row 5 starts playback and resets it to -1, so no later bind
                // starts it again.
                if (position == ChatDetailActivity.mVoicePosition) {
                    recordProgress.startPlay();
                    ChatDetailActivity.mVoicePosition = -1;
                }
            }
        }

    }


}
