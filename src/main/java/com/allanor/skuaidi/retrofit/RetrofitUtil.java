/*
 * Shared Retrofit plumbing for the API classes: a form POST to a relative path on a host picked by
 * host type, with the login session id added as a header. envelope parses the reply string into a
 * fastjson object, runs the request on the io scheduler and delivers results on the main thread.
 * data builds on envelope: it turns a non-OK code into APIException and converts the data field to
 * the requested type. fields builds the form map from alternating keys and values.
 */
package com.allanor.skuaidi.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.api.HttpHelper;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Retrofit 请求：表单 POST 到 path，服务器回复 {code, msg, data, sname}。
 * code 为 0 时发出 data，否则以 APIException 结束；请求在 io 线程，结果在主线程。
 */
public class RetrofitUtil {

    /**
     * Carries the server's code, message and data so subscribers can branch on the code. Because
     * it is unchecked, it can be thrown inside a map function and arrive in onError.
     */
    public static class APIException extends RuntimeException {
        public int code;
        public String msg;
        public Object data;

        public APIException(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    interface Service {
        @FormUrlEncoded
        @POST
        Observable<String> post(@Url String path, @FieldMap Map<String, String> fields);
    }

    /**
     * Built from the HttpHelper client, so it keeps that client's settings. The interceptor reads
     * the session id on every request, so a new login takes effect without rebuilding the client.
     */
    private static final OkHttpClient CLIENT = HttpHelper.CLIENT.newBuilder().addInterceptor(new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder()
                    .header("session_id", SkuaidiSpf.getLoginUser().getSession_id()).build());
        }
    }).build();

    private static Service getService(int hostType) {
        // A trailing slash is added because Retrofit resolves the relative path against the base
        // URL. A new Retrofit instance and service are built on every call.
        return new Retrofit.Builder().baseUrl(Constants.host(HostType.getHost(hostType)) + "/").client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(Service.class);
    }

    /** 请求参数：参数名、参数值交替，值为 null 的参数不发送 */
    public static Map<String, String> fields(Object... keyValues) {
        Map<String, String> fields = new HashMap<>();
        // Arguments must come in pairs with String keys: an odd count reads past the end and
        // throws, and a non-String key fails the cast. For example, fields("a", 1, "b", null)
        // gives {a=1}.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                fields.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return fields;
    }

    /** 整个回复信封 */
    public static Observable<JSONObject> envelope(int hostType, String path, Map<String, String> fields) {
        return getService(hostType).post(path, fields).map(new Func1<String, JSONObject>() {
            @Override
            public JSONObject call(String result) {
                return JSON.parseObject(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** 回复中的 data，按 type 转换（JSONObject、JSONArray 或实体类） */
    public static <T> Observable<T> data(final Class<T> type, int hostType, String path, Map<String, String> fields) {
        return envelope(hostType, path, fields).map(new Func1<JSONObject, T>() {
            @Override
            public T call(JSONObject response) {
                if (response.getIntValue("code") != Constant.OK) {
                    throw new APIException(response.getIntValue("code"), response.getString("msg"), response.get("data"));
                }
                // JSONObject and JSONArray are read directly; any other type is bound by
                // fastjson's getObject.
                if (type == JSONObject.class) {
                    return type.cast(response.getJSONObject("data"));
                }
                if (type == JSONArray.class) {
                    return type.cast(response.getJSONArray("data"));
                }
                return response.getObject("data", type);
            }
        });
    }
}
