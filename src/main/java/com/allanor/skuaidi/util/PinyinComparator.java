/*
 * Sorts SortModel objects by their sort-letter string, with "@" always first, "#" always last, and
 * other strings in String.compareTo order.
 */
package com.allanor.skuaidi.util;

import com.allanor.skuaidi.activity.model.SortModel;

import java.util.Comparator;

/**
 * 
 * @ClassName: PinyinComparator
 * @Description: 比较两个类的大小，根据拼音进行排序
 */
public class PinyinComparator<T> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {

        // T is cast without a check, so a non-SortModel argument throws ClassCastException. A null
        // sort-letter string throws a NullPointerException.
        SortModel sortModel1 = (SortModel) o1;
        SortModel sortModel2 = (SortModel) o2;
        if (sortModel1.getSortLetters().equals(sortModel2.getSortLetters())) {
            return 0;
        } else if (sortModel1.getSortLetters().equals("@") || sortModel2.getSortLetters().equals("#")) {
            return -1;
        } else if (sortModel1.getSortLetters().equals("#") || sortModel2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return sortModel1.getSortLetters().compareTo(sortModel2.getSortLetters());
        }
    }
}
