/*
 * Serializable holder for one order, with fields for recipient, sender, printing, withholding and
 * display state. OrderAdapter shows its sender, time, status and ischeck fields.
 * PrintViewConverter draws its recipient, sender, goods and brand-specific fields onto a sheet
 * image. Most fields named like flags, such as isPrint and isDeletable, are Strings, so their
 * meaning is left to the code that compares them.
 */
package com.allanor.skuaidi.business.order.entry;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

    private String id;
    /**
     * Drawn as the waybill-number line by PrintViewConverter.
     */
    private String deliverNo;
    /**
     * Shown in the order list row and as the time line on the sheet image.
     */
    private String time;
    /**
     * name, phone and address are the recipient lines on the sheet image, with name and phone
     * sharing one line.
     */
    private String name;
    private String phone;
    private String address;
    /**
     * Has a getter but no setter here. convertDataToView uses it as the sheet title.
     */
    private String brand;
    private String empNo;
    private String price;
    private String type;
    private String ps;
    private String freight;
    /**
     * senderName and senderPhone appear together both in the list row and on the sheet image.
     */
    private String senderName;
    private String senderPhone;
    /**
     * The four sender location parts are concatenated for the list row, while senderAddress alone
     * is what the sheet image prints.
     */
    private String senderProvince;
    private String senderCity;
    private String senderCountry;
    private String senderDetailAddress;
    private String senderAddress;
    /**
     * Split recipient location, held separately from the single address field.
     */
    private String receiptProvince;
    private String receiptCity;
    private String receiptCountry;
    private String receiptDetailAddress;
    private String order_type;
    /**
     * Shown as-is as the list row's status.
     */
    private String statusText;
    /**
     * Like the other is-named fields below it, a String rather than a boolean.
     */
    private String isPrint;
    private String isPrintable;
    private String thirdPartyOrderId;
    /**
     * Printed as the goods line on each sheet image.
     */
    private String articleInfo;
    private String charging_weight;
    /**
     * Printed as the collection line on ZT sheets only.
     */
    private String collection_amount;
    private String characters;
    /**
     * Printed on STO and Ane sheets. concentratePackageId is not drawn.
     */
    private String concentratePackage;
    private String concentratePackageId;
    /**
     * Printed as the shop line on ZT sheets.
     */
    private String ztShopName;
    /**
     * Printed as the item-number line on Ane sheets.
     */
    private String goodsNum;
    private String eachDayCount;
    private String inform_sender_when_sign;
    private String isDeletable;
    private String isReAllot;
    private String orderCategory;
    private String is_send;
    private String real_pay;
    private String need_pay;
    private String isRealName;
    private String certificatePath;
    private String withHoldStatus;
    private String withHoldPrice;
    private String withHoldMsg;
    private String withHoldTitle;
    private String withHoldType;
    private String refundToast;
    private String isInspection;
    private String isEditable;
    private String appletMsg;
    private String wsMonthly;
    private String realNameType;
    /**
     * An int, unlike the String flags, so it is 0 until set.
     */
    private int isread;
    /**
     * Drives the check icon in OrderAdapter. It is false by default, so an order shows unchecked
     * until setIscheck(true).
     */
    private boolean ischeck;
    private int isMonthly;
    /**
     * Kept as fastjson's JSONArray, not parsed into typed objects.
     */
    private JSONArray button;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBrand() {
        return brand;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getSenderProvince() {
        return senderProvince;
    }

    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    public String getSenderCity() {
        return senderCity;
    }

    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    public String getSenderCountry() {
        return senderCountry;
    }

    public void setSenderCountry(String senderCountry) {
        this.senderCountry = senderCountry;
    }

    public String getSenderDetailAddress() {
        return senderDetailAddress;
    }

    public void setSenderDetailAddress(String senderDetailAddress) {
        this.senderDetailAddress = senderDetailAddress;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getReceiptProvince() {
        return receiptProvince;
    }

    public void setReceiptProvince(String receiptProvince) {
        this.receiptProvince = receiptProvince;
    }

    public String getReceiptCity() {
        return receiptCity;
    }

    public void setReceiptCity(String receiptCity) {
        this.receiptCity = receiptCity;
    }

    public String getReceiptCountry() {
        return receiptCountry;
    }

    public void setReceiptCountry(String receiptCountry) {
        this.receiptCountry = receiptCountry;
    }

    public String getReceiptDetailAddress() {
        return receiptDetailAddress;
    }

    public void setReceiptDetailAddress(String receiptDetailAddress) {
        this.receiptDetailAddress = receiptDetailAddress;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(String isPrint) {
        this.isPrint = isPrint;
    }

    public String getIsPrintable() {
        return isPrintable;
    }

    public void setIsPrintable(String isPrintable) {
        this.isPrintable = isPrintable;
    }

    public String getThirdPartyOrderId() {
        return thirdPartyOrderId;
    }

    public void setThirdPartyOrderId(String thirdPartyOrderId) {
        this.thirdPartyOrderId = thirdPartyOrderId;
    }

    public String getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(String articleInfo) {
        this.articleInfo = articleInfo;
    }

    public String getCharging_weight() {
        return charging_weight;
    }

    public void setCharging_weight(String charging_weight) {
        this.charging_weight = charging_weight;
    }

    public String getCollection_amount() {
        return collection_amount;
    }

    public void setCollection_amount(String collection_amount) {
        this.collection_amount = collection_amount;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getConcentratePackage() {
        return concentratePackage;
    }

    public void setConcentratePackage(String concentratePackage) {
        this.concentratePackage = concentratePackage;
    }

    public String getConcentratePackageId() {
        return concentratePackageId;
    }

    public void setConcentratePackageId(String concentratePackageId) {
        this.concentratePackageId = concentratePackageId;
    }

    public String getZtShopName() {
        return ztShopName;
    }

    public void setZtShopName(String ztShopName) {
        this.ztShopName = ztShopName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setEachDayCount(String eachDayCount) {
        this.eachDayCount = eachDayCount;
    }

    public void setInform_sender_when_sign(String inform_sender_when_sign) {
        this.inform_sender_when_sign = inform_sender_when_sign;
    }

    public String getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(String isDeletable) {
        this.isDeletable = isDeletable;
    }

    public String getIsReAllot() {
        return isReAllot;
    }

    public void setIsReAllot(String isReAllot) {
        this.isReAllot = isReAllot;
    }

    public String getOrderCategory() {
        return orderCategory;
    }

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }

    public void setIs_send(String is_send) {
        this.is_send = is_send;
    }

    public void setReal_pay(String real_pay) {
        this.real_pay = real_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getCertificatePath() {
        return certificatePath;
    }

    public void setCertificatePath(String certificatePath) {
        this.certificatePath = certificatePath;
    }

    public String getWithHoldStatus() {
        return withHoldStatus;
    }

    public void setWithHoldStatus(String withHoldStatus) {
        this.withHoldStatus = withHoldStatus;
    }

    public String getWithHoldPrice() {
        return withHoldPrice;
    }

    public void setWithHoldPrice(String withHoldPrice) {
        this.withHoldPrice = withHoldPrice;
    }

    public String getWithHoldMsg() {
        return withHoldMsg;
    }

    public void setWithHoldMsg(String withHoldMsg) {
        this.withHoldMsg = withHoldMsg;
    }

    public String getWithHoldTitle() {
        return withHoldTitle;
    }

    public void setWithHoldTitle(String withHoldTitle) {
        this.withHoldTitle = withHoldTitle;
    }

    public String getWithHoldType() {
        return withHoldType;
    }

    public void setWithHoldType(String withHoldType) {
        this.withHoldType = withHoldType;
    }

    public String getRefundToast() {
        return refundToast;
    }

    public void setRefundToast(String refundToast) {
        this.refundToast = refundToast;
    }

    public String getIsInspection() {
        return isInspection;
    }

    public void setIsInspection(String isInspection) {
        this.isInspection = isInspection;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getAppletMsg() {
        return appletMsg;
    }

    public void setAppletMsg(String appletMsg) {
        this.appletMsg = appletMsg;
    }

    public String getWsMonthly() {
        return wsMonthly;
    }

    public void setWsMonthly(String wsMonthly) {
        this.wsMonthly = wsMonthly;
    }

    public String getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(String realNameType) {
        this.realNameType = realNameType;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    /**
     * Named getIscheck rather than isIscheck. OrderAdapter calls it for every row it draws, so a
     * change made with setIscheck appears when that row is next drawn.
     */
    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public int getIsMonthly() {
        return isMonthly;
    }

    public void setIsMonthly(int isMonthly) {
        this.isMonthly = isMonthly;
    }

    /**
     * Returns the stored array itself, so changes to it alter this order.
     */
    public JSONArray getButton() {
        return button;
    }

    public void setButton(JSONArray button) {
        this.button = button;
    }
}
