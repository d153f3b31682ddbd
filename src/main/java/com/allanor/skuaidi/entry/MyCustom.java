/*
 * Customer model extending SortModel, with getters and setters for id, name, phone, note, address,
 * _index and group.
 */
package com.allanor.skuaidi.entry;

import com.allanor.skuaidi.activity.model.SortModel;

/**
 * 客户
 */
public class MyCustom extends SortModel {
    private String id;
    private String name;
    /**
     * phone and address differ from ChangedCustomer's tel and addresss, so copying between the two
     * classes must map each field by hand.
     */
    private String phone;
    private String note;
    private String address;
    /**
     * Write-only in this class: sortName has a setter but nothing here reads it back.
     */
    private String sortName;
    /**
     * _index and group are ints that default to 0 until set, so an unset object and one explicitly
     * set to 0 look the same.
     */
    private int _index;
    private int group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
