/*
 * A singleton AsyncDecoder, set to a thread size of 2, that decodes the regions of a frame with
 * ZBar and returns at most two results as JSON BarcodeResult strings. The ImageScanner comes from
 * setImgScanner and is passed to ZbarDecodeUtils with the frame, a rotation of 90 and the input
 * rects. Result types other than the QR format id are rewritten to "128".
 */
package com.common.nativepackage.modules.tensorflow.barcode;

import com.common.nativepackage.modules.tensorflow.DecodeCallback;
import com.common.nativepackage.modules.tensorflow.AsyncDecoder;
import com.common.nativepackage.modules.tensorflow.DecodeInput;
import com.common.nativepackage.modules.tensorflow.log.DecodeLogger;
import com.common.nativepackage.views.tensorflow.frame.FrameData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

import net.sourceforge.zbar.ImageScanner;

public class ZbarDecoder extends AsyncDecoder<DecodeInput, List<String>> {

  private static ZbarDecoder instance;
  /**
   * Supplied through setImgScanner, which returns this for chaining; decode passes it along as
   * set.
   */
  private ImageScanner imgScanner;

  public ZbarDecoder setImgScanner(ImageScanner imgScanner) {
    this.imgScanner = imgScanner;
    return this;
  }

  private ZbarDecoder() {
    setThreadSize(2);
  }

  public synchronized static ZbarDecoder get() {
    if (ZbarDecoder.instance == null) {
      ZbarDecoder.instance = new ZbarDecoder();
    }
    return ZbarDecoder.instance;
  }

  @Override
  protected List<String> decode(DecodeInput decodeInput, DecodeCallback callback) {
    List<String> result;
    // A null input or an empty rect list yields an empty list without decoding.
    if (decodeInput != null && decodeInput.rects.size() > 0) {
      result = new ArrayList<String>();
      try {
        FrameData frame = decodeInput.frame;
        if (frame == null || frame.imageData == null || frame.imageData.length == 0) {
          throw new Exception("imageData must be has value");
        }
        // The frame is decoded with a fixed rotation of 90, and only inside the given rects.
        List<BarcodeResult>  barcodes = ZbarDecodeUtils.decode(frame.width, frame.height, 90, frame.imageData, imgScanner,
            decodeInput.rects);
        if(barcodes != null && barcodes.size() > 0) {
          int length = barcodes.size();
          // 最多取两个结果
          if (length >= 2) {
            length = 2;
          }
          for (int i = 0; i < length; i++) {
            BarcodeResult code = barcodes.get(i);
            // A type equal to the decimal string of the QR format id is kept; any other type
            // becomes "128".
            code.setType(code.getType().equals("" + BarcodeFormat.QRCODE.getId()) ? code.getType() : "128");
            result.add(new Gson().toJson(code));
          }
        }
      } catch (Exception e) {
        // Errors are logged and the results gathered so far are returned.
        DecodeLogger.get().e("Zbar:decode" + e.getMessage());
      }
    } else {
      result = new ArrayList<String>(0);
    }
    return result;
  }
}
