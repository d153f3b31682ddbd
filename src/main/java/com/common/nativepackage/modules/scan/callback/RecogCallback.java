/*
 * Receives recognition output as an untyped object together with a bitmap.
 */
package com.common.nativepackage.modules.scan.callback;

import android.graphics.Bitmap;

public interface RecogCallback {
  void returnRecogedData(Object data, Bitmap bitmap);
}
