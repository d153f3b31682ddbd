/*
 * Read-only SMS row made of a two-part number, a waybill number and a phone number, none with
 * setters. The nested No is also Serializable, so the whole bean serializes together.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.entity;

import java.io.Serializable;

/**
 * 发短信的一行：编号、运单号、手机号
 */
public class MsgBean implements Serializable {
    private No no;
    private String order_no;
    private String phone_no;

    public No getNo() {
        return no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPhone_no() {
        return phone_no;
    }

    /**
     * 编号：字母段 + 数字段，如 A12
     */
    public static class No implements Serializable {
        private String no_first_section;
        /**
         * The numeric part is an int, so leading zeros are lost; 007 is kept as 7.
         */
        private int no_second_section;

        public String getNo_first_section() {
            return no_first_section;
        }

        public int getNo_second_section() {
            return no_second_section;
        }
    }
}
