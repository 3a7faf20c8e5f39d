/*
 * Computes every server address once, when the class loads, from system properties whose defaults
 * are built on SERVER. Setting uban.server alone therefore moves every default, and any single
 * uban.name property overrides its own address.
 */
package com.belrebex.uban;

import java.net.URI;
import java.util.Locale;

/**
 * The app's server addresses. Each is a setting: the system property "uban.<name>" when set,
 * otherwise an address on the server that "uban.server" names (by default this machine).
 */
public class AppUrls {

    /**
     * This must stay first: static fields initialize in text order, and every default below reads
     * SERVER.
     */
    private static final String SERVER = setting("server", "http://127.0.0.1:8090");

    public static final String baseUrl = setting("baseUrl", SERVER + "/");
    public static final String filesystemUrl = setting("filesystemUrl", SERVER + "/");
    /**
     * The authority keeps the port and the host drops it. A server on host h at port 8090 gives
     * h:8090 here and h for siteHost.
     */
    public static final String diskUploadHost = setting("diskUploadHost", URI.create(SERVER).getAuthority());
    public static final String bannerServerUrl = setting("bannerServerUrl", SERVER + "/");
    public static final String siteHost = setting("siteHost", URI.create(SERVER).getHost());
    public static final String downloadUrl = setting("downloadUrl", SERVER + "/download");
    public static final String DOWNLOAD_URL = downloadUrl;
    /**
     * Ends in a query key, so callers append the uid value to it.
     */
    public static final String userShareUrl = setting("userShareUrl", SERVER + "?uid=");
    public static final String groupShareUrl = setting("groupShareUrl", SERVER + "/group?groupId=");
    public static final String inviteSharePageUrl = setting("inviteSharePageUrl", SERVER + "/invite");
    /**
     * Holds two %s slots for String.format: id first, then title.
     */
    public static final String approveDetailUrl = setting("approveDetailUrl", SERVER + "/approve/detail?id=%s&title=%s");
    public static final String callStaticUrl = setting("callStaticUrl", SERVER + "/static/call/");
    public static final String diaryUrl = setting("diaryUrl", SERVER + "/diary");
    public static final String signinStatisticsUrl = setting("signinStatisticsUrl", SERVER + "/signin/statistics?source=app");
    public static final String serviceContractUrl = setting("serviceContractUrl", SERVER + "/agreement/service");
    public static final String privacyPolicyUrl = setting("privacyPolicyUrl", SERVER + "/agreement/privacy");
    public static final String trafficRuleUrl = setting("trafficRuleUrl", SERVER + "/bonus/traffic-rule");
    public static final String ADMIN_BASE_URL = setting("adminBaseUrl", SERVER + "/admin");
    public static final String AUTHORIZE_URL = setting("authorizeUrl", SERVER + "/admin/authorize");
    public static final String CREATE_ORG_SUCCESS_URL = setting("createOrgSuccessUrl", SERVER + "/admin/create-success");
    public static final String upgradeUrl = setting("upgradeUrl", SERVER + "/upgrade/latest");
    public static final String hotfixApiUrl = setting("hotfixApiUrl", SERVER + "/hotfix/");
    public static final String hotfixAppId = setting("hotfixAppId", "HOTFIX_APP_ID");
    public static final String hotfixAppKey = setting("hotfixAppKey", "HOTFIX_APP_KEY");
    /**
     * parseInt throws on a non-numeric property, which makes loading this class fail.
     */
    public static final int siteId = Integer.parseInt(setting("siteId", "1"));
    public static final int caiyunType = Integer.parseInt(setting("caiyunType", "1"));
    /**
     * Only the exact value en selects English; any other value, including an unset property, gives
     * Chinese.
     */
    public static final Locale locale = "en".equals(setting("locale", "zh")) ? Locale.ENGLISH : Locale.CHINESE;

    /**
     * A property name is the setting name prefixed with uban., for example uban.siteId.
     */
    private static String setting(String name, String defValue) {
        return System.getProperty("uban." + name, defValue);
    }
}
