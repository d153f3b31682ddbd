/*
 * Mutable message bean with a getter and setter for each of its ten fields: five Strings, four
 * ints and one long. Primitive fields default to 0 and String fields to null until set.
 */
package com.allanor.skuaidi.entry;

/**
 * 留言（contentType 5 为录音留言）
 */
public class MessageInfo {
    /**
     * An int code. Compare it with the documented value rather than with string forms, since the
     * field is numeric.
     */
    private int contentType;
    private String content;
    private String txtContent;
    private String phone_num;
    private String userName;
    /**
     * Stored as a long, unlike the String times in the other beans; its unit is not stated here,
     * so confirm it before formatting the value as a date.
     */
    private long time;
    private String orderNo;
    /**
     * Defaults to 0 when never set, and callers cannot tell that apart from an explicit length of
     * 0.
     */
    private int voiceLength;
    /**
     * cm_nr_flag and isReadStateUpload are int flags that stay 0 until set, so 0 is also their
     * value on any object built without them.
     */
    private int cm_nr_flag;
    private int isReadStateUpload;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public int getCm_nr_flag() {
        return cm_nr_flag;
    }

    public void setCm_nr_flag(int cm_nr_flag) {
        this.cm_nr_flag = cm_nr_flag;
    }

    public int getIsReadStateUpload() {
        return isReadStateUpload;
    }

    public void setIsReadStateUpload(int isReadStateUpload) {
        this.isReadStateUpload = isReadStateUpload;
    }
}
