/*
 * Receives tablet messages while the home screen is shown, where live dots are logged and dropped.
 * A "01" message stores the tablet size in TabletSize and fills in the canvas size if none is set.
 * When the fragment's connectType is Sync, it also shows a loading dialog and starts record mode.
 * A later "00" message ends the sync: it calls syncDrawData, shows a success tip, clears
 * connectType and disconnects the tablet. All other types are only logged.
 */
package com.zq.meetingdraw.ui.home;

import com.pritarel.vsonblelib.drawlib.bean.BdDot;
import com.pritarel.vsonblelib.drawlib.bean.BdMsg;
import com.zq.meetingdraw.R;
import com.zq.meetingdraw.service.TabletConnectEnum;

import com.zq.meetingdraw.service.TabletSize;

import app.draw.callback.DotListener;
import app.ui.util.AppLog;

public final class HomeDrawMessageListener implements DotListener {

    public final HomeFragment fragment;

    public HomeDrawMessageListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRealtimeDot(BdDot dot) {
        AppLog.debug("Draw >>> 收到实时数据点。不在绘画页面，忽略画板数据");
    }

    @Override
    public void onFeedbackMessage(BdMsg data) {
        AppLog.debug("Draw >>> 收到反馈信息：" + data.boardMsgType);
        String boardMsgType = data.boardMsgType;
        // The null check keeps the string switch from throwing on a message with no type.
        if (boardMsgType == null) return;
        switch (boardMsgType) {
            case "03":
                AppLog.debug("Draw >>> 历史模式启动");
                break;
            case "00":
                AppLog.debug("Draw >>> 历史模式完成或者无数据");
                // 数据获取完毕
                fragment.syncDrawData();
                fragment.dialogHelper.showTip(fragment.getString(R.string.home_draw_sync_success));
                // connectType is cleared before disconnecting, so a later "01" starts no sync
                // unless connectType is set to Sync again.
                fragment.connectType = null;
                fragment.getDeviceService().disConnectTablet();
                break;
            case "01":
                fragment.getDeviceService().setHasInitParams(true);

                int width = data.content[0];
                int height = data.content[1];
                TabletSize.width = width;
                TabletSize.height = height;
                // The pages are drawn at the screen's width, in the tablet's proportions, unless
                // the draw board has already set the picture size.
                if (TabletSize.canvasWidth == null) {
                    int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
                    TabletSize.canvasWidth = screenWidth;
                    // Example: a 1080-pixel-wide screen and a 14800 by 21000 tablet give 1080 *
                    // 21000 / 14800 = 1532 in integer division. Multiplying first keeps the ratio
                    // from truncating, and a width of 0 would throw ArithmeticException.
                    TabletSize.canvasHeight = screenWidth * height / width;
                }
                AppLog.debug("Draw >>> 手写板参数：width=" + width + ", height=" + height + ", p=" + data.content[2]);
                AppLog.debug("Draw >>> 历史模式有 " + data.content[3] + " 张图片");
                // Any other connectType, including null, only records the parameters here.
                if (fragment.connectType == TabletConnectEnum.Sync) {
                    // 记录的图片
                    fragment.dialogHelper.showLoading();
                    fragment.getDeviceService().doStartRecordMode();
                }
                break;
            case "04":
                AppLog.debug("Draw >>> 还有下一张图片");
                break;
            case "02":
                AppLog.debug("Draw >>> 启动实时模式");
                break;
            case "06":
                AppLog.debug("Draw >>> 保存");
                break;
            case "ff":
                // No drawing view is touched on this screen, so every hardware event, clear
                // included, is only logged.
                switch (data.content[0]) {
                    case 170:
                        AppLog.debug("Draw >>> 蓝牙关闭信号");
                        break;
                    case 255:
                        AppLog.debug("Draw >>> 硬件双击清屏，3s不能操作");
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
