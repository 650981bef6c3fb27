/*
 * Builds TLS plumbing for an OkHttp client. getDefaultTrustManager yields the platform's default
 * X509 trust manager, and createSslSocketFactory wraps a given trust manager in a TLS socket
 * factory.
 */
package app.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CryptoHelper {

  public static SSLSocketFactory createSslSocketFactory(X509TrustManager x509TrustManager) {
    SSLSocketFactory sSLSocketFactory = null;
    try {
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
      sSLSocketFactory = sc.getSocketFactory();
    } catch (NoSuchAlgorithmException | KeyManagementException e) {
      // A missing TLS algorithm or a failed init is only printed, and the method then returns
      // null, so callers must check the result.
      e.printStackTrace();
    }
    return sSLSocketFactory;
  }
  
  public static X509TrustManager getDefaultTrustManager()
      throws NoSuchAlgorithmException, KeyStoreException {
    TrustManagerFactory trustManagerFactory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    //使用默认的证书管理器，当然可以自己自定义，看实际需求（双向认证会用到）
    trustManagerFactory.init((KeyStore) null);
    // Initialising with a null KeyStore makes the factory use the system's default trusted
    // certificates. It must yield exactly one X509TrustManager; otherwise IllegalStateException is
    // thrown.
    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
      throw new IllegalStateException(
          "Unexpected default trust managers:" + Arrays.toString(trustManagers));
    }

    return (X509TrustManager) trustManagers[0];
  }

}
