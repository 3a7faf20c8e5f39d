/*
 * Keeps an in-memory table from organization id to an integer enterprise type and answers type
 * questions about the account's current organization. Callers fill the table through
 * putEnterpriseType; the checks for type 1 and type 2 look up the current org id from
 * AccountManager and compare it with the stored value. An org that was never put reads as type 0,
 * so both checks are false until its type is stored. The one shared instance is created lazily by
 * getInstance.
 */
package com.belrebex.qoffice.biz.open;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.login.data.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业类型管理
 */
public class EnterpriseTypeManager {
    /**
     * Filled only through putEnterpriseType; putting the same org id again replaces its earlier
     * type.
     */
    private Map<Long, Integer> enterpriseTypes = new HashMap<>();
    private static volatile EnterpriseTypeManager instance;

    private EnterpriseTypeManager() {

    }

    /**
     * 是否是没有加入企业
     *
     * @return true： 表示没有加入企业
     */
    public boolean isEnterpriseListEmpty() {
        // True when AccountManager's org id list is null or empty, which is how "not in any
        // enterprise" is detected here.
        return CollectionUtils.isEmpty(AccountManager.getInstance().getOrgIds2());
    }

    /**
     * 是否是类型为2的企业
     *
     * @return true：表示是
     */
    public boolean isEnterpriseTypeTwo() {
        return 2 == currentEnterpriseType();
    }

    /**
     * 是否是类型为1的企业
     *
     * @return true：表示是
     */
    public boolean isEnterpriseTypeOne() {
        return 1 == currentEnterpriseType();
    }

    public void putEnterpriseType(long orgId, int enterpriseType) {
        enterpriseTypes.put(orgId, enterpriseType);
    }

    /**
     * 当前企业类型
     *
     * @return enterpriseType
     */
    private int currentEnterpriseType() {
        // The org is re-read from AccountManager on every call, so switching orgs changes the
        // answer without touching this table.
        return getEnterpriseType2(AccountManager.getInstance().getCurrentOrgId());
    }

    /**
     * 获取对应企业的类型
     *
     * @param orgId 企业id
     * @return enterpriseType
     */
    public int getEnterpriseType2(long orgId) {
        Integer type = enterpriseTypes.get(orgId);
        // Unknown orgs map to 0, a value neither isEnterpriseTypeOne nor isEnterpriseTypeTwo
        // matches.
        return type == null ? 0 : type;
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    public static EnterpriseTypeManager getInstance() {
        if (instance == null) {
            synchronized (EnterpriseTypeManager.class) {
                if (instance == null) {
                    instance = new EnterpriseTypeManager();
                }
            }
        }
        return instance;
    }

}
