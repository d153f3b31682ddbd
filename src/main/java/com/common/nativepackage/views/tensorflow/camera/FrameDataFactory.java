package com.common.nativepackage.views.tensorflow.camera;

import android.content.Context;
import android.hardware.Camera;

public class FrameDataFactory {

  /**
   * Copies the preview buffer, which the camera reuses for the next frame; null when the camera
   * gives no preview size.
   */
  public static FrameData createData(Context context, Camera camera, byte[] data) {
    try {
      Camera.Size size = camera.getParameters().getPreviewSize();
      return new FrameData(size.width, size.height, data.clone());
    } catch (RuntimeException e) {
      return null;
    }
  }
}
