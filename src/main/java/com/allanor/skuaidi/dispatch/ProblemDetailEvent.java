/*
 * Carries one BadDescription as an event payload, which the constructor sets and the getter and
 * setter read or replace.
 */
package com.allanor.skuaidi.dispatch;

import com.allanor.skuaidi.activity.model.BadDescription;

public class ProblemDetailEvent {

    private BadDescription detail;

    public ProblemDetailEvent(BadDescription detail) {
        this.detail = detail;
    }

    public BadDescription getDetail() {
        return detail;
    }

    public void setDetail(BadDescription detail) {
        this.detail = detail;
    }
}
