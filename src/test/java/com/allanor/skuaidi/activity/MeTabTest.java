/*
 * Robolectric tests of the Me tab and the screens it leads to: settings, function switches, funds
 * account, personal center, mobile change, profile editing and real-name collection while
 * accounting. Before each test a fresh StubServer starts and a login is saved, and each test seeds
 * or edits the server's db before it builds a screen. The static helpers read label text, click
 * views and turn the last started intent into a short string of its class and its sorted extra
 * keys, so a whole flow can be checked with plain string asserts. pull() drives a list's load-more
 * by touch. MediaScanner answers the media store calls made by the camera flows. settle() runs
 * after every test.
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.TestUtil;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.entry.MyExpressBrandEntry;
import com.allanor.skuaidi.entry.NotifyInfo;
import com.allanor.skuaidi.entry.RealNameInfo;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.Utility;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * A new server is started for each test in login(); tests reach its data through db and find.
     */
    StubServer server;

    @Before
    public void login() throws Exception {
        // The session argument is what server.login returns for the same phone, so requests from
        // the screens match a user the server knows.
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getContext(), server.login("13800000001"), "13800000001",
                "上海市-上海市-浦东新区", "sto", "浦东网点", "201", "王师傅", "1001", "123456", true);
    }

    /** Replies and avatar loads still on their way land in this test, not in the next one's set-up. */
    @After
    public void settle() throws InterruptedException {
        // The sleep lets background replies reach the main looper, and idle() then runs them while
        // this test's objects are still in place.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view finds ids anywhere in the window, not only in the content
        // view.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // The cast means the id must belong to a TextView or a subclass; any other view throws
        // ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class and extras of the screen it started. */
    static String click(Activity activity, View view) {
        view.performClick();
        return next(activity);
    }

    /** The class and extras of the screen the activity started last. */
    static String next(Activity activity) {
        // Idling first runs any start that a click posted instead of doing at once.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call reports a different
        // start; when nothing was started it is null and the next line throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Intents without a component, such as market links, give action plus data. Otherwise the
        // result is the short class name, plus the extra keys in a TreeSet so their order is
        // stable: a wallet intent with extra mark gives ".activity.wallet.WalletMainActivity
        // [mark]".
        return next.getComponent() == null ? next.getAction() + " " + next.getData()
                : next.getComponent().getShortClassName() + (next.getExtras() == null ? "" : " " + new java.util.TreeSet<>(next.getExtras().keySet()));
    }

    @Test
    public void moreTabShowsUserBalanceAndUnreadPointsAndOpensEachRow() throws Exception {
        // The stored hot-dot flag is set so the information center's red point is shown; opening
        // that row must clear it again.
        SkuaidiSpf.saveHotDot(SKuaidiApplication.getContext(), true);
        MoreActivity more = TestUtil.tab(3);
        // Credit comes from a server reply, so the test waits until it shows 88分 before it reads
        // the other fields.
        waitFor(() -> text(more, R.id.tvShowCredit).equals("88分"));
        assertEquals("王师傅 13800000001 申通 17.50元", text(more, R.id.tv_more_user_name) + " " + text(more, R.id.tvUserPhone) + " "
                + text(more, R.id.tvBrand) + " " + text(more, R.id.tv_more_my_account));
        waitFor(() -> more.findViewById(R.id.informcenter_newinfo).getVisibility() == View.VISIBLE);
        // Index 0 is the first broadcast the application sent in this test, which must be the
        // red-point count broadcast.
        Intent broadcast = shadowOf(SKuaidiApplication.getInstance()).getBroadcastIntents().get(0);
        assertEquals("android_get_business_red_point_action", broadcast.getAction());
        assertArrayEquals(new int[]{1, 0, 2, 0, 1}, broadcast.getIntArrayExtra("redPointNum"));
        assertEquals(View.VISIBLE, more.findViewById(R.id.ivInformcenterRedPoint).getVisibility());
        // Opening the information center must both hide the red point and store false in the
        // hot-dot flag.
        assertEquals(".activity.InformationActivity", click(more, more.findViewById(R.id.rlInformationCenter)));
        assertEquals(View.GONE, more.findViewById(R.id.ivInformcenterRedPoint).getVisibility());
        assertFalse(SkuaidiSpf.getHotDot(more));

        assertEquals(".activity.UserCenterActivity", click(more, more.findViewById(R.id.ll_more_user)));
        assertEquals(".activity.wallet.WalletMainActivity [mark]", click(more, more.findViewById(R.id.ll_myaccount)));
        assertEquals(".activity.MyVantagesActivity [score]", click(more, more.findViewById(R.id.ll_myVantages)));
        assertEquals(".activity.DeliveryFeeMenuActivity", click(more, more.findViewById(R.id.rl_delivery_fees)));
        assertEquals(".activity.NoticeCenterActivity", click(more, more.findViewById(R.id.rl_inform_center)));
        assertEquals(".activity.MoreSettingActivity", click(more, more.findViewById(R.id.rl_Setting)));
        // These handlers are called directly with null for the view argument, and each is expected
        // to start its screen anyway.
        more.e3_info(null);
        assertEquals(".sto.etrhee.activity.EthreeInfoActivity", next(more));
        more.my_custom(null);
        assertEquals(".activity.MycustomActivity", next(more));
        more.tools(null);
        assertEquals(".activity.ToolActivity", next(more));
        more.toFunctionSwitchPage(null);
        assertEquals(".activity.FunctionalSwitchActivity", next(more));
        more.score(null);
        // The rating row starts an intent without a component, so it is read raw and checked by
        // action and market URI.
        Intent market = shadowOf(more).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW market://details?id=com.allanor.skuaidi", market.getAction() + " " + market.getData());

        // Sharing is checked only by the title extra of the started chooser intent.
        more.findViewById(R.id.rl_share).performClick();
        assertEquals("免费安装快递员APP", shadowOf(more).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));

        // The first back press only shows the toast and keeps the screen; a second press right
        // after finishes it.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void settingsRowsFeedbackUpdateCheckAndLogout() {
        MoreSettingActivity setting = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        // Title and version label are read together so that one assert covers both.
        assertEquals("设置 当前V4.9.1", text(setting, R.id.tv_title_des) + " " + text(setting, R.id.tv_now_version));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_print_permission).getVisibility());
        // The rows are clicked in this order, and each started screen is appended on its own line,
        // so a single assert checks all ten targets and their extra keys.
        int[] rows = {R.id.setting_account, R.id.VIP_Privilege, R.id.setting_showNumber, R.id.toFunctionSwitchPage, R.id.ll_fuction,
                R.id.ll_select_mode, R.id.ll_print_permission, R.id.rl_spring_festival, R.id.ll_help_and_response, R.id.ll_more_about};
        StringBuilder opened = new StringBuilder();
        for (int row : rows) {
            opened.append(click(setting, setting.findViewById(row))).append('\n');
        }
        assertEquals(".activity.MoreSettingAccountActivity\n.activity.VIPPrivilegeActivity\n.activity.YunhuOutNumSettingActivity\n"
                + ".activity.FunctionalSwitchActivity\n.activity.FunctionActivity\n.activity.SelectModeActivity\n"
                + ".activity.SavePrintPermissionActivity\n.activity.WebViewActivity [fromwhere]\n"
                + ".activity.MakeHelpActivity [comeFrom, url]\n.activity.AboutUsActivity\n", opened.toString());

        // the feedback service answers through its stand-in: no unread count, chat unavailable
        EventBus.getDefault().post(new MessageEvent(11, "2"));
        // EventBus delivers to the settings screen, and idling runs any main-thread handling
        // before the feedback label is checked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView feedback = setting.findViewById(R.id.tv_product_feedback);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set after the
        // event.
        assertTrue(feedback.getCompoundDrawables()[2] != null);
        setting.findViewById(R.id.rl_capital_account).performClick();
        assertEquals("反馈服务不可用", ShadowToast.getTextOfLatestToast());
        // The feedback contact is set to the logged-in phone number.
        assertEquals("13800000001", FeedbackAPI.customContact);

        // With no update response set, the check reports that the version is current.
        setting.findViewById(R.id.ll_check_version).performClick();
        assertEquals("你的版本已经是最新的了", ShadowToast.getTextOfLatestToast());
        // A response makes the check show a dialog titled with the new version. The response is
        // cleared right after the click so later checks in the run see none.
        UmengUpdateAgent.setUpdateResponse(new UpdateResponse("V5.0.0", "新功能"));
        setting.findViewById(R.id.ll_check_version).performClick();
        UmengUpdateAgent.setUpdateResponse(null);
        assertEquals("V5.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Confirming logout opens the login screen, finishes settings and clears the stored login,
        // leaving an empty phone number.
        setting.findViewById(R.id.ll_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(".activity.LoginActivity", next(setting));
        assertTrue(setting.isFinishing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SkuaidiSpf.IsLogin());
        assertEquals("", SkuaidiSpf.getLoginUser().getPhoneNumber());
    }

    @Test
    public void functionSwitchesAreStoredAndShown() {
        FunctionalSwitchActivity switches = Robolectric.buildActivity(FunctionalSwitchActivity.class).setup().get();
        ImageView recording = switches.findViewById(R.id.functional_switch_recording);
        ImageView window = switches.findViewById(R.id.is_show_window);
        // One click on each switch turns both on in storage.
        recording.performClick();
        window.performClick();
        assertTrue(SkuaidiSpf.getIsRecordingOpen(switches) && SkuaidiSpf.getIsShowWindow(switches));
        // While recording is on, the image shown is icon_push_close; the next click turns it off
        // and shows icon_push_open.
        assertEquals(R.drawable.icon_push_close, shadowOf(recording.getDrawable()).getCreatedFromResId());
        recording.performClick();
        assertFalse(SkuaidiSpf.getIsRecordingOpen(switches));
        assertEquals(R.drawable.icon_push_open, shadowOf(recording.getDrawable()).getCreatedFromResId());

        // on MIUI turning the window on asks first and opens the app's settings
        ShadowBuild.setManufacturer("Xiaomi");
        // The screen is rebuilt under the new manufacturer; it reads the stored window switch,
        // which is still on.
        switches = Robolectric.buildActivity(FunctionalSwitchActivity.class).setup().get();
        assertEquals(R.drawable.icon_push_close, shadowOf(((ImageView) switches.findViewById(R.id.is_show_window)).getDrawable()).getCreatedFromResId());
        switches.findViewById(R.id.is_show_window).performClick();
        // On this path the switch is already stored as on when the popup appears. Confirming the
        // popup turns it off again and opens the system details screen for the app.
        assertTrue(SkuaidiSpf.getIsShowWindow(switches));
        shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_sure).performClick();
        assertFalse(SkuaidiSpf.getIsShowWindow(switches));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(switches).getNextStartedActivity().getAction());
    }

    @Test
    public void fundsAccountShowsBalanceAndPagedRecords() {
        // Twenty withdrawal records for user 1001 are added before the account screen loads, so
        // the first page has 20 rows.
        for (int i = 0; i < 20; i++) {
            server.db.getJSONArray("account_details").add(new com.alibaba.fastjson.JSONObject().fluentPut("user_id", "1001")
                    .fluentPut("type", "out").fluentPut("result_type_str", "提现" + i).fluentPut("money", "1.00"));
        }
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        ListView list = account.findViewById(R.id.lv_liushui);
        // The list adapter is only set after the first reply, so the test waits for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("15.75 20", text(account, R.id.tv_balance) + " " + list.getAdapter().getCount());
        // Pointing requests at a closed local port makes load-more fail with the network toast;
        // the list must still allow another pull.
        System.setProperty("skuaidi.server", "http://127.0.0.1:1"); // a failed load-more can be pulled again
        pull(list, -300);
        waitFor(() -> "网络连接错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("skuaidi.server", server.url());
        pull(list, -300);
        // With the real server back, the next pull raises the row count from 20 to 23, and the
        // pull after that reports no more records.
        waitFor(() -> list.getAdapter().getCount() == 23);
        pull(list, -300);
        waitFor(() -> "没有记录了".equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 has no detail and only toasts. Rows 0 and 2 open BillDetailActivity with different
        // sets of extra keys.
        shadowOf(list).performItemClick(1);
        assertEquals("暂无详情", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        assertEquals(".activity.BillDetailActivity [avail_time, available_money, desc, income_type_val, order_number, resulttypestr, "
                + "trade_number, type]", next(account));
        shadowOf(list).performItemClick(2);
        assertEquals(".activity.BillDetailActivity [desc, is_successed, money, resulttypestr, success_time, trade_number, type]",
                next(account));
        // Before the withdrawal agreement is stored, the button opens the web page; the two
        // asserts differ only in that flag.
        assertEquals(".activity.WebViewActivity [alipay_account, avail_money, baiduAccount, fromwhere, total_money, wxpay_openid]",
                click(account, account.findViewById(R.id.btn_mention_now)));
        SkuaidiSpf.saveIagree_tixian(account, true);
        // The screen is paused and resumed before the next click, after which the button opens
        // CashActivity with the account fields.
        controller.pause().resume();
        assertEquals(".activity.CashActivity [alipay_account, avail_money, baidu_account, total_money, wxpay_openid]",
                click(account, account.findViewById(R.id.btn_mention_now)));
        // back from a bill detail the account is kept; after a withdrawal it is read again
        controller.pause();
        // Returning with the bill-detail result code must not reload the account, so the balance
        // is only changed on the server afterwards.
        account.onActivityResult(0, BillDetailActivity.BILL_DETAIL_ACTIVITY, null);
        controller.resume();
        server.find("accounts", "user_id", "1001").put("avail_money", "2.50");
        controller.pause().resume();
        // After a plain pause and resume the balance is read again and shows the new server value.
        waitFor(() -> "5.75".equals(text(controller.get(), R.id.tv_balance)));

        // opened after paying, back returns to the Me tab of the main screen
        MyAccountActivity paid = Robolectric.buildActivity(MyAccountActivity.class, new Intent().putExtra("mark", "pay")).setup().get();
        waitFor(() -> "5.75".equals(text(paid, R.id.tv_balance)));
        account = paid;
        // Back from this screen starts MainActivity with tabid 3 and finishes itself.
        account.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent main = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " 3", main.getComponent().getClassName() + " " + main.getIntExtra("tabid", 0));
        assertTrue(account.isFinishing());
    }

    /** Scrolls the list to its end and drags its pull view up (loads more). */
    static void pull(ListView list, int dy) {
        // Selecting the last item puts the list at its end, which the load-more pull needs.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch events go to the list's parent, which owns the pull gesture.
        View view = (View) list.getParent();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // The move goes from y=400 to 400+dy; with dy = -300 the finger ends at y=100, an upward
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        // Idling for a second runs callbacks the pull posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void personalCenterShowsProfileAuditStatusAndUploadsANewAvatar() throws Exception {
        // The user's audit status is set to reject before the screen loads, so the label must read
        // 审核未通过.
        server.find("users", "phone", "13800000001").put("audit_status", "reject");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(() -> text(center, R.id.tv_isverified).equals("审核未通过"));
        assertEquals("王师傅 13800000001 浦东网点", text(center, R.id.tvName) + " " + text(center, R.id.tvPhoneNumber) + " "
                + text(center, R.id.user_distribution));
        // The audit label is clickable and opens AuditTypeActivity.
        assertEquals(".activity.AuditTypeActivity", click(center, center.findViewById(R.id.tv_isverified)));

        // Mounted storage and a provider registered under the media store authority let the camera
        // option build its output uri.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        center.findViewById(R.id.rl_head).performClick();
        shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_paizhao).performClick();
        // The camera result comes back with no data. The follow-up crop request must use the
        // EXTRA_OUTPUT uri the camera was given.
        Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(center).getNextStartedActivityForResult().intent.getData());
        center.findViewById(R.id.rl_head).performClick();
        shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_xiangce).performClick();
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picked album item leads to a crop request on that same content uri.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP content://media/1", crop.getAction() + " " + crop.getData());
        // The crop returns a 30x30 bitmap under "data", which the screen saves and uploads.
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // what the app reads as the avatar is the uploaded picture
        try (InputStream read = new URL(Constants.host("http://upload.courier-app.example") + "/touxiang/counterman_1001.jpg").openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(Constants.HEADER_PATH, "counterman_1001.jpg")), read.readAllBytes());
        }

        center.findViewById(R.id.tv_modify_information).performClick();
        // Changing information first asks for confirmation; the positive button opens the mobile
        // change screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(".activity.ModifyMobileActivity", next(center));
        assertEquals(".activity.accountmanager.AccountManagerActivity", click(center, center.findViewById(R.id.tv_change_user)));
    }

    static void click(Activity activity, int id) {
        // Unlike the click above, this one returns nothing and only idles the looper, so toasts
        // and text changes can be checked.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String code(StubServer server, String mobile) {
        // Returns the code the server stored for the mobile; if none was stored find yields null
        // and this throws.
        return server.find("check_codes", "mobile", mobile).getString("code");
    }

    @Test
    public void changeMobileChecksTheSmsCodeAndTheEditedProfileLogsInWithTheNewNumber() {
        ModifyMobileActivity modify = Robolectric.buildActivity(ModifyMobileActivity.class).setup().get();
        EditText mobile = modify.findViewById(R.id.et_regist_mobile);
        EditText code = modify.findViewById(R.id.et_regist_check_code);
        assertEquals("13800000001", mobile.getText().toString());
        // A 10-digit number is refused locally with the 11-digit tip, and no code is requested.
        mobile.setText("1390000000");
        click(modify, R.id.btn_get_checkcode);
        assertEquals("请输入11位手机号码", text(modify, R.id.tv_mobile_error_tip));
        mobile.setText("13900000002");
        click(modify, R.id.btn_get_checkcode);
        // After a valid request the button shows a countdown and is disabled, and the server has
        // stored a code for the number.
        waitFor(() -> text(modify, R.id.btn_get_checkcode).startsWith("重新获取(") && server.find("check_codes", "mobile", "13900000002") != null);
        assertFalse(modify.findViewById(R.id.btn_get_checkcode).isEnabled());
        // Two digits fail the local check for a 4-digit code.
        code.setText("12");
        click(modify, R.id.btn_next);
        assertEquals("验证码长度应为4位", text(modify, R.id.tv_checkcode_error_des));
        String sent = code(server, "13900000002");
        // A code different from the one sent is chosen, so the server must reject it.
        code.setText(sent.equals("0000") ? "1111" : "0000");
        click(modify, R.id.btn_next);
        waitFor(() -> text(modify, R.id.tv_checkcode_error_des).equals("验证码有误，请重新输入或获取新的验证码"));
        code.setText(sent);
        click(modify, R.id.btn_next);
        waitFor(modify::isFinishing);
        // After the right code the screen finishes, passing the new number and the code on to the
        // profile editor.
        Intent edit = shadowOf(modify).getNextStartedActivity();
        assertEquals("13900000002 " + sent, edit.getStringExtra("regist_mobile") + " " + edit.getStringExtra("regist_check_code"));

        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class, edit).setup();
        ModifyUserInfoActivity profile = controller.get();
        waitFor(() -> !Utility.isEmpty(text(profile, R.id.et_name)));
        // Firm choice is simulated by returning result code 469 with a brand entry to the started
        // picker.
        MyExpressBrandEntry firm = new MyExpressBrandEntry();
        firm.setExpressCode("zt");
        firm.setExpressName("中通快递");
        click(profile, R.id.rl_choose_firm);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 469,
                new Intent().putExtra("myexpressbrand", firm));
        // The branch is empty after the firm changes, so saving is refused with the empty-branch
        // toast.
        assertEquals("中通快递 ", text(profile, R.id.tv_expressfirm) + " " + text(profile, R.id.tv_branch));
        click(profile, R.id.bt_regist);
        assertEquals("网点不得为空！", ShadowToast.getTextOfLatestToast());
        click(profile, R.id.rl_choose_branch);
        // The branch picker is asked for the chosen firm's code and a count_id.
        Intent branches = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("zt 310115", branches.getStringExtra("express_no") + " " + branches.getStringExtra("count_id"));
        // Picking 其他网点 with an empty shop id lets the branch be typed into et_branch.
        shadowOf(profile).receiveResult(branches, 473, new Intent().putExtra("branch_name", "其他网点").putExtra("index_shop_id", ""));
        ((EditText) profile.findViewById(R.id.et_branch)).setText("世纪大道网点");
        ModifyUserInfoActivity turned = controller.recreate().get(); // turning the screen keeps the firm and the typed branch
        assertEquals("中通快递 世纪大道网点 " + View.VISIBLE, text(turned, R.id.tv_expressfirm) + " " + text(turned, R.id.et_branch) + " "
                + turned.findViewById(R.id.et_branch).getVisibility());
        click(turned, R.id.bt_regist);
        waitFor(turned::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        // After saving, the stored login carries the new phone, firm code and typed branch.
        assertEquals("13900000002 zt 世纪大道网点", SkuaidiSpf.getLoginUser().getPhoneNumber() + " " + SkuaidiSpf.getLoginUser().getExpressNo()
                + " " + SkuaidiSpf.getLoginUser().getBranch());
        // On the server the same user id now sits under the new phone with the new brand, and no
        // record is left under the old phone.
        assertEquals("1001 中通快递", server.find("users", "phone", "13900000002").getString("user_id") + " "
                + server.find("users", "phone", "13900000002").getString("brand_name"));
        assertTrue(server.find("users", "phone", "13800000001") == null);
    }

    @Test
    public void profileAfterLoginIsCheckedThenOffersThePickupRange() {
        // Opened from login with id, session and phone, the screen titles itself 资料认证 and hides
        // its back button.
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class, new Intent()
                .putExtra("from", "login_activity").putExtra("id", "1001").putExtra("session_id", "s1")
                .putExtra("regist_mobile", "13800000001")).setup();
        ModifyUserInfoActivity profile = controller.get();
        assertEquals("资料认证", text(profile, R.id.tv_title_des));
        assertEquals(View.GONE, profile.findViewById(R.id.iv_title_back).getVisibility());
        // The profile fields fill from a server reply, so the test waits for the firm name.
        waitFor(() -> text(profile, R.id.tv_expressfirm).equals("申通快递"));
        assertEquals("上海市-上海市-浦东新区 浦东网点 王师傅", text(profile, R.id.tv_area) + " " + text(profile, R.id.tv_branch) + " "
                + text(profile, R.id.et_name));
        ((EditText) profile.findViewById(R.id.et_name)).setText("");
        // An empty name is refused locally before any request.
        click(profile, R.id.bt_regist);
        assertEquals("姓名不得为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) profile.findViewById(R.id.et_name)).setText("王小明");
        // A closed port makes saving fail with the network toast. The progress dialog must then be
        // dismissed, and the server is restored for the retry.
        System.setProperty("skuaidi.server", "http://127.0.0.1:1");
        click(profile, R.id.bt_regist);
        waitFor(() -> "网络连接错误,请稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("skuaidi.server", server.url());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // turned, the screen keeps the typed name when the profile is read again
        ModifyUserInfoActivity turned = controller.recreate().get();
        // The rebuilt screen reloads the profile; the test waits for that dialog to close before
        // it saves again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(turned, R.id.bt_regist);
        waitFor(turned::isFinishing);
        // Saving after login finishes the screen and opens the pickup-range screen. The stored
        // login takes the session from the intent and the new name.
        assertEquals(".activity.LoginWanshanQupaiRangeActivity [from]", next(turned));
        assertEquals("s1 王小明", SkuaidiSpf.getLoginUser().getSession_id() + " " + SkuaidiSpf.getLoginUser().getUserName());

        // from the personal center an unchanged profile is not sent
        ModifyUserInfoActivity again = Robolectric.buildActivity(ModifyUserInfoActivity.class,
                new Intent().putExtra("regist_mobile", "13800000001")).setup().get();
        waitFor(() -> text(again, R.id.et_name).equals("王小明"));
        click(again, R.id.bt_regist);
        assertEquals("您未修改任何资料！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountingCollectsTheRealNameByIdCardPhotoOrByHand() throws Exception {
        // Storage and media provider are set up as for the avatar test, so the photo option can
        // build its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ArrayList<NotifyInfo> waybills = new ArrayList<>();
        // Two waybills are passed in, and their numbers are expected joined as "A1,B2" in later
        // intents.
        for (String no : new String[]{"A1", "B2"}) {
            NotifyInfo info = new NotifyInfo();
            info.setExpress_number(no);
            waybills.add(info);
        }
        AccountingActivity accounting = Robolectric.buildActivity(AccountingActivity.class,
                new Intent().putExtra("money", "5.00").putExtra("mList", waybills)).setup().get();
        // The amount is shown with a plus sign and the list holds both waybills; setup has already
        // shown the real-name dialog used below.
        assertEquals("+5.00 2", text(accounting, R.id.tv_money) + " " + ((ListView) accounting.findViewById(R.id.lv_number)).getCount());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // no card: no photo
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        Intent camera = shadowOf(accounting).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A JPEG is written at the camera output path in place of the camera, since the screen
        // reads that file after RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(accounting).receiveResult(camera, Activity.RESULT_OK, null);
        // With no ID card reads on the server, recognition fails with a toast and the dialog stays
        // open for a retry.
        waitFor(() -> "识别失败，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // One read is added, so the next photo is recognized as this person.
        server.db.getJSONArray("idcard_reads").add(new com.alibaba.fastjson.JSONObject().fluentPut("name", "王五").fluentPut("sex", "男")
                .fluentPut("nation", "汉").fluentPut("born", "19900101").fluentPut("address", "上海").fluentPut("idno", "310101199001010011"));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(accounting).receiveResult(camera, Activity.RESULT_OK, null);
        // Recognition runs in the background, so the test waits until the result screen has been
        // started.
        waitFor(() -> shadowOf(accounting).peekNextStartedActivityForResult() != null);
        Intent show = shadowOf(accounting).getNextStartedActivityForResult().intent;
        RealNameInfo read = (RealNameInfo) show.getSerializableExtra("realNameInfo");
        assertEquals(".activity.ShowImageActivity 王五 310101199001010011 A1,B2 5.00", show.getComponent().getShortClassName() + " "
                + read.getName() + " " + read.getIdno() + " " + show.getStringExtra("order") + " " + show.getStringExtra("money"));
        // The photo file is deleted once recognition succeeds.
        assertFalse(new File(output.getPath()).exists());

        // After the result screen is cancelled the dialog is used again, this time for manual
        // input with the same waybill list.
        shadowOf(accounting).receiveResult(show, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_manu_input).performClick();
        Intent manual = shadowOf(accounting).getNextStartedActivityForResult().intent;
        assertEquals(".activity.ManuInputRealNameActivity A1,B2", manual.getComponent().getShortClassName() + " " + manual.getStringExtra("order"));
        // The manual screen's success code marks the real name as collected and hides the
        // realNameInfo view.
        shadowOf(accounting).receiveResult(manual, AccountingActivity.RESULT_CODE_GETREALNAME_SUCCESS, null);
        assertEquals("已采集实名信息", text(accounting, R.id.tv_real_name));
        assertEquals(View.GONE, accounting.findViewById(R.id.realNameInfo).getVisibility());

        // without waybills there is nothing to attach the real name to
        AccountingActivity empty = Robolectric.buildActivity(AccountingActivity.class, new Intent().putExtra("money", "1.00")).setup().get();
        // Request code 0x1003 with RESULT_CANCELED reopens the dialog on this screen; with no
        // waybills, manual input only shows the error toast.
        empty.onActivityResult(0x1003, Activity.RESULT_CANCELED, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_manu_input).performClick();
        assertEquals("单号录入有误，请重新扫描单号", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store as far as a camera intent needs it: a scanned file keeps its file uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is treated as a file path, so the returned EXTRA_STREAM is that same path as a
            // file uri.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
