/*
 * Tests for QrCodeScanActivity that reuse the open and show helpers from BarCodeScanActivityTest,
 * with FramingCameraManager as the camera source. They check that a decoded QR code or a typed key
 * is returned as resultString, that an empty decode only shows a toast, and that the flashlight
 * toggle and the manual-input dialog drive the camera.
 */
package com.allanor.skuaidi.react.activity;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.react.activity.BarCodeScanActivityTest.open;
import static com.allanor.skuaidi.react.activity.BarCodeScanActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.zxing.camera.FramingCameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanActivityTest {

    private static QrCodeScanActivity openScan() {
        // This class has no @Before, so vibrate mode is set each time a screen is opened.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        return open(QrCodeScanActivity.class, new Intent());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void scannedQrCodeIsReturned() throws Exception {
        QrCodeScanActivity activity = openScan();
        assertNotNull(activity.getViewfinderView());
        show(FramingCameraManager.get(), "KEY-2024-0001", BarcodeFormat.QR_CODE);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("KEY-2024-0001", shadowOf(activity).getResultIntent().getStringExtra("resultString"));

        activity = openScan();
        // A decode result with empty text shows a toast and leaves the screen open.
        activity.handleDecode(new Result("", null, null, BarcodeFormat.QR_CODE), null);
        assertEquals("逗比，你扫的二维码坏了", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        click(activity, R.id.iv_title_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flashlightAndManualInput() {
        QrCodeScanActivity activity = openScan();
        Camera camera = ReflectionHelpers.getField(FramingCameraManager.get(), "camera");
        TextView flashText = activity.findViewById(R.id.tv_flashlight);
        // rl_input2 switches between torch and off, and the label flips to show the opposite
        // action.
        click(activity, R.id.rl_input2);
        assertEquals("关闭闪光灯", flashText.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(activity, R.id.rl_input2);
        assertEquals("打开闪光灯", flashText.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // the preview pauses while typing; cancel resumes it
        click(activity, R.id.rl_input1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(camera).isPreviewing());
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(camera).isPreviewing());
        click(activity, R.id.rl_input1);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入密钥", ((EditText) dialog.findViewById(R.id.dialog_edit)).getHint().toString());
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("8866");
        // The positive button returns the typed text as resultString without any scan.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("8866", shadowOf(activity).getResultIntent().getStringExtra("resultString"));
    }
}
