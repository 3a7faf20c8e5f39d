package com.belrebex.core.common;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belrebex.core.eventbus.EventLocation;

import de.greenrobot.event.EventBus;

/**
 * Locates the device once through AMap and posts the result as an EventLocation (errorCode 0 with
 * lat and lng, or AMap's error code, 12 when location is switched off).
 */
public class LocationTracker {

    public void startLocation(Context context) {
        AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            EventLocation event = new EventLocation();
            event.errorCode = location.getErrorCode();
            event.lat = location.getLatitude();
            event.lng = location.getLongitude();
            client.stopLocation();
            client.onDestroy();
            EventBus.getDefault().post(event);
        });
        client.startLocation();
    }
}
