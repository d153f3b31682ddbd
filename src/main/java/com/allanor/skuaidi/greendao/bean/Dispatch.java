/*
 * Entity for the DISPATCH table, holding only its nullable Long primary key.
 */
package com.allanor.skuaidi.greendao.bean;

/**
 * 派件
 */
public class Dispatch {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
