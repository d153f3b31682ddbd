// Stand-in for the BLE printer SDK's PrintInfos: the waybill fields to print, as set.
package com.micro.kdn.bleprinter.entity;

public class PrintInfos {
    private String id;
    private String deliverNo;
    private String brand;
    private String name;
    private String phone;
    private String address;
    private String senderName;
    private String senderPhone;
    private String senderAddress;
    private String time;
    private String articleInfo;
    private int isMonthly;
    private String freight;
    private String price;
    private String characters;
    private String consolidation_code;
    private String concentratePackage;
    private String collection_amount;
    private String charging_weight;
    private String ztShopName;
    private String goodsNum;
    private String mark;

    public void setId(String id) {
        this.id = id;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setArticleInfo(String articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setIsMonthly(int isMonthly) {
        this.isMonthly = isMonthly;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public void setConsolidation_code(String consolidation_code) {
        this.consolidation_code = consolidation_code;
    }

    public void setConcentratePackage(String concentratePackage) {
        this.concentratePackage = concentratePackage;
    }

    public void setCollection_amount(String collection_amount) {
        this.collection_amount = collection_amount;
    }

    public void setCharging_weight(String charging_weight) {
        this.charging_weight = charging_weight;
    }

    public void setZtShopName(String ztShopName) {
        this.ztShopName = ztShopName;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
