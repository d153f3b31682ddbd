package com.common.nativepackage.views.tensorflow.camera;

/**
 * A frame of the camera preview view, ready for the decoders.
 */
public class FrameData extends com.common.nativepackage.views.tensorflow.frame.FrameData {

  public FrameData(int width, int height, byte[] imageData) {
    super(width, height, imageData);
  }
}
