/*
 * Adds nothing and only re-exposes showDefaultToast under another class name.
 */
package com.allanor.skuaidi.activity.picksendmapmanager.util;

public class ToastUtil extends ToastHelper {
}
