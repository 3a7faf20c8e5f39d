/*
 * An empty marker interface: implementing it adds no methods to a type.
 */
package com.belrebex.core;

public interface MvpView {
}
