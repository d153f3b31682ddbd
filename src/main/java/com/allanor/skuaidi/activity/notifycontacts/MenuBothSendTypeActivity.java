/*
 * Bare Activity subclass with no behaviour beyond the platform's.
 */
package com.allanor.skuaidi.activity.notifycontacts;

import android.app.Activity;

public class MenuBothSendTypeActivity extends Activity {
}
