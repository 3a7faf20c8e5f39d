/*
 * Searches the members of the account's current organization in the local contacts store and turns
 * each match into a search item holding the uid, name and mobile number. The work is wrapped in
 * Observable.fromCallable, so nothing is queried until someone subscribes. It then runs on
 * whatever scheduler that subscriber sets up.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.router.BaseRouteProvider;
import com.belrebex.router.RouteService;
import com.belrebex.router.model.SNSearchItem;
import com.belrebex.router.routecontract.SearchRouter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

/**
 * Lets other modules search the members of the current organization by name or number.
 */
public class PublicSearchManager extends BaseRouteProvider implements SearchRouter {

    @Override
    public Class<? extends RouteService> getClazz() {
        return SearchRouter.class;
    }

    @Override
    public Observable<List<SNSearchItem>> searchPhone(String keyword) {
        return Observable.fromCallable(() -> {
            // A LinkedHashSet keeps the store's result order and drops any item that
            // SNSearchItem's equality treats as already added.
            Set<SNSearchItem> items = new LinkedHashSet<>();
            // The org is read when the search runs, not when searchPhone is called.
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            for (UserVo user : DatabaseManager.getInstance().getContactsStore().searchUsers(orgId, keyword)) {
                SNSearchItem item = new SNSearchItem();
                item.setUid(String.valueOf(user.uid));
                item.setName(user.name);
                item.setPhone(user.mobile);
                items.add(item);
            }
            // Copied into an ArrayList because the contract returns a List.
            return new ArrayList<>(items);
        });
    }
}
