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
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.baidu.location.LocationClient;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.location.LocationClientOption;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.zq.meetingdraw.service.LocationHelper;
import com.zq.meetingdraw.service.ServiceHolder;
import com.zq.meetingdraw.service.WeChatShareUtil;
import com.zq.meetingdraw.util.CrashHandler;
import com.zq.meetingdraw.util.LocalStorage;
import com.zq.meetingdraw.vm.bean.User;

/**
 * The application: holds the signed-in user and sets up storage, logging, the crash handler, the
 * WeChat API and the OCR SDK at start; once the user has agreed to the privacy policy (on an
 * earlier launch), also the SDKs that the consent starts (see PrivacyAgreeCallback).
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
    // This is set first so anything started below can already call getInstance().
    instance = this;
    MMKV.initialize(this);
    // The holder is filled before the SDKs below, so code without a Context can use it from here
    // on.
    AppContextHolder.get().init(this);
    // Pull-to-refresh and load-more need a header and a footer: without them autoRefresh() does
    // nothing, and finishing a last page while loading more recurses until the stack overflows.
    SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new View(context)));
    SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new View(context)) {
      @Override
      public boolean setNoMoreData(boolean noMoreData) {
        // nothing to show: the list just stops loading more
        return true;
      }
    });
    Logger.addLogAdapter(new AppLogger(CsvFormatStrategy.newBuilder()
        .logStrategy(new LogDirectory(this)).build()));
    // The context is given before the handler is installed, so a crash right after installation
    // already has it.
    CrashHandler.INSTANCE.setContext(this);
    Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE);
    WeChatShareUtil.INSTANCE.setWxApi(WXAPIFactory.createWXAPI(this, WX_APP_ID, true));
    WeChatShareUtil.INSTANCE.getWxApi().registerApp(WX_APP_ID);
    // handwriting OCR is offered once the SDK is ready (ServiceHolder.ocrReady)
    OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
      @Override
      public void onResult(AccessToken token) {
        ServiceHolder.ocrReady = true;
      }

      @Override
      public void onError(OCRError error) {
        // A failed token leaves OCR off for this run, and nothing here retries.
        ServiceHolder.ocrReady = false;
      }
    }, this);
    // The consent-gated SDKs start here only if an earlier launch recorded consent. On a first
    // launch they wait for PrivacyAgreeCallback.
    if (LocalStorage.INSTANCE.getKv().getBoolean("key_agree_privacy", false)) {
      UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "default", UMConfigure.DEVICE_TYPE_PHONE, null);
      // Consent is declared before the location client is constructed.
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
