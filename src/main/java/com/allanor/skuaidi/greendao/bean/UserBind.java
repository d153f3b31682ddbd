/*
 * Entity for the USER_BIND table, holding only its nullable Long primary key.
 */
package com.allanor.skuaidi.greendao.bean;

/**
 * 账号绑定
 */
public class UserBind {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
