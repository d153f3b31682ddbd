/*
 * Event payload with public mutable fields. The constructor sets type and message, and position
 * stays 0 until setPosition is called.
 */
package com.allanor.skuaidi.entry;

public class MessageEvent {
    public int type;
    public String message;
    public int position;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
