/*
 * A singleton AsyncDecoder that runs the Honeywell barcode decoder on a camera frame and turns at
 * most two results into JSON BarcodeResult strings, typed "64" for QR symbologies and "128" for
 * all others. decode returns its list directly; the class also acts as a Honeywell
 * DecodeResultListener, and results delivered that way are converted the same way and pushed to
 * the callback saved by the latest decode call. That saved callback is the state both paths share.
 */
package com.common.nativepackage.modules.tensorflow.barcode;

import android.content.Context;

import com.common.nativepackage.modules.tensorflow.DecodeCallback;
import com.common.nativepackage.modules.tensorflow.AsyncDecoder;
import com.common.nativepackage.modules.tensorflow.DecodeInput;
import com.common.nativepackage.modules.tensorflow.log.DecodeLogger;
import com.common.nativepackage.views.tensorflow.frame.FrameData;
import com.google.gson.Gson;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.plugins.decode.DecodeResultListener;

import java.util.ArrayList;
import java.util.List;

public class HoneywellDecoder extends AsyncDecoder<DecodeInput, List<String>> implements
    DecodeResultListener {

  private Context context;
  private static HoneywellDecoder instance;

  private HoneywellDecoder(Context context) {
    this.context = context;
  }

  /**
   * The first context passed is kept for the singleton's life and later ones are ignored;
   * getInstance returns null until get has run once.
   */
  public synchronized static HoneywellDecoder get(Context context) {
    if (instance == null) {
      instance = new HoneywellDecoder(context);
    }
    return instance;
  }

  public synchronized static HoneywellDecoder getInstance() {
    return instance;
  }

  private DecodeCallback callback;

  @Override
  protected List<String> decode(DecodeInput decodeInput, DecodeCallback callback) {
    // Stored so onHSMDecodeResult can deliver its results to the most recent caller.
    this.callback = callback;
    List<String> result;
    // Rects only decide whether decoding happens; the whole frame is decoded, not the regions.
    if (decodeInput == null || decodeInput.rects.size() <= 0) {
      result = new ArrayList<String>(0);
    } else {
      result = new ArrayList<String>();
      try {
        FrameData frame = decodeInput.frame;
        if (frame == null || frame.imageData == null
            || frame.imageData.length == 0) {
          throw new Exception("imageData must be has value");
        }
        HSMDecodeResult[] codes = HoneywellDecodeUtils.decode(context, frame.width,
            frame.height, frame.imageData);
        if (codes.length > 0 && codes != null && codes.length > 0) {
          int length = codes.length;
          // 最多取两个结果
          if (length >= 2) {
            length = 2;
          }
          for (int i = 0; i < length; i++) {
            HSMDecodeResult code = codes[i];
            //结果封装
            BarcodeResult barcode = new BarcodeResult(
                code.getSymbology().contains("QR") ? "64" : "128", code.getBarcodeData());
            result.add(new Gson().toJson(barcode));
          }
        }
      } catch (Exception e) {
        // Errors are logged and whatever was collected so far, often an empty list, is returned.
        DecodeLogger.get().e("Honeywell:decode" + e.getMessage());
      }
    }
    return result;
  }

  @Override
  public void onHSMDecodeResult(HSMDecodeResult[] codes) {
    List<String> result = new ArrayList<String>();
    // An empty or null result array sends nothing to the callback.
    if (codes != null && codes.length > 0) {
      int length = codes.length;
      // 最多取两个结果
      if (length >= 2) {
        length = 2;
      }
      for (int i = 0; i < length; i++) {
        HSMDecodeResult code = codes[i];
        //结果封装
        BarcodeResult barcode = new BarcodeResult(
            code.getSymbology().contains("QR") ? "64" : "128", code.getBarcodeData());
        result.add(new Gson().toJson(barcode));
      }
      callback.callback(result);
    }
  }
}
