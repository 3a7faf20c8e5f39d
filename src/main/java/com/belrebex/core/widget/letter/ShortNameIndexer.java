/*
 * Same pinyin-based letter indexing as LetterIndexer, with nothing added.
 */
package com.belrebex.core.widget.letter;

import java.util.List;

public class ShortNameIndexer extends LetterIndexer {

    public ShortNameIndexer(List<?> list) {
        super(list);
    }
}
