// Stand-in for Honeywell's DecodeResultListener: receives the codes a decode found.
package com.honeywell.plugins.decode;

import com.honeywell.barcode.HSMDecodeResult;

public interface DecodeResultListener {
    void onHSMDecodeResult(HSMDecodeResult[] results);
}
