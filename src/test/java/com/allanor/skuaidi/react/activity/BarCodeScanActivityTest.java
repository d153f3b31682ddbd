/*
 * Tests for BarCodeScanActivity that feed frames into the real camera path. open() sets the screen
 * up and calls surfaceCreated with the preview view's fake holder. show() then pushes a frame
 * encoding a given code through the preview callback of the camera that the manager opened. Single
 * mode is checked for its length toast and for returning the number. Continuous mode is checked
 * for de-duplication, the number cache, row deletion and the confirm-before-leaving dialog. open,
 * show and viewWithText are package-visible and reused by QrCodeScanActivityTest.
 */
package com.allanor.skuaidi.react.activity;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.common.nativepackage.ScanEnginesTest.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;

import gen.greendao.bean.NumberCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BarCodeScanActivityTest {

    /** The phone is on vibrate (a beep player cannot be made on this JVM). */
    @Before
    public void vibrateOnly() {
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)
                .setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /** Opens the screen as its callers do and gives it its preview surface. */
    static <T extends Activity & SurfaceHolder.Callback> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        activity.surfaceCreated(shadowOf(preview).getFakeSurfaceHolder());
        return activity;
    }

    /** Shows the code to the camera the manager opened. */
    static void show(CameraManager manager, String code, BarcodeFormat format) throws Exception {
        // The manager keeps its camera in a private field named "camera", read here by reflection.
        // Renaming that field breaks this helper.
        Camera camera = ReflectionHelpers.getField(manager, "camera");
        // frame() builds preview data that encodes the code in the given format for this camera,
        // and the shadow camera delivers it to the registered preview callback.
        shadowOf(camera).invokePreviewCallback(frame(code, format, camera));
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none matches. The loop condition stops at once for a view that is not a
     * ViewGroup.
     */
    static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Numbers come back in the DAO's loadAll order. The assertions rely on this being scan order.
     */
    private static List<String> cached() {
        List<String> numbers = new ArrayList<>();
        for (NumberCache cache : SKuaidiApplication.getInstance().getDaoSession().getNumberCacheDao().loadAll()) {
            numbers.add(cache.getNumber());
        }
        return numbers;
    }

    private static BarCodeScanActivity openScan(boolean continuous) {
        return open(BarCodeScanActivity.class, new Intent().putExtra("isContinuous", continuous));
    }

    @Test
    public void singleScanReturnsTheNumber() throws Exception {
        BarCodeScanActivity activity = openScan(false);
        // A 7-character code brings up the length-warning toast, and the screen stays open.
        show(CameraManager.get(), "1234567", BarcodeFormat.CODE_128);
        waitFor(() -> "单号位数不对".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        show(CameraManager.get(), "ST1234567890", BarcodeFormat.CODE_128);
        // The result only arrives after the frame is decoded, so the test waits for the screen to
        // finish rather than asserting at once.
        waitFor(activity::isFinishing);
        // In vibrate ringer mode a successful scan vibrates for 200 ms.
        assertEquals(200, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ST1234567890", shadowOf(activity).getResultIntent().getStringExtra("decodestr"));
    }

    @Test
    public void continuousScanListsEachNumberOnceAndReturnsTheList() throws Exception {
        BarCodeScanActivity activity = openScan(true);
        ListView list = activity.findViewById(R.id.myid_listview);
        show(CameraManager.get(), "ST1000000001", BarcodeFormat.CODE_128);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Scanning the same number a second time adds nothing, so the list reaches 2 rows, not 3.
        show(CameraManager.get(), "ST1000000001", BarcodeFormat.CODE_128);
        show(CameraManager.get(), "ST1000000002", BarcodeFormat.CODE_128);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The finish button is checked to be visible once the list holds entries.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cap_finish).getVisibility());
        assertEquals(Arrays.asList("ST1000000001", "ST1000000002"), cached());

        // deleting a row drops it from the list, the cache and the returned numbers
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("ST1000000001", ((TextView) row.findViewById(R.id.tv_express_number)).getText().toString());
        row.findViewById(R.id.tv_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("ST1000000002"), cached());
        // Finishing returns the remaining numbers under "express_list".
        activity.findViewById(R.id.tv_cap_finish).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("ST1000000002"), shadowOf(activity).getResultIntent().getStringArrayListExtra("express_list"));

        // leaving asks first: cancel keeps the scanned numbers, confirm drops them
        activity = openScan(true);
        show(CameraManager.get(), "ST1000000003", BarcodeFormat.CODE_128);
        ListView list2 = activity.findViewById(R.id.myid_listview);
        waitFor(() -> list2.getAdapter().getCount() == 1);
        // The back control is found by its text rather than by an id.
        View back = viewWithText(activity.getWindow().getDecorView(), "返回");
        back.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你将放弃已经扫描的单号!\n确认放弃？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The negative button dismisses the dialog, leaving the screen and the cache untouched.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("ST1000000002", "ST1000000003"), cached());
        back.performClick();
        // The positive button finishes the screen and empties the whole cache, including the
        // number left by the earlier screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(new ArrayList<String>(), cached());
    }
}
