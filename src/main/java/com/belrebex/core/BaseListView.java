/*
 * Extends BaseView without declaring any methods of its own.
 */
package com.belrebex.core;

public interface BaseListView extends BaseView {
}
