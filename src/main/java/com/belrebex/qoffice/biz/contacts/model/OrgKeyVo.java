package com.belrebex.qoffice.biz.contacts.model;

/**
 * One encryption key of an organization: id is the key's order number, key its URL-safe Base64 text.
 */
public class OrgKeyVo {
    private long orgId;
    private int id;
    private String key;

    public OrgKeyVo(long orgId, int id, String key) {
        this.orgId = orgId;
        this.id = id;
        this.key = key;
    }

    public long getOrgId() {
        return orgId;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrgKeyVo)) {
            return false;
        }
        OrgKeyVo vo = (OrgKeyVo) o;
        return vo.orgId == orgId && vo.id == id;
    }

    @Override
    public int hashCode() {
        return (int) (orgId * 31 + id);
    }
}
