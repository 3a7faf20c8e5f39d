/*
 * WebView client tied to one mail part. Link taps are handed to another app through an ACTION_VIEW
 * intent instead of loading in the view. The attachment list is extracted lazily on first request.
 */
package com.belrebex.core.widget.mail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrebex.component.ContextHolder;
import com.belrebex.mail.message.AttachmentViewInfo;
import com.belrebex.mail.message.MailMessage;
import com.belrebex.mail.message.MessageViewInfoExtractor;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;

import java.util.ArrayList;

public class MailWebViewClient extends WebViewClient {

    private final Part rootPart;
    private ArrayList<AttachmentViewInfo> attachments;

    private MailWebViewClient(Part rootPart) {
        this.rootPart = rootPart;
    }

    /**
     * The return type is WebViewClient, so callers must cast to reach getAttachments.
     */
    public static WebViewClient newInstance(Part rootPart) {
        return new MailWebViewClient(rootPart);
    }

    /**
     * Extracts once and caches the result, taking only the first container's attachments. A
     * MessagingException caches an empty list. When the root part is not a MailMessage, the method
     * returns null.
     */
    public ArrayList<AttachmentViewInfo> getAttachments() {
        if (attachments == null && rootPart instanceof MailMessage) {
            try {
                attachments = new ArrayList<>(MessageViewInfoExtractor.extract(ContextHolder.getContext(),
                        (MailMessage) rootPart).containers.get(0).attachments);
            } catch (MessagingException e) {
                attachments = new ArrayList<>();
            }
        }
        return attachments;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // NEW_TASK lets the intent start from a non-Activity context. Returning true tells the
        // WebView the load is handled. When no app can open the URL, false is returned and the
        // WebView loads the URL itself.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
