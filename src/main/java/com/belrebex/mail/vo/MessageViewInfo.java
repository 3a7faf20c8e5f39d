/*
 * Holds a mail prepared for display as a list of containers, each pairing a root part with its
 * text and its attachment list.
 */
package com.belrebex.mail.vo;

import com.belrebex.mail.message.AttachmentViewInfo;
import com.fsck.k9.mail.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * A mail made ready to show: its HTML body and its attachments.
 */
public class MessageViewInfo {
    public final List<MessageViewContainer> containers = new ArrayList<>();

    /**
     * One displayable piece: the part it came from, its text and its attachments, all fixed at
     * construction.
     */
    public static class MessageViewContainer {
        public final Part rootPart;
        public final String text;
        public final List<AttachmentViewInfo> attachments;

        public MessageViewContainer(Part rootPart, String text, List<AttachmentViewInfo> attachments) {
            this.rootPart = rootPart;
            this.text = text;
            this.attachments = attachments;
        }
    }
}
