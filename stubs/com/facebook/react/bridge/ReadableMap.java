// Stand-in for React Native's ReadableMap: the arguments JS would pass, backed by a plain map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class ReadableMap {
    private final Map<String, Object> map = new HashMap<>();

    public static ReadableMap of(Object... keysAndValues) {
        ReadableMap readableMap = new ReadableMap();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            readableMap.map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return readableMap;
    }

    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    public String getString(String name) {
        return (String) map.get(name);
    }

    public boolean getBoolean(String name) {
        return (Boolean) map.get(name);
    }
}
