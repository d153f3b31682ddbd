/*
 * Integer message codes 1 to 11 in the nested id class; each value is distinct, so handlers can
 * switch on them.
 */
package com.common.nativepackage;

/**
 * Message codes of the scan pipeline.
 */
public final class ResourceIds {

  public static final class id {
    public static final int phone_restart_preview = 1;
    public static final int phone_recog_start = 2;
    public static final int phone_recog_succeeded = 3;
    public static final int phone_recog_failed = 4;
    public static final int take_pictrue = 5;
    public static final int take_pic_succeeded = 6;
    public static final int take_pic_failed = 7;
    public static final int preview_continue = 8;
    public static final int preview_continue_finish = 9;
    public static final int quick_recog_start = 10;
    public static final int phone_quit = 11;
  }
}
