/*
 * Screen that edits and posts one comment. The Intent from getCallingIntent carries the target id,
 * a type code, and optional starting text and attachments. submit checks the input, builds a
 * CommentVO and hands it to CommentAddPresenter, which reports success through addComplete. The
 * layout is built in code, with no XML.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.qoffice.biz.task.model.CommentVO;

import java.util.ArrayList;

/**
 * Writes a comment on a task (type 0), a comment on a meeting invite (type 1) or a meeting's
 * minutes (type 2), with the attachments it was opened with. Posting returns RESULT_OK.
 */
public class CommentActivity extends SwipeBackActivity implements CommentContract.CommentAddView {

    /**
     * Limit on the trimmed text length in chars. Attachments do not count toward it.
     */
    private static final int MAX_LENGTH = 200;

    private CommentAddPresenter presenter;
    private EditText contentView;

    /**
     * Starts with no text and no files, so submit then needs text that is not blank.
     */
    public static Intent getCallingIntent(Activity activity, long id, int type) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * files is stored as a Serializable extra, and submit reads it back on each press.
     */
    public static Intent getCallingIntent(Activity activity, long id, int type, String text, ArrayList<AttachmentVO> files) {
        Intent intent = getCallingIntent(activity, id, type);
        intent.putExtra("text", text);
        intent.putExtra("files", files);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CommentAddPresenter(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels with the screen density. At density 2.0 this is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        contentView = new EditText(this);
        contentView.setMinLines(5);
        // A null text extra leaves the field empty.
        contentView.setText(getIntent().getStringExtra("text"));
        Button sendButton = new Button(this);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(v -> submit());
        layout.addView(contentView);
        layout.addView(sendButton);
        setContentView(layout);
    }

    @SuppressWarnings("unchecked")
    private void submit() {
        // Trimmed first, so text of only spaces counts as empty and the length check ignores
        // spaces at the edges.
        String content = contentView.getText().toString().trim();
        ArrayList<AttachmentVO> files = (ArrayList<AttachmentVO>) getIntent().getSerializableExtra("files");
        // Blank text is allowed only with at least one attachment. Blank text with no files shows
        // a toast; blank text with one file is posted.
        if (TextUtils.isEmpty(content) && (files == null || files.isEmpty())) {
            showToast(getString(com.belrebex.uban.R.string.workbench_comment_empty));
            return;
        }
        // Checked after the empty case. For example, 201 chars after trimming is refused with a
        // toast that names 200.
        if (content.length() > MAX_LENGTH) {
            showToast(getString(com.belrebex.uban.R.string.workbench_comment_too_long, MAX_LENGTH));
            return;
        }
        // A missing id extra reads as 0.
        long id = getIntent().getLongExtra("id", 0);
        CommentVO comment = new CommentVO();
        comment.setTaskId(id);
        comment.setContent(content);
        // Never sends a null list. Without files the comment carries an empty one.
        comment.setFiles(files == null ? new ArrayList<>() : files);
        // A missing type extra reads as 0.
        presenter.submitComment(comment, id, getIntent().getIntExtra("type", 0));
    }

    @Override
    public void addComplete() {
        // Wrapped in runOnUiThread, so finishing works whichever thread the presenter calls from.
        // setResult comes before finish, so the result is set when the screen closes.
        runOnUiThread(() -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
