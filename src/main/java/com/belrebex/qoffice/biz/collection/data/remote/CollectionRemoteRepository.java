package com.belrebex.qoffice.biz.collection.data.remote;

public class CollectionRemoteRepository {
}
