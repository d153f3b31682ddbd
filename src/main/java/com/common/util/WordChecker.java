package com.common.util;

public class WordChecker {

  /**
   * True when the word is made of the digits 0 to 9 only.
   */
  public static boolean wordIsZeroToNine(String word) {
    return word != null && word.matches("[0-9]+");
  }
}
