/*
 * Inflates the chat input bar, looks up its views and wires clicks to an InputListener; the chat
 * screen then reads the views back through the getters. The listener comes from newInstance,
 * otherwise from the parent fragment, otherwise from the activity. Without one, no clicks are
 * wired and the listener's onViewCreated is never called. The show and set methods only change
 * visibility and colours, and every view field is null until onViewCreated has run, so they must
 * be called after it.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belrebex.core.widget.fonticon.FontIcon;
import com.belrebex.uban.R;

/**
 * The chat's input bar: voice switch, text, stickers, the add panel and send; in multi-select it
 * turns into the forward / collect / delete bar. What the buttons do is the chat screen's: the
 * views are handed to it through the listener once created.
 */
public class InputFragment extends Fragment {

    /**
     * Callbacks into the chat screen. onViewCreated fires last in this fragment's onViewCreated,
     * after all views are found and clicks are wired, so the screen can use the getters from then
     * on.
     */
    public interface InputListener {
        void onViewCreated();

        void onSend();

        void onHidePanels();

        void onDelete();

        void onCollect();

        void onForward();
    }

    /**
     * Set by newInstance, or resolved in onViewCreated. A field set this way is not restored when
     * the system recreates the fragment through its no-argument constructor; in that case the
     * parent or activity lookup applies.
     */
    protected InputListener listener;
    protected View inputBar;
    protected View multiBar;
    private FontIcon voiceIcon;
    private FontIcon faceIcon;
    private FontIcon addIcon;
    private EditText editText;
    private Button sendButton;
    /**
     * Remembers setSmileEnable, so that showTextMode does not bring back a sticker icon that was
     * disabled.
     */
    private boolean smileEnable = true;

    public static InputFragment newInstance(InputListener listener) {
        InputFragment fragment = new InputFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Subclasses may supply another layout, but it must contain every view id looked up in
     * onViewCreated.
     */
    protected int getLayout() {
        return R.layout.im_input_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputBar = view.findViewById(R.id.im_input_bar);
        multiBar = view.findViewById(R.id.im_input_multi);
        voiceIcon = (FontIcon) view.findViewById(R.id.im_input_voice);
        faceIcon = (FontIcon) view.findViewById(R.id.im_input_face);
        addIcon = (FontIcon) view.findViewById(R.id.im_input_add);
        editText = (EditText) view.findViewById(R.id.im_input_edit);
        sendButton = (Button) view.findViewById(R.id.im_input_send);
        // Lookup order is the newInstance listener, then the parent fragment, then the activity.
        // If none implements InputListener, the method returns with the views found but no
        // handlers attached.
        if (listener == null) {
            if (getParentFragment() instanceof InputListener) {
                listener = (InputListener) getParentFragment();
            } else if (getActivity() instanceof InputListener) {
                listener = (InputListener) getActivity();
            } else {
                return;
            }
        }
        sendButton.setOnClickListener(v -> listener.onSend());
        // ACTION_DOWN on the text field asks the listener to hide its panels. Returning false lets
        // the EditText still handle the touch itself.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onHidePanels();
            }
            return false;
        });
        view.findViewById(R.id.im_input_forward).setOnClickListener(v -> listener.onForward());
        view.findViewById(R.id.im_input_collect).setOnClickListener(v -> listener.onCollect());
        view.findViewById(R.id.im_input_delete).setOnClickListener(v -> listener.onDelete());
        listener.onViewCreated();
    }

    public FontIcon getVoiceIcon() {
        return voiceIcon;
    }

    public FontIcon getFaceIcon() {
        return faceIcon;
    }

    public FontIcon getAddIcon() {
        return addIcon;
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    /**
     * The chat's voiceMode is read feedback: its text is typed, so the text field stays and 发送
     * shows as the chat's text watcher decides; stickers go away.
     */
    public void showVoiceMode(boolean securityMode) {
        // The securityMode argument is not read; only the sticker icon is hidden, and the voice
        // icon and text field are left as they are.
        faceIcon.setVisibility(View.GONE);
    }

    /**
     * Secure chats send no stickers.
     */
    public void showTextMode(boolean securityMode) {
        editText.setVisibility(View.VISIBLE);
        // The icon shows only when the chat is not secure and stickers are enabled. For example,
        // securityMode false with smileEnable false still hides it.
        faceIcon.setVisibility(securityMode || !smileEnable ? View.GONE : View.VISIBLE);
    }

    public void setSmileEnable(boolean enable) {
        smileEnable = enable;
        faceIcon.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setSecurityStyle() {
        // Applies the secure-chat colours to the bar and the text. smileEnable is left unchanged,
        // so a later showTextMode(false) shows the sticker icon again if stickers are enabled.
        inputBar.setBackgroundColor(getResources().getColor(R.color.c_00_10));
        editText.setTextColor(getResources().getColor(R.color.c_ff));
        faceIcon.setVisibility(View.GONE);
    }

    public void setMultiSelectMode(boolean multi) {
        // The two bars swap, so after this call exactly one of the multi-select bar and the input
        // bar is visible.
        multiBar.setVisibility(multi ? View.VISIBLE : View.GONE);
        inputBar.setVisibility(multi ? View.GONE : View.VISIBLE);
    }

    /**
     * A reply is typed: while its bar shows, the voice switch goes away and the text field stays.
     */
    public void setInputVisibility(int visibility) {
        // The given visibility is applied only to the voice icon; the text field is not touched.
        voiceIcon.setVisibility(visibility);
    }

    public void hideInput() {
        // getView() returns null before onCreateView and after the view is destroyed, so hideInput
        // and showInput must be called only while the view exists.
        getView().setVisibility(View.GONE);
    }

    public void showInput() {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * Replies are allowed by default; OpenAccountInputFragment overrides this to return true.
     */
    public boolean isReplyDisabled() {
        return false;
    }
}
