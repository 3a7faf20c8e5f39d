/*
 * Records a single audio clip, plays it back, and uploads it to the URL the caller supplied,
 * returning the uploaded file's details as the activity result. The AudioPlayer singleton does
 * both the recording and the playback. Its callbacks drive the time label and the two VoiceView
 * waveforms, and they keep playState current for the play, pause and stop decisions. One button
 * toggles between starting and stopping a recording, and a play button toggles playback.
 * Re-recording, leaving after an upload, and destruction all reset state and delete the local
 * file.
 */
package com.belrebex.qoffice.biz.recording;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.base.R;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.audio.AmplitudeListener;
import com.belrebex.core.util.audio.AudioPlayListener;
import com.belrebex.core.util.audio.AudioPlayer;
import com.belrebex.core.util.audio.RecordListener;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.core.widget.inputbar.VoiceView;
import com.belrebex.qoffice.app.AppContext;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.HashMap;

/**
 * 用于一些音频录制界面
 */
public class RecordingActivity extends AppBaseActivity {
    /**
     * Result extra key. Its value is a HashMap with url, audioName, audioSize, audioType and
     * audioTime.
     */
    public static final String AUDIO_RESULT = "audio_result";

    @BindView(com.belrebex.uban.R.id.img_record)
    ImageView imgRecord;
    @BindView(com.belrebex.uban.R.id.txt_record_time)
    TextView mTxtRecordTime;
    @BindView(com.belrebex.uban.R.id.fi_play)
    FontIcon mFiPlay;
    @BindView(com.belrebex.uban.R.id.play_container)
    RelativeLayout mPlayContainer;
    @BindView(R.id.left_voice)
    VoiceView mLeftVoice;
    @BindView(R.id.right_voice)
    VoiceView mRightVoice;

    /**
     * -1 until the first playback callback. startPlayback resumes on STATE_PAUSED, starts fresh on
     * -1 or STATE_STOPPED, and does nothing on other values.
     */
    private int playState = -1;
    /**
     * recording follows the record toggle. recorded becomes true on the first record tap and is
     * what confirmExit and repeatRecord use. playing follows the play toggle and is also cleared
     * when playback reports STATE_STOPPED.
     */
    private boolean recording, recorded, playing;
    /**
     * The AudioPlayer singleton, used both to record and to play back.
     */
    private AudioPlayer recorder;
    /**
     * Path returned by startRecord. It is null before the first recording and after a reset, and
     * the upload, stop, play and pause paths then do nothing.
     */
    private String audioPath;
    /**
     * Clip length in the unit RecordTimeUtils.format takes. It is updated while recording,
     * replaced by stopRecord's return value, and sent as audioTime.
     */
    private int duration;
    private String uploadUrl;

    /**
     * Feeds every amplitude sample to both waveforms.
     */
    private AmplitudeListener amplitudeListener = new AmplitudeListener() {
        @Override
        public void onAmplitudeChanged(int rawAmplitude) {
            mRightVoice.updateAmplitude(rawAmplitude);
            mLeftVoice.updateAmplitude(rawAmplitude);
        }
    };

    private RecordListener recordListener = new RecordListener() {
        @Override
        public void onRecordState(int state) {
            // RECORD_STARTED switches the time label and both waveforms to the recording look.
            // RECORD_STOPPED shows the final duration and warns when it is under 1.
            if (state == AudioPlayer.RECORD_STARTED) {
                mTxtRecordTime.setTextColor(getResources().getColor(R.color.red));
                mTxtRecordTime.setText(getString(R.string.record_time));
                mLeftVoice.setVisibility(View.VISIBLE);
                mRightVoice.setVisibility(View.VISIBLE);
            } else if (state == AudioPlayer.RECORD_STOPPED) {
                mTxtRecordTime.setText(RecordTimeUtils.format(duration));

                if (duration < 1) {
                    ToastUtils.show(RecordingActivity.this, getString(R.string.record_time_too_short));
                }
            }
        }

        @Override
        public void onRecordTime(int time) {
            // At 3599 an active recording is stopped through record(), which also swaps in the
            // play controls. The duration is then pinned at 3599, so larger ticks never show.
            if (time >= 3599) {
                if (recording) {
                    record();
                }
                duration = 3599;
                mTxtRecordTime.setText(RecordTimeUtils.format(duration));
                return;
            }

            // The label is redrawn only when the reported time differs from the stored duration.
            if(duration != time) {
                duration = time;
                mTxtRecordTime.setText(RecordTimeUtils.format(duration));
            }
        }

        @Override
        public void onRecordTick(int time) {

        }
    };

    private AudioPlayListener playbackListener = new AudioPlayListener() {
        @Override
        public void onPlayState(String fileUrl, int playState) {
            // Every state is stored first, because startPlayback, pausePlayback, repeatRecord and
            // releaseRecorder all branch on playState.
            RecordingActivity.this.playState = playState;
            if (RecordingActivity.this.playState == AudioPlayer.STATE_RESUMED) {
                mFiPlay.setText(getString(R.string.icon_font_zanting));
            } else if (RecordingActivity.this.playState == AudioPlayer.STATE_STOPPED) {
                // Clearing playing makes the next tap call startPlayback, which starts a fresh
                // play from STATE_STOPPED. The label goes back to the full duration.
                playing = false;
                mFiPlay.setText(getString(R.string.icon_font_zanting));
                mLeftVoice.onPlayStop();
                mRightVoice.onPlayStop();
                mTxtRecordTime.setText(RecordTimeUtils.format(duration));
            }else if (RecordingActivity.this.playState == AudioPlayer.STATE_STARTED) {
                mLeftVoice.onPlayStart();
                mRightVoice.onPlayStart();
            }
        }

        @Override
        public void onDownloadProgress(String fileUrl, int downloadProgress) {

        }

        @Override
        public void onPlayProgress(String fileUrl, int playProgress) {
            // Shows the remaining time. Example: duration 10, progress 35 gives round(3.5) = 4, so
            // 6 is shown. Progress above 100 is clamped so the time never goes negative.
            playProgress = playProgress > 100 ? 100 : playProgress;
            int playTime = duration - Math.round((duration * playProgress * 1.0f) / 100);
            if (mTxtRecordTime != null) {
                mTxtRecordTime.setText(RecordTimeUtils.format(playTime));
            }
            if (mLeftVoice != null) {
                mLeftVoice.updateProgress(playProgress);
            }

            if (mRightVoice != null) {
                mRightVoice.updateProgress(playProgress);
            }
        }
    };

    /**
     * The URL is passed under "upload_url" and read back in onCreate. The caller gets the result
     * through onActivityResult with requestCode.
     */
    public static void startActivity(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, RecordingActivity.class);
        intent.putExtra("upload_url", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission answer arrives asynchronously, and a refusal finishes the activity. The
        // layout is bound regardless, so the views exist whichever answer comes.
        new RxPermissions(this).request(new String[]{Manifest.permission.RECORD_AUDIO})
                .subscribe(granted -> {
                    if (!granted) {
                        finish();
                    }
                });
        setContentView(com.belrebex.uban.R.layout.activity_recording);
        ButterKnife.bind(this);

        recorder = AudioPlayer.getInstance();
        initBack();
        setupVoiceModes();
        uploadUrl = getIntent().getStringExtra("upload_url");
    }

    @Override
    protected int getColor() {
        return getResources().getColor(com.belrebex.uban.R.color.c_00);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseRecorder runs after super.onDestroy, so playback and recording stop and the local
        // file is deleted.
        releaseRecorder();
    }

    /**
     * 初始化左右波形
     */
    private void setupVoiceModes() {
        mLeftVoice.setMode(1);
        mRightVoice.setMode(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.belrebex.uban.R.id.back:
                confirmExit();
                break;
        }
    }

    /**
     * After any recording has been made, leaving needs a confirmation; otherwise the activity
     * finishes at once.
     */
    private void confirmExit() {
        if (recorded) {
            TextView txtContent = (TextView) View.inflate(this, com.belrebex.uban.R.layout.dialog_text_view, null);
            txtContent.setText(getString(com.belrebex.uban.R.string.return_record_voice_tips));

            final ConfirmDialog dialog = new ConfirmDialog(this, this::finish);
            dialog.setCustomView(txtContent);
            dialog.show();
        } else {
            finish();
        }
    }

    @OnClick(com.belrebex.uban.R.id.img_record)
    void record() {
        // The first tap starts recording, and the second stops it, hides the record button and
        // shows the play controls. recorded stays true from the first tap until a confirmed
        // re-record.
        recorded = true;
        recording = !recording;
        if (recording) {
            imgRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_recording));
            startRecording();
        } else {
            imgRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_record));
            imgRecord.setVisibility(View.GONE);
            mPlayContainer.setVisibility(View.VISIBLE);
            stopRecording();
        }
    }

    @OnClick(com.belrebex.uban.R.id.fi_play)
    void playOrPause() {
        // The icon flips at once, but startPlayback and pausePlayback act only in matching
        // playState values. A tap in any other state changes only the icon and the flag.
        playing = !playing;
        if (playing) {
            mFiPlay.setText(getString(R.string.icon_font_kaishibofang));
            startPlayback();
        } else {
            mFiPlay.setText(getString(R.string.icon_font_zanting));
            pausePlayback();
        }
    }

    @OnClick(com.belrebex.uban.R.id.txt_repeat)
    void repeatRecord() {
        // recorded is cleared only when the reset is confirmed.
        TextView txtContent = (TextView) View.inflate(this, com.belrebex.uban.R.layout.dialog_text_view, null);
        txtContent.setText(getString(com.belrebex.uban.R.string.repeat_record_voice_tips));

        final ConfirmDialog dialog = new ConfirmDialog(this, () -> {
            recorded = false;
            // Playback is stopped first, so that the file is not in use by the player when
            // resetRecording deletes it.
            if (playState == AudioPlayer.STATE_STARTED || playState == AudioPlayer.STATE_PAUSED) {
                recorder.stopPlay(audioPath);
            }
            imgRecord.setVisibility(View.VISIBLE);
            mPlayContainer.setVisibility(View.GONE);
            resetRecording();
        });
        dialog.setCustomView(txtContent);
        dialog.show();
    }

    @OnClick(com.belrebex.uban.R.id.txt_use)
    void use() {
        uploadRecording();
    }

    /**
     * Nothing happens without a recording. On success, the result map is built from the local file
     * before deleteAudioFile removes it. On failure, a toast is shown and the activity finishes
     * without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private void uploadRecording() {
        if (audioPath == null) {
            return;
        }
        showProgressDialog(getString(R.string.uploading));
        AppContext.getInstance().getUploadManager().uploadFile(uploadUrl, audioPath, new DataCallback<String>() {

            @Override
            public void onDataReceived(String url) {
                hideProgressDialog();

                Intent intent = new Intent();
                HashMap<String, Object> hashMap = new HashMap<>();
                File file = new File(audioPath);
                hashMap.put("url", url);
                hashMap.put("audioName", file.getName());
                hashMap.put("audioSize", file.length());
                hashMap.put("audioType", FileUtils.getExtension(audioPath));
                hashMap.put("audioTime", duration);
                intent.putExtra(AUDIO_RESULT, hashMap);
                setResult(RESULT_OK, intent);
                deleteAudioFile();
                finish();
            }

            @Override
            public void onException(int type, String reason) {
                hideProgressDialog();
                showToast(getString(R.string.disk_upload_error));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void startRecording() {
        audioPath = recorder.startRecord(recordListener,amplitudeListener);
    }

    private void stopRecording() {
        // stopRecord runs only when startRecord returned a path, and its return value becomes the
        // final duration.
        if (audioPath != null) {
            duration = recorder.stopRecord();
        }
    }


    /**
     * Returns the screen to its state before any recording. playState goes back to -1, so the next
     * playback starts fresh rather than resuming.
     */
    private void resetRecording() {
        deleteAudioFile();
        audioPath = null;
        duration = 0;
        playState = -1;
        playing = false;
        mLeftVoice.reset();
        mRightVoice.reset();
        mLeftVoice.setVisibility(View.GONE);
        mRightVoice.setVisibility(View.GONE);
        mTxtRecordTime.setTextColor(getResources().getColor(com.belrebex.uban.R.color.c_ff));
        mTxtRecordTime.setText(getString(R.string.record_time));
    }

    private void deleteAudioFile() {
        if (audioPath != null) {
            File file = new File(audioPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void releaseRecorder() {
        if (playState == AudioPlayer.STATE_STARTED || playState == AudioPlayer.STATE_PAUSED) {
            recorder.stopPlay(audioPath);
        }

        // resetRecording deletes the recorded file before it nulls audioPath.
        stopRecording();
        resetRecording();
    }

    /**
     * Resumes a paused clip, and otherwise starts from the beginning with playbackListener
     * attached, which is the only place that listener is registered.
     */
    private void startPlayback() {
        if (audioPath != null) {
            if (playState == AudioPlayer.STATE_PAUSED) {
                recorder.resumePlay(audioPath);
            } else if (playState == -1 || playState == AudioPlayer.STATE_STOPPED) {
                recorder.play(audioPath, playbackListener);
            }
        }
    }

    private void pausePlayback() {
        // Pausing is done only in STATE_STARTED.
        if (audioPath != null && playState == AudioPlayer.STATE_STARTED) {
            recorder.pausePlay(audioPath);
        }
    }
}
