/*
 * Runnable wrapping one POST. The constructor serializes the JSON once, and run() sends it through
 * the a_2 singleton, calling the callback's failure method if that throws.
 */
package com.umeng.umverify.c;

import org.json.JSONObject;

public final class b_2 implements Runnable{
    private String a;
    private String b;
    private c c;

    public b_2(String url, JSONObject json, c callback) {
        this.a = url;
        this.b = json.toString();
        this.c = callback;
    }

    @Override
    public void run() {
        try {
            a_2.a_3.a().a(a, b, c);
        } catch (Exception ex) {
            c.a();
        }

    }
}
