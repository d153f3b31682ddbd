/*
 * Checks the app's barcode decoding paths under Robolectric by feeding them synthetic NV21 camera
 * frames. The frame helpers paint a code drawn by ZXing's writer onto a white luma plane, sized
 * either explicitly or from a camera's preview size. The tests push these frames through three
 * decoders, through ScanHandler1 driven by CameraPreview1, and through CameraPreviewView's frame
 * callback. Results that may arrive on other threads are gathered in copy-on-write lists and
 * polled with waitFor. The ZBar and Honeywell checks hand over 10-byte buffers and preset their
 * results on the scanner and decoder objects.
 */
package com.common.nativepackage;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.nativepackage.modules.scan.callback.RecogCallback;
import com.common.nativepackage.modules.scan.camera.CameraPreview1;
import com.common.nativepackage.modules.scan.handler.ScanHandler1;
import com.common.nativepackage.modules.scan.handler.ScanResultListener;
import com.common.nativepackage.modules.tensorflow.AsyncDecoder;
import com.common.nativepackage.modules.tensorflow.DecodeInput;
import com.common.nativepackage.modules.tensorflow.barcode.HoneywellDecoder;
import com.common.nativepackage.modules.tensorflow.barcode.ZbarDecoder;
import com.common.nativepackage.modules.tensorflow.barcode.ZxingDecoder;
import com.common.nativepackage.views.tensorflow.camera.CameraManager;
import com.common.nativepackage.views.tensorflow.frame.FrameData;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.HSMDecoder;
import com.reactlibrary.react.views.camera.impl.CameraPreviewView;

import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScanEnginesTest {

  /** An NV21 frame showing the code in its middle on white. */
  public static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
    // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
    // resolution, width*height*3/2 bytes in all; for 640x480 that is 460800 bytes, of which the
    // first 307200 are luma.
    byte[] data = new byte[width * height * 3 / 2];
    // 128 is neutral chroma, so the picture has no colour; the next fill overwrites only the luma
    // plane with white.
    Arrays.fill(data, (byte) 128);
    Arrays.fill(data, 0, width * height, (byte) 255);
    if (text != null) {
      // The code is requested at three quarters of the width and half the height, 480x240 for a
      // 640x480 frame, leaving white space around it.
      BitMatrix m = new MultiFormatWriter().encode(text, format, width * 3 / 4, height / 2);
      // The offsets center whatever size the writer returned; a 480x240 matrix in a 640x480 frame
      // starts at column 80, row 120.
      int left = (width - m.getWidth()) / 2;
      int top = (height - m.getHeight()) / 2;
      for (int y = 0; y < m.getHeight(); y++) {
        for (int x = 0; x < m.getWidth(); x++) {
          if (m.get(x, y)) {
            // Dark modules become luma 0 at their row-major position; chroma is left as it is.
            data[(top + y) * width + left + x] = 0;
          }
        }
      }
    }
    return data;
  }

  /** The frame of the camera's preview size. */
  public static byte[] frame(String text, BarcodeFormat format, Camera camera) throws Exception {
    // Reads the size from the camera's parameters so the frame matches what its preview callback
    // delivers.
    Camera.Size size = camera.getParameters().getPreviewSize();
    return frame(text, format, size.width, size.height);
  }

  private static List<String> decode(AsyncDecoder<DecodeInput, List<String>> decoder, byte[] data, Rect... rects) {
    // Copy-on-write because the decoder may call back on another thread while waitFor reads the
    // list.
    List<List<String>> out = new CopyOnWriteArrayList<>();
    // The FrameData always claims 640x480, whatever the length of data; the rectangles become the
    // regions list, empty when none are passed.
    decoder.decodeAsync(new DecodeInput(new FrameData(640, 480, data), Arrays.asList(rects)), out::add);
    waitFor(() -> !out.isEmpty());
    return out.get(0);
  }

  @Test
  public void decodersTurnFramesIntoBarcodeResults() throws Exception {
    // Each code is expected as one JSON string with a numeric type and the text; a Code 128 frame
    // must report type "128" and a QR frame type "64".
    assertEquals(Collections.singletonList("{\"type\":\"128\",\"data\":\"ST1234567890\"}"),
        decode(ZxingDecoder.get(), frame("ST1234567890", BarcodeFormat.CODE_128, 640, 480)));
    assertEquals(Collections.singletonList("{\"type\":\"64\",\"data\":\"PICKUP-88\"}"),
        decode(ZxingDecoder.get(), frame("PICKUP-88", BarcodeFormat.QR_CODE, 640, 480), new Rect(0, 0, 640, 480)));
    // a frame without a code, and one without data: nothing, the failure only logged
    assertEquals(Collections.emptyList(), decode(ZxingDecoder.get(), frame(null, null, 640, 480)));
    assertEquals(Collections.emptyList(), decode(ZxingDecoder.get(), null));

    ImageScanner scanner = new ImageScanner();
    // Three preset symbols, yet the assertion below expects only the first two, the second
    // reported with type "128", and the third dropped.
    scanner.setResults(new Symbol(64, "QR1"), new Symbol(13, "6901234567892"), new Symbol(128, "X"));
    ZbarDecoder zbar = ZbarDecoder.get().setImgScanner(scanner);
    assertEquals(Arrays.asList("{\"type\":\"64\",\"data\":\"QR1\"}", "{\"type\":\"128\",\"data\":\"6901234567892\"}"),
        decode(zbar, new byte[10], new Rect(100, 100, 300, 200)));
    // Without a region the same scanner is expected to yield nothing.
    assertEquals(Collections.emptyList(), decode(zbar, new byte[10]));

    Activity activity = Robolectric.buildActivity(Activity.class).get();
    HSMDecoder.getInstance(activity).setResults(new HSMDecodeResult("QR Code", "q"), new HSMDecodeResult("Code 128", "c"));
    HoneywellDecoder honeywell = HoneywellDecoder.get(activity);
    assertEquals(Arrays.asList("{\"type\":\"64\",\"data\":\"q\"}", "{\"type\":\"128\",\"data\":\"c\"}"),
        decode(honeywell, new byte[10], new Rect(0, 0, 10, 10)));
    List<List<String>> pushed = new ArrayList<>();
    // With no regions the callback first gets an empty list; the result that onHSMDecodeResult
    // pushes later reaches the same callback as a second list.
    honeywell.decodeAsync(new DecodeInput(new FrameData(640, 480, new byte[10]), Collections.emptyList()), pushed::add);
    // Waiting for the first delivery fixes the order of the two lists in pushed.
    waitFor(() -> pushed.size() == 1);
    honeywell.onHSMDecodeResult(new HSMDecodeResult[]{new HSMDecodeResult("EAN-13", "e")});
    assertEquals(Arrays.asList(Collections.emptyList(), Collections.singletonList("{\"type\":\"128\",\"data\":\"e\"}")), pushed);
  }

  @Test
  public void scanHandlerSendsFramesToTheDecodeThreadAndResultsToTheListener() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    CameraPreview1 preview = new CameraPreview1(activity);
    SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
    preview.surfaceCreated(holder);
    List<Object> seen = new CopyOnWriteArrayList<>();
    // A one-element array lets the local class return the handler, which can only be built after
    // the listener it takes.
    ScanHandler1[] handler = new ScanHandler1[1];
    // Each callback adds its own label to seen, so the final list shows which path every frame
    // took.
    class Listener implements RecogCallback, ScanResultListener {
      public void returnRecogedData(Object data, Bitmap bitmap) {
        seen.add("phone " + data);
      }

      public Handler getHandler() {
        return handler[0];
      }

      public void handleResult(Result result, byte[] data, Bitmap bitmap) {
        seen.add("picture " + result.getText());
      }

      public void error(byte[] data, Bitmap bitmap, int width, int height, String message) {
        seen.add("no code");
      }
    }
    Listener listener = new Listener();
    handler[0] = new ScanHandler1(listener, listener, preview, "GBK");

    // Each restart is followed by one fed frame, and the wait for seen to grow makes sure that
    // frame was handled before the next step.
    handler[0].restartPreviewAndPic();
    shadowOf(preview.camera).invokePreviewCallback(frame(null, null, preview.camera));
    waitFor(() -> seen.size() == 1);
    handler[0].restartPreviewAndPic();
    shadowOf(preview.camera).invokePreviewCallback(frame("7701234", BarcodeFormat.CODE_128, preview.camera));
    waitFor(() -> seen.size() == 2);
    // a frame without a code asks for the next one
    handler[0].restartPreviewAndDecode();
    shadowOf(preview.camera).invokePreviewCallback(frame(null, null, preview.camera));
    // a QR code of GBK bytes is read in the handler's character set
    byte[] qr = frame(new String("取件13800138000".getBytes("GBK"), "ISO-8859-1"), BarcodeFormat.QR_CODE, preview.camera);
    waitFor(() -> {
      // The QR frame is fed again on every poll so a frame is there whenever the decode path asks
      // for the next one; the loop ends once the third label arrives.
      shadowOf(preview.camera).invokePreviewCallback(qr);
      return seen.size() == 3;
    });
    handler[0].quitSynchronously();
    assertEquals(Arrays.asList("no code", "picture 7701234", "phone 取件13800138000"), seen);
  }

  @Test
  public void cameraPreviewViewHandsEachFrameToItsCallback() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Fully qualified because this FrameData is a different class from the imported
    // frame.FrameData the decoders take.
    List<com.common.nativepackage.views.tensorflow.camera.FrameData> frames = new ArrayList<>();
    CameraPreviewView view = new CameraPreviewView(activity, frame -> {
      frames.add(frame);
      // A Java lambda for a Kotlin function type must return Unit explicitly.
      return kotlin.Unit.INSTANCE;
    });
    SurfaceView surface = (SurfaceView) view.getChildAt(0);
    SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
    // Firing surfaceCreated on every callback the view registered on its SurfaceView's holder
    // opens and starts the camera as a real surface would.
    for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(holder);
    }
    Camera camera = CameraManager.getmCamera();
    assertTrue(shadowOf(camera).isPreviewing());
    byte[] data = frame("ST1", BarcodeFormat.CODE_128, camera);
    shadowOf(camera).invokePreviewCallback(data);
    Camera.Size size = camera.getParameters().getPreviewSize();
    // No waiting here: the shadow camera runs the preview callback on this thread.
    assertEquals(1, frames.size());
    assertEquals(size.width + "x" + size.height, frames.get(0).width + "x" + frames.get(0).height);
    assertTrue(Arrays.equals(data, frames.get(0).imageData));
    // Identity, not equality: the companion's buffer must be the very object handed to the
    // callback.
    assertTrue(CameraPreviewView.Companion.getBuff() == frames.get(0));
    view.surfaceDestroyed(holder);
    assertTrue(shadowOf(camera).isReleased());

    // The XML constructor must build the SurfaceView child on its own and keep the screen on.
    CameraPreviewView fromXml = new CameraPreviewView(activity, Robolectric.buildAttributeSet().build());
    assertEquals(1, fromXml.getChildCount());
    assertTrue(fromXml.getKeepScreenOn());
  }
}
