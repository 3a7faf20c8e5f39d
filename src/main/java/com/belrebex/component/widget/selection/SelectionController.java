/*
 * Subclasses OperationPopup and adds no members of its own.
 */
package com.belrebex.component.widget.selection;

import com.belrebex.component.widget.popup.OperationPopup;

public class SelectionController extends OperationPopup {
}
