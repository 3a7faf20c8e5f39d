/*
 * A serializable order with plain accessors, plus helpers that join attendee names, decide whether
 * the current user may edit, and copy the order.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.model;

import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scheduled phone meeting. status: 0 not started, 1 in progress, 2 ended, 3 cancelled.
 * remindType 2 also sends an SMS reminder.
 */
public class OrderPhoneVo implements Serializable, Cloneable {
    private long orderId;
    private String subject;
    private long beginTime;
    private int remindMin;
    private int remindType;
    private int status;
    private OrderMemberVo creator;
    /**
     * May be null; getMemberName, clone and the callers shown check for it.
     */
    private List<OrderMemberVo> members;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getRemindMin() {
        return remindMin;
    }

    public void setRemindMin(int remindMin) {
        this.remindMin = remindMin;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public OrderMemberVo getCreator() {
        return creator;
    }

    public void setCreator(OrderMemberVo creator) {
        this.creator = creator;
    }

    public List<OrderMemberVo> getMembers() {
        return members;
    }

    public void setMembers(List<OrderMemberVo> members) {
        this.members = members;
    }

    /** The attendees' names joined by commas. */
    public String getMemberName() {
        // Members "A" and "B" give "A,B" with no space; a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (members != null) {
            for (OrderMemberVo member : members) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(member.getDisplayName());
            }
        }
        return sb.toString();
    }

    /** Only the creator may change or cancel an order, and only before it starts. */
    public boolean canEdit() {
        // A null creator counts as the current user, so an order not yet given a creator is
        // editable while status is 0.
        return status == 0 && (creator == null || AccountManager.getInstance().getUid().equals(creator.getUid()));
    }

    @Override
    public OrderPhoneVo clone() {
        try {
            // super.clone copies fields one by one, so creator stays shared between the copy and
            // the original.
            OrderPhoneVo vo = (OrderPhoneVo) super.clone();
            if (members != null) {
                // The member list is copied but not its elements: adding or removing attendees in
                // the copy leaves the original alone, while editing a member object shows in both.
                vo.members = new ArrayList<>(members);
            }
            return vo;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
