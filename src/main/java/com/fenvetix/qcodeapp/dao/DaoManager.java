/*
 * Opens the app's SQLCipher database once per process and hands out DAOs bound to it. The first
 * static getter call loads the SQLCipher native libraries, creates the DatabaseHelper for
 * "db_qcode" at version 5 and opens the database. Each getter then builds a new DAO and opens it
 * on that shared database with its entity class. If opening the database throws, the error is only
 * logged and database stays null.
 */
package com.fenvetix.qcodeapp.dao;

import android.content.Context;

import com.fenvetix.qcodeapp.dao.db.DatabaseHelper;
import com.fenvetix.qcodeapp.dao.config.ConfigDao;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.config.MessageDao;
import com.fenvetix.qcodeapp.dao.entity.ConfigInfo;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.util.LogUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class DaoManager {

    private static DaoManager mInstance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;

    /**
     * Only the first call uses context; later calls return the existing manager whatever context
     * is passed.
     */
    private static synchronized DaoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DaoManager(context);
        }
        return mInstance;
    }

    private DaoManager(Context context) {
        // loadLibs() has to run before SQLCipher can open any database.
        SQLiteDatabase.loadLibs(context.getApplicationContext());
        if (helper == null) {
            helper = new DatabaseHelper(context, "db_qcode", null, 5);
        }
        openDatabase();
    }


    private void openDatabase() {
        try {
            database = helper.getWritableDatabase("");
        } catch (Exception e) {
            LogUtils.d("数据库打开错误!");
        }
    }

    /**
     * Returns a new DAO on every call, or null if daoClass cannot be instantiated.
     */
    private synchronized <T extends BaseDao<?>> T createDao(Class<T> daoClass, Class<?> entityClass) {
        T daoInstance = null;
        try {
            daoInstance = daoClass.newInstance();
            daoInstance.open(entityClass, this.database);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daoInstance;
    }

    /**
     * Each call gives a fresh DefaultStoreDao opened for the DefaultStoreInfo entity on the shared
     * database.
     */
    public static DefaultStoreDao getDefaultStoreDao(Context context) {
        return DaoManager.getInstance(context).createDao(DefaultStoreDao.class,
                DefaultStoreInfo.class);
    }

    public static ConfigDao getConfigDao(Context context) {
        return DaoManager.getInstance(context).createDao(ConfigDao.class,
                ConfigInfo.class);
    }

    public static MessageDao getMessageDao(Context context) {
        return DaoManager.getInstance(context).createDao(MessageDao.class,
                Message.class);
    }

}
