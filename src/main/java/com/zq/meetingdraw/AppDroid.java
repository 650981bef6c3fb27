package com.zq.meetingdraw;

import android.app.Application;
import android.view.View;

import app.AppContextHolder;
import app.ui.util.AppLogger;
import app.ui.util.LogDirectory;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.zq.meetingdraw.service.LocationHelper;
import com.zq.meetingdraw.service.WeChatShareUtil;
import com.zq.meetingdraw.util.CrashHandler;
import com.zq.meetingdraw.util.LocalStorage;
import com.zq.meetingdraw.vm.bean.User;

/**
 * The application: holds the signed-in user and sets up storage, logging, the crash handler and
 * the WeChat API at start; once the user has agreed to the privacy policy (on an earlier launch),
 * also the SDKs that the consent starts (see PrivacyAgreeCallback).
 */
public class AppDroid extends Application {

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";

  public static AppDroid instance;

  public User user;

  public static AppDroid getInstance() {
    return instance;
  }

  public static AppDroid getAppDroid() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    MMKV.initialize(this);
    AppContextHolder.get().init(this);
    Logger.addLogAdapter(new AppLogger(CsvFormatStrategy.newBuilder()
        .logStrategy(new LogDirectory(this)).build()));
    CrashHandler.INSTANCE.setContext(this);
    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE);
    WeChatShareUtil.INSTANCE.setWxApi(WXAPIFactory.createWXAPI(this, WX_APP_ID, true));
    WeChatShareUtil.INSTANCE.getWxApi().registerApp(WX_APP_ID);
    // The list layouts carry no load-more footer; without one a refresh layout cannot finish the
    // load of a last page (finishLoadMore and setNoMoreData call each other without end).
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new View(context)) {
      @Override
      public boolean setNoMoreData(boolean noMoreData) {
        return true;
      }
    });
    if (LocalStorage.INSTANCE.getKv().getBoolean("key_agree_privacy", false)) {
      UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
      LocationClient.setAgreePrivacy(true);
      LocationClient client = new LocationClient(this);
      LocationClientOption option = new LocationClientOption();
      // a single fix per request, as after the consent
      option.setScanSpan(0);
      client.setLocOption(option);
      LocationHelper.INSTANCE.setLocationClient(client);
    }
  }
}
