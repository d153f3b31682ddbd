/*
 * Drives the account-choosing activity under Robolectric with three accounts passed in as a
 * serialized list, against a stub server whose login is saved for the same phone number the
 * accounts carry. Each test opens the activity for one scan type through open, which waits until
 * honeyWellState is filled. It then taps grid rows through tap and reads the next started intent
 * through waitForStarted. Together the tests check which scanner or camera screen a chosen account
 * leads to, which refusals are toasted, and how the device state and stored per-user flags steer
 * that choice.
 */
package com.allanor.skuaidi.sto.e3universal.activity;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.qrcode.E3HoneywellActivity;
import com.allanor.skuaidi.qrcode.E3ScanActivity;
import com.allanor.skuaidi.sto.e3universal.bean.E3UniAccount;
import com.allanor.skuaidi.sto.etrhee.activity.EThreeCameraActivity;
import com.allanor.skuaidi.sto.etrhee.activity.EthreeInfoScanActivity;
import com.allanor.skuaidi.util.LoginUserUtil;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.common.nativepackage.modules.tensorflow.honeywell.ResponseHoneyWellState;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class E3UniversalChooseAccountActivityTest {

    /**
     * Gson reads this lenient JSON with single quotes and unquoted keys. The entries become grid
     * rows 0 to 2 in this order. The first and third share a brand string and the second differs,
     * which the refusal test relies on.
     */
    private static final String ACCOUNTS = "[{brand:'sto',cmCode:'0571001',cmPhone:'13800000001'},"
            + "{brand:'zt',cmCode:'0571002',cmPhone:'13800000001'},{brand:'sto',cmCode:'0571009',cmPhone:'13800000001'}]";
    /**
     * A fresh server is started before each test; here it is used only to produce the login value
     * saved in login.
     */
    private StubServer server;

    @Before
    public void login() throws Exception {
        // The server must be running before saveLoginInfo, because its login call supplies the
        // second argument. The phone number matches the cmPhone of every entry in ACCOUNTS.
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(RuntimeEnvironment.getApplication(), server.login("13800000001"), "13800000001", "",
                "sto", "", "", "王师傅", "1001", "123456", true);
    }

    /**
     * Builds the intent with scanType and the authedList parsed from ACCOUNTS, and runs the
     * activity through setup. It returns only once honeyWellState is non-null, so callers can read
     * or override it at once. The cast gives Gson's generic result a concrete type so a putExtra
     * overload can be chosen.
     */
    private static E3UniversalChooseAccountActivity open(String scanType) {
        Intent intent = new Intent().putExtra("scanType", scanType).putExtra("authedList",
                (ArrayList<E3UniAccount>) new Gson().fromJson(ACCOUNTS, new TypeToken<ArrayList<E3UniAccount>>() {}.getType()));
        E3UniversalChooseAccountActivity activity = Robolectric.buildActivity(E3UniversalChooseAccountActivity.class, intent)
                .setup().get();
        waitFor(() -> activity.honeyWellState != null);
        return activity;
    }

    /**
     * Clicks the grid child at position, then idles the main looper so work posted by the click
     * runs before returning. The returned view lets the caller check its selected state; child
     * indexes match account order here because all three rows are laid out.
     */
    private static View tap(E3UniversalChooseAccountActivity activity, int position) {
        View item = ((RecyclerView) activity.findViewById(R.id.rv_e3_u_choose_grid)).getChildAt(position);
        item.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return item;
    }

    /**
     * Keeps the first non-null intent in a one-element array, because the lambda cannot assign a
     * local. getNextStartedActivity removes the intent from the shadow's queue, so a later call
     * looks for a later start.
     */
    private static Intent waitForStarted(E3UniversalChooseAccountActivity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void choosingAnAccountWithTheScanTypeAllowedOpensTheHoneywellScanner() {
        E3UniversalChooseAccountActivity activity = open("扫收件");
        assertEquals("选择巴枪工号", ((TextView) activity.findViewById(R.id.tv_title_des)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bt_title_more).getVisibility());
        // Status 1 is read before any tap; the same value must reach the started intent as the
        // HONEY_WELL_STATE_NAME extra.
        assertEquals(1, activity.honeyWellState.getStatus());
        RecyclerView grid = activity.findViewById(R.id.rv_e3_u_choose_grid);
        assertEquals(3, grid.getChildCount());
        // Row text is cmCode and cmPhone joined by a newline; child 1 is the second account.
        assertEquals("0571002\n13800000001", ((TextView) grid.getChildAt(1)).getText().toString());

        // Tapping row 0 both selects it and starts the scanner, with the scan type, the chosen
        // account and the state object as extras.
        assertTrue(tap(activity, 0).isSelected());
        Intent next = waitForStarted(activity);
        assertEquals(E3HoneywellActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("扫收件", next.getStringExtra("scanTypeUni"));
        assertEquals("0571001", ((E3UniAccount) next.getSerializableExtra("e3UniAccount")).getCmCode());
        assertEquals(1, ((ResponseHoneyWellState) next.getSerializableExtra("HONEY_WELL_STATE_NAME")).getStatus());

        // Selecting row 1 clears row 0, so one row is selected at a time; the title back button
        // then finishes the activity.
        assertTrue(tap(activity, 1).isSelected());
        assertFalse(grid.getChildAt(0).isSelected());
        activity.findViewById(R.id.iv_title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalsAreShownAndAnUnreadableReplyIsIgnored() {
        E3UniversalChooseAccountActivity activity = open("扫到件");
        tap(activity, 0); // the sto account may not scan 到件
        waitFor(() -> "当前巴枪账号无此权限!".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity, 2); // not an account the server knows
        waitFor(() -> "巴枪账号未认证".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal starts a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowToast.reset();
        // Replies are fed straight to onRequestSuccess: a body that is not JSON, and a success
        // with an empty result, both leave no toast and no started activity.
        activity.onRequestSuccess("Gun.scanAccessGet", "", "维护中", "");
        activity.onRequestSuccess("Gun.scanAccessGet", "", "{status:'success',result:{}}", "");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The problem_regist_u scan type leads to the camera screen with title and uncompress
        // extras rather than a scanner. Row 1 is refused here, and the intent is read without
        // waiting because tap has already idled the looper.
        activity = open("problem_regist_u");
        tap(activity, 1);
        assertEquals("当前巴枪账号无此权限!", ShadowToast.getTextOfLatestToast());
        tap(activity, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EThreeCameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请横屏拍摄整张面单", next.getStringExtra("title"));
        assertTrue(next.getBooleanExtra("uncompress", false));
    }

    @Test
    public void theScannerFollowsTheEquipmentAndTheHoneywellState() {
        // One expected screen per pass: i=0 is status 0; i=1 is status 1 with the error-notice
        // flag for user 1001 set; i=2 is status 2; i=3 is status 2 with the stored per-user flag;
        // i=4 is status 2 with the device manufacturer changed through ShadowBuild.
        String[] expected = {E3ScanActivity.class.getName(), E3ScanActivity.class.getName(),
                E3HoneywellActivity.class.getName(), E3ScanActivity.class.getName(), EthreeInfoScanActivity.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            E3UniversalChooseAccountActivity activity = open("扫派件");
            // Each pass opens a fresh activity, then overrides the state it loaded before tapping.
            activity.honeyWellState.setStatus(i == 0 ? 0 : i == 1 ? 1 : 2);
            if (i == 1) {
                LoginUserUtil.setHaveHoneyWellErrorNotice("1001", true);
            } else if (i == 3) {
                RuntimeEnvironment.getApplication().getSharedPreferences(SkuaidiSpf.CONFIG, 0).edit()
                        .putBoolean("honeyWellJinYong_1001", true).commit();
            } else if (i == 4) {
                ShadowBuild.setManufacturer("Honeywell");
            }
            tap(activity, 0);
            Intent next = waitForStarted(activity);
            assertEquals(expected[i], next.getComponent().getClassName());
            // Only passes 2 and 4 start the screen without isContinuous set to true.
            assertEquals(i != 2 && i != 4, next.getBooleanExtra("isContinuous", false));
            if (i == 2) {
                // Reaching that screen in pass 2 clears the error-notice flag that pass 1 set for
                // user 1001, the user id saved at login.
                assertFalse(LoginUserUtil.haveHoneyWellErrorNotice("1001"));
            }
        }
    }
}
