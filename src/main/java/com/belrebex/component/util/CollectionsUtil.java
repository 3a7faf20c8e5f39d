package com.belrebex.component.util;

public class CollectionsUtil extends com.belrebex.component.util.CollectionUtils {
}
