/*
 * Hosts a React Native root view for the "kernel" component and forwards the activity's lifecycle,
 * back key, menu key and activity results to the ReactInstanceManager taken from the application's
 * React host. putReactParams writes a JSON "params" extra, and onCreate reads it into the static
 * navParams. Static fields hold the latest created activity and its handler, so the static
 * emitEvent, popToNative and getNavParams can reach the screen from elsewhere. onPause sets
 * isComeBack and onResume reattaches the root view if needed; each then schedules a JS lifecycle
 * notice 700 ms later.
 */
package com.allanor.skuaidi.react.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.allanor.skuaidi.react.eventEmitter.LifeCycleEmitter;
import com.allanor.skuaidi.react.host.ReactRootViewLoader;
import com.allanor.skuaidi.react.host.SkuaidiReactApplication;
import com.allanor.skuaidi.react.views.react.CoreReactRootView;
import com.socks.library.KLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

/**
 * Hosts its own React root view of the JS component "kernel". Implementing
 * DefaultHardwareBackBtnHandler lets JS pass a back press it does not handle back to this
 * activity.
 */
public class ReactViewActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Set in each onCreate and cleared only by popToNative, so it points at the most recently
     * created activity; emitEvent does nothing while it is null.
     */
    public static ReactViewActivity instance;
    private CoreReactRootView reactRootView;
    /**
     * Static, so every onCreate overwrites it with that launch's "params" extra (null when the
     * extra is missing), and setNavParams can replace it at any time.
     */
    private static String navParams;

    /**
     * Replaced in each onCreate; posting a message with what 1001 to it sets isComeBack on the
     * activity that created it.
     */
    public static ActivityHandler handler = null;
    /**
     * Only ever assigned true (by message 1001 or by onPause), so after the first such event both
     * delayed lifecycle notices pass their check.
     */
    public boolean isComeBack = false;

    /**
     * RN Activity统一封装信息
     */
    public static void putReactParams(Intent intent, String page){

        // Passes a null ext, so the JSON holds only the "page" key.
        putReactParams(intent,page,null);

    }
    /**
     * "page" is put first and the ext entries after it, so an ext key named "page" replaces the
     * page. Example: page "home" with ext {id: "7"} stores a JSON object with page "home" and id
     * "7" under the intent's "params" extra.
     */
    public static void putReactParams(Intent intent, String page,HashMap<String,String> ext){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page",page);
        if (ext!=null){
            Set<String> keySet = ext.keySet();
            for (String key:keySet){
                jsonObject.put(key,ext.get(key));
            }
        }
        KLog.i("rn","ext.toJSONString() = " + jsonObject.toJSONString());
        intent.putExtra("params", jsonObject.toJSONString());

    }

    /**
     * Inner class, so isComeBack here is the field of the enclosing activity; when the weakly held
     * activity has been collected, the message goes straight to the default handler.
     */
    public class ActivityHandler extends Handler {
    private WeakReference<ReactViewActivity> activityRef = null;

    public ActivityHandler(ReactViewActivity activity) {
        this.activityRef = new WeakReference<ReactViewActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef.get() == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 1001:
                isComeBack = true;
                break;
        }
        super.handleMessage(msg);
    }
}

    /**
     * Requires the Application to implement ReactApplication and its host to be a
     * SkuaidiReactApplication; any other type fails this cast with a ClassCastException.
     */
    private SkuaidiReactApplication getReactApplication() {
        return (SkuaidiReactApplication)((ReactApplication)getApplication()).getReactNativeHost();
    }
    private ReactInstanceManager getReactInstanceManager(){
        return getReactApplication().getReactInstanceManager();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // instance and handler are set before the view is built, so emitEvent and message 1001 can
        // reach this activity from this point on.
        instance = this;
        initState();
        handler = new ActivityHandler(this);
        navParams = getIntent().getStringExtra("params");

        initReactView();
    }

    private void initState() {
    }

    private void initReactView() {

        // On API 19 and up, translucent status is turned on only when the platform defines the
        // status_bar_height dimen; getIdentifier returns 0 when it does not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        reactRootView = ReactRootViewLoader.loadReactRootView(this,"kernel");
        // This FrameLayout becomes child 0 of android.R.id.content, and onResume relies on that
        // position to put the root view back.
        FrameLayout rootViewGroup = new FrameLayout(this);

        // A View can have only one parent, so the view is detached before addView.
        ReactRootViewLoader.detachView("kernel");//从父布局中移除
        rootViewGroup.addView(reactRootView);
        setContentView(rootViewGroup);

    }

    /**
     * The emitter is looked up on the calling thread, but emit always runs on the UI thread. Any
     * exception from emit is logged rather than thrown. Before the React context exists there is
     * no JS to hear the event, so it is dropped.
     */
    private void sendJsEvent(final String eventName, final String eventParams) {
        if (getReactInstanceManager().getCurrentReactContext() == null) {
            return;
        }
        final DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (emitter != null) {
                        emitter.emit(eventName, eventParams);
                    }
                } catch (Exception e) {
                    Log.d("DeviceEventERROR", e.getMessage());
                }
            }
        });

    }

    /**
     * Routes through the last created activity; with none alive the event is dropped.
     */
    public static void emitEvent(String eventName,String eventParams){
        if (instance!=null){
            instance.sendJsEvent(eventName,eventParams);
        }
    }

    /**
     * When a React instance exists, JS sees the back press first and can hand it back through
     * invokeDefaultOnBackPressed; otherwise the activity handles it normally.
     */
    @Override
    public void onBackPressed() {
        if (getReactInstanceManager() != null && getReactApplication().hasInstance()) {
            getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the superclass directly; going through this class's onBackPressed would send the press
     * back to React.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The dev options dialog opens only when developer support is on; otherwise the menu key
        // falls through.
        if (keyCode == KeyEvent.KEYCODE_MENU && getReactInstanceManager() != null && getReactApplication().hasInstance() && getReactApplication().isUseDeveloperSupport()) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen may have taken this screen's root view out of its layout.
        if (reactRootView != null && reactRootView.getParent() == null) {
            ((FrameLayout) ((FrameLayout) findViewById(android.R.id.content)).getChildAt(0)).addView(reactRootView);
        }
        // onHostResume runs after the root view has been reattached, and the come-back notice is
        // scheduled only when a React instance exists.
        if (getReactInstanceManager() != null && getReactApplication().hasInstance()) {
            getReactInstanceManager().onHostResume(this, this);
            notifyComeBackFromNative();
        }
    }

    /**
     * isComeBack is read when the task runs, 700 ms later, not when it is scheduled.
     */
    private void notifyComeBackFromNative(){
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                if(isComeBack){
                    LifeCycleEmitter.componentWillComeBackFromNative();
                }
            }
        },700);
    }

    private void postDelayedTask(Runnable runnable,Integer millis){
        // new Handler() binds to the calling thread's looper; the lifecycle callbacks that call
        // this run on the main thread.
        new Handler().postDelayed(runnable,millis);
    }
    private  void notifyGoToNative(){
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                // onPause sets isComeBack just before scheduling this, so the notice fires each
                // time onPause takes the React branch.
                if(isComeBack){
                    LifeCycleEmitter.componentWillGoToNative();
                }
            }
        },700);
    }
    @Override
    protected void onPause() {
        super.onPause();


        if (getReactInstanceManager() != null && getReactApplication().hasInstance()) {
            // React is paused first; then the flag is set and the go-to-native notice is
            // scheduled.
            getReactInstanceManager().onHostPause(this);
            isComeBack = true;
            notifyGoToNative();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(reactRootView != null){
            // Unmount before onHostDestroy so the view drops this activity's React application.
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        // onHostDestroy runs after the unmount, once this view no longer holds the React
        // application.
        if (getReactInstanceManager() != null && getReactApplication().hasInstance()) {
            getReactInstanceManager().onHostDestroy(this);
        }

        // Detaches the root view last started; a screen whose view this takes puts it back in
        // onResume.
        ReactRootViewLoader.detachView("kernel");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {

            }
        }

        // Forwards results so that native modules that started activities from JS receive them.
        if (getReactInstanceManager() != null && getReactApplication().hasInstance()) {
            getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * The work is posted to the UI thread, where instance is checked again because it may change
     * or finish before the task runs; setting it to null afterwards makes later emitEvent calls do
     * nothing.
     */
    public static void popToNative(){
        if (instance!=null){
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (instance!=null && !instance.isFinishing()){
                        instance.finish();
                        instance = null;
                    }
                }
            });
        }
    }

    /**
     * Returns the params of the latest launch or setNavParams call, not necessarily those of the
     * current screen.
     */
    public static String getNavParams() {
        return navParams;
    }

    public static void setNavParams(String navParams) {
        ReactViewActivity.navParams = navParams;
    }
}
