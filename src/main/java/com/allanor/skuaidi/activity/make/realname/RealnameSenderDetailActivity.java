/*
 * An empty Activity subclass that relies entirely on platform defaults.
 */
package com.allanor.skuaidi.activity.make.realname;

import android.app.Activity;

public class RealnameSenderDetailActivity extends Activity {
}
