/*
 * Tests of the request paths to the server, whose answers come from handlers that startServer()
 * registers on a StubServer before each test. test.echo answers code 0 with the given n when n is
 * positive and code 7 with desc "说明" otherwise. test.old answers in the old reply format, and the
 * updateStatus path succeeds only for status "1". The requests go through
 * SkuaiDiBaseActivity.httpInterfaceRequest (via the Screen subclass), HttpHelper on a worker
 * thread, KuaidiApi with a main-looper Handler, and ReceiveOrderApi's Rx observable. Each test
 * then checks which callbacks, message codes or emissions arrive and with what content.
 */
package com.allanor.skuaidi.api;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.retrofit.RetrofitUtil;
import com.allanor.skuaidi.retrofit.api.ReceiveOrderApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The three ways to the server, with requests registered here on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestPlumbingTest {

    /** A screen that writes down each callback it gets. */
    public static class Screen extends SkuaiDiBaseActivity {
        /**
         * Each callback appends one line here, in arrival order; request() waits on its size.
         */
        final List<String> calls = new ArrayList<>();

        void request(JSONObject data, int type) {
            // Only the type argument varies; it selects the reply shape and which callbacks fire,
            // as the assertions show.
            httpInterfaceRequest(data, false, type);
        }

        @Override
        protected void onRequestSuccess(String sname, String msg, String result, String act) {
            calls.add("success " + sname + " " + msg + " " + result);
        }

        @Override
        protected void onRequestSucess(String sname, String msg, JSONObject result, String act) {
            // length() counts the keys of the result object: 3 for the whole envelope, 1 for a
            // bare data object.
            calls.add("sucess " + result.length());
        }

        @Override
        protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {
            calls.add("fail " + code + " " + sname + " " + result + " " + data_fail.optString("desc"));
        }

        @Override
        protected void onRequestFail(String sname, String result, String act) {
            calls.add("fail " + sname + " " + result);
        }

        @Override
        protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
            calls.add("old " + code + " " + sname + " " + msg + " " + result.optString("desc"));
        }
    }

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // For example, n=1 gives {"code":0,"msg":"成功","data":{"n":1}}, and n=0 gives code 7 with
        // data {"desc":"说明"}.
        server.sname("test.echo", r -> r.params.getIntValue("n") > 0
                ? StubServer.reply(0, "成功", new com.alibaba.fastjson.JSONObject().fluentPut("n", r.params.getIntValue("n")))
                : StubServer.reply(7, "失败", new com.alibaba.fastjson.JSONObject().fluentPut("desc", "说明")));
        server.sname("test.old", r -> StubServer.old(new com.alibaba.fastjson.JSONObject().fluentPut("status", "success")));
        // Any status other than "1" gets error 1308 with a confirm field, which the Retrofit test
        // reads back from the exception.
        server.path("v1/ReceiveOrder/updateStatus", r -> "1".equals(r.params.getString("status"))
                ? StubServer.reply(0, "", new com.alibaba.fastjson.JSONObject().fluentPut("status", "已开启"))
                : StubServer.reply(1308, "不可操作", new com.alibaba.fastjson.JSONObject().fluentPut("confirm", "recharge")));
    }

    /**
     * Each call builds a fresh Screen, so every returned list holds only that request's callbacks.
     */
    private static List<String> request(int n, int type) throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.request(new JSONObject().put("sname", "test.echo").put("n", n), type);
        // Success and the new-style failure each fire two callbacks; the old-interface failure
        // fires only one, so a single "old" line also ends the wait.
        waitFor(() -> screen.calls.size() == 2 || screen.calls.size() == 1 && screen.calls.get(0).startsWith("old"));
        return screen.calls;
    }

    @Test
    public void httpInterfaceRequestReachesBothCallbackFamilies() throws Exception {
        // Type 1 hands over the whole envelope, both as a string and as a 3-key object.
        assertEquals("[success test.echo 成功 {\"code\":0,\"msg\":\"成功\",\"data\":{\"n\":1}}, sucess 3]", request(1, 1).toString());
        // Types 2 and 3 hand over only the data object {"n":…}, which has 1 key.
        assertEquals("[success test.echo 成功 {\"n\":2}, sucess 1]", request(2, 2).toString());
        assertEquals("[success test.echo 成功 {\"n\":3}, sucess 1]", request(3, 3).toString());
        // With type 3, a failure reaches both onRequestFail overloads; only the five-argument one
        // receives the code and the data holding desc.
        assertEquals("[fail 7 test.echo 失败 说明, fail test.echo 失败]", request(0, 3).toString());
        // With type 1, the same failure goes only to onRequestOldInterFaceFail.
        assertEquals("[old 7 test.echo 失败 说明]", request(0, 1).toString());
    }

    @Test
    public void httpHelperAnswersFromAWorkerThreadThroughTheHandlerWithTheSameSname() throws Exception {
        String sname = "test.echo";
        JSONObject data = new JSONObject().put("sname", sname).put("n", 5);
        Object[] got = new Object[2];
        Handler handler = new Handler(Looper.getMainLooper());
        // The request starts off the main thread; the Handler on the main looper is passed to
        // HttpHelper, which delivers the listener calls through it.
        new Thread(() -> new HttpHelper(new HttpHelper.OnResultListener() {
            @Override
            public void onSuccess(String result, String s) {
                got[0] = result;
                got[1] = s;
            }

            @Override
            public void onFail(String result, JSONObject data, String code) {
                got[0] = result;
            }
        }, handler).getPartV3(data)).start();
        waitFor(() -> got[0] != null);
        assertEquals("{\"code\":0,\"msg\":\"成功\",\"data\":{\"n\":5}}", got[0]);
        // assertSame checks that the very String instance passed as sname comes back as the second
        // argument, not just an equal copy.
        assertSame(sname, got[1]);
    }

    @Test
    public void kuaidiApiSendsTheOldReplyUnderItsWhatAndAFailureUnderTheErrorWhat() throws Exception {
        List<String> got = new ArrayList<>();
        // Each message is recorded as "what obj", for example "405 {...}" on success.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(msg.what + " " + msg.obj));
        KuaidiApi.request(handler, new JSONObject().put("sname", "test.old"), 405, 500);
        waitFor(() -> got.size() == 1);
        // substring(4) drops the "405 " prefix, leaving the reply text for KuaidiApi.body to
        // parse.
        assertEquals("success", KuaidiApi.body(got.get(0).substring(4)).getString("status"));
        // No handler is registered for test.none, so the server answers 404 and the message
        // arrives under the failure code 500.
        KuaidiApi.request(handler, new JSONObject().put("sname", "test.none"), 405, 500);
        waitFor(() -> got.size() == 2);
        assertEquals("500 HTTP 404", got.get(1));
    }

    @Test
    public void retrofitEmitsDataOnCodeZeroAndAPIExceptionOtherwise() {
        Object[] got = new Object[2];
        // Both requests run asynchronously; each slot receives either the emitted data or the
        // error.
        new ReceiveOrderApi().updateStatus("13800000001", "1").subscribe(o -> got[0] = o, e -> got[0] = e);
        new ReceiveOrderApi().updateStatus("13800000001", "0").subscribe(o -> got[1] = o, e -> got[1] = e);
        waitFor(() -> got[0] != null && got[1] != null);
        assertEquals("已开启", ((com.alibaba.fastjson.JSONObject) got[0]).getString("status"));
        RetrofitUtil.APIException e = (RetrofitUtil.APIException) got[1];
        // A nonzero code becomes an APIException that carries the code, the message and the
        // reply's data object.
        assertEquals("1308 不可操作 recharge", e.code + " " + e.msg + " " + ((com.alibaba.fastjson.JSONObject) e.data).getString("confirm"));
    }
}
