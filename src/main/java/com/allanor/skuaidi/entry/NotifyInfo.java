package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 扫描的单号
 */
public class NotifyInfo implements Serializable {
    private String express_number;
    private String scanTime;
    private String remarks;
    private String status;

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
}
