/*
 * Reads and writes My_Collection rows through an ORMLite Dao taken from the shared
 * CollectionDbHelper.
 */
package com.mitenor.student.manager.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mitenor.student.bean.My_Collection;

import java.sql.SQLException;

/**
 * @ClassName: CollectionDao
 * @Description: 收藏数据库操作类
 */
public class CollectionDao {
    private Context context;
    private CollectionDbHelper helper;
    private Dao<My_Collection, Integer> dao;

    public CollectionDao(Context context) {
        this.context = context;
        // A SQLException here is only printed, which leaves dao null for insert and findById.
        try {
            helper = CollectionDbHelper.getInstance(this.context);
            dao = helper.getDao(My_Collection.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存到数据库
     */
    public void insert(My_Collection mycollection) {
        try {
            dao.create(mycollection);
        } catch (SQLException e) {
            // Insert failures surface as unchecked exceptions, whereas findById below prints
            // errors and returns null.
            throw new RuntimeException(e);
        }
    }


    public My_Collection findById(int id) {
        My_Collection mycollection = null;
        try {
            // Returns null when no row has this id, which is the same result as a query error.
            mycollection = dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mycollection;
    }
}
