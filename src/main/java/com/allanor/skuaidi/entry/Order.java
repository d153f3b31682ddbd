/*
 * Mutable order record combining a server id, a local id, customer and sender contact details,
 * state text, payment and a voice attachment name. Most fields have paired getters and setters,
 * while the article, price and sender fields expose getters only, so they stay null unless filled
 * by some means other than a setter.
 */
package com.allanor.skuaidi.entry;

/**
 * 订单
 */
public class Order {
    /**
     * id is a String, while loc_order_id is a primitive int that reads 0 when never set, so a
     * local id of 0 cannot be told apart from an unset one.
     */
    private String id;
    private int loc_order_id;
    private String order_type;
    private String name;
    private String phone;
    private String time;
    private String deliverNo;
    private String type;
    private String order_state_cname;
    private String address;
    /**
     * inform_sender_when_sign is stored as text rather than a boolean, and no accepted values are
     * checked here.
     */
    private String inform_sender_when_sign;
    private String ps;
    /**
     * isread and isReadStateUpload are ints rather than booleans; both start at 0 and the class
     * puts no range on them.
     */
    private int isread;
    private int isReadStateUpload;
    /**
     * real_pay is a String, so any arithmetic needs parsing first, and a null value must be
     * handled by the caller.
     */
    private String real_pay;
    /**
     * voice_name holds only a name; this class neither loads nor checks any audio.
     */
    private String voice_name;
    private String articleInfo;
    /**
     * price is text like real_pay, and the two are not kept in step with each other.
     */
    private String price;
    private String senderName;
    private String senderPhone;
    private String senderAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLoc_order_id() {
        return loc_order_id;
    }

    public void setLoc_order_id(int loc_order_id) {
        this.loc_order_id = loc_order_id;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_state_cname() {
        return order_state_cname;
    }

    public void setOrder_state_cname(String order_state_cname) {
        this.order_state_cname = order_state_cname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInform_sender_when_sign() {
        return inform_sender_when_sign;
    }

    public void setInform_sender_when_sign(String inform_sender_when_sign) {
        this.inform_sender_when_sign = inform_sender_when_sign;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsReadStateUpload() {
        return isReadStateUpload;
    }

    public void setIsReadStateUpload(int isReadStateUpload) {
        this.isReadStateUpload = isReadStateUpload;
    }

    public String getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public String getVoice_name() {
        return voice_name;
    }

    public void setVoice_name(String voice_name) {
        this.voice_name = voice_name;
    }

    public String getArticleInfo() {
        return articleInfo;
    }

    public String getPrice() {
        return price;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getSenderAddress() {
        return senderAddress;
    }
}
