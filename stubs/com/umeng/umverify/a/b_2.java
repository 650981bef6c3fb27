// Stand-in for the UMVerify SDK's internal log database (R8 name a.b): table __lmst of queued log lines.
package com.umeng.umverify.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class b_2 extends SQLiteOpenHelper {
    private static b_2 instance;

    /** The database opened by a(), for the caller's transaction; null after b(). */
    public SQLiteDatabase a;

    private b_2(Context context) {
        super(context, "umverify_log.db", null, 1);
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE __lmst (_id INTEGER PRIMARY KEY AUTOINCREMENT, __ts INTEGER, __c TEXT, __s TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void a() {
        a = getWritableDatabase();
    }

    public synchronized void b() {
        close();
        a = null;
    }

    /**
     * Every stored line (__c), oldest first.
     */
    public synchronized List<String> c() {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("__lmst", new String[]{"__c"}, null, null, null, null, "__ts")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } finally {
            close();
        }
        return rows;
    }
}
