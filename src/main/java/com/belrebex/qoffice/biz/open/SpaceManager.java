package com.belrebex.qoffice.biz.open;

/**
 * Which space the user works in: personal (no organization joined), a team (an org of type 2
 * made in the app) or an organization (type 1).
 */
public class SpaceManager {
    private static final SpaceManager INSTANCE = new SpaceManager();

    public static SpaceManager getInstance() {
        return INSTANCE;
    }

    public boolean isPersonalSpace() {
        return EnterpriseTypeManager.getInstance().isEnterpriseListEmpty();
    }

    public boolean isOrgSpace() {
        return !isPersonalSpace() && EnterpriseTypeManager.getInstance().isEnterpriseTypeOne();
    }
}
