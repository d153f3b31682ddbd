/*
 * Hands one frame's bytes and size to the HSMDecoder instance for the context and returns its
 * results as they come.
 */
package com.common.nativepackage.modules.tensorflow.barcode;

import android.content.Context;

import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.HSMDecoder;

/**
 * Decoding of frames by the Honeywell engine.
 */
public class HoneywellDecodeUtils {

  public static HSMDecodeResult[] decode(Context context, int width, int height, byte[] data) {
    return HSMDecoder.getInstance(context).decodeImage(data, width, height);
  }
}
