/*
 * An Activity subclass that declares no members and relies entirely on Activity's defaults.
 */
package com.allanor.skuaidi.activity.wallet;

import android.app.Activity;

public class WalletMainActivity extends Activity {
}
