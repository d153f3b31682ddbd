/*
 * An Activity with no code of its own beyond platform defaults.
 */
package com.allanor.skuaidi.business.findexpress;

import android.app.Activity;

public class CopyOfFindExpressResultActivity extends Activity {
}
