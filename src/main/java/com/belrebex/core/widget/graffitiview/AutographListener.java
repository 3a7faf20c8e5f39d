/*
 * Callback fired once when a signature starts, on the first touch after creation or after clear.
 */
package com.belrebex.core.widget.graffitiview;

public interface AutographListener {

    void startDraw();
}
