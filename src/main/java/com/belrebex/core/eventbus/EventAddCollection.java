/*
 * Carries one CollectionVo in a public field that is assigned after construction.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.collection.model.CollectionVo;

public class EventAddCollection {
    public CollectionVo collectionVo;
}
