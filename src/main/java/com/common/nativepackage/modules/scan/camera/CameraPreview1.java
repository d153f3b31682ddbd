/*
 * A SurfaceView that opens the shared camera through CameraManager when its surface is created,
 * chooses preview and picture sizes when the surface changes, and hands single preview frames to a
 * handler for decoding. surfaceCreated caches the supported size lists, and surfaceChanged relies
 * on them; applyPreviewSize then stops the preview, picks sizes, writes them to the camera and
 * restarts the preview when KBScanOrderView.previewEnabled is set. Frames arrive through one-shot
 * callbacks: requestPreviewFrame registers the callback and records a target handler, and
 * onPreviewFrame forwards one frame there and then forgets the handler.
 */
package com.common.nativepackage.modules.scan.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.nativepackage.modules.orderscan.KBScanOrderView;

import java.util.List;

public class CameraPreview1 extends SurfaceView implements Camera.PreviewCallback,
    SurfaceHolder.Callback {

  /**
   * Nesting depth of surfaceChanged calls; it rises when applyPreviewSize retries with another
   * size by calling surfaceChanged again from its failure path.
   */
  private int changeDepth = 0;
  private static final String LOG_TAG = "CameraPreviewSample";
  private static boolean logEnabled = true;
  protected List<Camera.Size> supportedPreviewSizes;
  protected List<Camera.Size> supportedPictureSizes;
  protected Camera.Size previewSize;
  protected Camera.Size pictureSize;
  protected Context context;
  protected boolean previewing = false;
  public Camera camera;
  /**
   * Target for the next preview frame, paired with previewMessage as the message id; it is cleared
   * after one message is sent, so each requestPreviewFrame yields at most one decode message.
   */
  private Handler previewHandler;
  private int previewMessage;
  private SurfaceHolder surfaceHolder;

  public CameraPreview1(Context context) {
    super(context);
    this.context = context;
    surfaceHolder = getHolder();
    surfaceHolder.addCallback(this);
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    surfaceHolder.setFormat(PixelFormat.OPAQUE);
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    try {
      // The supported size lists cached here gate surfaceChanged, so if this setup throws, no
      // sizes are ever applied for this surface.
      CameraManager.init(context, CameraManager.DEFAULT_MODE);
      camera = CameraManager.get().getCamera();
      Camera.Parameters cameraParameters = camera.getParameters();
      supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
      supportedPictureSizes = cameraParameters.getSupportedPictureSizes();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Any error attaching the holder to the camera is ignored.
    try {
      // 设置预览显示的Surface
      camera.setPreviewDisplay(getHolder());
    } catch (Exception e) {
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    try {
      stop();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Sizes can only be chosen once surfaceCreated has filled both supported-size lists.
    if (supportedPreviewSizes != null && supportedPictureSizes != null) {
      // 记录嵌套调用深度
      changeDepth++;
      applyPreviewSize(width, height);
      changeDepth--;
    }
  }

  private void applyPreviewSize(int width, int height) {
    try {
      // 每次相机重启之前先停止相机预览
      if (CameraManager.get() != null) {
        CameraManager.get().stopPreview();
      }
      // 设置预览和截屏尺寸
      if (!previewing) {
        // previewing starts false and is set false again after every apply below, so fresh sizes
        // are picked from the current lists on these calls.
        Camera.Size chosenPreviewSize = findBestPreviewSize();
        Camera.Size chosenPictureSize = findBestPictureSize(chosenPreviewSize);
        if (logEnabled)
          Log.v(LOG_TAG, "Desired Preview Size - w: " + width + ", h: " + height);
        previewSize = chosenPreviewSize;
        pictureSize = chosenPictureSize;
        if (previewing && changeDepth <= 1 && KBScanOrderView.previewEnabled) {
          CameraManager.get().startPreview();
          this.camera.setOneShotPreviewCallback(this);
          return;
        }
      }
    } catch (Exception e) {
      Log.w(LOG_TAG, "Failed to start preview: " + e.getMessage());
    }
    try {
      // 开始相机预览
      boolean portrait = isPortrait();
      // Parameters are read fresh and the chosen sizes applied; the preview restarts only when
      // KBScanOrderView.previewEnabled is set, and a one-shot callback delivers the first frame to
      // onPreviewFrame.
      Camera.Parameters cameraParameters = CameraManager.get().getCamera().getParameters();
      configureCamera(cameraParameters, portrait);
      previewing = false;
      if (KBScanOrderView.previewEnabled) {
        CameraManager.get().startPreview();
        CameraManager.get().getCamera().setOneShotPreviewCallback(this);
      }
    } catch (Exception e) {
      Log.w(LOG_TAG, "Failed to start preview: " + e.getMessage());
      // On failure the current size is dropped from the supported list and surfaceChanged is
      // re-entered, so the next closest width to 800 is tried; e.g. if an 800-wide size fails, a
      // 768-wide one would come next. The retries stop once the list is empty.
      supportedPreviewSizes.remove(previewSize);
      previewSize = null;
      if (supportedPreviewSizes.size() > 0) { // 更换尺寸，继续预览
        surfaceChanged(null, 0, width, height);
      } else {
        Log.w(LOG_TAG, "Gave up starting preview");
      }
    }
  }

  /**
   * 计算与目标宽度800的差值，找出最优的预览尺寸
   */
  protected Camera.Size findBestPreviewSize() {
    // Only width is compared against 800; the strict comparison keeps the earlier size on ties,
    // e.g. widths 640 and 960 both differ by 160, so whichever is listed first wins. An empty list
    // returns null.
    double minDiff = Float.MAX_VALUE;
    double targetWidth = 800;
    Camera.Size optimalSize = null;
    for (Camera.Size size : supportedPreviewSizes) {
       if (Math.abs(targetWidth - size.width) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(targetWidth - size.width);
       }
    }
    return optimalSize;
  }

  /**
   * 帮助方法：选择最佳截屏尺寸
   * 选择与预览相同的尺寸，没有找到匹配，选择宽高比最接近的
   */
  protected Camera.Size findBestPictureSize(Camera.Size previewSize) {
    Camera.Size optimalSize = null;
    for (Camera.Size pictureSize : supportedPictureSizes) {
      // Camera.Size equality compares width and height, so a picture size identical to the preview
      // size is taken at once.
      if (pictureSize.equals(previewSize)) {
        return pictureSize;
      }
    }
    if (logEnabled) {
      Log.v(LOG_TAG, "Same picture size not found.");
    }
    // Otherwise the closest aspect ratio wins: for an 800x480 preview (1.667), 1920x1080 (1.778,
    // diff 0.111) beats 1600x1200 (1.333, diff 0.333).
    float previewAspectRatio = (float) previewSize.width / (float) previewSize.height;
    float diff = Float.MAX_VALUE;
    for (Camera.Size pictureSize : supportedPictureSizes) {

      float aspectRatio = (float) pictureSize.width / (float) pictureSize.height;
      if (Math.abs(previewAspectRatio - aspectRatio) < diff) {
        diff = Math.abs(previewAspectRatio - aspectRatio);
        optimalSize = pictureSize;
      }
    }
    return optimalSize;
  }

  protected void configureCamera(Camera.Parameters parameters, boolean isPortrait) {
    if (logEnabled) {
      Log.v(LOG_TAG, String.format("Preview Actual Size - w: %d, h: %d",
          previewSize.width, previewSize.height));
      Log.v(LOG_TAG, String.format("Picture Actual Size - w: %d, h: %d",
          pictureSize.width, pictureSize.height));
    }
    // The parameters object was read before the config manager's configure call below and is
    // written back last, carrying the chosen sizes and auto white balance.
    parameters.setPreviewSize(previewSize.width, previewSize.height);
    parameters.setPictureSize(pictureSize.width, pictureSize.height);
    parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    CameraManager.get()
        .getConfigManager()
        .configure(CameraManager.get().getCamera(),
            CameraManager.get().screenResolution);

    CameraManager.get().getCamera().setParameters(parameters);

  }

  // 相机存在时停止预览
  public void stop() {
    if (camera != null) {
      // Nothing is done before a camera has been obtained by surfaceCreated or
      // requestPreviewFrame.
      stopPreview();
    }
  }

  public boolean isPortrait() {
    return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
  }

  // 停止预览
  public void stopPreview() {
    try {
      // Stop errors are printed and swallowed so surface teardown continues.
      if (camera != null && CameraManager.get() != null) {
        CameraManager.get().stopPreview();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override // 每帧图像处理
  public void onPreviewFrame(byte[] frame, Camera camera) {
    if (frame != null && camera != null) {
      if (this.camera != null) {
        try {
          // Dimensions come from this view's camera's current parameters, not from the camera
          // argument, and travel as arg1 and arg2 with the raw frame as obj.
          int width = this.camera.getParameters().getPreviewSize().width;
          int height = this.camera.getParameters().getPreviewSize().height;
          // 交给handler执行解码
          if (previewHandler != null) {
            if (KBScanOrderView.decodeEnabled) {
              Message m = previewHandler
                  .obtainMessage(previewMessage, width, height, frame);
              m.sendToTarget();
              // After this, later frames are only logged until requestPreviewFrame sets a handler
              // again; when decodeEnabled is false the handler is kept for the next frame.
              previewHandler = null;
            }
          } else
            Log.d(LOG_TAG, "Got preview callback, but no handler for it");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      Log.w(LOG_TAG, "frame is null! skipping");
    }
  }

  /**
   * 不需要时清除回调函数
   */
  public void stopCallBack() {
    try {
      surfaceHolder.removeCallback(this);
      // Clears any continuous preview callback in addition to detaching from the surface holder.
      camera.setPreviewCallback(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  void setPreviewHandler(Handler previewHandler, int previewMessage) {
    this.previewHandler = previewHandler;
    this.previewMessage = previewMessage;
  }

  public void requestPreviewFrame(Handler handler, int message) {
    try {
      // Each request re-runs CameraManager.init and refreshes camera before registering the
      // one-shot callback, then records which handler and message id receive the resulting frame.
      CameraManager.init(context, CameraManager.DEFAULT_MODE);
      camera = CameraManager.get().getCamera();
      if (camera != null) {
        camera.setOneShotPreviewCallback(this);
        setPreviewHandler(handler, message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
