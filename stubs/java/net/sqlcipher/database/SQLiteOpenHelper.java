/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: an
 * android.database.sqlite.SQLiteOpenHelper underneath runs the subclass's onCreate/onUpgrade
 * with the stand-in SQLiteDatabase. Only an empty password is accepted (nothing is encrypted).
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version) {
        // The cursor factory argument is ignored in this stub.
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        // A non-empty password throws in this stub, unlike SQLCipher, which opens or encrypts the
        // database with it.
        if (password != null && password.length() > 0) {
            throw new UnsupportedOperationException("the SQLCipher stand-in does not encrypt");
        }
        return new SQLiteDatabase(helper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
