// Stand-in for Android-Skin-Loader's BaseActivity: a plain activity; no skins are loaded.
package cn.feng.skin.manager.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
