/*
 * Writes error messages to the Android log under the DecodeLogger tag through one shared instance.
 */
package com.common.nativepackage.modules.tensorflow.log;

import android.util.Log;

public class DecodeLogger {
  private static final DecodeLogger instance = new DecodeLogger();

  public static DecodeLogger get() {
    return instance;
  }

  public void e(String msg) {
    Log.e("DecodeLogger", msg);
  }
}
