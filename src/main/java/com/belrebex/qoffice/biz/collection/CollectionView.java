package com.belrebex.qoffice.biz.collection;

public interface CollectionView {
}
