/*
 * Runs a scan loop across the camera, a background decode thread and the main thread. The camera
 * sends one preview frame to the decode thread, which decodes it with the ZXing hints and posts
 * the outcome back here. A failure asks for the next frame; a success stops the loop and calls
 * onDecoded. Subclasses call start once after setting their own fields, and quitSynchronously when
 * scanning ends.
 */
package com.allanor.skuaidi.qrcode.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.common.nativepackage.modules.tensorflow.barcode.ZxingDecodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes preview frames on its own thread, one after another, until a code is found; then waits
 * for restartPreviewAndDecode.
 */
public abstract class PreviewDecodeHandler extends Handler {

	/**
	 * DECODE is what the camera sends to the decode thread; SUCCEEDED and FAILED come back to this
	 * handler.
	 */
	private static final int DECODE = 1;
	private static final int SUCCEEDED = 2;
	private static final int FAILED = 3;

	private final CameraManager cameraManager;
	private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private Handler decodeHandler;

	protected PreviewDecodeHandler(CameraManager cameraManager, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so onDecoded and drawViewfinder run on the UI thread.
		super(Looper.getMainLooper());
		this.cameraManager = cameraManager;
		if (decodeFormats != null) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
	}

	protected void start() {
		// A HandlerThread can be started only once, so start must not run twice.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Result result = ZxingDecodeUtils.decode((byte[]) msg.obj, msg.arg1, msg.arg2, null, hints);
				// A null decode result counts as a failure.
				PreviewDecodeHandler.this.obtainMessage(result == null ? FAILED : SUCCEEDED, result).sendToTarget();
			}
		};
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SUCCEEDED) {
			onDecoded((Result) msg.obj);
		} else if (msg.what == FAILED) {
			// Each failed frame requests one more, so the loop runs until a code is found or the
			// preview stops.
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void restartPreviewAndDecode() {
		cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		drawViewfinder();
	}

	public void quitSynchronously() {
		cameraManager.stopPreview();
		// Stopping the preview first keeps new frames from being queued; the join waits at most
		// 500 ms.
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// continue
		}
		// Drops outcomes already posted, so onDecoded is not called after quitting.
		removeMessages(SUCCEEDED);
		removeMessages(FAILED);
	}

	protected abstract void onDecoded(Result result);

	protected abstract void drawViewfinder();
}
