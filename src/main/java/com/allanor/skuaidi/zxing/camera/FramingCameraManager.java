package com.allanor.skuaidi.zxing.camera;

import android.content.Context;
import android.hardware.Camera;

import com.allanor.skuaidi.qrcode.camera.CameraManager;

/**
 * The QR scan screen's camera, with its flashlight.
 */
public class FramingCameraManager extends CameraManager {

	private static FramingCameraManager framingCameraManager;
	private boolean flashOn;

	public static void init(Context context) {
		if (framingCameraManager == null) {
			framingCameraManager = new FramingCameraManager();
		}
	}

	public static FramingCameraManager get() {
		return framingCameraManager;
	}

	/**
	 * Switches the flashlight on when it is off and off when it is on.
	 */
	public void flash() {
		if (camera != null) {
			flashOn = !flashOn;
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}

	@Override
	public void closeDriver() {
		super.closeDriver();
		flashOn = false;
	}
}
