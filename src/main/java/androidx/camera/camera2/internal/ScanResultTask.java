package androidx.camera.camera2.internal;

import android.bluetooth.le.ScanResult;

import com.pritarel.vsonblelib.drawlib.MixedCallbackTask;
import com.pritarel.vsonblelib.drawlib.ScanResultCallback;

/**
 * The tablet SDK's scan-result task: reports the found device to the scan callback's owner on
 * the main thread.
 */
public final class ScanResultTask implements Runnable {
  public final int kind;
  public final ScanResultCallback callback;
  public final ScanResult result;

  public ScanResultTask(int kind, ScanResultCallback callback, ScanResult result) {
    this.kind = kind;
    this.callback = callback;
    this.result = result;
  }

  @Override
  public void run() {
    // Only the device is passed on, not the signal strength or advertising data. The
    // MixedCallbackTask runs inline here and is not posted again.
    new MixedCallbackTask(callback.owner, result.getDevice(), 0, 1).run();
  }
}
