/*
 * Keeps one Camera in a static field shared by all callers. openCamera opens it once and sets the
 * frame rate, and later calls do nothing until releaseCamera clears the field. createPreviewBuffer
 * and startPreviewDisplay need an open camera first. A separate flag records whether focusing is
 * in progress.
 */
package com.common.nativepackage.views.tensorflow.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the preview view.
 */
public class CameraManager {

  private static Camera mCamera;
  /**
   * Volatile so that a write from one thread is seen by other threads calling isFocusing.
   */
  private static volatile boolean focusing;

  public static void setFocusing(boolean focusing) {
    CameraManager.focusing = focusing;
  }

  public static boolean isFocusing() {
    return focusing;
  }

  public static void openCamera(int cameraId, int fps) {
    if (mCamera == null) {
      mCamera = Camera.open(cameraId);
      Camera.Parameters parameters = mCamera.getParameters();
      parameters.setPreviewFrameRate(fps);
      mCamera.setParameters(parameters);
    }
  }

  public static void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
    if (mCamera != null) {
      mCamera.setPreviewCallbackWithBuffer(callback);
    }
  }

  public static Camera getmCamera() {
    return mCamera;
  }

  /**
   * A buffer for one NV21 frame of the current preview size.
   */
  public static byte[] createPreviewBuffer() {
    Camera.Size size = mCamera.getParameters().getPreviewSize();
    // NV21 uses 12 bits per pixel, so a 640 by 480 preview gives 640*480*12/8 = 460800 bytes.
    return new byte[size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
  }

  public static void startPreviewDisplay(SurfaceHolder holder) {
    try {
      mCamera.setPreviewDisplay(holder);
      mCamera.startPreview();
    } catch (IOException e) {
      // A failed display set-up is only printed, and the preview is then not started.
      e.printStackTrace();
    }
  }

  public static void releaseCamera() {
    if (mCamera != null) {
      mCamera.setPreviewCallbackWithBuffer(null);
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
    }
  }
}
