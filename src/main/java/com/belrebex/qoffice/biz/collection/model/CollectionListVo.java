package com.belrebex.qoffice.biz.collection.model;

import java.util.List;

/**
 * One page of collections, newest first; isEnd when no older ones are left.
 */
public class CollectionListVo {
    public List<CollectionVo> list;
    public boolean isEnd;
}
