/*
 * Bare Activity subclass with no behaviour beyond the platform's.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg;

import android.app.Activity;

public class SettingTemplatePasswordTypeActivity extends Activity {
}
