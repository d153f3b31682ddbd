/*
 * Serializable row for one scanned waybill number, holding its scan time, remarks, status, station
 * name and a selection flag used in batch operations; every value passes straight through its
 * setter.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 扫描的单号
 */
public class NotifyInfo implements Serializable {
    /**
     * Every String field starts null and is stored without trimming or validation.
     */
    private String express_number;
    private String scanTime;
    private String remarks;
    private String status;
    /** 批量操作时选中 */
    private boolean checked;
    /** 站点名：站点列表中的站点，或扫描单号的上一站/下一站 */
    private String station_name;

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * checked is a primitive boolean, so each new row starts unselected until setChecked(true) is
     * called.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getStation_name() {
        return station_name;
    }

    /**
     * The same field holds either a station from the station list or the previous or next stop of
     * a scan, so its meaning depends on which screen filled it.
     */
    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }
}
