/*
 * Entity for the LOGIN_USER_ACCOUNT table, holding only its nullable Long primary key.
 */
package com.allanor.skuaidi.greendao.bean;

/**
 * 登录账号
 */
public class LoginUserAccount {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
