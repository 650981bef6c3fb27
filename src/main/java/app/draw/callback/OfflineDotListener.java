package app.draw.callback;

import java.util.Queue;

public interface OfflineDotListener {
  void onStart();

  /**
   * The Queue is raw, so its element type is not checked at compile time.
   */
  void setQueue(Queue queue);

  void onStop();
}
