/*
 * Receives each line from OkHttp's HttpLoggingInterceptor and writes it to the Logger library,
 * pretty-printing lines that look like a JSON object.
 */
package app.net;

import android.text.TextUtils;

import app.ui.util.AppLog;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.orhanobut.logger.Logger;

/**
 * Http日志拦截，对json格式进行美化
 */
public final class JsonLogger implements HttpLoggingInterceptor.Logger {

  @Override
  public void log(final String message) {
    if (!TextUtils.isEmpty(message) && message.startsWith("{") && message.endsWith("}")) {
      int ignored = AppLog.DEFAULT_LEVEL;
      if (TextUtils.isEmpty(message)) {
        Logger.d("Empty/Null json content");
      } else {
        try {
          String json = message.trim();
          String formatted;
          if (json.startsWith("{")) {
            // toString(2) re-serialises the object with two-space indentation, so each key sits on
            // its own line.
            formatted = new JSONObject(json).toString(2);
          } else {
            if (!json.startsWith("[")) {
              Logger.e("Invalid Json");
              return;
            }
            formatted = new JSONArray(json).toString(2);
          }
          Logger.d(formatted);
        } catch (JSONException e) {
          // A line that starts and ends with braces but fails to parse is reported as invalid
          // instead of being logged raw.
          Logger.e("Invalid Json");
        }
      }
      return;
    }
    if (!TextUtils.isEmpty(message)) {
      int ignored = AppLog.DEFAULT_LEVEL;
      Logger.d(message);
    }
  }
}
