package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.audio;
import static com.allanor.skuaidi.calllog.CallLogFixture.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.model.CallLog;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.cloud.activity.CallLogCloudActivity;
import com.allanor.skuaidi.db.FinalDBHelper;

import java.io.File;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Selecting call records to delete them, or to back their recordings up to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DeleteCallLogsActivityTest {
    private StubServer server;
    private FinalDb db;
    private final CustomerCallLog[] logs = new CustomerCallLog[4];
    private final String[] files = new String[4];
    private ListView lv;
    private TextView ok;

    @Before
    public void setUp() throws Exception {
        server = CallLogFixture.login();
        db = FinalDBHelper.getInstanse().getFinalDB();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) {
            logs[i] = save(CustomerCallLog.class, "callDate", now - i * 1000, "callNum", "1391234000" + i, "type", i % 2, "isUploaded", i / 3);
            files[i] = audio("rec/" + i + ".mp3");
            save(CallRecordingMp3.class, "callId", logs[i].getId(), "title", i + ".mp3", "url", files[i], "duration", 10 + i);
        }
        save(CustomerCallLog.class, "callDate", now - 5000, "callNum", "13912340009");
    }

    private Activity open(Class<? extends Activity> screen, String type) {
        Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("type", type)).setup().get();
        lv = (ListView) activity.findViewById(R.id.call_logs);
        ok = (TextView) activity.findViewById(R.id.log_btn_ok);
        return activity;
    }

    private void select(int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void selectsAndDeletesRecordsWithTheirRecordings() {
        Activity activity = open(DeleteCallLogsActivity.class, "delete");
        assertEquals("删除记录 确定(0/5)", ((TextView) activity.findViewById(R.id.tv_title_des)).getText() + " " + ok.getText());
        assertEquals("新客户", ((CallLog) lv.getAdapter().getItem(4)).getCallerName());
        select(1);
        assertEquals("确定(1/5)", ok.getText());
        CheckBox all = (CheckBox) activity.findViewById(R.id.select_all);
        all.performClick();
        assertEquals("确定(5/5)", ok.getText());
        all.performClick();
        assertEquals("确定(0/5)", ok.getText());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        assertEquals("删除成功 确定(0/4)", ShadowToast.getTextOfLatestToast() + " " + ok.getText());
        assertTrue(db.findAllByWhere(CustomerCallLog.class, "id = " + logs[0].getId()).isEmpty());
        assertTrue(db.findAllByWhere(CallRecordingMp3.class, "callId = " + logs[0].getId()).isEmpty());
        assertFalse(new File(files[0]).exists());

        select(0);
        select(1);
        ok.performClick();
        confirm();
        assertEquals("删除成功 确定(0/2)", ShadowToast.getTextOfLatestToast() + " " + ok.getText());
        assertEquals(2, db.findAllByWhere(CustomerCallLog.class, "1 = 1").size());
        assertEquals(1, db.findAllByWhere(CallRecordingMp3.class, "1 = 1").size());
        assertFalse(new File(files[1]).exists() || new File(files[2]).exists());

        activity.findViewById(R.id.iv_title_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backsUpTheSelectedRecordingsOneBatchAfterAnother() throws Exception {
        server.db.put("sound_records", new JSONArray().fluentAdd(new JSONObject().fluentPut("courier", "13800000001").fluentPut("file", "2.mp3")));
        Activity activity = open(CallLogCloudActivity.class, "uploadCloud");
        assertEquals("快递员云 确定(0/3)", ((TextView) activity.findViewById(R.id.tv_title_des)).getText() + " " + ok.getText());
        ok.performClick();
        assertEquals("请先选择您需要备份的录音", ShadowToast.getTextOfLatestToast());

        // on Wi-Fi: upload two and delete them here
        CallLogFixture.network(ConnectivityManager.TYPE_WIFI);
        select(0);
        select(1);
        ok.performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_checkbox)).setChecked(true);
        confirm();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        JSONArray records = server.db.getJSONArray("sound_records");
        assertEquals("0.mp3 in 13912340000 10", records.getJSONObject(1).getString("file") + " " + records.getJSONObject(1).getString("type")
                + " " + records.getJSONObject(1).getString("phone") + " " + records.getJSONObject(1).getString("sound_len"));
        assertEquals(64, Base64.decode(records.getJSONObject(2).getString("data"), Base64.DEFAULT).length);
        assertEquals(1, db.findAllByWhere(CustomerCallLog.class, "id = " + logs[1].getId()).get(0).getIsUploaded());
        assertTrue(db.findAllByWhere(CallRecordingMp3.class, "callId = " + logs[0].getId()).isEmpty());
        assertFalse(new File(files[1]).exists());
        assertFalse(activity.isFinishing());

        // on mobile data, after a warning: the last one, which the cloud already has, is kept here
        CallLogFixture.network(ConnectivityManager.TYPE_MOBILE);
        select(0);
        ok.performClick();
        confirm();
        confirm();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, records.size());
        assertEquals(1, db.findAllByWhere(CustomerCallLog.class, "id = " + logs[2].getId()).get(0).getIsUploaded());
        assertTrue(new File(files[2]).exists());
    }
}
