/*
 * Single app-wide ORMLite open helper for the database named by StudentConfig, which holds the
 * My_Collection table. The table is created on first open. When DB_VERSION rises, the table is
 * dropped and recreated, so stored collections are lost on upgrade. getInstance binds the helper
 * to the application context, and getDao hands out one cached Dao per entity class name.
 */
package com.mitenor.student.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.mitenor.student.bean.My_Collection;
import com.mitenor.student.config.StudentConfig;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CollectionDbHelper
 * @Description: 收藏管理类
 */
public class CollectionDbHelper extends OrmLiteSqliteOpenHelper {// ormlite专门为android定制了一个SqliteOpenHelper
    private static CollectionDbHelper instance;
    private Map<String, Dao> daoCache = new HashMap<String, Dao>();

    private CollectionDbHelper(Context pContext) {
        // Private, so instances come only from getInstance; the null factory argument selects the
        // default cursor factory.
        super(pContext, StudentConfig.DB_NAME, null, StudentConfig.DB_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase pDb, ConnectionSource pConnectionSource) {
        try {
            // Errors are printed rather than thrown, so a failed create leaves the database open
            // without the table.
            TableUtils.createTable(pConnectionSource, My_Collection.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase pDb, ConnectionSource pConnectionSource,
                               int pOldVersion, int pNewVersion) {
        try {
            // The true flag ignores errors, so a missing table does not stop the recreate that
            // follows.
            TableUtils.dropTable(pConnectionSource, My_Collection.class, true);
            onCreate(pDb, pConnectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized CollectionDbHelper getInstance(Context pContext) {
        // The application context outlives any activity, so the singleton holds no reference to a
        // screen.
        pContext = pContext.getApplicationContext();
        if (instance == null) {
            synchronized (CollectionDbHelper.class) {
                if (instance == null)
                    instance = new CollectionDbHelper(pContext);
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two threads cannot each build and cache a Dao for the same class.
     */
    @Override
    public synchronized Dao getDao(Class pEntity) throws SQLException {
        Dao pDao = null;
        // The cache key is the simple name, so same-named entity classes from different packages
        // would share one Dao entry.
        String className = pEntity.getSimpleName();

        if (daoCache.containsKey(className)) {                      //查找缓存中是否有要请求的dao
            pDao = daoCache.get(className);                           //如果有就把它取出来
        }
        if (pDao == null) {
            pDao = super.getDao(pEntity);                             //没有就调用父类的方法获取dao
            daoCache.put(className, pDao);                            //放进缓存
        }
        return pDao;
    }

    @Override
    public void close() {

        // Closes the connection source; the cached Dao objects stay in daoCache.
        super.close();
        for (String key : daoCache.keySet()) {
            Dao pDao = daoCache.get(key);
        }
    }
}
