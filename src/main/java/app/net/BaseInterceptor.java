package app.net;

import android.text.TextUtils;

import b7.f_2;

import com.zq.meetingdraw.util.LocalStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.c0_2;
import okhttp3.d0_2;
import okhttp3.p_2;
import okhttp3.r_2;
import okhttp3.s_2;
import okhttp3.t_2;
import okhttp3.u_2;
import okhttp3.y_2;

import okio.e_2;

/**
 * 添加公用参数拦截器
 */
public class BaseInterceptor implements t_2 {



  /**
   * The steps run in order. Headers go onto requestBuilder first, so the request rebuilt for URL
   * parameters and the one finally sent both carry them. Only the token header has content here,
   * so the URL and body steps change nothing.
   */
  @Override
  public final d0_2 a(f_2 chain) throws IOException {
    //公共参数，可以自行添加
    Map<String, String> publicMaps = Collections.emptyMap();
    Map<String, String> commonParams = Collections.emptyMap();

    Map<String, String> headerMaps = new LinkedHashMap<>();
    // With no stored token, no accessToken header is added. An empty stored string is still sent.
    String token = LocalStorage.getStorage().getString("key_token", null);
    if (token != null) {
      headerMaps.put("accessToken", token);
    }
    //公共header
    List<String> sessionParams = Collections.emptyList();

    y_2 originalRequest = chain.e;
    y_2.a_2 requestBuilder = new y_2.a_2(originalRequest);
    //设置公共header
    newBuilderIfHasHeaders(headerMaps, sessionParams, requestBuilder, originalRequest);
    //添加公共参数
    y_2 request = addParamsToUrl(commonParams, originalRequest, requestBuilder);
    //添加公共表单
    return addParamsToBody(publicMaps, request, requestBuilder, chain);
  }

  /**
   * Returns the original request unchanged when commonParams is empty. Otherwise it appends each
   * pair as a query parameter and rebuilds from requestBuilder, which keeps the headers set
   * earlier.
   */
  private y_2 addParamsToUrl(Map<String, String> commonParams, y_2 originalRequest,
      y_2.a_2 requestBuilder) {
    //添加公共参数
    y_2 request = originalRequest;
    if (commonParams.size() > 0) {
      s_2.a_2 commonParamsUrlBuilder = originalRequest.a.k();
      if (commonParams.size() > 0) {
        for (Map.Entry<String, String> e : commonParams.entrySet()) {
          commonParamsUrlBuilder.a(e.getKey(), e.getValue());
        }
      }
      requestBuilder.e(commonParamsUrlBuilder.b());
      request = requestBuilder.a();
    }
    return request;
  }

  /**
   * Builds the header list from the original headers, then headerMaps, then headerPaths lines of
   * the form name:value.
   */
  private void newBuilderIfHasHeaders(Map<String, String> headerMaps,
      List<String> headerPaths, y_2.a_2 requestBuilder, y_2 originalRequest) {
    r_2.a_2 headers;
    r_2.a_2 builder = originalRequest.c.e();
    if (headerMaps.size() > 0) {
      for (Map.Entry<String, String> e : headerMaps.entrySet()) {
        builder.a(e.getKey(), e.getValue());
      }
    }
    if (headerPaths.size() > 0) {
      for (String s : headerPaths) {
        // Each entry must contain a colon or the request fails. The name is trimmed but the value
        // is not, e.g. "X: 1" gives name "X" and value " 1".
        int index = s.indexOf(":");
        if (index == -1) {
          throw new IllegalArgumentException("Unexpected header: " + s);
        }
        String name = s.substring(0, index).trim();
        String value = s.substring(index + 1);
        builder.a(name, value);
      }
    }
    // Copies the flat name/value list into a fresh builder and installs it on requestBuilder,
    // replacing the headers it held.
    String[] namesAndValues = builder.a
        .toArray(new String[builder.a.size()]);
    r_2.a_2 namesAndValuesBuilder = new r_2.a_2();
    Collections.addAll(namesAndValuesBuilder.a, namesAndValues);
    headers = namesAndValuesBuilder;
    requestBuilder.c = headers;
  }

  /**
   * Only POST bodies whose media subtype is x-www-form-urlencoded get publicMaps appended. Every
   * other request is sent as built, and the chain proceeds exactly once either way.
   */
  private d0_2 addParamsToBody(Map<String, String> publicMaps, y_2 mRequest,
      y_2.a_2 requestBuilder, f_2 chain) throws IOException {
    if (publicMaps.size() > 0) {
      c0_2 newBody = null;
      y_2 request = mRequest;
      if (request != null && TextUtils.equals(request.b, "POST")) {
        c0_2 requestBody = request.d;
        if (requestBody != null) {
          u_2 mediaType = requestBody.b();
          if (mediaType != null && TextUtils
              .equals(mediaType.c, "x-www-form-urlencoded") == true) {
            //添加公共表单参数
            List<String> encodedNames = new ArrayList<>();
            List<String> encodedValues = new ArrayList<>();
            for (Map.Entry<String, String> e : publicMaps.entrySet()) {
              String name = e.getKey();
              String value = e.getValue();
              // A null key or value aborts the whole request with NullPointerException.
              if (name == null) {
                throw new NullPointerException("name == null");
              }
              if (value == null) {
                throw new NullPointerException("value == null");
              }
              encodedNames.add(s_2.c(name, false, null));
              encodedValues
                  .add(s_2.c(value, false, null));
            }
            //rebuild oldFormBody
            String postBodyString = "did not work";
            try {
              e_2 buffer = new e_2();
              if (requestBody != null) {
                requestBody.d(buffer);
                postBodyString = buffer.y();
              } else {
                postBodyString = "";
              }
            } catch (IOException e) {
            }
            StringBuilder postBodyBuilder = new StringBuilder(postBodyString);
            // The separator is added only when the existing body is non-empty, e.g. "a=1" plus
            // "b=2" gives "a=1&b=2".
            postBodyBuilder.append(postBodyString.length() > 0 ? "&" : "");

            p_2 formBody = new p_2(encodedNames, encodedValues);
            postBodyString = "did not work";
            try {
              e_2 buffer = new e_2();
              formBody.d(buffer);
              postBodyString = buffer.y();
            } catch (IOException e) {
            }
            postBodyBuilder.append(postBodyString);

            String body = postBodyBuilder.toString();
            // The rebuilt body always declares UTF-8, whatever charset the original body carried.
            newBody = c0_2.c( u_2.b("application/x-www-form-urlencoded;charset=UTF-8"), body);

            //构造新的请求body
            requestBuilder.b("POST", newBody);

          }
        }
      }
    }
    return chain.a(requestBuilder.a());
  }
}
