/*
 * A placeholder panel for empty screens with an image, a title, two subtitles, a main button and a
 * content area, all inflated from standard_empty_view. XML attributes set the initial resources,
 * and each element without a resource is made INVISIBLE, so it keeps its space in the layout. The
 * resource setters change text or image and make the element visible again, while the visibility
 * setters pass an explicit state through. setMainButtonStyle swaps the button background between
 * the two style constants.
 */
package com.belrebex.core.widget.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;

public class StandardEmptyView extends FrameLayout {
    /**
     * setMainButtonStyle compares against the current value of STYLE_TWO_LEVEL. Every other value,
     * including STYLE_ONE_LEVEL, picks the one-level background.
     */
    public static int STYLE_ONE_LEVEL = 1;
    public static int STYLE_TWO_LEVEL = 2;

    LinearLayout container;
    ImageView imageIv;
    TextView titleTv;
    TextView subtitleTv, subtitleTv2;
    TextView mainButtonTv;
    LinearLayout contentView;

    /**
     * When built from code no attributes are read, so every element keeps the visibility and
     * content from the layout file.
     */
    public StandardEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View v = LayoutInflater.from(context).inflate(R.layout.standard_empty_view, this);

        titleTv = v.findViewById(R.id.title_tv);
        container = v.findViewById(R.id.container_layout);
        imageIv = v.findViewById(R.id.image_iv);
        subtitleTv = v.findViewById(R.id.subtitle_tv);
        subtitleTv2 = v.findViewById(R.id.subtitle_tv2);
        mainButtonTv = v.findViewById(R.id.main_button_tv);
        contentView = v.findViewById(R.id.content_view);

        // -1 is the missing-resource default for each lookup. For example, a layout that gives
        // only imageRes and titleText leaves both subtitles and the button invisible.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StandardEmptyView);
            int imageRes = typedArray.getResourceId(R.styleable.StandardEmptyView_imageRes, -1);
            if (imageRes != -1) {
                imageIv.setImageResource(imageRes);
            } else {
                imageIv.setVisibility(INVISIBLE);
            }
            int titleTvRes = typedArray.getResourceId(R.styleable.StandardEmptyView_titleText, -1);
            if (titleTvRes != -1) {
                titleTv.setText(titleTvRes);
            } else {
                titleTv.setVisibility(INVISIBLE);
            }
            int subtitleTvRes = typedArray.getResourceId(R.styleable.StandardEmptyView_subtitleText, -1);
            if (subtitleTvRes != -1) {
                subtitleTv.setText(subtitleTvRes);
            } else {
                subtitleTv.setVisibility(INVISIBLE);
            }
            int subtitleTv2Res = typedArray.getResourceId(R.styleable.StandardEmptyView_subtitleText2, -1);
            if (subtitleTv2Res != -1) {
                subtitleTv2.setText(subtitleTv2Res);
                // Only the second subtitle is set VISIBLE explicitly. The others keep their layout
                // visibility when a resource is given.
                subtitleTv2.setVisibility(VISIBLE);
            } else {
                subtitleTv2.setVisibility(INVISIBLE);
            }
            int mainButtonTvRes = typedArray.getResourceId(R.styleable.StandardEmptyView_mainButtonText, -1);
            if (mainButtonTvRes != -1) {
                mainButtonTv.setText(mainButtonTvRes);
            } else {
                mainButtonTv.setVisibility(INVISIBLE);
            }

            // Recycled after all five lookups; the TypedArray must not be used after this.
            typedArray.recycle();
        }
    }

    public void setImageRes(int resId) {
        imageIv.setImageResource(resId);
        imageIv.setVisibility(VISIBLE);
    }

    public void setTitle(int resId) {
        titleTv.setText(resId);
        titleTv.setVisibility(VISIBLE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it without
     * changing the text.
     */
    public void setTitleVisable(int visibility) {
        titleTv.setVisibility(visibility);
    }

    public void setSubTitle(int resId) {
        subtitleTv.setText(resId);
        subtitleTv.setVisibility(VISIBLE);
    }

    /**
     * Null or empty text hides the subtitle as INVISIBLE and keeps the previous text. Any other
     * text is shown.
     */
    public void setSubTitle(String msg) {
        if (TextUtils.isEmpty(msg)) {
            subtitleTv.setVisibility(INVISIBLE);
        } else {
            subtitleTv.setText(msg);
            subtitleTv.setVisibility(VISIBLE);
        }
    }

    public void setSubTitleVisable(int visibility) {
        subtitleTv.setVisibility(visibility);
    }

    public void setMainButton(int resId) {
        mainButtonTv.setText(resId);
        mainButtonTv.setVisibility(VISIBLE);
    }

    public void setMainButtonVisibility(int visibility) {
        mainButtonTv.setVisibility(visibility);
    }

    public void setMainButtonClickListener(OnClickListener listener) {
        mainButtonTv.setOnClickListener(listener);
    }

    /**
     * 设置主按钮样式
     *
     * @param styleType 样式类型 参考此类的常量
     */
    public void setMainButtonStyle(int styleType) {
        mainButtonTv.setBackgroundResource(styleType == STYLE_TWO_LEVEL ?
                R.drawable.content_two_level_button_drawable :
                R.drawable.content_one_level_button_drawable);
    }

    /**
     * Returns the content_view layout found in the inflated panel.
     */
    public LinearLayout getContentView() {
        return contentView;
    }
}
