/*
 * walk fills a two-slot text array and the attachment list depth-first; extract then picks the
 * body, rewrites cid: links and wraps it all in one container. Each attachment copy sits in its
 * own cache subdirectory.
 */
package com.belrebex.mail.message;

import android.content.Context;
import android.net.Uri;

import com.belrebex.mail.helper.HtmlConverter;
import com.belrebex.mail.vo.MessageViewInfo;
import com.fsck.k9.mail.MessagingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

import org.apache.commons.io.IOUtils;

/**
 * Walks a stored mail's MIME tree: the first HTML body (or the plain one as HTML) is the text,
 * and every other part with a file name or a Content-ID is an attachment, copied once into the
 * cache so that it can be opened by its Uri. Images the body names by cid: point at their copies.
 */
public class MessageViewInfoExtractor {
    public static MessageViewInfo extract(Context context, MailMessage message) throws MessagingException {
        List<AttachmentViewInfo> attachments = new ArrayList<>();
        // Slot 0 holds the first HTML part, slot 1 the first plain one; later text parts of the
        // same type are ignored.
        String[] text = new String[2];
        try {
            walk(context, message, message.getMimeMessage(), text, attachments);
        } catch (javax.mail.MessagingException | IOException e) {
            // JavaMail and I/O failures surface as the k9 MessagingException the signature
            // declares.
            throw new MessagingException("Cannot read the mail", e);
        }
        String html = text[0] != null ? text[0] : HtmlConverter.textToHtml(text[1] == null ? "" : text[1]);
        for (AttachmentViewInfo attachment : attachments) {
            String contentId = attachment.part.getContentId();
            if (contentId != null) {
                // Content-ID is stored in angle brackets, so "<img1@x>" matches "cid:img1@x" in
                // the body, which then points at the file Uri.
                html = html.replace("cid:" + contentId.replaceAll("^<|>$", ""), attachment.internalUri.toString());
            }
        }
        MessageViewInfo info = new MessageViewInfo();
        info.containers.add(new MessageViewInfo.MessageViewContainer(message, html, attachments));
        return info;
    }

    private static void walk(Context context, MailMessage message, Part part, String[] text, List<AttachmentViewInfo> attachments)
            throws javax.mail.MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                walk(context, message, multipart.getBodyPart(i), text, attachments);
            }
            return;
        }
        // A file name or Content-ID makes even a text part an attachment, so it never becomes the
        // body; other parts lacking all three markers are skipped.
        boolean attachment = part.getFileName() != null || part.getHeader("Content-ID") != null
                || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition());
        if (!attachment && part.isMimeType("text/html") && text[0] == null) {
            text[0] = (String) part.getContent();
        } else if (!attachment && part.isMimeType("text/plain") && text[1] == null) {
            text[1] = (String) part.getContent();
        } else if (attachment) {
            String name = part.getFileName() == null ? "attachment" : MimeUtility.decodeText(part.getFileName());
            // The directory name hashes the message key with the attachment's position, so the
            // same mail's n-th attachment lands in the same place on every open.
            File dir = new File(context.getCacheDir(), "mail_attachments/" + Integer.toHexString((message.getMessageKey() + "/" + attachments.size()).hashCode()));
            dir.mkdirs();
            // getName drops any directory parts of the name, keeping the file inside dir.
            File file = new File(dir, new File(name).getName());
            // An existing copy is reused rather than rewritten.
            if (!file.exists()) {
                try (InputStream in = part.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(in, out);
                } catch (IOException | javax.mail.MessagingException e) {
                    // A partial file is removed so a later open does not reuse it.
                    file.delete();
                    throw e;
                }
            }
            attachments.add(new AttachmentViewInfo(Uri.fromFile(file), new LocalAttachmentPart(message, part), name, file.length()));
        }
    }
}
