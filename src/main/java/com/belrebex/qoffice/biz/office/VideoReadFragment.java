/*
 * Shows a local video file as a thumbnail preview; tapping it plays the file in Tencent's TBS
 * video player. The path comes from the "filePath" argument set by newInstance and is used both
 * for the thumbnail and for playback.
 */
package com.belrebex.qoffice.biz.office;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.component.util.DateTimePicker;
import com.belrebex.uban.R;
import com.tencent.smtt.sdk.TbsVideo;

public class VideoReadFragment extends FileReaderFragment{

    public static VideoReadFragment newInstance(String filePath) {
        VideoReadFragment f = new VideoReadFragment();

        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View videoPlayView = inflater.inflate(R.layout.fragment_video_reader, container, false);
        ImageView imageView = (ImageView)videoPlayView.findViewById(com.belrebex.base.R.id.image);
        // When no thumbnail can be made, the image view keeps whatever the layout gives it.
        Bitmap thumbnail = DateTimePicker.createVideoThumbnail(filePath);
        if (null != thumbnail) {
            imageView.setImageBitmap(thumbnail);
        }
        // The whole view is the tap target; when the TBS player cannot be used, a tap does
        // nothing.
        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TbsVideo.canUseTbsPlayer(getActivity())) {// 首先判断是否支持
                    TbsVideo.openVideo(getActivity(), filePath);
                }
            }
        });

        return videoPlayView;
    }
}
