/*
 * Rewrites every outgoing OkHttp request before it continues down the chain. intercept copies the
 * original request into one shared Request.Builder. It then has newBuilderIfHasHeaders,
 * addParamsToUrl and addParamsToBody edit that builder in that order, and the last of these calls
 * chain.proceed. The query and form maps are empty here, so only the header step has data: the
 * request gains an accessToken header when a token is stored.
 */
package app.net;

import android.text.TextUtils;

import com.zq.meetingdraw.util.LocalStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 添加公用参数拦截器
 */
public class BaseInterceptor implements Interceptor {



  @Override
  public final Response intercept(Chain chain) throws IOException {
    //公共参数，可以自行添加
    Map<String, String> publicMaps = Collections.emptyMap();
    Map<String, String> commonParams = Collections.emptyMap();

    Map<String, String> headerMaps = new LinkedHashMap<>();
    // The token is read on every request, so a token saved or removed in storage applies to the
    // next call without rebuilding the client. A missing key yields null, and then no header is
    // added.
    String token = LocalStorage.INSTANCE.getKv().getString("key_token", null);
    if (token != null) {
      headerMaps.put("accessToken", token);
    }
    //公共header
    List<String> sessionParams = Collections.emptyList();

    Request originalRequest = chain.request();
    // This single builder is passed to all three helpers, so each helper's edits carry over into
    // the request that is finally sent.
    Request.Builder requestBuilder = originalRequest.newBuilder();
    //设置公共header
    newBuilderIfHasHeaders(headerMaps, sessionParams, requestBuilder, originalRequest);
    //添加公共参数
    Request request = addParamsToUrl(commonParams, originalRequest, requestBuilder);
    //添加公共表单
    return addParamsToBody(publicMaps, request, requestBuilder, chain);
  }

  private Request addParamsToUrl(Map<String, String> commonParams, Request originalRequest,
      Request.Builder requestBuilder) {
    //添加公共参数
    Request request = originalRequest;
    // With no parameters the original request is returned untouched. Either way, addParamsToBody
    // sends requestBuilder, so the value returned here is only used to check the method and the
    // body.
    if (commonParams.size() > 0) {
      HttpUrl.Builder commonParamsUrlBuilder = originalRequest.url().newBuilder();
      if (commonParams.size() > 0) {
        for (Map.Entry<String, String> e : commonParams.entrySet()) {
          commonParamsUrlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
      }
      requestBuilder.url(commonParamsUrlBuilder.build());
      request = requestBuilder.build();
    }
    return request;
  }

  private void newBuilderIfHasHeaders(Map<String, String> headerMaps,
      List<String> headerPaths, Request.Builder requestBuilder, Request originalRequest) {
    // The builder starts from the original headers and appends with add, so a header of the same
    // name already on the request is kept alongside the new one rather than replaced.
    okhttp3.Headers.Builder builder = originalRequest.headers().newBuilder();
    if (headerMaps.size() > 0) {
      for (Map.Entry<String, String> e : headerMaps.entrySet()) {
        builder.add(e.getKey(), e.getValue());
      }
    }
    if (headerPaths.size() > 0) {
      for (String s : headerPaths) {
        // Each entry must look like "Name:value" and is split at the first colon. The name is
        // trimmed and the value is taken as is, e.g. "X-Id: 7" gives name "X-Id" and value " 7".
        // An entry without a colon aborts the request with IllegalArgumentException.
        int index = s.indexOf(":");
        if (index == -1) {
          throw new IllegalArgumentException("Unexpected header: " + s);
        }
        String name = s.substring(0, index).trim();
        String value = s.substring(index + 1);
        builder.add(name, value);
      }
    }
    // Installs the built headers on requestBuilder, replacing the headers it held.
    requestBuilder.headers(builder.build());
  }

  private Response addParamsToBody(Map<String, String> publicMaps, Request mRequest,
      Request.Builder requestBuilder, Chain chain) throws IOException {
    if (publicMaps.size() > 0) {
      RequestBody newBody = null;
      Request request = mRequest;
      if (request != null && TextUtils.equals(request.method(), "POST")) {
        RequestBody requestBody = request.body();
        if (requestBody != null) {
          MediaType mediaType = requestBody.contentType();
          // Only a POST whose body is url-encoded form data is merged; any other method or content
          // type is sent with its original body.
          if (mediaType != null && TextUtils
              .equals(mediaType.subtype(), "x-www-form-urlencoded") == true) {
            //添加公共表单参数
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> e : publicMaps.entrySet()) {
              String name = e.getKey();
              String value = e.getValue();
              if (name == null) {
                throw new NullPointerException("name == null");
              }
              if (value == null) {
                throw new NullPointerException("value == null");
              }
              formBuilder.add(name, value);
            }
            //rebuild oldFormBody
            String postBodyString = "did not work";
            try {
              Buffer buffer = new Buffer();
              if (requestBody != null) {
                requestBody.writeTo(buffer);
                postBodyString = buffer.readUtf8();
              } else {
                postBodyString = "";
              }
            } catch (IOException e) {
            }
            // The extra fields follow the existing form text, with an ampersand only when that
            // text is non-empty. For example, "a=1" plus field b=2 gives "a=1&b=2", while an empty
            // body gives "b=2".
            StringBuilder postBodyBuilder = new StringBuilder(postBodyString);
            postBodyBuilder.append(postBodyString.length() > 0 ? "&" : "");

            FormBody formBody = formBuilder.build();
            postBodyString = "did not work";
            try {
              Buffer buffer = new Buffer();
              formBody.writeTo(buffer);
              postBodyString = buffer.readUtf8();
            } catch (IOException e) {
            }
            postBodyBuilder.append(postBodyString);

            String body = postBodyBuilder.toString();
            newBody = RequestBody.create( MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), body);

            //构造新的请求body
            requestBuilder.post(newBody);

          }
        }
      }
    }
    return chain.proceed(requestBuilder.build());
  }
}
