package com.belrebex.qoffice.biz.im.model;

/**
 * JSON payload of an approval message: action, state, display text and colour, and an organisation
 * id. Every field has only a getter except state.
 */
public class ApproveVo {
    private String action;
    private int state;
    private String preTitle;
    private String color;
    private String applyDesc;
    private String applyReasonV2;
    private long orgId;

    public String getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    /**
     * The only setter, so state is the one field that can change after parsing.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getPreTitle() {
        return preTitle;
    }

    public String getColor() {
        return color;
    }

    public String getApplyDesc() {
        return applyDesc;
    }

    public String getApplyReasonV2() {
        return applyReasonV2;
    }

    public long getOrgId() {
        return orgId;
    }
}
