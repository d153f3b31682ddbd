/*
 * Tests of QRPrinter and ZPPrinter over the printer SDK classes PrintPP_CPCL and
 * zpBluetoothPrinter. Each SDK class is told through register(address, status) which address will
 * accept a connection and which status to report. Each printed page is kept in the class's printed
 * list as a list of drawing-call strings. The tests check that a connection goes to the device
 * passed to connect rather than the one given to getInstance. They also check the coordinates,
 * fonts and text with which the ZT and STO waybills are drawn.
 */
package com.allanor.skuaidi.bluetooth.printer;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.allanor.skuaidi.entry.Order;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printpp.printpp_zt.PrintPP_CPCL;
import zpSDK.zpSDK.zpBluetoothPrinter;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Devices are looked up by MAC address through the default adapter; only registered addresses
     * accept a connection.
     */
    private static BluetoothDevice device(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    private static Order order() {
        Order order = new Order();
        order.setId("D800001");
        order.setName("张三");
        order.setPhone("13900000021");
        order.setAddress("上海市浦东新区张江路1号");
        order.setTime("2026-12-17 10:20:00");
        return order;
    }

    private static void connect(PrinterBase printer, BluetoothDevice device) {
        // An array, because the lambda can only change the contents of an effectively final local.
        boolean[] done = {false};
        printer.connect(device, () -> done[0] = true);
        waitFor(() -> done[0]);
    }

    @Test
    public void qrPrinterConnectsToTheDeviceGivenAndDrawsTheOrdersWaybills() {
        PrintPP_CPCL.register("00:11:22:33:44:55", "OK");
        // The instance is built with address 66, which is not registered, and asking it to connect
        // there leaves it disconnected.
        QRPrinter printer = QRPrinter.getInstance(new PrintPP_CPCL(), device("00:11:22:33:44:66"), context);
        printer.connect(device("00:11:22:33:44:66"));
        assertFalse(printer.isConnected());
        // Connecting to the registered address 55 succeeds and reports that address's status, OK.
        connect(printer, device("00:11:22:33:44:55"));
        assertTrue(printer.isConnected());
        assertEquals("OK", printer.getPrinterStatus());

        printer.printZTContent("330100000001", "浦东", "25", order());
        // The latest page is the last entry of printed; its first call sets the page size.
        List<String> page = PrintPP_CPCL.printed.get(PrintPP_CPCL.printed.size() - 1);
        assertEquals("pageSetup[560, 1600]", page.get(0));
        // The third argument "25" is appended to 标准快递.
        assertTrue(page.contains("drawText[376, 32, 标准快递25, 3, 0, 1, true, false]"));
        // The waybill number is drawn with a space between digits: 330100000001 becomes "3 3 0 1 0
        // 0 0 0 0 0 0 1".
        assertTrue(page.contains("drawText[90, 208, 3 3 0 1 0 0 0 0 0 0 0 1, 4, 0, 0, false, false]"));
        assertTrue(page.contains("drawText[232, 272, 浦东, 9, 0, 0, false, false]"));
        // Only the date part of the order time 2026-12-17 10:20:00 is printed.
        assertTrue(page.contains("drawText[360, 356, 2026-12-17, 2, 0, 0, false, false]"));
        assertTrue(page.contains("drawText[76, 424, 收件人：张三, 2, 0, 0, false, false]"));
        assertTrue(page.contains("drawText[288, 920, 订单号：D800001, 1, 0, 0, false, false]"));
        assertTrue(page.contains("drawBarCode[80, 112, 330100000001, 1, 0, 4, 64]"));
        assertTrue(page.contains("drawBarCode[32, 1184, 330100000001, 8, 0, 2, 60]"));

        printer.printStoContent("330100000001", "浦东", order());
        page = PrintPP_CPCL.printed.get(PrintPP_CPCL.printed.size() - 1);
        assertEquals("pageSetup[600, 1420]", page.get(0));
        // On the STO waybill the number is split into groups of four: 3301 0000 0001.
        assertTrue(page.contains("drawText[132, 184, 3301 0000 0001, 2, 0, 0, false, false]"));
        // Name and phone are joined by two spaces inside a 448 by 40 text box.
        assertTrue(page.contains("drawText[72, 320, 448, 40, 张三  13900000021, 3, 0, 1, false, false]"));
        assertTrue(page.contains("drawGraphic[20, 12, 96, 64]"));
        printer.disConnect();
        assertFalse(printer.isConnected());
    }

    @Test
    public void zpPrinterDrawsTheOrderGivenOnTheStoWaybill() {
        // This address reports NoPaper, and getPrinterStatus returns that status unchanged.
        zpBluetoothPrinter.register("00:11:22:33:44:77", "NoPaper");
        ZPPrinter printer = ZPPrinter.getInstance(new zpBluetoothPrinter(), device("00:11:22:33:44:78"), context);
        connect(printer, device("00:11:22:33:44:77"));
        assertTrue(printer.isConnected());
        assertEquals("NoPaper", printer.getPrinterStatus());

        printer.printStoContent("330100000001", "浦东", order());
        List<String> page = zpBluetoothPrinter.printed.get(zpBluetoothPrinter.printed.size() - 1);
        assertTrue(page.contains("drawBarCode[124, 500, 330100000001, 128, false, 2, 60]"));
        // The area and the recipient name are separated by six spaces.
        assertTrue(page.contains("drawText[100, 204, 浦东      张三, 4, 0, 0, false, false]"));
        assertTrue(page.contains("drawText[100, 340, 上海市浦东新区张江路1号, 2, 0, 0, false, false]"));
        printer.printZTContent("330100000001", "浦东", "", order());
        page = zpBluetoothPrinter.printed.get(zpBluetoothPrinter.printed.size() - 1);
        // An empty third argument leaves 标准快递 without a suffix.
        assertTrue(page.contains("drawText[280, 32, 标准快递, 5, 0, 0, true, false]"));
        assertTrue(page.contains("drawBarCode[32, 1184, 330100000001, 128, false, 2, 60]"));
    }
}
