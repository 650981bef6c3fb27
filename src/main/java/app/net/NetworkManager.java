package app.net;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.ui.util.AppLog;
import app.ui.util.DebugUtils;

import f7.f_2;

import core.AppContextHolder;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.t_2;
import okhttp3.w_2;

import y6.d_2;

/**
 * Holds one shared HTTP client configuration. Callers set the public fields before calling
 * buildClient.
 */
public final class NetworkManager {

  public final HashMap extraParams = new HashMap();
  public static NetworkManager instance = null;
  public w_2 client;
  public List<t_2> appInterceptors;
  public List<t_2> networkInterceptors;
  public X509TrustManager trustManager;
  public SSLSocketFactory sslSocketFactory;

  /**
   * Each call builds a new client. The client field is not filled in here.
   */
  public w_2 buildClient() {
    //Client
    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new JsonLogger());
    // Bodies are logged, through JsonLogger, only when DebugUtils reports enabled.
    logInterceptor.c(DebugUtils.isEnabled()
        ? HttpLoggingInterceptor.Level.BODY
        : HttpLoggingInterceptor.Level.NONE);
    // A failure locating the cache directory is logged, and the client is then built without a
    // disk cache.
    File cacheFile = null;
    try {
      cacheFile = DebugUtils.getDiskCacheDir(AppContextHolder.getInstance().context,
          "Retrofit-Cache");
    } catch (Exception e) {
      AppLog.logException(e);
    }

    w_2.b_2 builder = new w_2.b_2();
    builder.e.add(logInterceptor);
    builder.v = true;
    builder.w = d_2.b(10, TimeUnit.SECONDS);
    builder.x = d_2.b(20, TimeUnit.SECONDS);
    builder.y = d_2.b(20, TimeUnit.SECONDS);
    builder.j= cacheFile != null ? new okhttp3.c(cacheFile)
        : null;
    // Outside debug mode the system proxy is bypassed.
    if (!DebugUtils.isEnabled()) {
      builder.b  = Proxy.NO_PROXY;
    }
    // A custom socket factory needs its trust manager; setting only the factory throws here.
    if (sslSocketFactory != null) {
      if (this.trustManager == null) {
        throw new NullPointerException("trustManager == null");
      }
      builder.l = sslSocketFactory;
      builder.m = f_2.a.c(this.trustManager);
    }
    List<t_2> interceptors;
    if (appInterceptors != null) {
      interceptors = appInterceptors;
      if (interceptors.size() > 0) {
        for (t_2 interceptor : appInterceptors) {
          if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          builder.f.add(interceptor);
        }
      }
    }
    // Network interceptors join the same list as the logger, after it. A null entry in either list
    // aborts the build.
    if (networkInterceptors != null) {
      interceptors = networkInterceptors;
      if (interceptors.size() > 0) {
        for (t_2 interceptor : networkInterceptors) {
          if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          builder.e.add(interceptor);
        }
      }
    }
    return new w_2(builder);
  }

  /**
   * Lazily creates the single instance. The second null check inside the lock stops two threads
   * that both saw null from creating two instances.
   */
  public static NetworkManager getInstance() {
    if (instance == null) {
      synchronized (NetworkManager.class) {
        if (instance == null) {
          instance = new NetworkManager();
        }
      }
    }
    return instance;
  }
}
