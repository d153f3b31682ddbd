package com.common.nativepackage.modules.tensorflow.barcode;

import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

/**
 * ZXing decoding of NV21 frames; only the luminance plane is read.
 */
public class ZxingDecodeUtils {

  /**
   * Decodes each rect of the frame, or the whole frame when there are none. Types are the ZBar
   * ids of the formats.
   */
  public static List<BarcodeResult> decode(int width, int height, byte[] data, List<Rect> rects) {
    List<BarcodeResult> results = new ArrayList<>();
    List<Rect> areas = rects == null || rects.isEmpty()
        ? Collections.singletonList(new Rect(0, 0, width, height)) : rects;
    for (Rect area : areas) {
      Result result = decode(data, width, height, area, null);
      if (result != null) {
        String name = result.getBarcodeFormat().name().replace("_", "");
        String type = "" + BarcodeFormat.NONE.getId();
        for (BarcodeFormat format : BarcodeFormat.ALL_FORMATS) {
          if (format.getName().equals(name)) {
            type = "" + format.getId();
          }
        }
        results.add(new BarcodeResult(type, result.getText()));
      }
    }
    return results;
  }

  /**
   * Decodes one area of the frame (null means all of it), trying it turned by 90 degrees too, as
   * a portrait screen shows a landscape frame. Returns null when nothing is found.
   */
  public static Result decode(byte[] data, int width, int height, Rect area,
      Map<DecodeHintType, ?> hints) {
    Rect r = area == null ? new Rect(0, 0, width, height) : new Rect(area);
    if (!r.intersect(0, 0, width, height)) {
      return null;
    }
    MultiFormatReader reader = new MultiFormatReader();
    reader.setHints(hints);
    try {
      return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
          new PlanarYUVLuminanceSource(data, width, height, r.left, r.top, r.width(), r.height(), false))));
    } catch (ReaderException e) {
      byte[] rotated = new byte[r.width() * r.height()];
      for (int y = 0; y < r.height(); y++) {
        for (int x = 0; x < r.width(); x++) {
          rotated[x * r.height() + r.height() - 1 - y] = data[(r.top + y) * width + r.left + x];
        }
      }
      try {
        return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
            new PlanarYUVLuminanceSource(rotated, r.height(), r.width(), 0, 0, r.height(), r.width(), false))));
      } catch (ReaderException e2) {
        return null;
      } finally {
        reader.reset();
      }
    }
  }
}
