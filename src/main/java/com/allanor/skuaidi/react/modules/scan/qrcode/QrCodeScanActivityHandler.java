/*
 * Connects the shared preview decode loop on the FramingCameraManager singleton to
 * QrCodeScanActivity, handing decoded codes and viewfinder redraws to the activity.
 */
package com.allanor.skuaidi.react.modules.scan.qrcode;

import com.allanor.skuaidi.qrcode.camera.PreviewDecodeHandler;
import com.allanor.skuaidi.react.activity.QrCodeScanActivity;
import com.allanor.skuaidi.zxing.camera.FramingCameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

public class QrCodeScanActivityHandler extends PreviewDecodeHandler {

	private final QrCodeScanActivity activity;

	public QrCodeScanActivityHandler(QrCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// FramingCameraManager.get() supplies the camera, passed on here as a CameraManager.
		super(FramingCameraManager.get(), decodeFormats, characterSet);
		this.activity = activity;
		// start runs last because it ends in drawViewfinder, which needs activity already set.
		start();
	}

	@Override
	protected void onDecoded(Result result) {
		activity.handleDecode(result, null);
	}

	@Override
	protected void drawViewfinder() {
		activity.drawViewfinder();
	}
}
