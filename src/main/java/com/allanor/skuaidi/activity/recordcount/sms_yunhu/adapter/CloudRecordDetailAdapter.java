/*
 * Empty class that the matching ViewBinding takes as its target type bound.
 */
package com.allanor.skuaidi.activity.recordcount.sms_yunhu.adapter;

public class CloudRecordDetailAdapter {
}
