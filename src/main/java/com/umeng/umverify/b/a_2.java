/*
 * Singleton queue-to-upload loop. Callers add entries to queue a and call a(), which hands a
 * Runnable to b_2.a().a(). Each round polls one entry, inserts it into table __lmst, reads the
 * stored rows through the helper's c() and wraps them as {"logs": [...]} in a c.b_2 task given to
 * d_2.a. The callback deletes all rows on an exact "success" reply. On any reply or failure the
 * callback clears the busy flag b and calls a() again, so rounds repeat until the queue is empty.
 */
package com.umeng.umverify.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.umeng.umverify.net.c;
import com.umeng.umverify.net.d_2;
import com.umeng.umverify.utils.f_2;
import com.umeng.umverify.utils.g_2;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    /**
     * The single instance is created when a_3 is first loaded.
     */
    public static final class a_3 {
        private static final a_2 a = new a_2();

        public static a_2 a() {
            return a;
        }
    }

    /**
     * Entries waiting to be stored; each round takes only one.
     */
    public Queue<String> a = new LinkedList<>();
    /**
     * Must be set before a() runs, since every database lookup passes it.
     */
    public static Context c;

    /**
     * Busy flag: set at the start of a round and cleared by the upload callback, by an empty queue
     * or table, or by an exception.
     */
    boolean b = false;

    public final void a() {
        b_2.a().a(new Runnable() {
            @Override
            public void run() {
                try {
                    // While a round is in flight, this call is dropped; the queued entry waits for
                    // the re-run that the callback triggers.
                    if (b) {
                        return;
                    }
                    f_2.a("executeTask. size:" + a.size());
                    b = true;
                    if (a != null && a.size() > 0) {
                        com.umeng.umverify.a.b_2 database = com.umeng.umverify.a.b_2.a(a_2.c);
                        // Only one entry is taken per round. Example: with two queued entries,
                        // round one stores and uploads the first, round two the second, and round
                        // three finds the queue empty and clears b.
                        String content = a.poll();
                        // store the queued entry before uploading everything stored so far
                        try {
                            f_2.a("DBManager.insert --");
                            // A null or empty entry skips the insert, but stored rows are still
                            // uploaded.
                            if (!TextUtils.isEmpty(content)) {
                                database.a();
                                database.a.beginTransaction();
                                ContentValues values = new ContentValues();
                                // Each row holds a timestamp, the raw entry and a status column
                                // set to "0".
                                values.put("__ts", System.currentTimeMillis());
                                values.put("__c", content);
                                values.put("__s", "0");
                                database.a.insert("__lmst", null, values);
                                database.a.setTransactionSuccessful();
                            }
                        } catch (SQLiteDatabaseCorruptException ex) {
                        } catch (Throwable ex) {
                        } finally {
                            // endTransaction runs even after a failed insert so the transaction is
                            // not left open; without setTransactionSuccessful it rolls back, and
                            // the upload below still uses whatever is stored.
                            try {
                                if (database.a != null) {
                                    database.a.endTransaction();
                                }
                            } catch (Throwable ex) {
                            }
                        }
                        database.b();
                        List<String> list = com.umeng.umverify.a.b_2.a(a_2.c).c();
                        // With an empty table no request is sent and the round ends here.
                        if (list.size() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray array = new JSONArray();
                            for (String jsonStr : list) {
                                array.put(jsonStr);
                            }
                            jsonObject.put("logs", array);
                            String url = g_2.b();
                            // The callback is invoked once the request ends, through a(String)
                            // with the reply body or through a() on failure.
                            d_2.a(new com.umeng.umverify.c.b_2(url, jsonObject, new c() {
                                @Override
                                public void a(String result) {
                                    try {
                                        f_2.a("result: " + result);
                                        // Any other body keeps the rows so they are sent again in
                                        // a later round.
                                        if ("success".equals(result)) {
                                            com.umeng.umverify.a.b_2 database = com.umeng.umverify.a.b_2.a(a_2.c);
                                            f_2.a("DBManager.deleteAllData --");
                                            try {
                                                database.a();
                                                database.a.beginTransaction();
                                                database.a.execSQL("delete from __lmst");
                                                database.a.setTransactionSuccessful();
                                            } catch (SQLiteDatabaseCorruptException ex) {
                                                ex.printStackTrace();
                                            } catch (Throwable ex) {
                                                f_2.b("deleteAllData error.");
                                            } finally {
                                                try {
                                                    if (database.a != null) {
                                                        database.a.endTransaction();
                                                    }
                                                } catch (Throwable ex) {
                                                }
                                                database.b();
                                                f_2.a("deleteAllData finish.");
                                            }
                                        }
                                        // b is cleared before the re-call so the next round is not
                                        // rejected as busy.
                                        a_2.this.b = false;
                                        a_2.this.a();
                                    } catch (Exception ex) {
                                        a_2.this.b = false;
                                    }
                                }
                                @Override
                                public void a() {
                                    try {
                                        f_2.a("request failed");
                                        a_2.this.b = false;
                                        a_2.this.a();
                                    } catch (Exception ex) {
                                        a_2.this.b = false;
                                    }
                                }
                            }));
                        } else {
                            // No request is sent, so no callback will arrive to clear b; it is
                            // cleared here instead.
                            b = false;
                        }
                    } else {
                        b = false;
                    }
                } catch (Exception ex) {
                    b = false;
                }
            }
        });
    }

}
