/*
 * Holds the hot and ct app lists that the mapper fills.
 */
package com.belrebex.qoffice.biz.enterpriseserve.model;

import java.util.List;

public final class EntServerInfoVO {
    public List<AppInfoVo> hotServerInfo;
    public List<AppInfoVo> ctServerInfo;
}
