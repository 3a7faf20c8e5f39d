package com.belrebex.core.widget.letter;

public class LetterIndexer {
}
