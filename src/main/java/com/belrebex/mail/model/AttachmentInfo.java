package com.belrebex.mail.model;

import android.net.Uri;

import com.fsck.k9.mail.Part;

/**
 * An attachment: where its content can be read, its part and the name to show.
 */
public class AttachmentInfo {
    public final Uri uri;
    public final Part part;
    public final String displayName;

    public AttachmentInfo(Uri uri, Part part, String displayName) {
        this.uri = uri;
        this.part = part;
        this.displayName = displayName;
    }
}
