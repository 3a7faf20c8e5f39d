/*
 * Callback pair for a beacon configuration: onSuccess or onFailure, each with one SDK object.
 */
package com.belrebex.qoffice.biz.ibeacon.listener;

import com.skybeacon.sdk.config.f;
import com.skybeacon.sdk.locate.a_2;

public interface BeaconConfigListener {
    void onSuccess(a_2 locator);

    void onFailure(f exception);
}
