/*
 * Builds its screen in code, stacking a four-line text field, a send button and an AudioView.
 * Either way of finishing sets RESULT_OK with a data Intent. Backing out leaves the default
 * cancelled result with no data.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.inputbar.AudioView;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Writes or records an urgent ("Bida") message. The text goes back to the caller as bidaType 2
 * with "text" and an "atList", a recording (tapped to send) as bidaType 1 with "audioLength",
 * "audioPath" and "voice"; the caller sends it with the bida flag. Empty text is refused.
 */
public class BidaMsgInputActivity extends AppBaseActivity {

    /**
     * requestCode is the caller's own, matched in its onActivityResult.
     */
    public static void startActivityForResult(Activity activity, String cid, int chatType, boolean isSecurity, int requestCode) {
        Intent intent = new Intent(activity, BidaMsgInputActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("chatType", chatType);
        intent.putExtra("isSecurity", isSecurity);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText edit = new EditText(this);
        edit.setMinLines(4);
        edit.setHint(R.string.chat_bida);
        Button send = new Button(this);
        // The button label comes from the base module's resources, and the hint from the app's.
        send.setText(com.belrebex.base.R.string.send);
        AudioView audio = new AudioView(this);
        // A finished recording ends the screen at once, and any typed text is dropped.
        audio.setRecordCompleteListener((path, seconds, voice) -> {
            Intent data = new Intent();
            data.putExtra("bidaType", 1);
            data.putExtra("audioLength", seconds);
            data.putExtra("audioPath", path);
            data.putExtra("voice", voice);
            setResult(RESULT_OK, data);
            finish();
        });
        root.addView(edit);
        root.addView(send);
        root.addView(audio);
        setContentView(root);
        send.setOnClickListener(v -> {
            // Read at tap time and trimmed, so text of only spaces counts as empty.
            String text = edit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                // The empty-text toast reuses the hint string.
                showToast(getString(R.string.chat_bida));
                return;
            }
            Intent data = new Intent();
            data.putExtra("bidaType", 2);
            data.putExtra("text", text);
            // Always empty here, since nothing on this screen picks people to mention.
            data.putStringArrayListExtra("atList", new ArrayList<String>());
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
