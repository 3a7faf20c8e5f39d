package com.belrebex.qoffice.biz.collection.data.local;

public class CollectionLocalRepository {
}
