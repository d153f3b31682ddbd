/*
 * Immutable value built from the JS textData prop: the text, a JS event counter, an optional
 * substring with a colour to highlight it, and the Android text break strategy.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

/**
 * Text sent from JS to a template view, with the matched text to colour.
 */
public class MsgTextData {
    private final String text;
    /**
     * Taken from the prop's eventCount, and 0 when JS leaves it out.
     */
    private final int jsEventCounter;
    /**
     * Null when JS sends no matchText.
     */
    private final String matchText;
    private final int matchColor;
    private final int textBreakStrategy;

    public MsgTextData(String text, int jsEventCounter, String matchText, int matchColor, int textBreakStrategy) {
        this.text = text;
        this.jsEventCounter = jsEventCounter;
        this.matchText = matchText;
        this.matchColor = matchColor;
        this.textBreakStrategy = textBreakStrategy;
    }

    public String getText() {
        return text;
    }

    public int getJsEventCounter() {
        return jsEventCounter;
    }

    public String getMatchText() {
        return matchText;
    }

    public int getMatchColor() {
        return matchColor;
    }

    public int getTextBreakStrategy() {
        return textBreakStrategy;
    }
}
