/*
 * Holds a process-wide NetworkManager whose public fields configure how buildClient assembles an
 * OkHttpClient. Callers take the shared object from getInstance, set trustManager,
 * sslSocketFactory and the interceptor lists, then call buildClient. The fields are only read
 * during that call, so later changes do not reach a client already built.
 */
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

import app.AppContextHolder;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkManager {

  public final HashMap extraParams = new HashMap();
  public static NetworkManager instance = null;
  public OkHttpClient client;
  public List<Interceptor> appInterceptors;
  public List<Interceptor> networkInterceptors;
  public X509TrustManager trustManager;
  public SSLSocketFactory sslSocketFactory;

  public OkHttpClient buildClient() {
    //Client
    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new JsonLogger());
    // Full request and response bodies are logged only while debug mode is on; otherwise logging
    // is off.
    logInterceptor.setLevel(DebugUtils.isEnabled()
        ? HttpLoggingInterceptor.Level.BODY
        : HttpLoggingInterceptor.Level.NONE);
    File cacheFile = null;
    try {
      // If the cache directory cannot be resolved, the exception is logged and the client is built
      // without an HTTP cache.
      cacheFile = DebugUtils.getDiskCacheDir(AppContextHolder.getInstance().context,
          "Retrofit-Cache");
    } catch (Exception e) {
      AppLog.logException(e);
    }

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(logInterceptor);
    builder.retryOnConnectionFailure(true);
    builder.connectTimeout(10, TimeUnit.SECONDS);
    builder.readTimeout(20, TimeUnit.SECONDS);
    builder.writeTimeout(20, TimeUnit.SECONDS);
    // 10L * 1024 * 1024 gives a 10485760-byte (10 MiB) limit for the response cache.
    builder.cache(cacheFile != null ? new Cache(cacheFile, 10L * 1024 * 1024)
        : null);
    if (!DebugUtils.isEnabled()) {
      // Outside debug mode the client ignores any system proxy and connects directly.
      builder.proxy(Proxy.NO_PROXY);
    }
    if (sslSocketFactory != null) {
      // A custom socket factory needs its matching trust manager, so setting sslSocketFactory
      // without trustManager makes buildClient throw NullPointerException.
      if (this.trustManager == null) {
        throw new NullPointerException("trustManager == null");
      }
      builder.sslSocketFactory(sslSocketFactory, this.trustManager);
    }
    List<Interceptor> interceptors;
    if (appInterceptors != null) {
      interceptors = appInterceptors;
      if (interceptors.size() > 0) {
        for (Interceptor interceptor : appInterceptors) {
          if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          builder.addNetworkInterceptor(interceptor);
        }
      }
    }
    if (networkInterceptors != null) {
      interceptors = networkInterceptors;
      if (interceptors.size() > 0) {
        for (Interceptor interceptor : networkInterceptors) {
          if (interceptor == null) {
            throw new IllegalArgumentException("interceptor == null");
          }
          builder.addInterceptor(interceptor);
        }
      }
    }
    return builder.build();
  }

  public static NetworkManager getInstance() {
    // The lock is taken only while instance is still null, so later calls return the existing
    // object without synchronising.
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
