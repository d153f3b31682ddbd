// Stand-in for Honeywell's HSMDecodeResult: one decoded code, as the decoder gave it.
package com.honeywell.barcode;

public class HSMDecodeResult {
    private final String symbology;
    private final String barcodeData;

    public HSMDecodeResult(String symbology, String barcodeData) {
        this.symbology = symbology;
        this.barcodeData = barcodeData;
    }

    public String getSymbology() {
        return symbology;
    }

    public String getBarcodeData() {
        return barcodeData;
    }
}
