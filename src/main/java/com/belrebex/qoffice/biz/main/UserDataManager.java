/*
 * Starts two background syncs whose results are not used here. syncBanners passes empty callbacks
 * to the customize repository, and uploadContacts reads the address book and hands the contacts to
 * the friends repository for matching.
 */
package com.belrebex.qoffice.biz.main;

import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.contacts.addressbook.ContactsLoader;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Refreshes the user's banners and sends the phone's new address-book numbers to be matched with
 * users, once the main screen is up.
 */
public class UserDataManager {

    public void syncBanners() {
        AppContext.getInstance().getCustomizeRepository().fetchCustomizes(2, true, new DataCallback<List<Customize>>() {
            @Override
            public void onDataReceived(List<Customize> data) {
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
            }
        });
    }

    public void uploadContacts() {
        // subscribeOn puts both getPhoneContacts and matchContacts on the io scheduler; the
        // matched result is dropped and any error is only printed.
        AppContext.getInstance().getContactManager().getPhoneContacts(ContactsLoader.LoaderType.Normal)
                .flatMap(contacts -> AppContext.getInstance().getFriendsRepository().matchContacts(contacts, true))
                .subscribeOn(Schedulers.io())
                .subscribe(matched -> {
                }, Throwable::printStackTrace);
    }
}
