/*
 * Exposes advert data to the router under the CustomizeProvider contract. Each query fetches the
 * repository from the app context and reads the stored banners. getCustomizeInfo returns the
 * pedometer banner's image and action. getSkinDate returns the start and end times of the first
 * banner stored for location 4.
 */
package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteContract;
import com.belrebex.router.RouteProvider;
import com.belrebex.router.model.CustomizeInfo;
import com.belrebex.router.model.SkinDate;

import java.util.List;

public class AdvertRouteProvider extends BaseRouteProvider implements RouteContract.CustomizeProvider {
    @Override
    public Class<? extends RouteProvider> getClazz() {
        return RouteContract.CustomizeProvider.class;
    }

    @Override
    public CustomizeInfo getCustomizeInfo() {
        CustomizeRepository customizeRepository = AppContext.getInstance().getCustomizeRepository();
        Customize pedometerCustomize = customizeRepository.getPedometerCustomize();

        if (pedometerCustomize != null) {
            return new CustomizeInfo(pedometerCustomize.getImgUrl(), pedometerCustomize.getAction());
        }

        return null;
    }

    @Override
    public SkinDate getSkinDate() {
        CustomizeRepository customizeRepository = AppContext.getInstance().getCustomizeRepository();
        // The 4 is passed as a location and becomes the string "4" in the store query; it is not
        // the pedometer value, so no daily filtering applies.
        List<Customize> customizeList = customizeRepository.getCustomizes(4);

        return parseSkinDate(customizeList);
    }

    private SkinDate parseSkinDate(List<Customize> customizeList) {
        if (customizeList == null || customizeList.size() == 0) {
            return null;
        }

        // Only the first entry is read; the others in the list are ignored.
        Customize customize = customizeList.get(0);
        String[] skinTime = customize.getSkinTime();
        // getSkinTime leaves both slots null when extra is empty or not JSON, and fills missing
        // keys with "". A banner whose extra is {} therefore still yields a SkinDate of two empty
        // strings.
        if (skinTime[0] != null && skinTime[1] != null) {
            return new SkinDate(skinTime[0], skinTime[1]);
        }

        return null;
    }

}
