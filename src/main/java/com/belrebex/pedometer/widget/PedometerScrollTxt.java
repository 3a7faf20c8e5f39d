package com.belrebex.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrebex.component.util.DensityUtil;

/**
 * The step number; the "step" property lets an animator count it up.
 */
public class PedometerScrollTxt extends TextView {
    public PedometerScrollTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStep(int step) {
        setText(DensityUtil.formatNumber(step));
    }
}
