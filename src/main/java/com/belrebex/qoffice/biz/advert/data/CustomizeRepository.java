/*
 * Contract for fetching banner ads from the server and reading the stored ones, filtered by type
 * or location, plus per-location shown flags.
 */
package com.belrebex.qoffice.biz.advert.data;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.biz.advert.data.model.Customize;

import java.util.ArrayList;
import java.util.List;

/**
 * banner广告定制化图片相关接口
 */
public interface CustomizeRepository {
    void fetchCustomizes(int type, boolean checkUpdate, DataCallback<List<Customize>> callback);

    ArrayList<Customize> getCustomizes(int type);

    void markShown(Customize customize, int location);

    ArrayList<Customize> getCustomizesByLocation(int location);

    Customize getPedometerCustomize();
}
