/*
 * Opens the SQLCipher database and builds or upgrades its schema from the statement list made by
 * SqlStatements, where list index i holds the statement for version i+1. onCreate runs the first
 * two statements directly, then hands the rest to executeMigrations. onUpgrade does the same from
 * the stored old version up to version 5.
 */
package com.fenvetix.qcodeapp.dao.db;

import android.content.Context;

import com.fenvetix.foundation.util.StringUtils;
import com.fenvetix.qcodeapp.dao.entity.BaseBean;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
    private List<BaseBean> sqlBeans=null;
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        SqlStatements sqls = new SqlStatements();
        sqlBeans =sqls.buildBeans();
    }

    /**
     * 执行前两张表的创建语句，然后执行其余的升级语句
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(sqlBeans.get(0).getSql());
        db.execSQL(sqlBeans.get(1).getSql());
        // Passing 2 starts at index 2, so versions 3, 4 and 5 run after the two create statements.
        onUpgrade(db, 2 ,5);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs up to version 5 whatever newVersion is; from oldVersion 3 the loop covers indexes 3
        // and 4, which are versions 4 and 5.
        executeMigrations(sqlBeans, oldVersion, 5, db);
    }

    private void executeMigrations(List<BaseBean> beans, int currentVersion, int newVersion, SQLiteDatabase db) {
        if (beans == null || newVersion < 2) {
            return;
        }
        for (int i = currentVersion; i < newVersion; i++){
            try{
                String sql = beans.get(i).getSql();
                // Several statements joined by ';' run one at a time, and empty pieces are
                // skipped.
                if(sql.contains(";")){
                    String[] sqls = sql.split(";");
                    for (String sqlStr : sqls){
                        if(StringUtils.isNotEmpty(sqlStr)){
                            db.execSQL(sqlStr);
                        }
                    }
                }else if(StringUtils.isNotEmpty(sql)){
                    db.execSQL(sql);
                }
            }catch (Exception e){
                LogUtils.i("db error!");
                // The first failing statement ends the loop, so later pieces and later versions
                // are not run.
                break;
            }
        }
    }


}
