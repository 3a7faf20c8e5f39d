package com.belrebex.component.utils;

public class CollectionUtils extends com.belrebex.component.util.CollectionUtils {
}
