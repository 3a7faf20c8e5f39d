/*
 * A ListDialog row that supplies its own label and handles its own click.
 */
package com.belrebex.core.widget.dialog;

public interface DialogItem {

    void onClick();

    String getShowText();
}
