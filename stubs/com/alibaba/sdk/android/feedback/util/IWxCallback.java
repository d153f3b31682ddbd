// Stand-in for Alibaba feedback's IWxCallback: the answer to a feedback request.
package com.alibaba.sdk.android.feedback.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
