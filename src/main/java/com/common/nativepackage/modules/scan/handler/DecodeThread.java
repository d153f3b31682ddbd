/*
 * Runs a looper thread that decodes NV21 frames with ZXing and replies to the listener's handler.
 * A caller starts the thread, then takes the handler from getHandler, which blocks until run has
 * built it. Each frame message carries the bytes in obj and the width and height in arg1 and arg2.
 * The reply's what and payload depend on the request's what, and the phone_quit message ends the
 * loop.
 */
package com.common.nativepackage.modules.scan.handler;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.nativepackage.ResourceIds;
import com.common.nativepackage.modules.scan.callback.RecogCallback;
import com.common.nativepackage.modules.tensorflow.barcode.ZxingDecodeUtils;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes the frames sent to its handler (what, width, height, NV21 bytes) and reports to the
 * listener's handler.
 */
public class DecodeThread extends Thread {

  private final ScanResultListener captureCallback;
  private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
  /**
   * run releases this once handler is assigned, and getHandler waits on it, so a caller blocks
   * until the thread has started.
   */
  private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
  private Handler handler;

  public DecodeThread(RecogCallback resultCallback, ScanResultListener captureCallback,
      String characterSet) {
    this.captureCallback = captureCallback;
    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
  }

  public Handler getHandler() {
    try {
      // An interrupt ends the wait early, and handler may then still be null.
      handlerInitLatch.await();
    } catch (InterruptedException e) {
      // continue
    }
    return handler;
  }

  @Override
  public void run() {
    Looper.prepare();
    handler = new Handler() {
      @Override
      public void handleMessage(Message message) {
        if (message.what == ResourceIds.id.phone_quit) {
          // Quits this thread's looper, so Looper.loop in run returns and the thread ends;
          // messages still queued are dropped.
          Looper.myLooper().quit();
          return;
        }
        byte[] data = (byte[]) message.obj;
        // A null area makes the decode read the whole frame; a null result means no code was
        // found.
        Result result = ZxingDecodeUtils.decode(data, message.arg1, message.arg2, null, hints);
        Handler target = captureCallback.getHandler();
        Message reply;
        if (message.what == ResourceIds.id.take_pictrue) {
          reply = Message.obtain(target, result != null ? ResourceIds.id.take_pic_succeeded
              : ResourceIds.id.take_pic_failed, result);
          Bundle bundle = new Bundle();
          // The JPEG is attached under the key data whether or not decoding succeeded.
          bundle.putByteArray("data", toJpeg(data, message.arg1, message.arg2));
          reply.setData(bundle);
        } else if (message.what == ResourceIds.id.preview_continue) {
          reply = Message.obtain(target, result != null ? ResourceIds.id.take_pic_succeeded
              : ResourceIds.id.preview_continue_finish, result);
        } else {
          reply = Message.obtain(target, result != null ? ResourceIds.id.phone_recog_succeeded
              : ResourceIds.id.phone_recog_failed, result == null ? null : result.getText());
        }
        reply.sendToTarget();
      }
    };
    handlerInitLatch.countDown();
    Looper.loop();
  }

  private static byte[] toJpeg(byte[] data, int width, int height) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new YuvImage(data, ImageFormat.NV21, width, height, null)
        .compressToJpeg(new Rect(0, 0, width, height), 80, out);
    return out.toByteArray();
  }
}
