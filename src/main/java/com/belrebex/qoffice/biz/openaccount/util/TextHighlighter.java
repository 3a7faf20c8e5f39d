package com.belrebex.qoffice.biz.openaccount.util;

public class TextHighlighter {
}
