/*
 * Carries two loaded info objects from the enterprise serve model, each of which stays null until
 * assigned.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.enterpriseserve.model.ChinaMobileInfoVO;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

public class EventServiceTabAppLoad {
    public ChinaMobileInfoVO chinaMobileInfoVO;
    public EntServerInfoVO serverInfoVO;
}
