// Stand-in for Honeywell's SwiftDecoder engine: no decoding is done here; a decode hands back the
// codes a test placed in front of the scanner with setResults.
package com.honeywell.barcode;

import android.content.Context;

public class HSMDecoder {
    private static HSMDecoder instance;
    private HSMDecodeResult[] results = new HSMDecodeResult[0];

    public static synchronized HSMDecoder getInstance(Context context) {
        if (instance == null) {
            instance = new HSMDecoder();
        }
        return instance;
    }

    public void setResults(HSMDecodeResult... results) {
        this.results = results;
    }

    public HSMDecodeResult[] decodeImage(byte[] image, int width, int height) {
        return results;
    }
}
