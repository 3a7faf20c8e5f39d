/*
 * Serializable holder for one conversation's data: an id, message ids and texts, send times,
 * counts, member names and GroupUser entries, with no behavior of its own.
 */
package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.protocol.groupstruct.GroupUser;

import java.io.Serializable;
import java.util.List;

public class MessageVO implements Serializable {
    public String cid;
    public List<String> mids;
    public List<String> messages;
    public long sendTime;
    public String name;
    public String lastMessage;
    public int messageType;
    public int count;
    public List<Long> times;
    public List<String> memberNames;
    public List<GroupUser> members;
}
