/*
 * An Activity with no code of its own, so only platform defaults apply.
 */
package com.allanor.skuaidi.activity.make.realname;

import android.app.Activity;

public class CollectRealnameInfoActivity extends Activity {
}
