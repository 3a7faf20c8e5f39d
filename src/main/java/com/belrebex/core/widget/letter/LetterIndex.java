package com.belrebex.core.widget.letter;

public abstract class LetterIndex<T> {
}
