/*
 * Makes the holder MutableLong, with its get(), available in the model package.
 */
package com.belrebex.component.aace.model;

public class MutableLong extends com.belrebex.component.aace.holder.MutableLong {
}
