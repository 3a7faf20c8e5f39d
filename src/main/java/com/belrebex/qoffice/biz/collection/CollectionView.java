/*
 * Callbacks a collection screen implements: loading state, errors, the list stored on the device,
 * a fetched page with its isRefresh flag, and the item that was deleted.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.qoffice.biz.collection.model.CollectionListVo;
import com.belrebex.qoffice.biz.collection.model.CollectionVo;

import java.util.List;

public interface CollectionView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void onLoadLocalSuccess(List<CollectionVo> list);

    void onLoadDataSuccess(CollectionListVo vo, boolean isRefresh);

    void onDeleteSuccess(CollectionVo vo);
}
