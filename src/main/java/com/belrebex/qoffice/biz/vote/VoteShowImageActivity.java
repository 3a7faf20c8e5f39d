/*
 * Shows one vote option's picture and, when the caller asks for editing, a delete button.
 * startActivity puts url, path and editable into the intent and starts the screen for a result
 * with request code 1001. onCreate reads them back, picks the picture source and wires the delete
 * button.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.uban.R;

import java.io.File;

/**
 * The picture of a vote option, by URL or local path; when editable it can be deleted, which
 * returns type 1 to the caller.
 */
public class VoteShowImageActivity extends SwipeBackActivity {

    /**
     * The caller's onActivityResult receives request code 1001; a null or empty url makes the page
     * fall back to path.
     */
    public static void startActivity(Activity activity, String url, String path, boolean editable) {
        Intent intent = new Intent(activity, VoteShowImageActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        intent.putExtra("editable", editable);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public int provideLayout() {
        return R.layout.vote_activity_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String path = getIntent().getStringExtra("path");
        SimpleDraweeView image = findViewById(R.id.vote_iv_image);
        image.setVisibility(View.VISIBLE);
        // Example: url "" with path "/sdcard/a.jpg" picks the path; when both are empty no image
        // is set and the view stays blank.
        String source = TextUtils.isEmpty(url) ? path : url;
        if (!TextUtils.isEmpty(source)) {
            image.setImageURI(source.startsWith("http") || source.startsWith("file://") ? Uri.parse(source) : Uri.fromFile(new File(source)));
        }
        // A missing editable extra counts as false, so the delete button keeps the visibility the
        // layout gives it.
        if (getIntent().getBooleanExtra("editable", false)) {
            View delete = findViewById(R.id.vote_btn_delete);
            delete.setVisibility(View.VISIBLE);
            // Leaving any other way sets no result, so the caller gets RESULT_CANCELED and only
            // this button reports a delete.
            delete.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putExtra("type", 1);
                setResult(RESULT_OK, data);
                finish();
            });
        }
    }
}
