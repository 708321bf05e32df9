package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TokenCache {

    public static volatile TokenCache instance;
    public static volatile boolean strictDefault;

    public final boolean strict;

    public final TextAppearance[] singleCharTokens = new TextAppearance[128];
    public final TextAppearance[] pairTokens = new TextAppearance[128];
    public final HashMap wordTokens = new HashMap();
    public final HashMap symbolTokens = new HashMap();
    public final HashMap numberTokens = new HashMap();
    public final HashMap fallbackTokens = new HashMap();

    public static final String keyOne = StringFog.decrypt("", "");
    public static final String keyTwo = StringFog.decrypt("", "");
    public static final List keywords = Arrays.asList(
            StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            StringFog.decrypt("", ""), StringFog.decrypt("", ""),
            StringFog.decrypt("", ""));

    public TokenCache() {
        this.strict = strictDefault;

        String singleList = StringFog.decrypt("", "");
        for (int i = 0; i < singleList.length(); i++) {
            char c = singleList.charAt(i);
            singleCharTokens[c] = new TextAppearance(IndexedValue.OPERATOR, String.valueOf(c));
        }

        List pairList = Arrays.asList(StringFog.decrypt("", ""),
                StringFog.decrypt("", ""), StringFog.decrypt("", ""),
                StringFog.decrypt("", ""), StringFog.decrypt("", ""),
                StringFog.decrypt("", ""), StringFog.decrypt("", ""),
                StringFog.decrypt("", ""));
        for (int i = 0; i < pairList.size(); i++) {
            String s = (String) pairList.get(i);
            pairTokens[s.charAt(0)] = new TextAppearance(IndexedValue.OPERATOR, s);
        }

        Iterator iterator = keywords.iterator();
        while (iterator.hasNext()) {
            String keyword = (String) iterator.next();
            wordTokens.put(keyword, new TextAppearance(IndexedValue.KEYWORD, keyword));
        }

        wordTokens.put(StringFog.decrypt("", ""), new TextAppearance(IndexedValue.LITERAL, StringFog.decrypt("", "")));
        wordTokens.put(StringFog.decrypt("", ""), new TextAppearance(IndexedValue.LITERAL, StringFog.decrypt("", "")));
    }

    // Tokens are only cached and reused in strict mode; otherwise a fresh token is built each time.
    public final TextAppearance lookupCached(HashMap cache, IndexedValue type, String value) {
        if (!strict) {
            return new TextAppearance(type, value);
        }
        TextAppearance t = (TextAppearance) cache.get(value);
        if (t == null) {
            t = new TextAppearance(type, value);
            cache.put(value, t);
        }
        return t;
    }

    public final synchronized TextAppearance lookupWord(String value) {
        if (!strict) {
            IndexedValue type;
            if (keyOne.equals(value) || keyTwo.equals(value)) {
                type = IndexedValue.LITERAL;
            } else if (keywords.contains(value)) {
                type = IndexedValue.KEYWORD;
            } else {
                type = IndexedValue.WORD;
            }
            return new TextAppearance(type, value);
        }
        return lookupCached(wordTokens, IndexedValue.WORD, value);
    }

    public final synchronized TextAppearance lookupSymbol(String value) {
        return lookupCached(symbolTokens, IndexedValue.SYMBOL, value);
    }

    public final TextAppearance pairToken(char c1, char c2) {
        if (!strict) {
            return new TextAppearance(IndexedValue.OPERATOR, "" + c1 + c2);
        }
        return pairTokens[c1];
    }

    public final synchronized TextAppearance lookupNumber(String value) {
        return lookupCached(numberTokens, IndexedValue.NUMBER, value);
    }

    public final synchronized TextAppearance lookupIdent(String value) {
        return lookupCached(fallbackTokens, IndexedValue.IDENTIFIER, value);
    }

    public final synchronized void clearAll() {
        wordTokens.clear();
        symbolTokens.clear();
        numberTokens.clear();
        fallbackTokens.clear();
    }

    public static synchronized void release() {
        TokenCache old = instance;
        instance = null;
        if (old != null) {
            old.clearAll();
        }
    }
}
