/*
 * Sent voice bubble. It styles the RecordProgressView by isNeedBack, picks the playback path, and
 * forwards player state, progress and completion to that view. Unlike the received bubble, it has
 * no unread dot and its listener changes no message state. The listener is built even without
 * audio metadata, but setAudio is called only when audio is present.
 */
package com.belrebex.qoffice.biz.im.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.core.utils.audio.AudioPlayListener;
import com.belrebex.core.utils.audio.AudioPlayer;
import com.belrebex.core.widget.progress.RecordProgressView;
import com.belrebex.qoffice.biz.im.model.AudioMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.uban.R;

import java.io.File;

public class SentVoiceHolder extends SendMessageHolder {

    private RecordProgressView voiceProgress;
    private View recordBackground;

    public SentVoiceHolder(Context context) {
        super(context);

    }

    @Override
    public View getContentView() {
        View contentView = View.inflate(context, R.layout.chat_send_voice, null);
        super.initViews(contentView);
        voiceProgress = (RecordProgressView) contentView.findViewById(R.id.voice_bg);
        recordBackground = contentView.findViewById(R.id.record_background);
        return contentView;
    }

    @Override
    protected void bindContent(final int position, final MessageVo message) {
        super.bindContent(position, message);

        if (message instanceof AudioMessageVo) {
            AudioMessageVo audioMessageVo = (AudioMessageVo) message;
            recordBackground.setTag(message);
            recordBackground.setOnLongClickListener(longClickListener);
            // needback messages use the red feedback background. Others use the red send
            // background and style.
            if (message.isNeedBack) {
                voiceProgress.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_me_red_feedback);
                voiceProgress.setFeedbackStyle();
            } else {
                voiceProgress.setRecordBackground(com.belrebex.base.R.drawable.xx_qp_me_red);
                voiceProgress.setSendStyle();
            }
            voiceProgress.setDeleteViewVisible(false);

            // path starts as content and switches to the local file only when audio exists, its
            // path is non-empty and the file is on disk.
            String path = audioMessageVo.content;
            if (audioMessageVo.audio != null) {
                if (!TextUtils.isEmpty(audioMessageVo.audio.getPath()) && new File(audioMessageVo.audio.getPath()).exists()) {
                    path = audioMessageVo.audio.getPath();
                }
            }

            AudioPlayListener listener = new AudioPlayListener() {

                @Override
                public void onState(String path, int state) {
                    voiceProgress.setState(state);
                }

                @Override
                public void onProgress(String path, int progress) {
                    voiceProgress.setProgress(progress);
                }

                @Override
                public void onComplete(String path, int progress) {
                    voiceProgress.onPlayComplete();
                }
            };
            // Swaps in the new listener when the singleton is already playing this path, so a
            // rebound row keeps showing live progress.
            String playPath = AudioPlayer.getInstance().path;
            if (!TextUtils.isEmpty(playPath) && playPath.equals(path)) {
                // 如果该语音正在播放,设置listener
                AudioPlayer.getInstance().listener = listener;
            }

            // Without audio metadata the view gets no source, although the listener may already
            // have been attached to the singleton above.
            if (audioMessageVo.audio != null) {
                voiceProgress.setAudio(position, path, audioMessageVo.audio.getDuration(), audioMessageVo.audio.getVoice(), listener);
            }
        }

    }
}
