// Stand-in for React Native's Promise: no JS waits on it, so it keeps every value and message it is
// settled with, in order.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class Promise {
    public final List<Object> resolved = new ArrayList<>();
    public final List<String> rejected = new ArrayList<>();

    public void resolve(Object value) {
        resolved.add(value);
    }

    public void reject(String code, String message) {
        rejected.add(message);
    }

    public void reject(String message) {
        rejected.add(message);
    }
}
