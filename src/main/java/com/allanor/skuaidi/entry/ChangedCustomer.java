/*
 * Write-only customer record: all five fields are private and have setters only, so values leave
 * the object only through reflection.
 */
package com.allanor.skuaidi.entry;

/**
 * 增量同步时上传的本地新增或修改的客户（Gson 按字段名生成上传的 JSON）
 */
public class ChangedCustomer {
    private String id;
    private String name;
    private String tel;
    private String note;
    /**
     * Spelled with three s. A serializer that uses field names emits this key as written, so
     * renaming the field changes the output.
     */
    private String addresss;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAddresss(String addresss) {
        this.addresss = addresss;
    }
}
