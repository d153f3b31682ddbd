/*
 * An activity that adds no behavior of its own to Activity.
 */
package com.allanor.skuaidi.web.view;

import android.app.Activity;

public class WebLoadView extends Activity {
}
