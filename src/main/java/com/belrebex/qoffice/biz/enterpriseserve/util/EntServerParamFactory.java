/*
 * Builds the request parameters for enterprise server calls from the current account session plus
 * fixed client fields.
 */
package com.belrebex.qoffice.biz.enterpriseserve.util;

import com.belrebex.protocol.homepage.EntServerParam;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.uban.AppUrls;

public class EntServerParamFactory {

    /**
     * Reads AccountManager anew on each call, so a changed org or token shows up in the next
     * param; API level, app version, OS and language are constants.
     */
    public static EntServerParam create() {
        EntServerParam param = new EntServerParam();
        param.setUid(AccountManager.getInstance().getUid());
        param.setMobile(AccountManager.getInstance().getPhone());
        param.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        param.setApiVer(17);
        param.setHwToken(AccountManager.getInstance().getHwToken());
        param.setAppVersion("1.0.3");
        param.setOs("android");
        param.setLanguage("zh_CN");
        param.setEcids(AccountManager.getInstance().getEcCodes());
        param.setOrgType(AppUrls.caiyunType);
        return param;
    }

}
