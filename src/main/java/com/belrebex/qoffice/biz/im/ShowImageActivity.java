/*
 * Turns chat images, task attachments or circle images into one list of PictureVo and shows them
 * in a ViewPager of ShowImageFragment pages, starting at the given index. The convenience starters
 * call the five-argument startActivity, which puts the list, index and forward flag into the
 * intent; onCreate reads them back. When forwarding is allowed, onLongClick offers a forward
 * dialog. That dialog packs the picture on the current page into a ForwardMessageVo and opens
 * SelectChatActivity.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.biz.circle.model.ImageVO;
import com.belrebex.qoffice.biz.im.fragment.ShowImageFragment;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.PictureVo;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures full screen, one page each, opened at the tapped one. A long press offers forwarding
 * the picture into a chat when the caller allows it.
 */
public class ShowImageActivity extends AppBaseActivity implements View.OnLongClickListener {

    /**
     * Read from the intent in onCreate; both the page count and the forwarded picture index into
     * it.
     */
    private ArrayList<PictureVo> pictures;
    private ViewPager pager;
    /**
     * Set from the intent; when false, onLongClick declines the long press.
     */
    private boolean canForward;

    public static void startActivity(Context context, ArrayList<PictureVo> pictures, int index, boolean canForward, boolean canSave) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putParcelableArrayListExtra("pictures", pictures);
        intent.putExtra("index", index);
        intent.putExtra("canForward", canForward);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ArrayList<PictureVo> pictures, boolean canForward) {
        // Opens at the first picture.
        startActivity(context, pictures, 0, canForward, false);
    }

    public static void startActivityFromChat(Context context, List<ImageMessageVo> messages, int index, boolean canForward, boolean canSave) {
        ArrayList<PictureVo> pictures = new ArrayList<>();
        // Pages follow the order of the messages, so index is a position in messages.
        for (ImageMessageVo message : messages) {
            pictures.add(message.picture);
        }
        startActivity(context, pictures, index, canForward, canSave);
    }

    /**
     * Attachments show their original file when kept on the device, else their url.
     */
    public static void startActivity(Context context, List<AttachmentVO> attachments, int index, int type) {
        ArrayList<PictureVo> pictures = new ArrayList<>();
        for (AttachmentVO attachment : attachments) {
            // Attachments carry only a url and a local path, with no size, and are opened without
            // forwarding.
            PictureVo picture = new PictureVo();
            picture.setUrl(attachment.getOriginalUrl());
            picture.setPath(attachment.getLocalPath());
            pictures.add(picture);
        }
        startActivity(context, pictures, index, false, true);
    }

    public static void startActivityForCircle(Context context, List<ImageVO> images, int index) {
        ArrayList<PictureVo> pictures = new ArrayList<>();
        for (ImageVO image : images) {
            // Circle images keep their width and height, and forwarding is allowed.
            PictureVo picture = new PictureVo();
            picture.setUrl(image.getUrl());
            picture.setWidth(image.getWidth());
            picture.setHeight(image.getHeight());
            pictures.add(picture);
        }
        startActivity(context, pictures, index, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = getIntent().getParcelableArrayListExtra("pictures");
        canForward = getIntent().getBooleanExtra("canForward", false);
        pager = new ViewPager(this);
        // FragmentStatePagerAdapter needs the pager to have an id so it can attach and restore its
        // page fragments.
        pager.setId(R.id.im_image_pager);
        // Opaque black behind every page.
        pager.setBackgroundColor(0xff000000);
        setContentView(pager);
        // The state adapter keeps only the fragments near the current page and saves the state of
        // the others, so a long list does not keep every picture page alive.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ShowImageFragment.newInstance(pictures.get(position));
            }

            @Override
            public int getCount() {
                return pictures.size();
            }
        });
        // The index defaults to 0, and ViewPager clamps an index past the last page.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    public boolean onLongClick(View v) {
        if (!canForward) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
        // A one-element array lets the click lambda dismiss the very dialog it is passed to, which
        // a plain local could not do before that local is assigned.
        ListDialog[] dialog = new ListDialog[1];
        dialog[0] = new ListDialog(this, new String[]{getString(com.belrebex.base.R.string.forward)}, (parent, view, position, id) -> {
            dialog[0].dismiss();
            ForwardMessageVo forward = new ForwardMessageVo();
            // Type 2 with the bracketed picture label as its text preview; the picture is the one
            // on the page shown when the entry is tapped.
            forward.setType(2);
            forward.setContent("[" + getString(R.string.chat_picture) + "]");
            forward.setPicture(pictures.get(pager.getCurrentItem()));
            SelectChatActivity.startActivity(this, forward);
        });
        dialog[0].show();
        return true;
    }
}
