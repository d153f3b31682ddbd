package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.DAY;
import static com.allanor.skuaidi.calllog.CallLogFixture.audio;
import static com.allanor.skuaidi.calllog.CallLogFixture.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.calllog.fragment.LocalCallLogFragment;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.cloud.activity.CallLogCloudActivity;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.web.view.WebLoadView;

import java.io.File;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The local call log, hosted here by a plain activity (its host screen is not in the tree). */
@RunWith(RobolectricTestRunner.class)
public class LocalCallLogFragmentTest {
    private StubServer server;
    private FinalDb db;
    private CustomerCallLog a, b;
    private String path;
    private FragmentActivity host;
    private LocalCallLogFragment fragment;
    private ListView lv;

    @Before
    public void setUp() throws Exception {
        server = CallLogFixture.login();
        db = FinalDBHelper.getInstanse().getFinalDB();
        long now = System.currentTimeMillis();
        path = audio("rec/a.mp3");
        a = save(CustomerCallLog.class, "callDate", now - 1000, "customerName", "", "callNum", "02160001111", "type", 1);
        save(CallRecordingMp3.class, "callId", a.getId(), "title", "a.mp3", "url", path, "phoneNum", "02160001111", "duration", 12);
        b = save(CustomerCallLog.class, "callDate", now - 2 * DAY, "customerName", "李女士", "callNum", "13912345678");
        save(CustomerCallLog.class, "callDate", now - 40 * DAY, "customerName", "老客户", "callNum", "13900000000");
        MyCustom custom = new MyCustom();
        custom.setName("李女士");
        custom.setPhone("13912345678");
        custom.setAddress("浦东新区1号");
        custom.setNote("放门口");
        SkuaidiNewDB.getInstance().insertCustomer(custom);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = LocalCallLogFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        lv = (ListView) fragment.getView().findViewById(R.id.call_logs);
    }

    private View row(int i, int id) {
        View row = lv.getAdapter().getView(i, null, lv);
        return id == 0 ? row : row.findViewById(id);
    }

    private void click(int i, int id) {
        row(i, id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private CustomerCallLog stored(CustomerCallLog log) {
        return db.findAllByWhere(CustomerCallLog.class, "id = " + log.getId()).get(0);
    }

    private JSONArray table(String name) {
        return server.db.getJSONArray(name);
    }

    @Test
    public void listsRecentCallsToPlayMarkCallBackAndDelete() throws Exception {
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(screenText(row(0, 0)).matches("02160001111\n今天 \\d\\d:\\d\\d\n揽件\n派件\n"));
        assertTrue(screenText(row(1, 0)).startsWith("李女士\n13912345678\n"));
        assertEquals(View.VISIBLE, row(0, R.id.iv_play_radio_new).getVisibility());
        assertEquals(View.INVISIBLE, row(1, R.id.iv_play_radio_new).getVisibility());

        View play = row(0, R.id.iv_play_radio_new);
        play.performClick();
        assertEquals(R.drawable.record_stop_small, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.record_play_small, shadowOf(play.getBackground()).getCreatedFromResId());

        // 揽件: an order from the stored customer, then one carrying the recording
        click(1, R.id.mark_lanPiece_new);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = table("orders").getJSONObject(0);
        assertEquals("TK00000001 李女士 13912345678 浦东新区1号 放门口", order.getString("orderNumber") + " " + order.getString("senderName")
                + " " + order.getString("senderPhone") + " " + order.getString("senderAddress") + " " + order.getString("note"));
        assertEquals(1, stored(b).getIsCanAddOrder());
        assertFalse(row(1, R.id.mark_lanPiece_new).isClickable());
        ShadowToast.reset();
        click(0, R.id.mark_lanPiece_new);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("a.mp3", table("orders").getJSONObject(1).getString("voiceName"));
        assertEquals("TK00000002", db.findAllByWhere(CallRecordingMp3.class, "callId = " + a.getId()).get(0).getOrderNum());

        // 派件: the recording as a message, on the server and here
        click(0, R.id.mark_piePiece_new);
        waitFor(() -> table("liuyan") != null);
        assertEquals(path, table("liuyan").getJSONObject(0).getString("content"));
        assertEquals(1, SkuaidiNewDB.getInstance().selectMessageCountByUserPhone("02160001111"));
        assertEquals(1, stored(a).getIsCanAddMSG());

        // a tap on a row calls that row's own number, not the last one drawn
        View call = row(0, R.id.call_logs_item_bg);
        row(1, 0);
        call.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:02160001111", dial.getAction() + " " + dial.getData());

        // a long press deletes the call, its recording and the file
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(0, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(db.findAllByWhere(CustomerCallLog.class, "id = " + a.getId()).isEmpty());
        assertTrue(db.findAllByWhere(CallRecordingMp3.class, "callId = " + a.getId()).isEmpty());
        assertFalse(new File(path).exists());
    }

    private Intent menu(int item) {
        fragment.onPopClick(lv);
        ViewGroup items = (ViewGroup) shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView();
        items.getChildAt(item).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void menuOpensCloudDeleteAndHelpAndAReloadKeepsTheRowActions() {
        Intent intent = menu(0);
        assertEquals(CallLogCloudActivity.class.getName() + " uploadCloud", intent.getComponent().getClassName() + " " + intent.getStringExtra("type"));
        intent = menu(1);
        assertEquals(DeleteCallLogsActivity.class.getName() + " delete", intent.getComponent().getClassName() + " " + intent.getStringExtra("type"));
        intent = menu(2);
        assertEquals(WebLoadView.class.getName() + " [http://m.courier-help.example/help/kdy_cloud.html, 快递员云帮助]",
                intent.getComponent().getClassName() + " " + intent.getStringArrayListExtra("parameters"));

        CustomerCallLog uploaded = stored(a);
        uploaded.setIsUploaded(1);
        db.update(uploaded);
        fragment.notifyCallLogChange();
        assertEquals(null, menu(0));
        assertEquals("您当前的本地录音已全部上传云端，无需备份", ShadowToast.getTextOfLatestToast());

        // offline, 揽件 keeps the order to upload later; 派件 waits for the network
        CallLogFixture.network(-1);
        click(1, R.id.mark_lanPiece_new);
        assertEquals("当前为无网状态，当联网后才可查看揽件信息", ShadowToast.getTextOfLatestToast());
        assertEquals("李女士", SkuaidiNewDB.getInstance().queryUploadOrderCache().get(0).getName());
        assertEquals(1, stored(b).getIsCanAddOrder());
        click(0, R.id.mark_piePiece_new);
        assertEquals("无网络连接，联网后即可标记派件", ShadowToast.getTextOfLatestToast());
        click(1, R.id.call_logs_item_bg);
        assertEquals("13912345678", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
