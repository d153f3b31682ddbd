/*
 * An Activity subclass with no fields, methods or overrides.
 */
package com.allanor.skuaidi.business.order;

import android.app.Activity;

public class ElectronicSheetInputActivity extends Activity {
}
