/*
 * Logs a courier in against a remote service and keeps the resulting user record as the app-wide
 * current user. A single lazily created instance loads the saved user at construction, and its
 * getters read from that record. login sends the credentials through HttpHelper and turns the
 * outcome into Handler messages. Code 0 sends 401 with the raw response, 403 carries a parsed
 * UserInfo to be persisted, and any failure sends 404. An optional WhatToDo callback is fired once
 * on success or failure and then cleared.
 */
package com.allanor.skuaidi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.allanor.skuaidi.activity.accountmanager.AccountUtils;
import com.allanor.skuaidi.activity.model.CourierReviewInfo;
import com.allanor.skuaidi.api.HttpHelper;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.retrofit.api.entity.CurrentE3VerifyInfo;
import com.allanor.skuaidi.sto.etrhee.sysmanager.E3SysManager;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SkuaidiUserManager {
    private UserInfo info;
    /**
     * Dispatches login results by message code, so the callback and user saving run in this
     * handler's message context rather than inside the HTTP listener.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 403:
                    // msg.obj must be a UserInfo here; a message with another object type would
                    // fail the cast.
                    saveLoginUserInfo((UserInfo)msg.obj);
                    if(toDo != null){
                        toDo.todo();
                        toDo = null;
                    }
                    break;
                case 401:
                    // The raw JSON text goes to the parser together with this handler; the 403
                    // case above expects a parsed UserInfo.
                    JsonXmlParser.parseLoginInfo(handler, msg.obj.toString());
                    break;
                case 404:
                    if(toDo != null){
                        toDo.failed();
                        toDo = null;
                    }
                    break;
            }
        }
    };
    private String phoneNum;
    private String passWord;
    private static SkuaidiUserManager mInstance;
    private WhatToDo toDo;
    /**
     * The application instance is used as the context, so saving does not depend on the caller's
     * Context.
     */
    private static final Context M_CONTEXT = SKuaidiApplication.getInstance();

    private SkuaidiUserManager() {
        // The user record starts as whatever SkuaidiSpf has persisted; the getters below read from
        // this record until a login replaces it.
        info = SkuaidiSpf.getLoginUser();
    }

    /**
     * Synchronized lazy creation means concurrent first calls still build only one instance.
     */
    public static synchronized SkuaidiUserManager getInstance() {
        if(mInstance == null)
            mInstance = new SkuaidiUserManager();
        return mInstance;
    }
    public UserInfo getLoginUser(){
        return info;
    }
    public String getPwd() {
        return info.getPwd();
    }
    public String getIndexShopId() {
        return info.getIndexShopId();
    }

    public String getUserName() {
        return info.getUserName();
    }

    public String getPhoneNumber() {
        return info.getPhoneNumber();
    }

    public String getExpressFirm() {
        return info.getExpressFirm();
    }

    public String getExpressNo() {
        return info.getExpressNo();
    }

    public String getArea() {
        return info.getArea();
    }

    public String getBranch() {
        return info.getBranch();
    }

    public String getSession_id() {
        return info.getSession_id();
    }

    public String getUserId() {
        return info.getUserId();
    }

    public void userLogin(Context context , String phoneNum ,String pwd){
        // No callback is set here, so a WhatToDo left by an earlier call stays pending and fires
        // on this login's result.
        login(phoneNum,pwd);
    }

    /**
     * @param whatToDo 登录成功后希望执行的操作
     */
    public void userLogin(WhatToDo whatToDo){
        // The callback is stored before the request is sent, so the response handler sees it; a
        // second call before a reply replaces the first callback.
        this.toDo = whatToDo;
        login(getPhoneNumber() ,getPwd() );
    }

    /**判断是否通过认证*/
    public boolean isThroughAudit() {
    	CurrentE3VerifyInfo currentE3VerifyInfo = E3SysManager.getReviewInfoNew();
    	// Returns true whenever any current verification info exists, regardless of its contents.
    	if (currentE3VerifyInfo != null) {
			return true;
		}else{
			return false;
		}
    }

    /**获取快递员资料信息*/
    public CourierReviewInfo getCourierReviewInfo() {
    	return E3SysManager.getReviewInfo();
    }
    
    /**
     * 登录成功后，保存用户数据
     */
    private void saveLoginUserInfo(UserInfo userInfo){
        // The phone number and password come from the fields set by the last login call, not from
        // the server's userInfo.
        SkuaidiSpf.saveLoginInfo(M_CONTEXT, userInfo.getSession_id(), phoneNum,
                userInfo.getArea(), userInfo.getExpressNo(), userInfo.getBranch(),
                userInfo.getIndexShopId(), userInfo.getUserName(), userInfo.getUserId(), passWord, true);
        SkuaidiSpf.setLastLoginName(M_CONTEXT, phoneNum);
        SkuaidiSpf.setIsLogin(true);
        // The server record replaces the cached user, then gets the local password and phone
        // number, which it is not given here.
        this.info = userInfo;
        info.setPwd(passWord);
        info.setPhoneNumber(phoneNum);
        AccountUtils.insertOrUpdateKBAccount();
    }

    /**
     * Sends the service name and credentials as JSON; a JSONException while building it is only
     * printed, and the request is still sent.
     */
    private void login(String phoneNum ,String pwd){
        JSONObject data = new JSONObject();
        try {
            data.put("pname","androids");
            data.put("sname","wduser.login");
            data.put("wduname",phoneNum);
            data.put("wdupwd",pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper httpHelper = new HttpHelper(new HttpHelper.OnResultListener() {
            @Override
            public void onSuccess(String result, String sname) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // For example, a response with code "0" goes on as message 401, while code "1"
                    // or a body with no code field shows a toast and sends 404.
                    if (code.equals("0")) {
                        Message msg = new Message();
                        msg.what = 401;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } else {
                        UtilToolkit.showToast( "登陆失败");
                        handler.sendEmptyMessage(404);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    UtilToolkit.showToast("登陆失败");
                    handler.sendEmptyMessage(404);
                }
            }

            @Override
            public void onFail(String result, JSONObject data, String sname) {
                UtilToolkit.showToast( result);
                handler.sendEmptyMessage(404);
            }
        },handler);
        Map<String, String> map = new HashMap<String, String>();
        httpHelper.getPart(data, map);
        // Saved after the request is started, for saveLoginUserInfo to read when the response
        // arrives; a newer login overwrites them.
        this.phoneNum = phoneNum;
        this.passWord = pwd;
    }

    public interface WhatToDo{
        void todo();
        void failed();
    }

}
