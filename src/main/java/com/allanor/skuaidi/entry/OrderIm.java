/*
 * Mutable record for one chat message attached to an order, carrying the order id, speaker id and
 * role, time, content type, text or voice payload, user name and voice length, each passed through
 * a plain getter and setter.
 */
package com.allanor.skuaidi.entry;

/**
 * 订单的聊天记录（content_type 1 文字，3 语音）
 */
public class OrderIm {
    private String order_id;
    /**
     * content sits alongside txtContent and voiceContent, and the class does not keep them in
     * sync, so which field holds the payload depends on how the record was filled.
     */
    private String content;
    /**
     * contentType is a primitive int, so a message whose type was never set reads as 0, which
     * matches neither documented type.
     */
    private int contentType;
    private String oiid;
    private String speakId;
    /**
     * speakRole is an int with no range check and reads 0 when unset.
     */
    private int speakRole;
    private String speakTime;
    private String txtContent;
    private String voiceContent;
    private String userName;
    /**
     * voiceLength also defaults to 0; its unit is not fixed by this class.
     */
    private int voiceLength;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getOiid() {
        return oiid;
    }

    public void setOiid(String oiid) {
        this.oiid = oiid;
    }

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public int getSpeakRole() {
        return speakRole;
    }

    public void setSpeakRole(int speakRole) {
        this.speakRole = speakRole;
    }

    public String getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(String speakTime) {
        this.speakTime = speakTime;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }
}
