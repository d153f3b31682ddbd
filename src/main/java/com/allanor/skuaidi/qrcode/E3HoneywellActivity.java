/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.allanor.skuaidi.qrcode;

import android.app.Activity;

public class E3HoneywellActivity extends Activity {
}
