// Stand-in for Yunmai's IDCard: the ID card fields, as set.
package com.yunmai.android.vo;

import java.io.Serializable;

public class IDCard implements Serializable {
    private String name;
    private String sex;
    private String ethnicity;
    private String cardNo;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
