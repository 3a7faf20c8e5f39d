/*
 * Callbacks for showing the sensitive word list and adding or removing one word from it.
 */
package com.belrebex.qoffice.biz.circle.mvp;

import com.belrebex.core.BaseView;

import java.util.List;

public interface KeywordView extends BaseView {
    void showWordList(List<String> data);

    void delWord(String s);

    void addWord(String s);
}
