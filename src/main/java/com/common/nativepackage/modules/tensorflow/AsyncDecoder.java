package com.common.nativepackage.modules.tensorflow;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs decode on a fixed pool of setThreadSize threads and hands each result to the callback.
 */
public abstract class AsyncDecoder<I, O extends List<String>> {
  private int threadSize = 1;
  private ExecutorService executor;

  protected abstract O decode(I input, DecodeCallback callback);

  public void setThreadSize(int threadSize) {
    this.threadSize = threadSize;
  }

  public synchronized void decodeAsync(final I input, final DecodeCallback callback) {
    if (executor == null) {
      executor = Executors.newFixedThreadPool(threadSize);
    }
    executor.execute(() -> {
      O result = decode(input, callback);
      if (callback != null) {
        callback.callback(result);
      }
    });
  }
}
