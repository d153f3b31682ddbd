/*
 * A main-thread Handler that drives the scan state machine together with a DecodeThread. Each
 * restart method clears pending result messages, sets PREVIEW and asks for one preview frame
 * routed to the decode thread's handler, with the message id choosing the job: recognition,
 * picture taking, continuous preview or waybill scanning. Replies come back here as messages: a
 * success forwards data to resultCallback or captureCallback, and a recognition failure requests
 * another frame. After every message autofocus is triggered if none is running, and
 * quitSynchronously ends the decode thread and sets DONE.
 */
package com.common.nativepackage.modules.scan.handler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.nativepackage.ResourceIds;
import com.common.nativepackage.modules.scan.callback.RecogCallback;
import com.common.nativepackage.modules.scan.camera.CameraManager;
import com.common.nativepackage.modules.scan.camera.CameraPreview1;
import com.google.zxing.Result;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 */
public class ScanHandler1 extends Handler {

  private static final String LOG_TAG = ScanHandler1.class.getSimpleName();

  public enum State {
    PREVIEW, SUCCESS, DONE
  }

  protected ScanResultListener captureCallback;
  protected CameraPreview1 cameraPreview;

  protected DecodeThread decodeThread;
  /**
   * Written by the restart methods, by incoming messages and by quit; restartPreviewAndDecode
   * requests no frame once it is DONE.
   */
  protected volatile State state;

  protected RecogCallback resultCallback;
  protected String characterSet;

  public ScanHandler1(RecogCallback resultCallback, ScanResultListener captureCallback,
      CameraPreview1 cameraPreview,
      String characterSet) {

    this.resultCallback = resultCallback;
    this.captureCallback = captureCallback;
    this.cameraPreview = cameraPreview;
    this.characterSet = characterSet;
    startDecodeThread();
    // The decode thread starts first; state begins as SUCCESS, so no frame is requested until a
    // restart method or restart message arrives.
    state = State.SUCCESS;
  }

  protected void startDecodeThread() {
    decodeThread = new DecodeThread(resultCallback,
        captureCallback, characterSet);
    decodeThread.start();
  }

  @Override
  public void handleMessage(Message message) {

    if (message.what == ResourceIds.id.phone_restart_preview) {
      Log.d(LOG_TAG, "Got restart preview message");
      state = State.PREVIEW;
      // The frame is sent to the decode thread's handler tagged phone_recog_start.
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.phone_recog_start);
    } else if (message.what == ResourceIds.id.phone_recog_succeeded) {
      Log.d(LOG_TAG, "Got decode succeeded message");
      state = State.SUCCESS;
      Bundle bundle = message.getData();
      // The optional bitmap travels in the message bundle under "phonenumber_bitmap", and the
      // decoded data in obj.
      Bitmap barcode = bundle == null ? null : (Bitmap) bundle
          .getParcelable("phonenumber_bitmap");
      resultCallback.returnRecogedData(message.obj, barcode);
    } else if (message.what == ResourceIds.id.phone_recog_failed) {
      state = State.PREVIEW;
      // A failed recognition loops straight back to requesting another frame.
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.phone_recog_start);
    } else if (message.what == ResourceIds.id.take_pic_succeeded) {// 拍照成功
      state = State.SUCCESS;
      Bundle bundle = message.getData();
      byte[] compressedBitmap = bundle.getByteArray("data");
      if (captureCallback != null)
        captureCallback.handleResult((Result) message.obj, compressedBitmap, null);
    } else if (message.what == ResourceIds.id.take_pic_failed) {
      Bundle bundle = message.getData();
      byte[] compressedBitmap = bundle.getByteArray("data");
      if (captureCallback != null)
        captureCallback.error(compressedBitmap, null, 0, 0, null);
    } else if (message.what == ResourceIds.id.preview_continue_finish) {
      if (CameraManager.get() != null) {
        // Focus is throttled to once per 3000 ms: lastFocusTime starts at 0, so the first pass
        // sees a huge gap, marks not focusing and stamps the time; a pass 1200 ms later is under
        // 3000, so it is marked focusing and the check at the end can skip focus().
        long sinceLastFocus = System.currentTimeMillis() - lastFocusTime;
        CameraManager.get().setFocusing(sinceLastFocus < 3000 ? true : false);
        lastFocusTime = sinceLastFocus < 3000 ? lastFocusTime : System
            .currentTimeMillis();
      }
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.preview_continue);
    }
    // Runs after every message, including ids not handled above: autofocus starts whenever
    // CameraManager reports no focus in progress.
    if (CameraManager.get() != null && !CameraManager.get().isFocusing()) {
      CameraManager.get().focus();
    }
  }

  public void quitSynchronously() {
    state = State.DONE;
    // The quit message goes to the decode thread's handler, and join blocks the caller until that
    // thread ends; an interrupt only cuts the wait short.
    Message quit = Message.obtain(decodeThread.getHandler(),
        ResourceIds.id.phone_quit);
    quit.sendToTarget();
    try {
      decodeThread.join();
    } catch (InterruptedException e) {
      // continue
    }
    // Quit has been called, so dump any scan messages left in the queue.
    removeMessages(ResourceIds.id.phone_recog_succeeded);
    removeMessages(ResourceIds.id.phone_recog_failed);
  }

  public synchronized void restartPreviewAndDecode() {
    // Pending results are dropped first so a stale success or failure cannot act after the
    // restart.
    removeAllMessages();
    if (state != State.DONE) {
      state = State.PREVIEW;
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.phone_recog_start);
    }
  }

  public synchronized void restartPreviewAndPic() {// 拍照
    removeAllMessages();
    state = State.PREVIEW;
    if (CameraManager.get() != null) {
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.take_pictrue);
    }
  }

  /**
   * 继续预览
   */
  public synchronized void continuePreview() {
    removeAllMessages();
    state = State.PREVIEW;
    if (CameraManager.get() != null) {
      cameraPreview.requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.preview_continue);
    }
  }

  private long lastFocusTime;

  /**
   * 快递单条码处理方法
   */
  public synchronized void restartPreviewQuickWaybill() {
    removeAllMessages();
    state = State.PREVIEW;
    if (CameraManager.get() != null) {
      // Unlike the other restart methods, this asks CameraManager itself for the frame rather than
      // cameraPreview.
      CameraManager.get().requestPreviewFrame(decodeThread.getHandler(),
          ResourceIds.id.quick_recog_start);
    }
  }


  /**
   * 暂停处理前清掉消息队列
   */
  public void removeAllMessages() {
    // Only these result and continue ids are dropped; afterwards the manager's focusing flag is
    // reset.
    removeMessages(ResourceIds.id.phone_recog_succeeded);
    removeMessages(ResourceIds.id.phone_recog_failed);
    removeMessages(ResourceIds.id.take_pic_failed);
    removeMessages(ResourceIds.id.take_pic_succeeded);
    removeMessages(ResourceIds.id.preview_continue);
    removeMessages(ResourceIds.id.preview_continue_finish);
    if (CameraManager.get() != null) {
      CameraManager.get().resetFocusing();
    }
  }

  public void setState(int code) {
    // Code 1 means PREVIEW; any other value, e.g. 0, means DONE.
    if (1 == code) {
      state = State.PREVIEW;
    } else {
      state = State.DONE;
    }
  }
}
