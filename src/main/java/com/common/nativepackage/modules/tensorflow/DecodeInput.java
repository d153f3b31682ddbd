/*
 * Pairs a frame with the rects to decode in it; both fields are public and can be reassigned.
 */
package com.common.nativepackage.modules.tensorflow;

import android.graphics.Rect;

import com.common.nativepackage.views.tensorflow.frame.FrameData;

import java.util.List;

public class DecodeInput {
  public FrameData frame;
  public List<Rect> rects;

  public DecodeInput(FrameData frame, List<Rect> rects) {
    this.frame = frame;
    this.rects = rects;
  }
}
