/*
 * Callbacks for sentences with their count, speech start, SpeechException errors, volume, and
 * onAsrExitIdle.
 */
package com.common.nativepackage.modules.baidu;

public interface SpeechRecognitionListener {
  void RecResult(String sentence, int count);

  void onBeginOfSpeech();

  void onError(SpeechException ex);

  void onVolumeChanged(int volume, byte[] data);

  void onAsrExitIdle();
}
