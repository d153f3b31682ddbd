/*
 * Checks two list adapters. The cabinet adapter shows each box size's text and picks a text color
 * and icon for each state. The notify-detail adapter always keeps 100 rows, numbered on from the
 * last number stored in the application's FinalDb cache. Rows are filled from the given messages
 * and later from scanned express numbers and receiver phones. The cache records are built with
 * their private lastNo set by reflection.
 */
package com.allanor.skuaidi.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.SendSMSPhoneAboutExpressNoCache;
import com.allanor.skuaidi.activity.notifycontacts.searchphone.NotifySearchPhoneActivity;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.CabinetInfo;
import com.allanor.skuaidi.entry.NotifyInfo2;
import com.allanor.skuaidi.entry.ReceiverInfo;
import com.allanor.skuaidi.qrcode.CaptureActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MessageAdaptersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity to use as the
     * context and as the source of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the text and the color in hex, for example "已满/ff999999".
     */
    private static String text(View row, int id) {
        TextView tv = row.findViewById(id);
        return tv.getText() + "/" + Integer.toHexString(tv.getCurrentTextColor());
    }

    /**
     * Reads the resource id the row's drawable was created from.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cabinetRowsShowEachBoxSizesState() {
        CabinetInfo info = new CabinetInfo();
        info.setTerminal_name("丰巢1号柜");
        info.setTerminal_address("浦东大道1号");
        info.setTerminal_village_address("金桥小区");
        CabinetInfo.TerminalInfo boxes = info.new TerminalInfo();
        boxes.setBox_type1("有大量空闲");
        boxes.setBox_type2("有少量空闲");
        boxes.setBox_type3("已满");
        boxes.setBox_type4("未知");
        info.setTerminal_info(boxes);
        CabinetAdapter adapter = new CabinetAdapter(activity, Arrays.asList(info));
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("丰巢1号柜 浦东大道1号金桥小区", ((TextView) row.findViewById(R.id.tv_terminal_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_terminal_address)).getText());
        // Both free states show in the darker 666666 and "已满" in the lighter 999999. The icons go
        // green for the big size, red for the middle size and gray for the small size.
        assertEquals("有大量空闲/ff666666 有少量空闲/ff666666 已满/ff999999", text(row, R.id.tv_terminal_big) + " "
                + text(row, R.id.tv_terminal_middle) + " " + text(row, R.id.tv_terminal_small));
        assertEquals(Arrays.asList(R.drawable.big_green_icon, R.drawable.centre_red_icon, R.drawable.small_gray_icon),
                Arrays.asList(icon(row, R.id.iv_terminal_address_big), icon(row, R.id.iv_terminal_address_middle), icon(row, R.id.iv_terminal_address_small)));
        assertEquals("未知", ((TextView) row.findViewById(R.id.tv_terminal_micro)).getText().toString());
    }

    private static NotifyInfo2 info(String phone, String number) {
        NotifyInfo2 info = new NotifyInfo2();
        info.setSender_mobile(phone);
        info.setExpress_number(number);
        return info;
    }

    /**
     * lastNo is set by reflection because the test uses no setter for it.
     */
    private static SendSMSPhoneAboutExpressNoCache cache(int lastNo) throws Exception {
        SendSMSPhoneAboutExpressNoCache cache = new SendSMSPhoneAboutExpressNoCache();
        Field field = cache.getClass().getDeclaredField("lastNo");
        field.setAccessible(true);
        field.setInt(cache, lastNo);
        return cache;
    }

    @Test
    public void notifyRowsAreNumberedAfterTheCachedLastNumber() throws Exception {
        List<NotifyInfo2> messages = Arrays.asList(info("13912340001", "3680001"), info("13912340002", "3680002"));
        NotifyDetailAdapter adapter = new NotifyDetailAdapter(activity, messages);
        // The adapter always holds 100 rows however many messages it gets. With no cache,
        // numbering starts at 1, the two messages fill rows 0 and 1, and the other rows have null
        // phone and number.
        assertEquals(100, adapter.getCount());
        assertEquals("1 13912340001 3680001 | 3 null null | 100", adapter.getItem(0).getExpressNo() + " " + adapter.getItem(0).getSender_mobile()
                + " " + adapter.getItem(0).getExpress_number() + " | " + adapter.getItem(2).getExpressNo() + " " + adapter.getItem(2).getSender_mobile()
                + " " + adapter.getItem(2).getExpress_number() + " | " + adapter.getItem(99).getExpressNo());
        // Only the two messages given count as notify info, not the padded rows.
        assertEquals(2, adapter.getnotifyinfolist().size());
        // Renumbering with nothing cached leaves the 100 rows and the last number at 100.
        adapter.notifyFinalDBofNo();
        assertEquals("100 100", adapter.getCount() + " " + adapter.getItem(99).getExpressNo());

        SKuaidiApplication.getInstance().getFinalDbCache().save(cache(250));
        SKuaidiApplication.getInstance().getFinalDbCache().save(cache(999));
        adapter = new NotifyDetailAdapter(activity, messages);
        // With records 250 and 999 stored, numbering continues from 250, so the rows run from 251
        // to 350.
        assertEquals("251 252 13912340002 350", adapter.getItem(0).getExpressNo() + " " + adapter.getItem(1).getExpressNo() + " "
                + adapter.getItem(1).getSender_mobile() + " " + adapter.getItem(99).getExpressNo());

        ListView parent = new ListView(activity);
        // The phone tap passes the row index, 5, as listposition.
        adapter.getView(5, null, parent).findViewById(R.id.tv_notify_phone).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotifySearchPhoneActivity.class.getName() + " 5", intent.getComponent().getClassName() + " " + intent.getIntExtra("listposition", -1));

        // The order tap starts the scanner for a result. Its listposition is the row's number, 251
        // + 5 = 256, not the index.
        adapter.getView(5, null, parent).findViewById(R.id.tv_notify_order).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName() + " 524 256 notify_detail_adapter", scan.intent.getComponent().getClassName() + " "
                + scan.requestCode + " " + scan.intent.getIntExtra("listposition", -1) + " " + scan.intent.getStringExtra("inType"));
        // The scanned numbers fill rows 5 and 6, starting at the row whose scan was last started,
        // and row 7 stays empty.
        adapter.notifyData(new ArrayList<>(Arrays.asList(info(null, "3689999"), info(null, "3689998"))));
        assertEquals("3689999 3689998 null", adapter.getItem(5).getExpress_number() + " " + adapter.getItem(6).getExpress_number()
                + " " + adapter.getItem(7).getExpress_number());
        // phones filled from row 98 stop at row 100; renumbering keeps the 100 rows
        adapter.getView(98, null, parent).findViewById(R.id.tv_notify_order).performClick();
        // From row 98, three phones fit only rows 98 and 99. The blank receivers leave row 99's
        // phone as an empty string, and two renumbering calls keep 251 to 350.
        adapter.notifyReceiverPhone(Arrays.asList(new ReceiverInfo(), new ReceiverInfo(), new ReceiverInfo()));
        adapter.notifyFinalDBofNo();
        adapter.notifyFinalDBofNo();
        assertEquals("100 251 350 ", adapter.getCount() + " " + adapter.getItem(0).getExpressNo() + " "
                + adapter.getItem(99).getExpressNo() + " " + adapter.getItem(99).getSender_mobile());
    }
}
