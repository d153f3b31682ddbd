// Stand-in for React Native's ReadableArray: the array JS would pass, backed by a plain list.
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

public class ReadableArray {
    private final List<Object> list;

    private ReadableArray(List<Object> list) {
        this.list = list;
    }

    public static ReadableArray of(Object... values) {
        return new ReadableArray(Arrays.asList(values));
    }

    public String getString(int index) {
        return (String) list.get(index);
    }
}
