/*
 * HTTPS POST client held as a singleton. a() drives up to three attempts, each opening a
 * connection through b(), and reports the reply through the c callback. b() sets TLS, 15-second
 * connect and read timeouts and an octet-stream content type, then gzips the body and writes it.
 * The hostname verifier is built on first use, cached in field a, and accepts three fixed host
 * names compared without regard to case.
 */
package com.umeng.umverify.c;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class a_2 {
    private HostnameVerifier a;

    public static final class a_3 {
        private static final a_2 a = new a_2();

        public static a_2 a() {
            return a;
        }
    }

    /**
     * Opens and sends one request. An exception disconnects the connection and is passed on to a(),
     * which decides on a retry or the failure callback.
     */
    private HttpsURLConnection b(String reqUrl, String content, c callback) throws Exception {
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(reqUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            // A fresh TLS context is created per request, with the default key and trust managers
            // (the two nulls) and a new SecureRandom.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            urlConnection.setSSLSocketFactory(sc.getSocketFactory());
            urlConnection.setRequestMethod("POST");
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.connect();
            if (a == null) {
                a = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        if (!"gateway-test.example".equalsIgnoreCase(hostname)
                                && !"api-one.example".equalsIgnoreCase(hostname)
                                && !"api-two.example".equalsIgnoreCase(hostname)) {
                            return false;
                        }
                        return true;
                    }
                };
            }
            urlConnection.setHostnameVerifier(a);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] byteArr = content.getBytes();
            // If compression throws, the error is swallowed and whatever bytes baos holds by then
            // are sent.
            try {
                GZIPOutputStream gos = new GZIPOutputStream(baos);
                gos.write(byteArr);
                gos.close();
            } catch (Throwable ex) {
            }
            OutputStream os = urlConnection.getOutputStream();
            os.write(baos.toByteArray());
            os.flush();
            os.close();
        } catch (Exception ex){
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            throw ex;
        }
        return urlConnection;
    }

    /**
     * Returns the body of a 200 reply, or null. A connection that completes, with any status, ends
     * the loop. Only exceptions retry, and the failure callback runs once, when the third attempt
     * fails too.
     */
    public final String a(String reqUrl, String content, c callback) {
        String result = null;
        for (int i = 0; i < 3; i++) {
            try {
                HttpsURLConnection urlConnection = b(reqUrl, content, callback);
                if (urlConnection != null) {
                    // getResponseCode blocks until the reply arrives; an IOException here also
                    // counts as a failed attempt.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                        int ascii = 0;
                        StringBuffer sb = new StringBuffer();
                        // Reads one char at a time until read() returns -1 at end of stream.
                        while ((ascii = in.read()) != -1) {
                            sb.append((char) ascii);
                        }
                        in.close();
                        result = sb.toString();
                        if (callback != null) {
                            // If the success callback throws, control lands in the catch below and
                            // counts as a failed attempt, so the request is sent again.
                            callback.a(result);
                        }
                    } else {
                        // For a non-200 status the failure callback runs and result stays null.
                        if (callback != null) {
                            callback.a();
                        }
                    }
                    // Reached only when nothing above threw.
                    urlConnection.disconnect();
                }
                break;
            } catch (Exception ex) {
                if (i == 2) {
                    callback.a();
                }
                continue;
            }
        }
        return result;
    }
}
