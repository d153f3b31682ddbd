/*
 * Shows a camera preview on a SurfaceView and passes each preview frame, wrapped as FrameData, to
 * an optional callback. The surface lifecycle drives the camera through CameraManager: creating
 * the surface opens the camera, queues one preview buffer and starts the preview, and destroying
 * it releases the camera. Each frame hands its buffer back so that one buffer keeps cycling. Each
 * frame also posts an autofocus request to the main thread when no focus is in progress.
 */
package com.reactlibrary.react.views.camera.impl

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.common.nativepackage.modules.scan.camera.ScanCameraManager
import com.common.nativepackage.views.tensorflow.camera.CameraManager
import com.common.nativepackage.views.tensorflow.camera.FrameData
import com.common.nativepackage.views.tensorflow.camera.FrameDataFactory

class CameraPreviewView : FrameLayout, Camera.PreviewCallback, SurfaceHolder.Callback {

  companion object {
    private val TAG = CameraPreviewView::class.java.simpleName
    /**
     * Shared by every instance; onPreviewFrame overwrites it on each frame, and buff exposes it.
     */
    private var frameData: FrameData? = null

    var buff: FrameData?
      get() = frameData
      set(frameData) {
        this.frameData = frameData
      }
  }

  private var frameCallback: ((FrameData) -> Unit)? = null
  private var mSurfaceHolder: SurfaceHolder? = null
  private var surfaceView: SurfaceView? = null
  var mBuffer: ByteArray? = null
  var lastPreview = System.currentTimeMillis()



  /**
   * Delegates to the context-only constructor, so the SurfaceView and holder callback already
   * exist here.
   */
  constructor(context: Context, frameCallback: ((FrameData) -> Unit)?) : this(context) {
    this.frameCallback = frameCallback
    CameraManager.setFocusing(false)
  }

  constructor(context: Context) : super(context) {
    surfaceView = SurfaceView(context)
    addView(surfaceView)
    setupSurfaceHolder()
    CameraManager.setFocusing(false)
  }


  /**
   * surfaceView is still null here, so setupSurfaceHolder creates and adds it.
   */
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    setupSurfaceHolder()
    CameraManager.setFocusing(false)

  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setupSurfaceHolder()
    CameraManager.setFocusing(false)
  }

  private fun setupSurfaceHolder() {
    if (surfaceView == null) {
      surfaceView = SurfaceView(context)
      addView(surfaceView)
    }
    mSurfaceHolder = surfaceView?.holder
    mSurfaceHolder?.addCallback(this)
    this.keepScreenOn = true
    this.isFocusable = true
  }

  override fun surfaceCreated(holder: SurfaceHolder) {

    // An open failure is swallowed; the getmCamera null check below then skips buffering and
    // preview.
    try {
      CameraManager.openCamera(0, 30)
    } catch (e: RuntimeException) {

    }
    CameraManager.setPreviewCallbackWithBuffer(this)
    val camera = CameraManager.getmCamera()
    if (camera != null) {
      // With buffered callbacks, frames arrive only while a buffer is queued, so onPreviewFrame
      // must return this one.
      this.mBuffer = CameraManager.createPreviewBuffer()
      camera.addCallbackBuffer(mBuffer)
      CameraManager.startPreviewDisplay(holder)
    }
    // Initialised only once, possibly with a null camera.
    if (ScanCameraManager.get() == null) {
      ScanCameraManager.init(context, camera)
    }
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
  }

  override fun surfaceDestroyed(holder: SurfaceHolder) {
    CameraManager.releaseCamera()
  }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
      triggerAutoFocus(camera)
      lastPreview = System.currentTimeMillis()
      frameData = FrameDataFactory.createData(context, camera, data)
      if (frameData != null) {
        frameCallback?.invoke(frameData!!)
      }
      // Add the buffer for reuse!
      camera.addCallbackBuffer(data)
    }



  private fun triggerAutoFocus(camera: Camera) {
    // Checked again in run, because several frames can post requests before the main thread sets
    // the flag.
    if (CameraManager.isFocusing().not()) {
      Handler(Looper.getMainLooper()).post(AutoFocusRunnable(camera))
    }
  }

  private class AutoFocusRunnable(private val camera: Camera?) : Runnable {
    override fun run() {
      if (CameraManager.isFocusing().not() && camera != null) {
        CameraManager.setFocusing(true)
        try {
          camera.autoFocus(FocusResetCallback)
        } catch (e: Exception) {
          CameraManager.setFocusing(false)
          Log.e("BarcodeFocus", e.message.toString())
        }
      }
    }

    /**
     * Clears the flag whether or not focus succeeded, so the next frame starts another autofocus.
     */
    object FocusResetCallback : Camera.AutoFocusCallback {
      override fun onAutoFocus(success: Boolean, camera: Camera?) {
        CameraManager.setFocusing(false)
      }
    }
  }
}
