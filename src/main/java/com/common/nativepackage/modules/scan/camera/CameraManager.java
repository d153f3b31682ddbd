/*
 * Process-wide holder for the scan camera: init creates a single instance, and get returns it, or
 * null until init runs. The camera opens lazily in getCamera, so startPreview opens it.
 * stopPreview, focus and requestPreviewFrame do nothing until it is open. The focusing flag lets
 * only one autofocus run at a time, and a frame request delivers one preview frame to a handler.
 * ConfigManager picks a preview size for a given camera and screen.
 */
package com.common.nativepackage.modules.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * The back camera of the order scan, opened on first use.
 */
public class CameraManager {

  public static final int DEFAULT_MODE = 0;
  private static CameraManager cameraManager;

  public final Point screenResolution;
  private final ConfigManager configManager = new ConfigManager();
  private Camera camera;
  private boolean focusing;

  protected CameraManager(Context context, Camera camera) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    this.camera = camera;
  }

  /**
   * Creates the manager once; later calls keep it.
   */
  public static void init(Context context, int mode) {
    // mode and the contexts of later calls are ignored; the first context fixes screenResolution.
    if (cameraManager == null) {
      cameraManager = new CameraManager(context, null);
    }
  }

  public static CameraManager get() {
    return cameraManager;
  }

  public Camera getCamera() {
    if (camera == null) {
      // Camera.open opens the first back-facing camera and returns null if the device has none; it
      // throws if the camera is in use.
      camera = Camera.open();
    }
    return camera;
  }

  public ConfigManager getConfigManager() {
    return configManager;
  }

  public void startPreview() {
    getCamera().startPreview();
  }

  public void stopPreview() {
    if (camera != null) {
      camera.stopPreview();
    }
  }

  public void setFocusing(boolean focusing) {
    this.focusing = focusing;
  }

  public boolean isFocusing() {
    return focusing;
  }

  /**
   * Starts one autofocus; focusing stays set until it ends.
   */
  public void focus() {
    if (camera != null && !focusing) {
      focusing = true;
      try {
        // The callback clears focusing whether or not focus succeeded. If autoFocus throws, for
        // example when preview is not running, the flag is cleared at once so focus can be tried
        // again.
        camera.autoFocus((success, cam) -> focusing = false);
      } catch (RuntimeException e) {
        focusing = false;
      }
    }
  }

  public void resetFocusing() {
    focusing = false;
  }

  /**
   * The next preview frame goes to the handler as message what (width, height, NV21 bytes).
   */
  public void requestPreviewFrame(final Handler handler, final int what) {
    if (camera != null) {
      // The callback is one-shot, so each frame needs a new request. Width and height travel as
      // arg1 and arg2, and the bytes as obj.
      camera.setOneShotPreviewCallback((data, cam) -> {
        Camera.Size size = cam.getParameters().getPreviewSize();
        handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
      });
    }
  }

  public static class ConfigManager {

    /**
     * Sets the preview size whose pixel count is nearest the screen's.
     */
    public void configure(Camera camera, Point screenResolution) {
      Camera.Parameters parameters = camera.getParameters();
      Camera.Size best = null;
      long screen = (long) screenResolution.x * screenResolution.y;
      for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
        // Pixel counts are compared as longs. For a 1080x1920 screen (2073600 pixels), a 1920x1080
        // size matches exactly and beats 1280x720. On ties the earlier size stays, because the
        // test is strict.
        if (best == null || Math.abs((long) size.width * size.height - screen)
            < Math.abs((long) best.width * best.height - screen)) {
          best = size;
        }
      }
      if (best != null) {
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
      }
    }
  }
}
