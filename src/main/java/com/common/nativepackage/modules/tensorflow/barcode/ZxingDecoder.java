/*
 * A singleton AsyncDecoder that decodes a frame with ZXing and returns every result as a JSON
 * BarcodeResult string, with types left as ZxingDecodeUtils sets them. The callback argument is
 * not used; results go back only as the return value.
 */
package com.common.nativepackage.modules.tensorflow.barcode;

import android.graphics.Rect;

import com.common.nativepackage.modules.tensorflow.DecodeCallback;
import com.common.nativepackage.modules.tensorflow.AsyncDecoder;
import com.common.nativepackage.modules.tensorflow.DecodeInput;
import com.common.nativepackage.modules.tensorflow.log.DecodeLogger;
import com.common.nativepackage.views.tensorflow.frame.FrameData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ZxingDecoder extends AsyncDecoder<DecodeInput, List<String>> {
  private static ZxingDecoder instance;
  private ZxingDecoder(){}
  public synchronized static ZxingDecoder get(){
    if (instance == null) {
      instance = new ZxingDecoder();
    }
    return instance;
  }
  @Override protected List<String> decode(DecodeInput decodeInput, DecodeCallback callback) {
    List<String> result;
    // Only a null input short-circuits; an empty rect list is still passed on to ZxingDecodeUtils.
    if (decodeInput == null) {
      result = new ArrayList<String>(0);
    } else {
      result = new ArrayList<String>();
      try {
        FrameData frame = decodeInput.frame;
        if (frame == null || frame.imageData == null
            || frame.imageData.length == 0) {
          throw new Exception("imageData must be has value");
        }

        List<Rect> frameRects = decodeInput.rects;
        List<BarcodeResult> barcodes =
            ZxingDecodeUtils.decode(frame.width, frame.height, frame.imageData, frameRects);
        if (barcodes != null && barcodes.size() > 0) {
          // Unlike the other decoders, results are not capped at two and their types are not
          // rewritten.
          for (BarcodeResult barcode : barcodes) {
            result.add(new Gson().toJson(barcode));
          }
        }
      } catch (Exception e) {
        // Errors are logged and the results gathered so far are returned.
        DecodeLogger.get().e("Zxing:decode" + e.getMessage());
      }
    }
    return result;
  }
}
