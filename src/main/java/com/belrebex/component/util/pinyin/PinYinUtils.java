package com.belrebex.component.util.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PinYinUtils {

    private static Transliterator transliterator;

    private static synchronized String toLatin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(text);
    }

    public static List<PinyinUnit> getPinyinUnits(String text) {
        List<PinyinUnit> units = new ArrayList<>();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                String ch = text.substring(i, i + 1);
                units.add(new PinyinUnit(ch, toLatin(ch).trim()));
            }
        }
        return units;
    }

    public static String getPinYin(String text) {
        return text == null ? "" : toLatin(text).replace(" ", "");
    }

    public static String getPinyin(String text) {
        return getPinYin(text);
    }

    public static String toPinyin(String text) {
        return getPinYin(text);
    }

    public static String getShortPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (PinyinUnit unit : getPinyinUnits(text)) {
            if (!unit.pinyin.isEmpty()) {
                sb.append(unit.pinyin.charAt(0));
            }
        }
        return sb.toString();
    }

    public static boolean matchPinyin(List<PinyinUnit> units, String name, String key, StringBuffer matched) {
        if (name == null || key == null || key.isEmpty()) {
            return false;
        }
        if (name.contains(key)) {
            matched.append(key);
            return true;
        }
        if (units == null) {
            units = getPinyinUnits(name);
        }
        String lower = key.toLowerCase(Locale.getDefault());
        for (int start = 0; start < units.size(); start++) {
            if (matchFrom(units, start, lower, 0, matched)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(List<PinyinUnit> units, int index, String key, int pos, StringBuffer matched) {
        if (pos == key.length()) {
            return true;
        }
        if (index >= units.size()) {
            return false;
        }
        PinyinUnit unit = units.get(index);
        String rest = key.substring(pos);
        if (!unit.pinyin.isEmpty() && (rest.startsWith(unit.pinyin) || unit.pinyin.startsWith(rest))) {
            int len = Math.min(unit.pinyin.length(), rest.length());
            if (matchFrom(units, index + 1, key, pos + len, matched)) {
                matched.insert(0, unit.text);
                return true;
            }
        }
        if (!unit.pinyin.isEmpty() && rest.charAt(0) == unit.pinyin.charAt(0) && matchFrom(units, index + 1, key, pos + 1, matched)) {
            matched.insert(0, unit.text);
            return true;
        }
        return false;
    }
}
