package com.belrebex.qoffice.biz.collection.model;

public class CollectionVo {
}
