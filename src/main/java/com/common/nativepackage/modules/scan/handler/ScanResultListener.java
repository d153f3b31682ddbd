package com.common.nativepackage.modules.scan.handler;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface ScanResultListener {

  /**
   * The handler that the decode thread reports to.
   */
  Handler getHandler();

  void handleResult(Result result, byte[] data, Bitmap bitmap);

  void error(byte[] data, Bitmap bitmap, int width, int height, String message);
}
