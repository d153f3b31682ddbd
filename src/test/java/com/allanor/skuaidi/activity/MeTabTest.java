package com.allanor.skuaidi.activity;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.StringUtil;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    StubServer server;

    @Before
    public void login() throws Exception {
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getContext(), server.login("13800000001"), "13800000001",
                "上海市-上海市-浦东新区", "sto", "浦东网点", "201", "王师傅", "1001", "123456", true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class and extras of the screen it started. */
    static String click(Activity activity, View view) {
        view.performClick();
        return next(activity);
    }

    /** The class and extras of the screen the activity started last. */
    static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() + " " + next.getData()
                : next.getComponent().getShortClassName() + (next.getExtras() == null ? "" : " " + new java.util.TreeSet<>(next.getExtras().keySet()));
    }

    @Test
    public void moreTabShowsUserBalanceAndUnreadPointsAndOpensEachRow() {
        SkuaidiSpf.saveHotDot(SKuaidiApplication.getContext(), true);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        waitFor(() -> text(more, R.id.tvShowCredit).equals("88分"));
        assertEquals("王师傅 13800000001 17.50元", text(more, R.id.tv_more_user_name) + " " + text(more, R.id.tvUserPhone) + " "
                + text(more, R.id.tv_more_my_account));
        waitFor(() -> more.findViewById(R.id.informcenter_newinfo).getVisibility() == View.VISIBLE);
        Intent broadcast = shadowOf(SKuaidiApplication.getInstance()).getBroadcastIntents().get(0);
        assertEquals("android_get_business_red_point_action", broadcast.getAction());
        assertArrayEquals(new int[]{1, 0, 2, 0, 1}, broadcast.getIntArrayExtra("redPointNum"));
        assertEquals(View.VISIBLE, more.findViewById(R.id.ivInformcenterRedPoint).getVisibility());
        assertEquals(".activity.InformationActivity", click(more, more.findViewById(R.id.rlInformationCenter)));
        assertEquals(View.GONE, more.findViewById(R.id.ivInformcenterRedPoint).getVisibility());
        assertFalse(SkuaidiSpf.getHotDot(more));

        assertEquals(".activity.UserCenterActivity", click(more, more.findViewById(R.id.ll_more_user)));
        assertEquals(".activity.wallet.WalletMainActivity [mark]", click(more, more.findViewById(R.id.ll_myaccount)));
        assertEquals(".activity.MyVantagesActivity [score]", click(more, more.findViewById(R.id.ll_myVantages)));
        assertEquals(".activity.DeliveryFeeMenuActivity", click(more, more.findViewById(R.id.rl_delivery_fees)));
        assertEquals(".activity.NoticeCenterActivity", click(more, more.findViewById(R.id.rl_inform_center)));
        assertEquals(".activity.MoreSettingActivity", click(more, more.findViewById(R.id.rl_Setting)));
        more.e3_info(null);
        assertEquals(".sto.etrhee.activity.EthreeInfoActivity", next(more));
        more.my_custom(null);
        assertEquals(".activity.MycustomActivity", next(more));
        more.tools(null);
        assertEquals(".activity.ToolActivity", next(more));
        more.toFunctionSwitchPage(null);
        assertEquals(".activity.FunctionalSwitchActivity", next(more));
        more.score(null);
        Intent market = shadowOf(more).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW market://details?id=com.allanor.skuaidi", market.getAction() + " " + market.getData());

        more.findViewById(R.id.rl_share).performClick();
        assertEquals("免费安装快递员APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        more.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(more.isFinishing());
    }

    @Test
    public void settingsRowsFeedbackUpdateCheckAndLogout() {
        MoreSettingActivity setting = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals("设置 当前V4.9.1", text(setting, R.id.tv_title_des) + " " + text(setting, R.id.tv_now_version));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_print_permission).getVisibility());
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
        shadowOf(Looper.getMainLooper()).idle();
        TextView feedback = setting.findViewById(R.id.tv_product_feedback);
        assertTrue(feedback.getCompoundDrawables()[2] != null);
        setting.findViewById(R.id.rl_capital_account).performClick();
        assertEquals("反馈服务不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", FeedbackAPI.customContact);

        setting.findViewById(R.id.ll_check_version).performClick();
        assertEquals("你的版本已经是最新的了", ShadowToast.getTextOfLatestToast());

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
        recording.performClick();
        window.performClick();
        assertTrue(SkuaidiSpf.getIsRecordingOpen(switches) && SkuaidiSpf.getIsShowWindow(switches));
        assertEquals(R.drawable.icon_push_close, shadowOf(recording.getDrawable()).getCreatedFromResId());
        recording.performClick();
        assertFalse(SkuaidiSpf.getIsRecordingOpen(switches));
        assertEquals(R.drawable.icon_push_open, shadowOf(recording.getDrawable()).getCreatedFromResId());

        // on MIUI turning the window on asks first and opens the app's settings
        ShadowBuild.setManufacturer("Xiaomi");
        switches = Robolectric.buildActivity(FunctionalSwitchActivity.class).setup().get();
        assertEquals(R.drawable.icon_push_close, shadowOf(((ImageView) switches.findViewById(R.id.is_show_window)).getDrawable()).getCreatedFromResId());
        switches.findViewById(R.id.is_show_window).performClick();
        assertTrue(SkuaidiSpf.getIsShowWindow(switches));
        shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop_sure).performClick();
        assertFalse(SkuaidiSpf.getIsShowWindow(switches));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(switches).getNextStartedActivity().getAction());
    }

    @Test
    public void fundsAccountShowsBalanceAndPagedRecords() {
        for (int i = 0; i < 20; i++) {
            server.db.getJSONArray("account_details").add(new com.alibaba.fastjson.JSONObject().fluentPut("user_id", "1001")
                    .fluentPut("type", "out").fluentPut("result_type_str", "提现" + i).fluentPut("money", "1.00"));
        }
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        MyAccountActivity account = controller.get();
        ListView list = account.findViewById(R.id.lv_liushui);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("15.75 20", text(account, R.id.tv_balance) + " " + list.getAdapter().getCount());
        pull(list, -300);
        waitFor(() -> list.getAdapter().getCount() == 23);
        pull(list, -300);
        waitFor(() -> "没有记录了".equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(list).performItemClick(1);
        assertEquals("暂无详情", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        assertEquals(".activity.BillDetailActivity [avail_time, available_money, desc, income_type_val, order_number, resulttypestr, "
                + "trade_number, type]", next(account));
        shadowOf(list).performItemClick(2);
        assertEquals(".activity.BillDetailActivity [desc, is_successed, money, resulttypestr, success_time, trade_number, type]",
                next(account));
        assertEquals(".activity.WebViewActivity [alipay_account, avail_money, baiduAccount, fromwhere, total_money, wxpay_openid]",
                click(account, account.findViewById(R.id.btn_mention_now)));
        SkuaidiSpf.saveIagree_tixian(account, true);
        controller.pause().resume();
        assertEquals(".activity.CashActivity [alipay_account, avail_money, baidu_account, total_money, wxpay_openid]",
                click(account, account.findViewById(R.id.btn_mention_now)));

        // opened after paying, back returns to the Me tab of the main screen
        account = Robolectric.buildActivity(MyAccountActivity.class, new Intent().putExtra("mark", "pay")).setup().get();
        account.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Intent main = shadowOf(account).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " 3", main.getComponent().getClassName() + " " + main.getIntExtra("tabid", 0));
        assertTrue(account.isFinishing());
    }

    /** Scrolls the list to its end and drags its pull view up (loads more). */
    static void pull(ListView list, int dy) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View view = (View) list.getParent();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void personalCenterShowsProfileAuditStatusAndUploadsANewAvatar() throws Exception {
        server.find("users", "phone", "13800000001").put("audit_status", "reject");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        waitFor(() -> text(center, R.id.tv_isverified).equals("审核未通过"));
        assertEquals("王师傅 13800000001 浦东网点", text(center, R.id.tvName) + " " + text(center, R.id.tvPhoneNumber) + " "
                + text(center, R.id.user_distribution));
        assertEquals(".activity.AuditTypeActivity", click(center, center.findViewById(R.id.tv_isverified)));

        center.findViewById(R.id.rl_head).performClick();
        shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_xiangce).performClick();
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP content://media/1", crop.getAction() + " " + crop.getData());
        Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(StringUtil.recorderToString(Constants.HEADER_PATH + "counterman_1001.jpg"),
                server.find("users", "phone", "13800000001").getString("avatar"));

        center.findViewById(R.id.tv_modify_information).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(".activity.ModifyMobileActivity", next(center));
        assertEquals(".activity.accountmanager.AccountManagerActivity", click(center, center.findViewById(R.id.tv_change_user)));
    }
}
