package androidx.camera.camera2.internal;

import com.pritarel.vsonblelib.drawlib.BleConnection;

/**
 * The tablet SDK's notification task: hands a frame (hex strings) from the tablet to the
 * connection's listener on the main thread.
 */
public final class CharacteristicChangedTask implements Runnable {
  public final int kind;
  public final BleConnection connection;
  public final String[] value;

  public CharacteristicChangedTask(int kind, BleConnection connection, String[] value) {
    this.kind = kind;
    this.connection = connection;
    this.value = value;
  }

  @Override
  public void run() {
    // The listener is read when the task runs, not when it is posted, so a frame that arrives
    // after the listener is cleared is dropped.
    if (connection.listener != null) {
      connection.listener.characteristicChange(value);
    }
  }
}
