/*
 * Connects to a BLE drawing device and turns its notification frames into pen dots for UI
 * listeners. Incoming frames arrive through characteristicChange and are dispatched by their first
 * hex field. Live points go straight to dotListener. During an offline read, raw frames are stored
 * per page in pages/cur_list, and a 50 ms poll replays them in batches of 20 into dotQueue for
 * offlineDotListener. Commands are one-byte or five-byte writes posted 200 ms later on the main
 * looper. handleFrame checks frame sequence numbers and re-requests from curIndex when it finds a
 * gap, with delayed runnables handling retry, segment restart and end of transfer.
 */
package com.pritarel.vsonblelib.drawlib;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;
import com.pritarel.vsonblelib.drawlib.bean.BdMsg;
import com.pritarel.vsonblelib.drawlib.bean.DeviceInfoModel;
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.draw.callback.DotListener;
import app.draw.callback.OfflineDotListener;

/**
 * Registered as the BleConnection's listener in the constructor, so connection events and incoming
 * frames reach this class through the overridden callbacks below.
 */
public abstract class BleDrawViewModel extends ViewModel implements BleConnection.BleCallback {
  private final BleConnection bleClient;
  private final Application application;
  private final DeviceInfoModel deviceInfo;
  /**
   * Holds a Boolean connection value plus a separate stateData of LOADING/SUCCESS/ERROR, which
   * ensureConnected reads to avoid starting a second connect.
   */
  private final LiveDataWithState<Boolean> connectStatus = new LiveDataWithState<>();
  private final List<Disposable> disposables = new CopyOnWriteArrayList<>();
  /**
   * 清屏后短时间内忽略数据帧
   */
  private boolean skipFrames = false;
  /**
   * Set true on disconnect and on each "ac" frame, and cleared by every incoming frame, so the
   * keep-alive check only acts if nothing else arrived after an "ac".
   */
  private boolean disconnected = true;

  /**
   * Sequence number and contents of the last frame accepted by handleFrame; they drive both its
   * gap detection and the duplicate-frame skip in characteristicChange.
   */
  protected int lastSeq = 0;
  protected String[] lastFrame;
  /*** 退出缓存 和取消缓存读取标识*/
  protected boolean exitCache = false;
  /*总行数*/
  protected int totalCount = 0;
  /*各种类型数据包 解析个数统计*/
  protected int curIndex = 0;
  /*离线读取数据标识*/
  protected boolean inReadMode = false;
  protected boolean readFinish = false;
  /**
   * Overwritten from fields 6–7 of the "01 01" device-info frame.
   */
  protected int bufferSize = 8192;
  /**
   * Set by completeReceive and reset by doAfterSaveOnePic; the poll reports a finished image only
   * while this is true and all of cur_list has been sent.
   */
  protected boolean isGetTotalCount = false;
  /*分页保存每张图笔迹数据*/
  protected final Map<Integer, List<String[]>> pages = new HashMap<>();
  /*当前页数据*/
  protected List<String[]> cur_list;
  /*保存当前点集合*/
  protected final Queue<BdDot> dotQueue = new ConcurrentLinkedQueue<>();
  /*离线数据监听 - 通知Activity 解析完成数据回写*/
  protected OfflineDotListener offlineDotListener;
  /*实时笔迹监听 - 通知Activity 显示实时笔迹*/
  protected DotListener dotListener;
  /*离线数据总页数*/
  protected int expectedCount;
  /**
   * 设备宽高
   */
  protected int originX, originY;
  /**
   * True when the device-info frame has 14 fields; enables the mod-based segment handling in
   * handleFrame and doStartRecordMode.
   */
  protected boolean compactMode;
  private final Handler mainHandler;
  // 每次批量发送的点数
  private final int batchSize = 20;
  // 当前已发送点的索引记录
  private int sentIndex;
  private Disposable pollDisposable;
  /**
   * Keeps handleFrame from building its fallback page header more than once.
   */
  private boolean pendingPageHeader = false;
  private boolean endReceive = false;
  /**
   * While true, handleFrame ignores data frames. It is set before each start request and on
   * completion, and cleared when the device acknowledges with "01 03" or sends a "0f" page header.
   */
  private boolean getAckPkg = true;
  /**
   * Segment length for compact mode; starts at 1000, may shrink per transfer, and is restored by
   * resetReceiveState.
   */
  private int mod = 1000;

  /**
   * Kept as fields so removeCallbacks can cancel pending posts by identity, which a fresh lambda
   * at each post would not allow.
   */
  private final Runnable restartRecordRunnable = () -> {
    doStartRecordMode();
  };
  private final Runnable endFrameRunnable = () -> onEndFrame();
  private final Runnable retryRunnable = () -> maybeStartRecord();
  private final Runnable keepAliveRunnable = () -> disconnectIfDropped();
  /**
   * Each true connection value sends start command byte 1.
   */
  private final Observer<Boolean> connectObserver = value -> onRecordChanged(value);

  public BleDrawViewModel(Activity activity, DeviceInfoModel deviceInfo) {
    this.application = activity.getApplication();
    this.deviceInfo = deviceInfo;
    bleClient = new BleConnection(activity);
    bleClient.listener = this;
    mainHandler = new Handler(Looper.getMainLooper());
    // observeForever has no lifecycle owner, so onCleared must remove this observer itself.
    getBleConnectStatus().observeForever(connectObserver);
  }

  /**
   * 循环调度
   */
  private void startPolling(long delay, long period, TimeUnit unit) {
    // Cancelling first keeps at most one interval running through pollDisposable.
    cancelPolling();
    // Runs on RxJava's computation scheduler, so the offline listener is called off the main thread.
    pollDisposable = Observable.interval(Math.max(0L, delay), Math.max(0L, period), unit)
            .subscribe(this::readRecordData_F5);
    // Also tracked in disposables, so disposeAll in onCleared disposes it too.
    addDisposable(pollDisposable);
  }

  public void disConnection() {
    if (bleClient == null || !isConnected()) return;
    if (bleClient.gatt != null) bleClient.gatt.disconnect();
  }

  /*连接状态*/
  public boolean isConnected() {
    // Connection state is read from the client's reconnecting flag, not from the LiveData status.
    return bleClient != null && bleClient.reconnecting;
  }

  @Override
  public void onCleared() {
    // The client teardown runs inside a try so that a failure there is logged and the observer,
    // handler and disposable cleanup after the block still runs.
    super.onCleared();
    if (bleClient != null) {
      try {
        bleClient.refreshGattCache(bleClient.gatt);
        bleClient.closeConnection();

        //判断如果service被绑定，那么进行解绑,然后进行一些服务的关闭工作
        if (bleClient.service != null && bleClient.serviceBound) {
          bleClient.activityRef.get().unbindService(bleClient.serviceConnection);
          bleClient.service.onDestroy();
          bleClient.serviceConnection = null;
          bleClient.service = null;
        }
        //重置各个参数
        bleClient.serviceBound = false;
        bleClient.servicesReady = true;
        if (bleClient.workHandler != null) {
          bleClient.workHandler.removeCallbacksAndMessages(null);
          // Quitting the work looper ends its thread, so the handler is dropped rather than
          // reused.
          bleClient.workHandler.getLooper().quit();
          bleClient.workHandler = null;
        }
        if (bleClient.mainHandler != null) {
          bleClient.mainHandler.removeCallbacksAndMessages(null);
          bleClient.mainHandler = null;
        }
        //停止扫描
        if (bleClient.bluetoothAdapter != null)
          bleClient.bluetoothAdapter.cancelDiscovery();

        /**下面的步骤进行null赋值，为了防止内存泄漏，快速回收内存**/
        bleClient.bluetoothAdapter = null;
        bleClient.listener = null;
        bleClient.serviceConnection = null;
        bleClient.bluetoothManager = null;
        bleClient.device = null;
        bleClient.gattCallback = null;
        System.gc();
      } catch (Exception e) {
        Log.e(bleClient.tag, "onDestroy-->" + e);
      }
    }

    getBleConnectStatus().removeObserver(connectObserver);
    // Drops every pending post on the main handler, including delayed writes and the retry,
    // restart and end-of-frame runnables.
    getMainHandler().removeCallbacksAndMessages(null);
    disposeAll();
  }


  @Override
  public void onConnectedFail() {
    // The value becomes false, and stateData is set to ERROR only if it differs, so repeat
    // failures don't emit the same state again.
    getBleConnectStatus().setValue(false);
    LiveDataWithState<Boolean> bleConnectStatus = getBleConnectStatus();
    LiveDataWithState.State state = LiveDataWithState.State.ERROR;
    androidx.lifecycle.MutableLiveData<LiveDataWithState.State> stateData = bleConnectStatus.stateData;
    if (state != stateData.getValue()) {
      stateData.setValue(state);
    }
  }

  @Override
  public void onConnectedSuccess() {
    // Only the name is stored here; the status turns true later, in writeDescriptor.
    getDeviceInfo().setDeviceName(bleClient.deviceName);
  }

  @Override
  public void onDisConnected() {
    disconnected = true;
    getBleConnectStatus().setValue(false);
    LiveDataWithState<Boolean> bleConnectStatus = getBleConnectStatus();
    LiveDataWithState.State state = LiveDataWithState.State.ERROR;
    androidx.lifecycle.MutableLiveData<LiveDataWithState.State> stateData = bleConnectStatus.stateData;
    if (state != stateData.getValue()) {
      stateData.setValue(state);
    }
  }

  @Override
  public void onMtuChanged(int mtu) {
  }

  @Override
  public void writeDescriptor(BluetoothGatt gatt, String des) {
    // A descriptor write is what marks the link usable. The true value reaches connectObserver,
    // which sends start command 1.
    getBleConnectStatus().setValue(true);
    LiveDataWithState<Boolean> bleConnectStatus = getBleConnectStatus();
    LiveDataWithState.State state = LiveDataWithState.State.SUCCESS;
    androidx.lifecycle.MutableLiveData<LiveDataWithState.State> stateData = bleConnectStatus.stateData;
    if (state != stateData.getValue()) {
      stateData.setValue(state);
    }
  }

  /**
   * Raises connection priority when recording starts and lowers it 3 s after recording stops.
   * Traces: flag false with recording true sets the flag and requests HIGH; flag true with
   * recording true does nothing; recording false always clears the flag and posts
   * ConnectionPriorityTask.
   */
  private void updateRecordState(boolean recording) {
    if (!isConnected()) return;
    BleConnection client = bleClient;
    if (!client.reconnecting) return;
    if (!client.highPriority || !recording) {
      client.highPriority = recording;

      // On devices whose Build.BRAND matches this string, the flag still changes but no priority
      // request is made.
      boolean isSonyDevice = "Sony".equals(Build.BRAND);
      // 索尼手机不做处理
      if (isSonyDevice) return;
      if (client.highPriority) {
        client.setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
      } else {
        // 延迟 3s 执行
        client.workHandler.postDelayed(new ConnectionPriorityTask(client), 3000L);
      }
    }
  }

  /**
   * 写入指令数据
   */
  private void writeBytes(byte[] data) {
    // Puts the bytes on the write characteristic and writes it through gatt; returns silently if
    // no write characteristic is set.
    BleConnection client = bleClient;
    BluetoothGattCharacteristic characteristic = client.writeCharacteristic;
    if (characteristic == null) return;
    int properties = characteristic.getProperties();
    client.writeCharacteristic.setValue(data);
    if ((properties | 1) > 0) {
      if (client.bluetoothAdapter != null && client.gatt != null)
        client.gatt.writeCharacteristic(client.writeCharacteristic);
      else
        Log.e(client.tag, "BluetoothAdapter 没有初始化！");
    }
  }

  /**
   * Returns true only when already connected; otherwise it may start a connect and returns false.
   * It skips connecting while a connect is already LOADING or when no MAC is stored. Marking
   * LOADING before connect stops repeated calls from connecting twice.
   */
  private boolean ensureConnected() {
    if (isConnected()) return true;
    Object current = getBleConnectStatus().stateData.getValue();
    LiveDataWithState.State state = LiveDataWithState.State.LOADING;
    if (current == state || TextUtils.isEmpty(getDeviceMac()))
      return false;
    LiveDataWithState<Boolean> bleConnectStatus = getBleConnectStatus();
    androidx.lifecycle.MutableLiveData<LiveDataWithState.State> stateData = bleConnectStatus.stateData;
    if (state != stateData.getValue()) {
      stateData.setValue(state);
    }
    bleClient.connect(getDeviceMac());
    return false;
  }

  /**
   * 解析笔迹点数据
   */
  private void getRecordData(String[] strRecord) {
    // First hex digit of field 0, padded to 4 bits, holds one up-flag per point from the left.
    // Example: "a2" gives 'a' = 10 = "1010", so points 1 and 3 are flagged and point 2 is not.
    String binary = toBinary(Integer.parseInt(String.valueOf(strRecord[0].charAt(0)), 16), 4);
    // After two header fields, each point takes six fields: x, y and pressure as 16-bit
    // little-endian pairs. Example: fields "34","12" join as "1234" hex = 4660. Lengths 20, 14 and
    // 8 hold 3, 2 and 1 points; any other length is ignored.
    if (strRecord.length == 20) {
      drawPoint(Integer.parseInt(strRecord[3].concat(strRecord[2]), 16), Integer.parseInt(strRecord[5].concat(strRecord[4]), 16), Integer.parseInt(strRecord[7].concat(strRecord[6]), 16), '1' == binary.charAt(0));
      drawPoint(Integer.parseInt(strRecord[9].concat(strRecord[8]), 16), Integer.parseInt(strRecord[11].concat(strRecord[10]), 16), Integer.parseInt(strRecord[13].concat(strRecord[12]), 16), '1' == binary.charAt(1));
      drawPoint(Integer.parseInt(strRecord[15].concat(strRecord[14]), 16), Integer.parseInt(strRecord[17].concat(strRecord[16]), 16), Integer.parseInt(strRecord[19].concat(strRecord[18]), 16), '1' == binary.charAt(2));
    } else if (strRecord.length == 14) {
      drawPoint(Integer.parseInt(strRecord[3].concat(strRecord[2]), 16), Integer.parseInt(strRecord[5].concat(strRecord[4]), 16), Integer.parseInt(strRecord[7].concat(strRecord[6]), 16), '1' == binary.charAt(0));
      drawPoint(Integer.parseInt(strRecord[9].concat(strRecord[8]), 16), Integer.parseInt(strRecord[11].concat(strRecord[10]), 16), Integer.parseInt(strRecord[13].concat(strRecord[12]), 16), '1' == binary.charAt(1));
    } else if (strRecord.length == 8) {
      drawPoint(Integer.parseInt(strRecord[3].concat(strRecord[2]), 16), Integer.parseInt(strRecord[5].concat(strRecord[4]), 16), Integer.parseInt(strRecord[7].concat(strRecord[6]), 16), '1' == binary.charAt(0));
    }
  }

  /**
   * 绘笔迹点
   */
  private void drawPoint(float vectorX, float vectorY, float pressure, boolean isUp) {
    try {
      final float factor;

      // Pressure is boosted by band: (0, 2048) ×1.5, [2048, 3276.8) ×1.4, [3276.8, 5324.8) ×1.3,
      // [5324.8, 6553.6) ×1.2, and anything else, including 0, ×1.1. Example: 3000 becomes 4200.
      if (pressure < 2048F && 0F < pressure) {
        factor = 1.5F;
      } else if (pressure >= 2048F && pressure < 3276.8F) {
        factor = 1.4F;
      } else if (pressure >= 3276.8F && pressure < 5324.8F) {
        factor = 1.3F;
      } else if (pressure >= 5324.8F && pressure < 6553.6F) {
        factor = 1.2F;
      } else {
        factor = 1.1F;
      }
      float scaledPressure = pressure * factor;

      final float F8192 = 8192.0F;
      // Capped at 8192; for example 7500 × 1.1 = 8250 becomes 8192.
      if (scaledPressure > F8192) {
        scaledPressure = F8192;
      }
      // Coordinates are mirrored against the device size from "01 01": originX 21000 with vectorX
      // 1000 gives x = 20000.
      float x = originX - vectorX;
      float y = originY - vectorY;

      BdDot dot = new BdDot();
      dot.X = x;
      dot.Y = y;
      dot.p = (int) scaledPressure;
      // upPoint is 0 only when the point's flag bit is set and pressure is nonzero; otherwise it
      // is 1.
      if (isUp && scaledPressure > 0.0F) {
        dot.upPoint = 0;
      } else {
        dot.upPoint = 1;
      }
      // In read mode dots wait in the queue for the offline poll; otherwise they go to the live
      // listener at once.
      if (inReadMode) {
        dotQueue.offer(dot);
      } else if (dotListener != null) {
        dotListener.onRealtimeDot(dot);
      }
    } catch (NullPointerException e) {
      Log.e("drawPoint->", e.toString());
    }
  }

  /**
   * Returns true once the write is queued for 200 ms later; when not connected it calls
   * disConnection and returns false without writing.
   */
  private boolean writeWhenConnected(byte[] bytes) {
    if (isConnected()) {
      getMainHandler().postDelayed(() -> writeBytes(bytes), 200L);
      return true;
    }
    disConnection();
    return false;
  }

  private void beginSkipFrames() {
    // For the next 3 s, characteristicChange drops frames with more than three fields.
    skipFrames = true;
    getMainHandler().postDelayed(() -> skipFrames = false, 3000L);
  }

  public void startModeOnTime() {
    inReadMode = false;
    readFinish = false;
    // Command byte 2 leaves offline reading for live drawing.
    writeWhenConnected(new byte[]{2});
  }

  private void maybeStartRecord() {
    // Target of retryRunnable: sends request byte 3 only when no read is in progress and the link
    // is up.
    if (inReadMode || !isConnected()) return;
    sendRecordRequest();
  }

  private void sendRecordRequest() {
    inReadMode = true;
    writeWhenConnected(new byte[]{3});
  }

  private void onRecordChanged(Boolean value) {
    if (value) {
      sendStartCommand();
    }
  }

  private void sendStartCommand() {
    writeWhenConnected(new byte[]{1});
  }

  private void finishRead() {
    // Zeroing expectedCount ends the page-count checks; after that the priority is lowered, the
    // poll stops and the listener is told the history is done.
    readFinish = true;
    expectedCount = 0;
    updateRecordState(false);
    cancelPolling();
    if (offlineDotListener != null)
      offlineDotListener.onHistoryTransferComplete();
  }

  /**
   * 定时批量发送当前页的笔迹点
   */
  private void readRecordData_F5(Long times) throws Exception {
    // This runs on the poll's thread, so cancelPolling is posted to the main looper.
    if (!isConnected()) {
      getMainHandler().post(() -> cancelPolling());
      return;
    }
    // The ticks stay idle until a page exists and holds records.
    if (pages.isEmpty() || cur_list == null || cur_list.isEmpty()) {
      return;
    }

    // Each tick replays up to 20 records from sentIndex. Example: with 45 records, ticks send
    // 0–19, 20–39 and 40–44, leaving sentIndex at 45.
    int start = sentIndex;

    // 批量发送其中的笔迹点
    for (int i = start; i < Math.min(cur_list.size(), start + batchSize); i++) {
      String[] record = cur_list.get(i);
      getRecordData(record);
      // 记录最后发送的索引
      sentIndex++;
    }

    // 直接回调界面刷新笔迹
    if (offlineDotListener != null) {
      // The whole queue is handed over each tick. It is not cleared here; only the "01 00" branch
      // and doAfterSaveOnePic clear it.
      offlineDotListener.onOfflineDotsReceived(dotQueue);
    }

    // 全部笔迹发送完毕后通知界面
    if (isGetTotalCount && sentIndex >= cur_list.size()) {
      if (offlineDotListener != null) {
        offlineDotListener.onSingleImageComplete();
      }
      cancelPolling();
    }
  }

  /**
   * Cancels the three timers and zeroes the counters. Setting getAckPkg to true makes handleFrame
   * ignore frames until the device acknowledges again.
   */
  private void resetReceiveState() {
    mainHandler.removeCallbacks(restartRecordRunnable);
    mainHandler.removeCallbacks(endFrameRunnable);
    mainHandler.removeCallbacks(retryRunnable);
    getAckPkg = true;
    totalCount = 0;
    curIndex = 0;
    lastSeq = 0;
    mod = 1000;
    lastFrame = null;
  }

  /**
   * Handles a "0f 01" page header. Once pages reaches expectedCount it finishes instead; otherwise
   * it reads a 4-byte big-endian total from fields 2–5, e.g. 00 00 08 78 gives 0x878 = 2168.
   */
  private void setRe0F_Pages(String[] strsource) {
    // 检查是否已完成所有页的读取
    if (expectedCount > 0 && expectedCount == pages.size()) {
      finishRead();
      return;
    }

    curIndex = 0;
    lastSeq = 0;
    lastFrame = null;

    // 处理数据包的开始部分
    if ("01".equals(strsource[1]) && strsource.length == 6) {
      totalCount =
              Integer.parseInt(
                      strsource[2]
                              .concat(strsource[3])
                              .concat(strsource[4])
                              .concat(strsource[5]),
                      16);

      // curIndex was zeroed above, so this branch runs. A new list is keyed by pages.size() (0, 1,
      // 2, …), and the header goes through handleFrame like a data frame.
      if (curIndex == 0) {
        cur_list = new ArrayList<>();
        pages.put(pages.size(), cur_list);
        handleFrame(strsource);
      }
    }
  }


  /**
   * 解析每一帧数据
   */
  @Override
  public void characteristicChange(String[] src) {
    // Any frame counts as proof the link is alive for the keep-alive check.
    disconnected = false;
    // 如果是重复帧，跳过处理
    if (lastFrame != null && lastFrame.length > 2 && Arrays.equals(lastFrame, src)) {
      return;
    }
    if (skipFrames && src.length > 3) {
      return;
    }
    // A first field of "01" marks a command reply whose sub-code is in field 1; other values are
    // frame types.
    switch (src[0]) {
      case "01": {
        switch (src[1]) {
          case "00":
            // "01 00" wipes all offline state, then ends one of three ways: a pending exit from
            // quitModeRecord is consumed silently, a feedback message is sent when no page count
            // is known, or finishRead runs.
            inReadMode = false;
            dotQueue.clear();
            cur_list = null;
            pages.clear();
            cancelPolling();
            if (exitCache) {
              exitCache = false;
              return;
            }
            if (dotListener != null && expectedCount == 0) {
              dotListener.onFeedbackMessage(new BdMsg(src[1]));
              return;
            }
            finishRead();
            return;
          case "01":
            if (dotListener != null) {
              // "01 01" device info, parsed only while a dotListener is set: page count from
              // fields 8–11, originX from fields 4–5, originY from 2–3, all big-endian. Example:
              // "52","08" gives 0x5208 = 21000.
              expectedCount = Integer.parseInt(src[8].concat(src[9]).concat(src[10]).concat(src[11]), 16);
              compactMode = src.length == 14;
              originX = Integer.parseInt(src[4].concat(src[5]), 16);
              originY = Integer.parseInt(src[2].concat(src[3]), 16);
              int size = bufferSize = Integer.parseInt(src[6].concat(src[7]), 16);
              dotListener.onFeedbackMessage(new BdMsg(src[1], originX, originY, size, expectedCount, compactMode ? 1 : 0));
            }
            return;
          case "02":
          case "06":
            if (dotListener != null) {
              dotListener.onFeedbackMessage(new BdMsg(src[1]));
            }
            return;
          case "03":
            // "01 03" means the device accepted the record request: frames are now accepted, the
            // 50 ms poll starts and the pending retry is cancelled.
            inReadMode = true;
            getAckPkg = false;
            //主动查询信息
            startPolling(0L, 50L, TimeUnit.MILLISECONDS);
            mainHandler.removeCallbacks(retryRunnable);
            pendingPageHeader = false;
            if (src.length == 10) {
              // The 10-field form carries a total in fields 2–5 and a start index in 6–9. A zero
              // total resets and re-requests after 400 ms. A total equal to the frames counted so
              // far means the transfer is complete.
              int frameCount = Integer.parseInt(src[2].concat(src[3]).concat(src[4]).concat(src[5]), 16);
              if (frameCount == 0) {
                resetReceiveState();
                getMainHandler().postDelayed(() -> doStartRecordMode(), 400L);
                return;
              }
              if (curIndex > 0 && frameCount == curIndex) {
                // 设备回复帧已经收完
                completeReceive();
                return;
              }
            }
            if (src.length == 10 && curIndex == 0) {
              // 避免重复创建 cur_list
              if (cur_list != null && !cur_list.isEmpty()) {
                return;
              }
              // 页数足够，收尾并停止
              if (expectedCount > 0 && expectedCount == pages.size()) {
                finishRead();
                return;
              }
              totalCount = Integer.parseInt(src[2].concat(src[3]).concat(src[4]).concat(src[5]), 16);
              pendingPageHeader = true;
              // curIndex resumes from the start index the device reports.
              curIndex = Integer.parseInt(src[6].concat(src[7]).concat(src[8]).concat(src[9]), 16);
              cur_list = new ArrayList<>();
              pages.put(pages.size(), cur_list);
              if (totalCount > 3 && totalCount < mod) {
                // mod shrinks for short transfers. For example, totalCount 500 gives mod 497. A
                // totalCount of 3 or less keeps mod, so the later % and / by mod stay positive.
                mod = totalCount - 3;
              }
            }
            return;
          case "04":
            // Unless all pages are done, a "01 04" reply resets receive state and sends reset byte
            // 4 after 30 ms.
            if (expectedCount > 0 && expectedCount == pages.size()) {
              finishRead();
              return;
            }
            resetReceiveState();
            getMainHandler().postDelayed(() -> sendReset(), 30L);
            return;
          default:
            return;
        }
      }
      case "0e":
        getRecordData(src);
        return;
      case "0f":
        // "0f" frames are ignored until a total is known. A two-field frame is data; a longer one
        // is a page header.
        if (totalCount == 0) return;
        if (src.length == 2) {
          handleFrame(src);
          return;
        }
        getAckPkg = false;
        pendingPageHeader = true;
        setRe0F_Pages(src);
        return;
      case "ac":
        // Each "ac" reschedules the check for 2.7 s later. Any other frame before then clears the
        // flag, so disconnectIfDropped then returns without acting.
        disconnected = true;
        // 2.7s 内没有其他数据则断开
        getMainHandler().removeCallbacks(keepAliveRunnable);
        getMainHandler().postDelayed(keepAliveRunnable, 2700L);
        return;
      case "ee":
        return;
      case "ef": {
        String left = src[1].concat(src[2]).concat(src[3]);
        String right = src[4].concat(src[5]);
        String middle = src[6].concat(src[7]).concat(src[8]);
        return;
      }
      case "ff":
        if (dotListener != null) {
          // The feedback value is field 2 parsed as hex.
          dotListener.onFeedbackMessage(new BdMsg(src[0], Integer.parseInt(src[2], 16)));
        }
        return;
      default: {
        // Other codes are dispatched on the second hex digit of field 0: 2 carries points, 3 is a
        // data frame, 6 carries feedback plus points, and 7 is the last data frame.
        switch (src[0].charAt(1)) {
          case '2':
            getRecordData(src);
            return;
          case '3':
            endReceive = false;
            handleFrame(src);
            return;
          case '6':
            if (dotListener != null) {
              dotListener.onFeedbackMessage(new BdMsg(src[0], Integer.parseInt(src[1], 16)));
            }
            getRecordData(src);
            return;
          case '7':
            // handleFrame can set getAckPkg itself on a sequence gap, which restarts the request;
            // completion is then skipped.
            if (getAckPkg) return;
            endReceive = true;
            handleFrame(src);
            if (getAckPkg) return;
            completeReceive();
            return;
          default:
            return;
        }
      }
    }
  }

  /**
   * Field 1 is a hex sequence number. A difference of 1, or 255 for the 255→0 wrap, is accepted.
   * Example: 254→255 and 255→0 pass, but 10→12 sets getAckPkg and re-requests from curIndex. The
   * first frame after a reset, when lastFrame is null, is always accepted.
   */
  private void handleFrame(String[] src) {
    if (getAckPkg) return;
    // 新帧序号
    int currentSeq = Integer.parseInt(src[1], 16);
    int diff = Math.abs(currentSeq - lastSeq);
    // 断帧检测：序号不连续
    if (lastFrame != null && diff != 1 && diff != 255) {
      if (!getAckPkg) {
        getAckPkg = true;
        doStartRecordMode();
      }
      return;
    }
    // 更新 lastSeq / lastFrame
    lastSeq = currentSeq;
    lastFrame = src;
    // 笔迹点保存
    if (inReadMode) cur_list.add(src);
    curIndex++;
    // Once a page exists and curIndex has reached the stored count, the segment and end thresholds
    // are checked. Otherwise a fallback "0f 01" header with total 0x878 is built once.
    if (pages.size() > 0 && curIndex >= cur_list.size()) {
      if (compactMode) {
        // Distance to the next multiple of mod. Example: mod 1000 and curIndex 995 gives 1000 −
        // 995 = 5 < 10, so the request restarts after 1000 ms; with mod 497 the delay is 500 ms.
        int remaining = (curIndex / mod + 1) * mod - curIndex;
        // 接近分段末尾时重新请求
        if (remaining < 10) {
          mainHandler.removeCallbacks(restartRecordRunnable);
          mainHandler.postDelayed(restartRecordRunnable, mod > 500 ? 1000L : 500L);
          return;
        }
      }
      // 接近总数时准备结束接收
      if (totalCount - curIndex <= cur_list.size() * 3 / 100) {
        mainHandler.removeCallbacks(endFrameRunnable);
        mainHandler.postDelayed(endFrameRunnable, 300L);
      }
    } else if (!pendingPageHeader) {
      pendingPageHeader = true;
      setRe0F_Pages(new String[]{"0f", "01", "00", "00", "08", "78"});
    }
  }

  /**
   * Acts once per transfer until a digit-3 frame clears endReceive, and completes only if
   * completeReceive hasn't already run.
   */
  private void onEndFrame() {
    if (endReceive) return;
    if (!isGetTotalCount) {
      lastFrame = null;
      completeReceive();
    }
    endReceive = true;
  }

  /**
   * Stops frame acceptance, cancels the timers and lets the poll report the finished image.
   */
  private void completeReceive() {
    getAckPkg = true;
    mainHandler.removeCallbacks(restartRecordRunnable);
    mainHandler.removeCallbacks(endFrameRunnable);
    mainHandler.removeCallbacks(retryRunnable);
    isGetTotalCount = true;
  }

  /**
   * 复位
   */
  private void sendReset() {
    writeWhenConnected(new byte[]{4});
  }

  /**
   * 退出录制
   */
  public void quitModeRecord() {
    // The next "01 00" reply then clears state without notifying anyone.
    exitCache = true;
    writeWhenConnected(new byte[]{5});
  }

  private void disconnectIfDropped() {
    if (!disconnected) return;
    if (!isConnected()) return;
    disConnection();
  }

  /**
   * Sends clear byte 6, then ignores data frames for 3 s so stale points aren't drawn.
   */
  public void clearBtDraw() {
    writeWhenConnected(new byte[]{6});
    beginSkipFrames();
  }

  /**
   * Re-requests the transfer from curIndex. getAckPkg is true here, so retryRunnable is posted
   * 2000 ms out, and an "01 03" reply cancels it.
   */
  public void doStartRecordMode() {
    if (!isConnected()) return;

    getAckPkg = true;
    mainHandler.removeCallbacks(endFrameRunnable);
    mainHandler.removeCallbacks(retryRunnable);

    int skipLine = 0;
    inReadMode = false;
    // 获取记录起始索引
    int startIndex = curIndex;

    // 计算 skip_line（切割偏移量）
    if (compactMode) {
      skipLine = mod - startIndex % mod;
    }

    sendStartRecord(startIndex, skipLine);
    mainHandler.postDelayed(retryRunnable, getAckPkg ? 2000L : 500L);
  }


  private void sendStartRecord(int startIndex, int skipLine) {
    // Payload is byte 3 followed by startIndex in big-endian order. Example: 300 = 0x12C gives {3,
    // 0, 0, 1, 0x2C}.
    byte[] data = {3, (byte) (startIndex >> 24), (byte) (startIndex >> 16), (byte) (startIndex >> 8), (byte) startIndex};
    inReadMode = true;
    writeWhenConnected(data);
  }

  private void cancelPolling() {
    if (pollDisposable != null) {
      pollDisposable.dispose();
      pollDisposable = null;
    }
  }

  private void disposeAll() {
    // Already disposed entries are skipped; the list itself is not cleared.
    for (int i = 0; i < disposables.size(); ++i) {
      Disposable d = disposables.get(i);
      if (d != null && !d.isDisposed()) {
        d.dispose();
      }
    }
  }

  public void addDisposable(Disposable disposable) {
    if (disposable != null) {
      disposables.add(disposable);
    }
  }

  public void setIbdDotListener(DotListener dotListener) {
    this.dotListener = dotListener;
  }

  public void setIBDOfflineDotListener(OfflineDotListener dotListener) {
    this.offlineDotListener = dotListener;
  }

  /**
   * Resets for the next image: dots, page list, counters and poll are cleared, then reset byte 4
   * is sent. The pages map keeps its entries, so page-count checks still see them.
   */
  public void doAfterSaveOnePic() {
    dotQueue.clear();
    cur_list = null;
    isGetTotalCount = false;
    sentIndex = 0;
    resetReceiveState();
    cancelPolling();
    sendReset();
  }

  public void deviceBleConnection() {
    // The 500 ms delay runs ensureConnected on the main looper; its result is discarded.
    getMainHandler().postDelayed(() -> ensureConnected(), 500L);
  }

  public Application getApplication() {
    return application;
  }

  public LiveDataWithState<Boolean> getBleConnectStatus() {
    return connectStatus;
  }

  public DeviceInfoModel getDeviceInfo() {
    return deviceInfo;
  }

  public String getDeviceMac() {
    return deviceInfo.getDeviceMac();
  }

  public Handler getMainHandler() {
    return mainHandler;
  }

  /**
   * Static wrappers let other classes in the package reach these private methods.
   */
  static void invokeMaybeStartRecord(BleDrawViewModel owner) {
    owner.maybeStartRecord();
  }

  static void invokeResetDevice(BleDrawViewModel owner) {
    owner.sendReset();
  }

  static void invokeDisconnectIfDropped(BleDrawViewModel owner) {
    owner.disconnectIfDropped();
  }

  static void invokeClearSkipFrames(BleDrawViewModel owner) {
    owner.skipFrames = false;
  }

  static void invokeOnEndFrame(BleDrawViewModel owner) {
    owner.onEndFrame();
  }

  public static void invokeEnsureConnected(BleDrawViewModel owner) {
    owner.ensureConnected();
  }

  public static void invokeCancelPolling(BleDrawViewModel owner) {
    owner.cancelPolling();
  }

  /* the record-state observer and the poll's consumer, as DispatchCallback and ResultDispatcher call them */
  public static void dispatchRecordChanged(BleDrawViewModel owner, Boolean value) {
    owner.onRecordChanged(value);
  }

  public void invokeSendPendingPages(Long times) throws Exception {
    readRecordData_F5(times);
  }

  /**
   * Left-pads to desLen bits. 1 << 4 gives "10000", and its substring(1) gives "0000". For data 2,
   * "10" is padded to "00" + "10" = "0010". Values already desLen bits or longer are returned
   * unchanged.
   */
  private String toBinary(int data, int desLen) {
    String binary = Integer.toBinaryString(1 << desLen).substring(1);
    String tempString = Integer.toBinaryString(data);
    return tempString.length() < desLen ? binary.substring(tempString.length()) + tempString : tempString;
  }

}
