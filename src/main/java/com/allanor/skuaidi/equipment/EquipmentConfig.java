/*
 * Reports whether the device maker is Honeywell, comparing names case-insensitively.
 */
package com.allanor.skuaidi.equipment;

import android.os.Build;

/**
 * 设备信息
 */
public class EquipmentConfig {

    /** 带扫描头的巴枪设备（Honeywell），用设备自己的扫描头扫描 */
    public static boolean isSpecialEquipment() {
        // Putting the literal first means a null manufacturer yields false instead of throwing.
        return "Honeywell".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
