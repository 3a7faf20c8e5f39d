package com.belrebex.mail.message;

import android.net.Uri;

import com.belrebex.mail.model.AttachmentInfo;
import com.fsck.k9.mail.Part;

/**
 * An attachment as the detail screen shows it: a copy of its content under internalUri, its file
 * name and size.
 */
public class AttachmentViewInfo extends AttachmentInfo {
    public final Uri internalUri;
    public final String fileName;
    public final long size;

    public AttachmentViewInfo(Uri internalUri, Part part, String fileName, long size) {
        super(internalUri, part, fileName);
        this.internalUri = internalUri;
        this.fileName = fileName;
        this.size = size;
    }
}
