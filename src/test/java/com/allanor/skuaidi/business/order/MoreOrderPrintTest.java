/*
 * Tests of MoreOrderPrintActivity, which lists the courier's orders, lets them be selected and
 * prints them as a batch on a Bluetooth printer. The helpers imported statically from Orders set
 * up the login, Bluetooth devices, clicks, dialogs and toasts. open() builds the activity and
 * waits until its list shows the three orders the server returns. printAll() selects every order
 * and confirms. One test follows paging, selection, printing and the result page. The other runs
 * the failure paths: a printer out of paper, a saved device that is no printer, a discovery that
 * finds none, an ane courier's printer, and too few waybills.
 */
package com.allanor.skuaidi.business.order;

import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.util.AppPreferences;
import com.micro.kdn.bleprinter.BluetoothPrinter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreOrderPrintTest {

    /**
     * MAC address of the printer registered in these tests.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    private static MoreOrderPrintActivity open() {
        MoreOrderPrintActivity activity = Robolectric.buildActivity(MoreOrderPrintActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order_list);
        // The orders load asynchronously, so open() returns only once all three rows are shown.
        waitFor(() -> list.getCount() == 3);
        return activity;
    }

    /** Selects every order and confirms the print. */
    private static void printAll(MoreOrderPrintActivity activity) {
        click(activity, R.id.iv_select_all);
        click(activity, R.id.tv_confirm);
        confirm();
    }

    @Test
    public void printsTheSelectedOrdersAndUploadsTheirSheets() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        // The returned device records every page it prints in printed.
        BluetoothPrinter.Device printer = BluetoothPrinter.register(PRINTER);
        device(PRINTER, "QR-380", BluetoothClass.Device.Major.IMAGING);
        AppPreferences.saveConnectDevice(PRINTER);
        // The paper type is saved for the courier 1001 and later uploaded with the order as
        // paperType 1.
        AppPreferences.savePrintPaperType("1001", 1); // as the print settings from JS store it
        MoreOrderPrintActivity activity = open();
        // pulling down on page 1 reloads it; pulling up then finds no more pages, however often
        ListView list = activity.findViewById(R.id.lv_order_list);
        pull(activity.findViewById(R.id.pull_refresh_view), true);
        waitFor(() -> list.getAdapter().getCount() == 3);
        pull(activity.findViewById(R.id.pull_refresh_view), false);
        // Pulling up on the only page adds nothing, and the list keeps its 3 rows.
        assertEquals("没有更多数据了！ 3", toast() + " " + list.getAdapter().getCount());
        pull(activity.findViewById(R.id.pull_refresh_view), false);
        pull(activity.findViewById(R.id.pull_refresh_view), true);
        waitFor(() -> list.getAdapter().getCount() == 3);
        TextView confirm = activity.findViewById(R.id.tv_confirm);
        // With nothing selected, the confirm button shows 打印(0) and cannot be clicked.
        assertEquals("选择订单 打印(0) false", text(activity, R.id.tv_title_des) + " " + confirm.getText() + " " + confirm.isClickable());
        clickRow(list, 0);
        assertEquals("打印(1) true", confirm.getText() + " " + confirm.isClickable());
        // Confirming opens a dialog that asks before printing.
        click(activity, R.id.tv_confirm);
        assertEquals("确认要打印选中的订单？", text(dialog(), R.id.dialog_content));
        click(activity, R.id.iv_select_all);
        assertEquals("打印(3)", confirm.getText());
        click(activity, R.id.tv_confirm);
        confirm();

        // 2024052001 prints; 2024052002 is not printable and 2024051904's waybill is no e-waybill
        waitFor(activity::isFinishing);
        Intent result = next(activity);
        assertEquals(PrintMoreResultActivity.class.getName(), result.getComponent().getClassName());
        // Three were chosen and one printed; the result page gets the printed waybill number and
        // one reward order.
        assertEquals("3 1 [220000000011] 1", result.getIntExtra("total_num", 0) + " " + result.getIntExtra("success_num", 0) + " "
                + result.getStringArrayListExtra("printed") + " " + ((List<?>) result.getSerializableExtra("rewardOrders")).size());
        assertEquals(1, printer.printed.size());
        assertTrue(printer.printed.get(0).contains("220000000011"));
        // The printed order is updated on the server with its waybill number, the printed flag,
        // the paper type and the uploaded sheet image.
        assertEquals("220000000011 1 1 sheet/2024052001.png", order(server, "2024052001").getString("waybillNo") + " "
                + order(server, "2024052001").getString("isPrint") + " " + order(server, "2024052001").getString("paperType") + " "
                + order(server, "2024052001").getString("certificatePath"));
    }

    @Test
    public void printerTroubleAndTooFewWaybillsStopTheBatch() throws Exception {
        login("sto", "上海市 浦东新区");
        BluetoothPrinter.register(PRINTER).status = "NoPaper";
        device(PRINTER, "QR-380", BluetoothClass.Device.Major.IMAGING);
        AppPreferences.saveConnectDevice(PRINTER);
        MoreOrderPrintActivity activity = open();
        printAll(activity);
        // A NoPaper status stops the batch with the 打印机缺纸 dialog, and the activity stays open.
        waitFor(() -> "打印机缺纸！".equals(text(dialog(), R.id.dialog_content)));
        assertFalse(activity.isFinishing());

        // a saved device that is no printer, then a discovery that finds none
        login("sto", "上海市 浦东新区");
        AppPreferences.saveConnectDevice("00:11:22:33:44:66");
        device("00:11:22:33:44:66", "Speaker", BluetoothClass.Device.Major.AUDIO_VIDEO);
        activity = open();
        printAll(activity);
        assertEquals("打印机连接失败，请重试！", toast());
        assertFalse(dialog().isShowing());
        // A failed connection also clears the saved device, so the next print has to search.
        assertEquals("", AppPreferences.getConnectDevice());
        // With no saved device, confirming starts a discovery.
        click(activity, R.id.tv_confirm);
        confirm();
        discover(device("00:11:22:33:44:01", "Phone", BluetoothClass.Device.Major.PHONE));
        discover(device("00:11:22:33:44:02", "Camera", BluetoothClass.Device.Major.IMAGING));
        discover(null);
        // The phone and the camera reported by the discovery, followed by the null report, end
        // with the toast that no printer was found.
        assertEquals("没有发现蓝牙打印机设备", toast());
        assertFalse(dialog().isShowing());

        // an ane courier's saved printer that is no HDT3
        login("ane", "上海市 浦东新区");
        AppPreferences.saveConnectDevice(PRINTER);
        device(PRINTER, "QR-380", BluetoothClass.Device.Major.IMAGING);
        printAll(open());
        // For an ane courier the saved QR-380 fails to connect, and no dialog stays open.
        assertEquals("打印机连接失败，请重试！ false", toast() + " " + dialog().isShowing());

        // another brand takes waybills from its own stock: 2 left for 3 orders
        login("yt", "上海市 浦东新区");
        AppPreferences.saveConnectDevice(PRINTER);
        device(PRINTER, "QR-380", BluetoothClass.Device.Major.IMAGING);
        activity = open();
        printAll(activity);
        // A yt courier takes waybills from the courier's own stock; 2 left for 3 orders stops the
        // batch.
        waitFor(() -> "电子面单号数量不足，请先录入电子面单号！".equals(text(dialog(), R.id.dialog_content)));
        confirm();
        // Confirming the shortage dialog opens the screen for entering e-waybill numbers.
        assertEquals(ElectronicSheetInputActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
