/*
 * Holds one NV21 frame's width, height and bytes in public fields, storing the array as given.
 */
package com.common.nativepackage.views.tensorflow.frame;

/**
 * One NV21 camera frame.
 */
public class FrameData {
  public int width;
  public int height;
  public byte[] imageData;

  public FrameData(int width, int height, byte[] imageData) {
    this.width = width;
    this.height = height;
    this.imageData = imageData;
  }
}
