package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;
import java.util.List;

/**
 * An organization together with the departments the user belongs to in it.
 */
public class OrgAndBranchVO implements Serializable {
    public OrganizationVo organizationVo;
    public List<BranchVo> branchVos;

    public OrgAndBranchVO(OrganizationVo organizationVo, List<BranchVo> branchVos) {
        this.organizationVo = organizationVo;
        this.branchVos = branchVos;
    }
}
