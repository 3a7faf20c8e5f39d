package com.belrebex.qoffice.biz.persondetail.api;

import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteService;

/**
 * Registers the person-detail page in the router, so modules that cannot import it open it by
 * its class name.
 */
public class PersonDetailProvider extends BaseRouteProvider implements RouteService {

    @Override
    public Class<? extends RouteService> getClazz() {
        return PersonDetailProvider.class;
    }
}
