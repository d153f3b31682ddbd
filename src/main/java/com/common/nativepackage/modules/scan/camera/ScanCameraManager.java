package com.common.nativepackage.modules.scan.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The scan camera manager working on a camera the preview view has opened.
 */
public class ScanCameraManager extends CameraManager {

  private static ScanCameraManager scanCameraManager;

  private ScanCameraManager(Context context, Camera camera) {
    super(context, camera);
  }

  public static void init(Context context, Camera camera) {
    scanCameraManager = new ScanCameraManager(context, camera);
  }

  public static ScanCameraManager get() {
    return scanCameraManager;
  }
}
