/*
 * Searches phone records through the SearchRouter service and gives the view at most 20 distinct
 * items that have a phone number. An empty keyword or a failed search still calls showRecord with
 * an empty list, so the view always receives a result. The subscription is added to disposables so
 * it is tied to the presenter's lifetime.
 */
package com.belrebex.qoffice.biz.umeet;

import android.text.TextUtils;

import com.belrebex.component.util.CollectionUtils;
import com.belrebex.core.BasePresenter2;
import com.belrebex.router.Router;
import com.belrebex.router.routecontract.SearchRouter;
import com.belrebex.router.model.SNSearchItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneSearchPresenter extends BasePresenter2<PhoneSearchView> {

    public void searchPhoneRecords(final String keyword) {
        // Skips the service call entirely for an empty keyword.
        if (TextUtils.isEmpty(keyword)) {
            getView().showRecord(new ArrayList<SNSearchItem>(), keyword);
            return;
        }
        disposables.add(Router.getService(SearchRouter.class).searchPhone(keyword)
                .map(list -> {
                    if (CollectionUtils.isEmpty(list)) {
                        return new ArrayList();
                    }

                    // The HashSet drops duplicates by equals but does not keep the service's
                    // result order, so the first 20 kept items can vary.
                    Set<SNSearchItem> reSet = new HashSet<>(list);
                    List<SNSearchItem> reList = new ArrayList<>(20);
                    int i = 0;

                    for (SNSearchItem searchItem : reSet) {
                        if (!TextUtils.isEmpty(searchItem.getPhone())) {
                            reList.add(searchItem);
                            i++;
                            // Stops at 20 items that have a phone; items with an empty phone are
                            // skipped and not counted.
                            if (i == 20) {
                                break;
                            }
                        }
                    }
                    return reList;
                })
                .subscribe(list -> {
                    getView().showRecord(list, keyword);
                }, throwable -> {
                    // A failed search is shown as an empty result for the same keyword.
                    getView().showRecord(new ArrayList<SNSearchItem>(), keyword);
                })
        );
    }

}
