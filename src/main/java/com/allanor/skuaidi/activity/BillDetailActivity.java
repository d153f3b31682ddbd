/*
 * Empty activity whose only member is a public static int holding 0x1011.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;

public class BillDetailActivity extends Activity {
	public static int BILL_DETAIL_ACTIVITY = 0x1011;
}
