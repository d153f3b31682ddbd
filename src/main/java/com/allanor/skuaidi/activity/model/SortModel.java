/*
 * Holds only the sort-letters string of a list entry, which can be read and written.
 */
package com.allanor.skuaidi.activity.model;

public class SortModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
