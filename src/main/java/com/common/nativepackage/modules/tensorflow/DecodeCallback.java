/*
 * Receives the decoded texts of one decode run by AsyncDecoder.
 */
package com.common.nativepackage.modules.tensorflow;

import java.util.List;

public interface DecodeCallback {
  void callback(List<String> result);
}
