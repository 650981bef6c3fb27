package app.net;

import android.text.TextUtils;

import androidx.camera.core.y_2;

import app.ui.util.AppLog;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y4.h_2;
import y4.i_2;

/**
 * Http日志拦截，对json格式进行美化
 */
public final class JsonLogger implements HttpLoggingInterceptor.a_2 {

  /**
   * Lines wrapped in braces are pretty-printed with a two-space indent. Other non-empty lines are
   * logged as they are, and empty ones are dropped.
   */
  @Override
  public void a(final String message) {
    if (!TextUtils.isEmpty(message) && message.startsWith("{") && message.endsWith("}")) {
      int ignored = AppLog.logLevel;
      i_2 printer = h_2.a;
      if (y_2.x(message)) {
        printer.a("Empty/Null json content");
      } else {
        try {
          String json = message.trim();
          String formatted;
          if (json.startsWith("{")) {
            formatted = new JSONObject(json).toString(2);
          } else {
            if (!json.startsWith("[")) {
              printer.b(6, null, "Invalid Json");
              return;
            }
            formatted = new JSONArray(json).toString(2);
          }
          printer.a(formatted);
        } catch (JSONException e) {
          // Unparseable JSON is logged as "Invalid Json" instead of the original line.
          printer.b(6, null, "Invalid Json");
        }
      }
      return;
    }
    if (!TextUtils.isEmpty(message)) {
      int ignored = AppLog.logLevel;
      h_2.a.a(message);
    }
  }
}
