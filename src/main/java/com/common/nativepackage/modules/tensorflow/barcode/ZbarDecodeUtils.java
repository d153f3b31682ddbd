package com.common.nativepackage.modules.tensorflow.barcode;

import android.graphics.Rect;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * ZBar decoding of NV21 frames (Y800 is their luminance plane), one scan per rect.
 */
public class ZbarDecodeUtils {

  /**
   * The rects are on the frame as shown, turned by rotation degrees clockwise; types are the ZBar
   * ids.
   */
  public static List<BarcodeResult> decode(int width, int height, int rotation, byte[] data,
      ImageScanner scanner, List<Rect> rects) {
    List<BarcodeResult> results = new ArrayList<>();
    for (Rect rect : rects) {
      Rect crop = toFrame(rect, width, height, rotation);
      if (!crop.intersect(0, 0, width, height)) {
        continue;
      }
      Image image = new Image(width, height, "Y800");
      image.setData(data);
      image.setCrop(crop.left, crop.top, crop.width(), crop.height());
      if (scanner.scanImage(image) > 0) {
        for (Symbol symbol : scanner.getResults()) {
          results.add(new BarcodeResult("" + symbol.getType(), symbol.getData()));
        }
      }
    }
    return results;
  }

  private static Rect toFrame(Rect r, int width, int height, int rotation) {
    switch (rotation) {
      case 90:
        return new Rect(r.top, height - r.right, r.bottom, height - r.left);
      case 180:
        return new Rect(width - r.right, height - r.bottom, width - r.left, height - r.top);
      case 270:
        return new Rect(width - r.bottom, r.left, width - r.top, r.right);
      default:
        return new Rect(r);
    }
  }
}
