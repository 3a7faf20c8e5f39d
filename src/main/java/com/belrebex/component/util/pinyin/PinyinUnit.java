package com.belrebex.component.util.pinyin;

public class PinyinUnit {

    public final String text;
    public final String pinyin;

    public PinyinUnit(String text, String pinyin) {
        this.text = text;
        this.pinyin = pinyin;
    }
}
