/*
 * Receives the text of the choice row that was clicked in ChooseType.
 */
package com.belrebex.qoffice.biz.vote.view;

public interface ChooseTypeListener {
    void onChooseType(String type);
}
