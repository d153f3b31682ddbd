package com.allanor.skuaidi.business.order;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Helpers of the order and contract-order tests: a logged-in courier, waits, taps. */
public final class Orders {

    /** Starts the server from its seed and logs courier 13800000001 in with the given brand. */
    public static StubServer login(String brand, String area) throws Exception {
        StubServer server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(SKuaidiApplication.getContext(), server.login("13800000001"), "13800000001", area,
                brand, "浦东网点", "201", "王师傅", "1001", "123456", true);
        return server;
    }

    /** Runs the main looper, its clock going on, until cond holds (replies come from other threads). */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The content of the popup shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item with this text in the popup shown last. */
    public static void popupItem(String text) {
        click(find(popup(), text));
    }

    /** The view showing this text under root. */
    public static View find(View root, String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        if (views.isEmpty()) {
            throw new AssertionError("no " + text);
        }
        return views.get(0);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view with this text in the dialog shown last. */
    public static void dialogButton(String text) {
        click(find(dialog().getWindow().getDecorView(), text));
    }

    /** The gray-style dialog's confirm button. */
    public static void confirm() {
        click(dialog().findViewById(R.id.dialog_positive));
    }

    /** A pull on the list: down reloads, up loads more. */
    public static void pull(View pullView, boolean down) {
        ListView list = (ListView) ((ViewGroup) pullView).getChildAt(0);
        if (list.canScrollVertically(down ? -1 : 1)) { // at that end already, nothing waits for the looper
            list.setSelection(down ? 0 : list.getCount() - 1);
            shadowOf(getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, down ? 100 : 400, 0));
        pullView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, down ? 400 : 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    public static void longClickRow(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in the dialog, "" when it has none such. */
    public static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** A Bluetooth device nearby, a printer when major is BluetoothClass.Device.Major.IMAGING. */
    public static BluetoothDevice device(String address, String name, int major) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, major)));
        return device;
    }

    /** Discovery finds this device, or ends when device is null. */
    public static void discover(BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(device == null ? new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                : new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(getMainLooper()).idle();
    }

    public static JSONObject order(StubServer server, String no) {
        return server.find("orders", "orderNumber", no);
    }
}
