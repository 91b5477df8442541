/*
 * Shares one SQLiteDatabase among callers by reference count. The first open fetches it from the
 * helper passed to the first init, and later opens return that same object. The close that brings
 * the count back to zero closes it, so every open call must be paired with exactly one close.
 */
package com.mitenor.student.manager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * @ClassName: DatabaseManager
 * @Description: 数据库管理类
 */

public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;

    private SQLiteDatabase database;

    // 添加计数，确保线程安全
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Only the first call stores a helper; later calls, and the argument to getInstance once an
     * instance exists, are ignored.
     */
    public synchronized static void init(SQLiteOpenHelper sqLiteOpenHelper) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = sqLiteOpenHelper;
        }
    }

    public synchronized static DatabaseManager getInstance(SQLiteOpenHelper sqLiteOpenHelper) {

        if (instance == null) {
            init(sqLiteOpenHelper);
        }

        return instance;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        // Only the count's step from 0 to 1 fetches a database, so whichever open comes first
        // decides readable or writable access until the count returns to zero.
        if (refCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }

        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        if (refCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }

        return database;
    }

    public synchronized void close() {
        // At zero the shared object is closed, and the next open fetches a fresh one from the
        // helper.
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
