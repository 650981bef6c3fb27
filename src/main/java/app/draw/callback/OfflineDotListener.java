package app.draw.callback;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;

import java.util.Queue;

public interface OfflineDotListener {
  void onSingleImageComplete();

  /**
   * The dots decoded so far from the current stored page; the listener drains the queue.
   */
  void onOfflineDotsReceived(Queue<BdDot> queue);

  void onHistoryTransferComplete();
}
