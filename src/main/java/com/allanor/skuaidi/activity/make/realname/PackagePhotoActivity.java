/*
 * An Activity with no members; it shows nothing beyond platform defaults.
 */
package com.allanor.skuaidi.activity.make.realname;

import android.app.Activity;

public class PackagePhotoActivity extends Activity {
}
