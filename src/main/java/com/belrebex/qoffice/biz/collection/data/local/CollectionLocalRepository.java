/*
 * Keeps the collection list as one serialized object under a single preference key; save and
 * delete each load the whole list, edit it and write it all back, and because they are
 * synchronized on the instance, two such calls on the same repository do not interleave.
 */
package com.belrebex.qoffice.biz.collection.data.local;

import com.belrebex.core.util.PreferenceStore;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The user's collections kept on the device, newest first.
 */
public class CollectionLocalRepository {

    private static final String KEY = "collections";

    public Observable<List<CollectionVo>> getCollections() {
        return Observable.fromCallable(this::load);
    }

    public synchronized List<CollectionVo> load() {
        List<CollectionVo> list = PreferenceStore.getInstance().getObject(KEY, new TypeToken<List<CollectionVo>>() {
        }.getType());
        // An absent key gives a fresh empty list, which save and delete then edit directly.
        return list != null ? list : new ArrayList<CollectionVo>();
    }

    /**
     * An item collected again (same unique id) replaces the earlier one.
     */
    public synchronized void save(CollectionVo vo) {
        List<CollectionVo> list = load();
        remove(list, vo.getUniqueId());
        list.add(vo);
        // Sorting on every save keeps the stored list newest first: items collected at 5 and 9 are
        // stored as 9, 5.
        Collections.sort(list, (a, b) -> Long.compare(b.getCollectTime(), a.getCollectTime()));
        PreferenceStore.getInstance().putObject(KEY, list);
    }

    public synchronized void delete(String uniqueId) {
        List<CollectionVo> list = load();
        remove(list, uniqueId);
        PreferenceStore.getInstance().putObject(KEY, list);
    }

    private static void remove(List<CollectionVo> list, String uniqueId) {
        for (Iterator<CollectionVo> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getUniqueId().equals(uniqueId)) {
                it.remove();
            }
        }
    }
}
