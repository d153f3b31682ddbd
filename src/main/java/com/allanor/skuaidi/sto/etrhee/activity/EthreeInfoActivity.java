/*
 * Empty activity with no behavior beyond the platform Activity defaults.
 */
package com.allanor.skuaidi.sto.etrhee.activity;

import android.app.Activity;

public class EthreeInfoActivity extends Activity {
}
