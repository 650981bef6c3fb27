package androidx.camera.camera2.internal;

import com.pritarel.vsonblelib.drawlib.BleConnection;

/**
 * The BLE library's notification task, merged here by the minifier: hands a frame (hex strings) to
 * the connection's listener on the main thread.
 */
public final class j_2 implements Runnable {
  public final int kind;
  public final BleConnection connection;
  public final String[] value;

  public j_2(int kind, BleConnection connection, String[] value) {
    this.kind = kind;
    this.connection = connection;
    this.value = value;
  }

  @Override
  public void run() {
    if (connection.listener != null) {
      connection.listener.characteristicChange(value);
    }
  }
}
