/*
 * Two static, mutable flags that are true at start and shared by every user of the class.
 */
package com.common.nativepackage.modules.orderscan;

public class KBScanOrderView {
  public static boolean previewEnabled = true;
  public static boolean decodeEnabled = true;
}
