package app.draw.callback;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;
import com.pritarel.vsonblelib.drawlib.bean.BdMsg;

/**
 * 点
 */
public interface DotListener {
  /**
   * Receives each live BdDot as it is delivered; BdMsg values arrive separately through
   * onFeedbackMessage.
   */
  void onRealtimeDot(BdDot bdDot);

  void onFeedbackMessage(BdMsg msg);

}
