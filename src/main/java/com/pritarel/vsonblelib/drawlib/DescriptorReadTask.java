/*
 * Runs a descriptor-read result through MixedCallbackTask, which is built once in the constructor
 * from the owner, descriptor, status and kind, so every run delegates in the same way.
 */
package com.pritarel.vsonblelib.drawlib;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * 描述符读取结果任务 (the descriptor-read branch of MixedCallbackTask).
 */
final class DescriptorReadTask implements Runnable {
  private final MixedCallbackTask task;

  DescriptorReadTask(BleConnection.GattCallback owner, BluetoothGattDescriptor descriptor, int status, int kind) {
    task = new MixedCallbackTask(owner, descriptor, status, kind);
  }

  @Override
  public void run() {
    task.run();
  }
}
