package com.belrebex.qoffice.biz.main;

import com.belrebex.component.AppContext;
import com.belrebex.core.common.LocationTracker;

/**
 * The device's position: refreshed once when the main screen opens, posted as an EventLocation.
 */
public class LocationManager {

    public void restore() {
        new LocationTracker().startLocation(AppContext.get());
    }
}
