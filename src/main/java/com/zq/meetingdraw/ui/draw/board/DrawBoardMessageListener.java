/*
 * Receives tablet pen data while the draw board is open and applies it to the board's drawing
 * view. Live dots go straight to the view as points. Feedback messages are switched on their
 * two-character type. Type "01" stores the tablet size in the shared TabletSize fields, marks the
 * device service's parameters as initialised and calls startModeOnTime. Type "06" saves the
 * drawing when the view has content, and an "ff" message whose first content value is 255 clears
 * the view. All other types are only logged.
 */
package com.zq.meetingdraw.ui.draw.board;

import android.graphics.Bitmap;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;
import com.pritarel.vsonblelib.drawlib.bean.BdMsg;

import com.zq.meetingdraw.service.TabletSize;

import app.draw.callback.DotListener;
import app.ui.util.AppLog;

public final class DrawBoardMessageListener implements DotListener {

    public final DrawBoardActivity activity;

    public DrawBoardMessageListener(DrawBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRealtimeDot(BdDot dot) {
        AppLog.debug("Draw >>> 收到实时数据点");
        AppLog.debug("Draw >>> 实时数据点：x=" + dot.X + ", y=" + dot.Y + ", p=" + dot.p + ", upPoint=" + dot.upPoint);
        // Only an upPoint of exactly 1 is passed as true; every other value passes false.
        activity.viewDelegate.getBinding().drawView.addPoint(dot.X, dot.Y, dot.upPoint == 1);
    }

    @Override
    public void onFeedbackMessage(BdMsg data) {
        AppLog.debug("Draw >>> 收到反馈信息：" + data.boardMsgType);
        String boardMsgType = data.boardMsgType;
        // A message with no type is dropped after logging, and the check also keeps the string
        // switch from throwing on null.
        if (boardMsgType == null) return;
        switch (boardMsgType) {
            case "03":
                AppLog.debug("Draw >>> 历史模式启动");
                break;
            case "00":
                AppLog.debug("Draw >>> 历史模式完成或者无数据");
                break;
            case "01":
                // Content holds width, height, p and the stored page count at indexes 0 to 3, so
                // this branch needs at least four entries.
                activity.getDeviceService().setHasInitParams(true);

                int width = data.content[0];
                int height = data.content[1];
                // Width and height go into the shared TabletSize fields as well as the log.
                TabletSize.width = width;
                TabletSize.height = height;
                AppLog.debug("Draw >>> 手写板参数：width=" + width + ", height=" + height + ", p=" + data.content[2]);
                AppLog.debug("Draw >>> 历史模式有 " + data.content[3] + " 张图片");
                activity.getDeviceService().startModeOnTime();
                break;
            case "04":
                AppLog.debug("Draw >>> 还有下一张图片");
                break;
            case "02":
                AppLog.debug("Draw >>> 启动实时模式");
                break;
            case "06":
                AppLog.debug("Draw >>> 保存");
                // Saving is skipped when the view has no content or returns no bitmap.
                if (activity.viewDelegate.getBinding().drawView.hasContent()) {
                    Bitmap bitmap = activity.viewDelegate.getBinding().drawView.getDrawBitmap();
                    if (bitmap != null) {
                        DrawBoardActivity.saveBitmap(activity, bitmap);
                    }
                }
                break;
            case "ff":
                // The first content value picks the hardware event, and values other than the four
                // listed fall through with no action.
                switch (data.content[0]) {
                    case 170:
                        AppLog.debug("Draw >>> 蓝牙关闭信号");
                        break;
                    case 255:
                        AppLog.debug("Draw >>> 硬件双击清屏，3s不能操作");
                        activity.viewDelegate.getBinding().drawView.clear();
                        break;
                    case 221:
                        AppLog.debug("Draw >>> 笔触+");
                        break;
                    case 238:
                        AppLog.debug("Draw >>> 笔触-");
                        break;
                }
        }
    }

}
