/*
 * Fills the picker list from the user's business cards. The rolodex manager loads all cards, with
 * the work moved by io_main. Each card then becomes a UserVo with uid 0, the card's name and its
 * first parsed mobile number, tagged as a CARD result. Success and failure both end in onRefresh,
 * so the page redraws either way.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.db.generator.CardEntity;
import com.belrebex.core.util.RxSchedulers;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.util.RolodexMapper;

import java.util.List;

/**
 * The user's business cards, as people to pick (name and first mobile number).
 */
public class SelectCardFragment extends SelectListFragment {

    public static SelectCardFragment newInstance() {
        return new SelectCardFragment();
    }

    @Override
    protected void reload() {
        // The subscription is added to the base class's composite subscription.
        mCompositeSubscription.add(AppContext.getInstance().getRolodexManager().getAllCards()
                .compose(RxSchedulers.io_main())
                .subscribe(result -> {
                    // The list is cleared only once the cards arrive, so the old entries stay
                    // until then.
                    users.clear();
                    for (CardEntity card : (List<CardEntity>) result) {
                        UserVo user = new UserVo(0, card.getName());
                        List<RolodexItemVo> mobiles = RolodexMapper.parseItems(getContext(), 1, card.getContent());
                        // A card with no parsed items gets an empty mobile string rather than
                        // null.
                        user.mobile = mobiles.isEmpty() ? "" : mobiles.get(0).getValue();
                        user.setSearchType(UserVo.SearchType.CARD);
                        users.add(user);
                    }
                    onRefresh();
                }, error -> onRefresh()));
    }
}
