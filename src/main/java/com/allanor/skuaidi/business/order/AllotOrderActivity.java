/*
 * Declares an Activity that adds no code to the platform Activity.
 */
package com.allanor.skuaidi.business.order;

import android.app.Activity;

public class AllotOrderActivity extends Activity {
}
