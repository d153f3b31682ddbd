/*
 * Connects the shared preview decode loop on the CameraManager singleton to BarCodeScanActivity,
 * handing decoded codes and viewfinder redraws to the activity.
 */
package com.allanor.skuaidi.react.modules.scan.barcode;

import com.allanor.skuaidi.qrcode.camera.CameraManager;
import com.allanor.skuaidi.qrcode.camera.PreviewDecodeHandler;
import com.allanor.skuaidi.react.activity.BarCodeScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

public class BarCodeScanActivityHandler extends PreviewDecodeHandler {

	private final BarCodeScanActivity activity;

	public BarCodeScanActivityHandler(BarCodeScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// CameraManager.init must have run before this, or get returns null.
		super(CameraManager.get(), decodeFormats, characterSet);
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
