/*
 * Holds one call recording: title, URL, order number, phone number, duration and recording time.
 * Only orderNum has a setter, so the other fields are read here and never changed by this class.
 */
package com.allanor.skuaidi.activity.model;

/**
 * 通话录音（FinalDb 表 CallRecordingMp3，callId 为所属通话记录的 id）
 */
public class CallRecordingMp3 {
    private int id;
    /**
     * callId is an int, the same type as the integer id of a CustomerCallLog row.
     */
    private int callId;
    private String title;
    private String url;
    private String orderNum;
    private String phoneNum;
    private int duration;
    private long recordingTime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getDuration() {
        return duration;
    }

    public long getRecordingTime() {
        return recordingTime;
    }
}
