package com.zennoza.gold.common.parser;

/**
 * The shared parser of quote names; EditDragA keeps the one instance and calls nothing else on it.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }
}
