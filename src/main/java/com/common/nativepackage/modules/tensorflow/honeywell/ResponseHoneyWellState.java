/*
 * Carries a status response as plain fields: an integer status and rapid-scan type, plus string
 * values for an end time, a spare server address, and a renewal status title and type. Every field
 * has a matching getter and setter with no checks. The class implements Serializable without
 * declaring a serialVersionUID, so the runtime computes one from the class shape, and adding or
 * changing fields alters that id.
 */
package com.common.nativepackage.modules.tensorflow.honeywell;

import java.io.Serializable;

public class ResponseHoneyWellState implements Serializable {
    private int    status;
    //快扫类型
    private int    rapidScantype;
    //废弃时间
    private String endTime;
    //备用服务器的地址
    private String spareServerAddress;
    //客户端续费状态头信息
    private String renewalStatusTitle;
    //客户端续费状态类型
    private String renewalType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRapidScantype() {
        return rapidScantype;
    }

    public void setRapidScantype(int rapidScantype) {
        this.rapidScantype = rapidScantype;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSpareServerAddress() {
        return spareServerAddress;
    }

    public void setSpareServerAddress(String spareServerAddress) {
        this.spareServerAddress = spareServerAddress;
    }

    public String getRenewalStatusTitle() {
        return renewalStatusTitle;
    }

    public void setRenewalStatusTitle(String renewalStatusTitle) {
        this.renewalStatusTitle = renewalStatusTitle;
    }

    public String getRenewalType() {
        return renewalType;
    }

    public void setRenewalType(String renewalType) {
        this.renewalType = renewalType;
    }
}
