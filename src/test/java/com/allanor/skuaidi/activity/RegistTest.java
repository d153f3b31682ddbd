/*
 * Drives the registration, password-reset, range-prompt and pickup-range screens end to end under
 * Robolectric, against a StubServer started fresh before each test. The helpers type into fields,
 * take the intent a login-screen link starts, and run a list picker and hand its result back to
 * the caller, so each test walks the screens in the order a user would. Checks read visible text,
 * toasts, the intents that activities start and the records the server holds. waitFor polls for
 * server replies that arrive asynchronously.
 */
package com.allanor.skuaidi.activity;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.activity.MeTabTest.click;
import static com.allanor.skuaidi.activity.MeTabTest.code;
import static com.allanor.skuaidi.activity.MeTabTest.next;
import static com.allanor.skuaidi.activity.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.util.SkuaidiSpf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    /**
     * Kept so the tests can read the SMS code the server issued and the records it stored after a
     * request.
     */
    StubServer server;

    /**
     * Runs before each test, so every test starts with a newly started server.
     */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    /**
     * setText goes through the field's normal text path, so any watcher the activity attached
     * reacts as it would to typing.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The screen the login screen's link opens. */
    static Intent fromLogin(int link) {
        // A new login screen is built on each call. getNextStartedActivity returns the intent the
        // click started, so any extras the link sets come with it, and step 1 opens in
        // registration or reset mode accordingly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, link);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Picks the item of a list screen and hands its result to the screen that asked for it. */
    static void pick(Activity caller, Class<? extends Activity> picker, int... items) {
        // The caller must have just started the picker for a result; otherwise there is no pending
        // intent and this line fails.
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        // The picker is built with the caller's own intent, so any extras the caller passed reach
        // it.
        Activity screen = Robolectric.buildActivity(picker, asked).setup().get();
        // The list is looked up again for each index because the content may change after a click;
        // the area pick passes 0, 0, 0, one index per click.
        for (int item : items) {
            ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Rows may load asynchronously, so the test waits until the row it will click exists,
            // for example more than one row for index 1.
            waitFor(() -> list.getCount() > item);
            shadowOf(list).performItemClick(item);
        }
        // The picker must have finished itself after the last click, so its result is final before
        // it is delivered.
        assertTrue(screen.isFinishing());
        // The result is delivered with the original request intent, so the caller's
        // onActivityResult sees a request that matches.
        shadowOf(caller).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void registeredUserSetsUpTheProfileAndLogsInWithItsPassword() {
        RegistStep1Activity step1 = Robolectric.buildActivity(RegistStep1Activity.class, fromLogin(R.id.tv_login_regist)).setup().get();
        assertEquals("注册", text(step1, R.id.tv_title_des));
        // Ten digits are rejected on the screen itself with a tip, before any request is sent.
        type(step1, R.id.et_regist_mobile, "1370000000");
        click(step1, R.id.btn_get_checkcode);
        assertEquals("请输入11位手机号码", text(step1, R.id.tv_mobile_error_tip));
        // This number already has an account on the server; the refusal arrives asynchronously,
        // hence waitFor.
        type(step1, R.id.et_regist_mobile, "13800000001");
        click(step1, R.id.btn_get_checkcode);
        waitFor(() -> text(step1, R.id.tv_show_registed).equals("此账号已被注册"));
        type(step1, R.id.et_regist_mobile, "13700000003");
        click(step1, R.id.btn_get_checkcode);
        waitFor(() -> "验证码已发送至 13700000003".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the get-code button stays disabled.
        assertFalse(step1.findViewById(R.id.btn_get_checkcode).isEnabled());
        String sent = code(server, "13700000003");

        // Each row holds a code, a password, the repeated password and the expected tip. In each
        // row only one rule fails: a 3-digit code, a 5-character password, then passwords that do
        // not match.
        String[][] checks = {{"123", "123456", "123456", "验证码长度应为4位"}, {sent, "12345", "12345", "密码长度应为6-16位"},
                {sent, "123456", "123457", "两次输入密码不一致"}};
        for (String[] check : checks) {
            type(step1, R.id.et_regist_check_code, check[0]);
            type(step1, R.id.et_pwd1, check[1]);
            type(step1, R.id.et_pwd2, check[2]);
            click(step1, R.id.btn_next);
            assertEquals(check[3], text(step1, R.id.tv_pwd_error_tip));
        }
        // Any 4-digit code that differs from the one sent: if the sent code were "0000", this
        // types "1111". The server must therefore reject it.
        type(step1, R.id.et_regist_check_code, sent.equals("0000") ? "1111" : "0000");
        // et_pwd1 still holds "123456" from the last check row, so matching it here leaves the
        // code as the only fault.
        type(step1, R.id.et_pwd2, "123456");
        click(step1, R.id.btn_next);
        waitFor(() -> text(step1, R.id.tv_pwd_error_tip).equals("验证码有误，请重新输入或获取新的验证码"));
        type(step1, R.id.et_regist_check_code, sent);
        click(step1, R.id.btn_next);
        waitFor(step1::isFinishing);
        // Step 2 receives the mobile, the password and the user id the server assigned, which is
        // 1002 here.
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        assertEquals("13700000003 123456 1002", toStep2.getStringExtra("regist_mobile") + " " + toStep2.getStringExtra("regist_pwd")
                + " " + toStep2.getStringExtra("regist_userid"));

        // The controller is kept so the same activity can be recreated further down.
        ActivityController<RegistStep2Activity> controller = Robolectric.buildActivity(RegistStep2Activity.class, toStep2).setup();
        RegistStep2Activity step2 = controller.get();
        // Choosing a branch is refused until both the firm and the area are chosen.
        click(step2, R.id.rl_choose_branch);
        assertEquals("请先选择快递公司和所在区域", ShadowToast.getTextOfLatestToast());
        click(step2, R.id.rl_choose_firm);
        pick(step2, ExpressFirmActivity2.class, 0);
        click(step2, R.id.rl_choose_area);
        pick(step2, SelectCountyActivity.class, 0, 0, 0);
        click(step2, R.id.rl_choose_branch);
        pick(step2, BranchActiviy.class, 1);
        step2 = controller.recreate().get(); // turning the screen keeps what was picked
        assertEquals("申通快递 上海市-上海市-浦东新区 张江网点", text(step2, R.id.tv_expressfirm) + " " + text(step2, R.id.tv_area) + " "
                + text(step2, R.id.tv_branch));
        // An empty name is refused with a toast before any request is made.
        click(step2, R.id.bt_regist);
        assertEquals("姓名不得为空！", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.et_name, "李四");
        click(step2, R.id.bt_regist);
        waitFor(step2::isFinishing);
        // On success, step 2 opens the range prompt and marks it as coming from registration.
        Intent prompt = shadowOf(step2).getNextStartedActivity();
        assertEquals(LoginWanshanQupaiRangeActivity.class.getName() + " registStep2Activity", prompt.getComponent().getClassName() + " "
                + prompt.getStringExtra("from"));
        // The new profile is stored locally with the server's ids, but IsLogin stays false until
        // an actual login is done.
        assertEquals("1002 李四 sto 202", SkuaidiSpf.getLoginUser().getUserId() + " " + SkuaidiSpf.getLoginUser().getUserName() + " "
                + SkuaidiSpf.getLoginUser().getExpressNo() + " " + SkuaidiSpf.getLoginUser().getIndexShopId());
        assertFalse(SkuaidiSpf.IsLogin());

        // The new account must be able to log in with the password set in step 1.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13700000003");
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(SkuaidiSpf.IsLogin());
        assertEquals(".activity.MainActivity", next(login));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // The reset path uses the same step-1 activity opened from the forgot link; the title and
        // the next button change their text.
        RegistStep1Activity reset = Robolectric.buildActivity(RegistStep1Activity.class, fromLogin(R.id.tv_login_forget)).setup().get();
        assertEquals("忘记密码 完成", text(reset, R.id.tv_title_des) + " " + text(reset, R.id.btn_next));
        type(reset, R.id.et_regist_mobile, "13700000009");
        click(reset, R.id.btn_get_checkcode);
        // For an unregistered number the screen shows a toast and an error link, and it re-enables
        // the button so the user can retry.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码发送失败，点此快速重置密码", text(reset, R.id.tv_checkcode_error_des));
        assertTrue(reset.findViewById(R.id.btn_get_checkcode).isEnabled());
        // The error link opens the fast-registration screen with the extras fromEvent and
        // phone_str.
        assertEquals(".activity.FastRegistActivity [fromEvent, phone_str]", click(reset, reset.findViewById(R.id.tv_checkcode_error_des)));

        type(reset, R.id.et_regist_mobile, "13800000001");
        click(reset, R.id.btn_get_checkcode);
        waitFor(() -> "验证码已发送至 13800000001".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.et_regist_check_code, code(server, "13800000001"));
        type(reset, R.id.et_pwd1, "654321");
        type(reset, R.id.et_pwd2, "654321");
        click(reset, R.id.btn_next);
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(".activity.LoginActivity", next(reset));
        // The new password is checked in the server's stored user record, not only in the toast.
        assertEquals("654321", server.find("users", "phone", "13800000001").getString("pwd"));
    }

    @Test
    public void rangePromptOpensTheRangeScreenOrSkipsToLogin() {
        // Each case pairs the "from" extra with the single extra the range screen should receive;
        // without "from", the prompt passes regist=true.
        String[][] cases = {{"modifyUserInfoActivity", "from=modifyUserInfoActivity"}, {"registStep2Activity", "from=registStep2Activity"},
                {null, "regist=true"}};
        for (String[] c : cases) {
            LoginWanshanQupaiRangeActivity prompt = Robolectric.buildActivity(LoginWanshanQupaiRangeActivity.class,
                    new Intent().putExtra("from", c[0])).setup().get();
            click(prompt, R.id.iv_ok);
            Intent range = shadowOf(prompt).getNextStartedActivity();
            // The first extra key is read because the range intent is expected to carry exactly
            // one extra.
            assertEquals(PickupRangeActivity.class.getName() + " " + c[1], range.getComponent().getClassName() + " "
                    + range.getExtras().keySet().iterator().next() + "=" + range.getExtras().get(range.getExtras().keySet().iterator().next()));
            assertTrue(prompt.isFinishing());
        }
        LoginWanshanQupaiRangeActivity prompt = Robolectric.buildActivity(LoginWanshanQupaiRangeActivity.class,
                new Intent().putExtra("from", "modifyUserInfoActivity")).setup().get();
        // Skipping from user-info editing shows a toast asking the user to log in again, then
        // returns to the login screen.
        click(prompt, R.id.iv_skip);
        assertEquals("数据已更新，请重新登录...", ShadowToast.getTextOfLatestToast());
        assertEquals(".activity.LoginActivity", next(prompt));
    }

    @Test
    public void pickupRangeIsReadEditedSavedAndRecommendationsIgnored() {
        // Saves a logged-in user whose session comes from server.login; user id 1001 is the key
        // the server's range records are stored under.
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getContext(), server.login("13800000001"), "13800000001",
                "上海市-上海市-浦东新区", "sto", "浦东网点", "201", "王师傅", "1001", "123456", true);
        PickupRangeActivity range = Robolectric.buildActivity(PickupRangeActivity.class).setup().get();
        waitFor(() -> text(range, R.id.et_pickup_des).equals("浦东新区张江路1号至100号"));
        // The counter is characters used over the limit: "浦东新区张江路1号至100号" has 7 + 2 + 1 + 4 = 14
        // characters out of 200.
        assertEquals("14/200", text(range, R.id.tv_pickup_num));
        ListView recommended = range.findViewById(R.id.lv_theRecommendedRange);
        // Recommendations load asynchronously. Row 0 is a heading and row 1 is the first
        // recommendation.
        waitFor(() -> recommended.getCount() == 4);
        assertEquals("派送承包区推荐范围 浦东新区张江路", text(recommended.getAdapter().getView(0, null, recommended), R.id.tv_theRecommendedRange_item)
                + " " + text(recommended.getAdapter().getView(1, null, recommended), R.id.tv_theRecommendedRange_item));
        // Ignoring a recommendation removes its row at once, so the count drops from 4 to 3. The
        // server update comes later, which is why r2 is awaited as the first stored
        // recommendation.
        recommended.getAdapter().getView(1, null, recommended).findViewById(R.id.iv_theRecommendedRange_item).performClick();
        assertEquals(3, recommended.getCount());
        waitFor(() -> "r2".equals(server.db.getJSONArray("range_recommends").getJSONObject(0).getString("id")));
        assertEquals(".activity.picksendmapmanager.PickAndSendMapActivity", click(range, range.findViewById(R.id.btn_jump_map)));

        // The layout's click handlers are called directly, with a null view.
        range.ll_edit(null);
        // Empty content is refused with a toast.
        type(range, R.id.et_pickup_des, "");
        range.yesadd(null);
        assertEquals("未添加任何内容", ShadowToast.getTextOfLatestToast());
        type(range, R.id.et_pickup_des, "浦东新区全境");
        range.yesadd(null);
        waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("浦东新区全境", server.find("ranges", "user_id", "1001").getString("content"));
        // Outside registration, saving keeps the screen open.
        assertFalse(range.isFinishing());

        // The first entry of the "more" popup starts a chooser; the share intent itself sits in
        // its EXTRA_INTENT.
        click(range, R.id.bt_title_more);
        ((ViewGroup) shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Intent share = (Intent) shadowOf(range).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我的快递取派范围 我是一名快递员，这是我的取派范围，寄送快递来找我哦！http://m.courier-share.example/go?type=sinvite&uid=1001",
                share.getStringExtra(Intent.EXTRA_SUBJECT) + " " + share.getStringExtra(Intent.EXTRA_TEXT));

        // set up after registering: saving or going back leads to the login
        PickupRangeActivity afterRegist = Robolectric.buildActivity(PickupRangeActivity.class,
                new Intent().putExtra("from", "registStep2Activity")).setup().get();
        // When reached from registration, saving finishes the screen and goes on to login.
        type(afterRegist, R.id.et_pickup_des, "张江");
        afterRegist.yesadd(null);
        waitFor(afterRegist::isFinishing);
        assertEquals(".activity.LoginActivity", next(afterRegist));
        // With regist=true, going back also leads to login instead of the previous screen.
        PickupRangeActivity regist = Robolectric.buildActivity(PickupRangeActivity.class, new Intent().putExtra("regist", true)).setup().get();
        regist.back(null);
        assertEquals(".activity.LoginActivity", next(regist));
    }
}
