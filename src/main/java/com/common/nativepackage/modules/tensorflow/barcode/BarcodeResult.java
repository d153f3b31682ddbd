package com.common.nativepackage.modules.tensorflow.barcode;

/**
 * type is the ZBar symbology id as text ("64" QR code, "128" Code 128), data the decoded text.
 */
public class BarcodeResult {
  private String type;
  private String data;

  public BarcodeResult(String type, String data) {
    this.type = type;
    this.data = data;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getData() {
    return data;
  }
}
