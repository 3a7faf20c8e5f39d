/*
 * A LongHolder under its own type, with no members of its own.
 */
package com.belrebex.component.aace.model;

import com.belrebex.component.aace.holder.LongHolder;

public class IdResult extends LongHolder {
}
