// TEMP local placeholder until the stubs branch lands (not to be committed)
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
  private static Context context;
  private final SharedPreferences prefs;
  private MMKV(SharedPreferences p) { prefs = p; }
  public static String initialize(Context c) { context = c.getApplicationContext(); return ""; }
  public static MMKV defaultMMKV() { return new MMKV(context.getSharedPreferences("mmkv", 0)); }
  public String getString(String k, String d) { return prefs.getString(k, d); }
  public boolean putString(String k, String v) { prefs.edit().putString(k, v).apply(); return true; }
}
