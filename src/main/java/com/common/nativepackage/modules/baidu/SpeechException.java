package com.common.nativepackage.modules.baidu;

/**
 * A recognizer error; the codes are android.speech.SpeechRecognizer's (9: no microphone
 * permission).
 */
public class SpeechException extends Exception {
  private final int errorCode;

  public SpeechException(int errorCode) {
    super("speech error " + errorCode);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
