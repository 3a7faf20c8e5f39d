/*
 * Input panel: a tool row with smile and voice buttons above two 180 dp panels, an emoji pager and
 * an AudioView. At most one panel is visible at a time. Tapping a button toggles its panel, and
 * opening a panel hides the soft keyboard of the linked SmileEditText. Callers connect the pager
 * adapter, the recording listener and the edit text through the setters after construction.
 */
package com.belrebex.core.widget.inputbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.core.widget.SmileEditText;
import com.belrebex.qoffice.biz.im.adapter.SmilePageAdapter;

public class InputBar extends LinearLayout {

    private final ViewPager smilePager;
    private final AudioView audioView;
    private SmileEditText inputEditText;

    public InputBar(Context context) {
        this(context, null);
    }

    public InputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pixels per dp; the fixed heights below are multiplied by it, so 44 dp at density 2.0 is
        // 88 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout tools = new LinearLayout(context);
        tools.setGravity(Gravity.CENTER_VERTICAL);
        TextView smileBtn = toolButton(context, R.string.core_input_smile);
        TextView voiceBtn = toolButton(context, R.string.core_input_voice);
        tools.addView(smileBtn);
        tools.addView(voiceBtn);
        addView(tools, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        smilePager = new ViewPager(context);
        smilePager.setVisibility(GONE);
        addView(smilePager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * density)));
        audioView = new AudioView(context);
        audioView.setVisibility(GONE);
        addView(audioView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * density)));
        smileBtn.setOnClickListener(v -> showPanel(smilePager));
        voiceBtn.setOnClickListener(v -> showPanel(audioView));
    }

    /**
     * Shared look for the tool row entries: 12 dp side padding and centred grey text.
     */
    private static TextView toolButton(Context context, int text) {
        TextView tv = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.c_66));
        return tv;
    }

    private void showPanel(View panel) {
        // Read before both panels are hidden; otherwise the toggle could never close the panel
        // that is open.
        boolean show = panel.getVisibility() != VISIBLE;
        smilePager.setVisibility(GONE);
        audioView.setVisibility(GONE);
        panel.setVisibility(show ? VISIBLE : GONE);
        // Skipped when no edit text has been linked through setInputEditText.
        if (show && inputEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    public void setInputEditText(SmileEditText editText) {
        this.inputEditText = editText;
    }

    /**
     * Until this is called the pager has no adapter and shows nothing; 3 and 7 are passed to the
     * adapter as given.
     */
    public void setSmileBar(SmilePageAdapter.SmileSelectListener listener) {
        smilePager.setAdapter(new SmilePageAdapter(getContext(), 3, 7, listener));
    }

    public void setRecordCompleteListener(AudioView.RecordCompleteListener listener) {
        audioView.setRecordCompleteListener(listener);
    }

    /**
     * Hiding also closes both panels, so the bar reappears with neither panel open.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            smilePager.setVisibility(GONE);
            audioView.setVisibility(GONE);
        }
    }
}
