package com.belrebex.qoffice.biz.rolodex.util;

/**
 * The one parser of names into the letters they sort under.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
