/*
 * Lets React Native save the logged-in user's order preferences. setting reads three booleans from
 * the map and stores each one as 1 or 0 under the user's id through AppPreferences. saveStatus
 * merges a single flag into a JSON status file under the storage root and records the flag's key
 * in a second file.
 */
package com.allanor.skuaidi.react.modules.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class OrderSettingToNativeUtils extends ReactContextBaseJavaModule {

    public final static String ModuleName = "OrderSettingToNativeUtils";
    /**
     * Directory for both config files; saveStatus creates it when missing and appends file names
     * directly to it, so the path must keep its trailing slash.
     */
    private final static String playerPath = Constants.STORAGE_ROOT + "/skuaidi/source/";//文件路径

    @Override
    public String getName() {
        return ModuleName;
    }

    public OrderSettingToNativeUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setting(ReadableMap map){
        // Unlike the getString helper in SpeechRecogUtils, these reads make no hasKey check, so
        // callers should send logo, direction and voice every time.
        String userId = AppPreferences.getLoginUser().getUserId();
        boolean logo = map.getBoolean("logo");
        boolean direction = map.getBoolean("direction");
        boolean voice = map.getBoolean("voice");
        //logo
        AppPreferences.savePrintPaperType(userId, logo ? 1 : 0);

        //方向
        AppPreferences.setPrintReverse(userId, direction ? 1 : 0);

        //语音
        AppPreferences.setOrderRingType(userId, voice ? 1 : 0);

    }


    /**
     * Merges authData -> isOpen into status.config and keeps any other keys already in the file;
     * an empty or unreadable file starts from a new object. Example: the file holds {"a":true}, so
     * the call ("b", false) writes {"a":true,"b":false} and also writes "b" into user.config.
     */
    private void saveStatus(String authData, boolean isOpen) {
        JSONObject _json = new JSONObject();
        _json.put(authData, isOpen);
        String json = _json.toJSONString();
        File file = new File(playerPath);
        if (!file.exists())
            file.mkdirs();
        JSONObject jsonObject = null;
        try {
            String data = FileUtils.readToBuffer(playerPath + "status.config").toString();
            if (TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSON.parseObject(data);
            }
        } catch (IOException e) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
        } finally {
            // The put sits in finally so the flag is stored whether the read succeeded or fell
            // back to a new object; a key that is already present is overwritten.
            if (jsonObject != null) {
                jsonObject.put(authData, isOpen);
            }
            FileUtils.writeString2SD(playerPath, "status.config", jsonObject.toJSONString());
            FileUtils.writeString2SD(playerPath, "user.config", authData);
        }
    }
}
