package app.draw.callback;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;
import com.pritarel.vsonblelib.drawlib.bean.BdMsg;

/**
 * 点
 */
public interface DotListener {
  /**
   * Receives each BdDot as it is delivered; BdMsg values arrive separately through onMsg.
   */
  void onDot(BdDot bdDot);

  void onMsg(BdMsg msg);

}
