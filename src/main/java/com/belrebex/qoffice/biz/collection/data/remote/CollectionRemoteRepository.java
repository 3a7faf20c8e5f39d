package com.belrebex.qoffice.biz.collection.data.remote;

import com.belrebex.core.db.DatabaseManager;
import com.belrebex.core.eventbus.EventAddCollection;
import com.belrebex.qoffice.biz.collection.data.local.CollectionLocalRepository;
import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Adds, pages and deletes the user's collections. The protocol has no collection service, so the
 * collections are kept in the local repository and paged from there, 20 at a time by collect time.
 */
public class CollectionRemoteRepository {

    private static final int PAGE = 20;

    private CollectionLocalRepository store() {
        return DatabaseManager.getInstance().getCollectionLocalRepository();
    }

    /**
     * collectTime 0 asks for the newest page; otherwise the page older than that time.
     */
    public Observable<CollectionListVo> getCollections(long collectTime) {
        return Observable.fromCallable(() -> {
            CollectionListVo page = new CollectionListVo();
            page.list = new ArrayList<>();
            for (CollectionVo vo : store().load()) {
                if (collectTime != 0 && vo.getCollectTime() >= collectTime) {
                    continue;
                }
                if (page.list.size() == PAGE) {
                    return page;
                }
                page.list.add(vo);
            }
            page.isEnd = true;
            return page;
        });
    }

    public Completable addCollection(CollectionVo vo) {
        return Completable.fromAction(() -> {
            store().save(vo);
            EventAddCollection event = new EventAddCollection();
            event.collectionVo = vo;
            EventBus.getDefault().post(event);
        });
    }

    public Completable delete(String uniqueId) {
        return Completable.fromAction(() -> store().delete(uniqueId));
    }

    public Completable deleteCollection(String uniqueId) {
        return delete(uniqueId);
    }
}
