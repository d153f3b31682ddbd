/*
 * Posts JSON to the API host on a new background thread for each call. The raw response text, or a
 * fixed network-error message, is delivered through a Handler. That Handler is the one given to
 * the constructor, or the main-thread Handler when none was given. getPartV3 adds the logged-in
 * user's session id as a header and delegates to getPart. getPart calls the blocking static post,
 * which callers may also use directly off the main thread.
 */
package com.allanor.skuaidi.api;

import android.os.Handler;
import android.os.Looper;

import com.allanor.skuaidi.retrofit.HostType;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 按 sname 请求服务器接口。请求在新线程里发出，结果通过构造时传入的 Handler（为空时用主线程）回调；
 * onSuccess 拿到服务器返回的原始字符串，由调用者判断 code。
 */
public class HttpHelper {

    /**
     * A single OkHttpClient shared by all requests, so connections and threads are pooled across
     * calls.
     */
    public static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final OnResultListener listener;
    private final Handler handler;

    public HttpHelper(OnResultListener listener, Handler handler) {
        this.listener = listener;
        // A null handler falls back to the main looper, so listeners can update views directly.
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** 接口地址 */
    public static String getUrl() {
        return Constants.host(HostType.API_HOST) + "/";
    }

    /** 同步发出请求，返回服务器的原始回复 */
    public static String post(String url, JSONObject data, Map<String, String> headers) throws IOException {
        // The whole JSONObject is sent as the request body with a UTF-8 JSON content type.
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, data.toString()));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers with null values are left out. If the logged-in user has no session id, the
            // request simply goes without that header.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        // try-with-resources closes the response, and so its connection, even when the status
        // check throws.
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            // Any non-2xx status is turned into an IOException, so getPart reports it just like a
            // network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** 请求头带上调用者给的 session_id 等 */
    public void getPart(final JSONObject data, final Map<String, String> headers) {
        final String sname = data.optString("sname");
        // Each call starts its own thread, so concurrent calls run in parallel and may complete in
        // any order.
        new Thread() {
            @Override
            public void run() {
                try {
                    final String result = post(getUrl(), data, headers);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The success callback gets the raw body text. Checking the API-level
                            // code is left to the listener.
                            listener.onSuccess(result, sname);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every IOException gets the same message, with null data and an empty
                            // code, so listeners cannot tell timeouts from HTTP errors.
                            listener.onFail("网络连接错误，请稍后重试", null, "");
                        }
                    });
                }
            }
        }.start();
    }

    /** 请求头带上当前登录用户的 session_id */
    public void getPartV3(JSONObject data) {
        Map<String, String> headers = new HashMap<String, String>();
        // The session id is read again on each call, so a new login takes effect on the next
        // request.
        headers.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
        getPart(data, headers);
    }

    public interface OnResultListener {
        void onSuccess(String result, String sname);

        void onFail(String result, JSONObject data, String code);
    }
}
