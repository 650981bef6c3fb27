package androidx.camera.camera2.internal;

import android.bluetooth.le.ScanResult;

import com.pritarel.vsonblelib.drawlib.MixedCallbackTask;
import com.pritarel.vsonblelib.drawlib.ScanResultCallback;

/**
 * The tablet SDK's scan-result task: reports the found device to the scan callback's owner on
 * the main thread.
 */
public final class i_2 implements Runnable {
  public final int kind;
  public final ScanResultCallback callback;
  public final ScanResult result;

  public i_2(int kind, ScanResultCallback callback, ScanResult result) {
    this.kind = kind;
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run() {
    new MixedCallbackTask(callback.owner, result.getDevice(), 0, 1).run();
  }
}
