/*
 * Maps an entity class to a table of an SQLCipher database by reflection and runs query-by-example
 * inserts, updates, deletes and queries on it. open() must run first: it sets the table name,
 * taken from @TableName or else the class's simple name, and builds the column-to-field map the
 * other methods read. An entity becomes a column-to-string map of its non-null mapped fields, used
 * either as the values to write or, through WhereClause, as AND-joined equality conditions.
 * insert(), updateRow() and query() post their outcome to a main-thread Handler that forwards it
 * to the callback; update(), delete() and deleteWhere() post nothing.
 */
package com.fenvetix.qcodeapp.dao;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenvetix.qcodeapp.dao.annotation.ColumnName;
import com.fenvetix.qcodeapp.dao.annotation.TableName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class BaseDao<T> implements DaoContract<T> {
    private SQLiteDatabase db;
    private HashMap<String, Field> fieldMap;
    private Class<?> entityClass;
    private String tableName;
    private DaoCallback<Object> callback;
    /**
     * Bound to the main looper, so callback methods run on the main thread whichever thread ran
     * the database call; messages that arrive while callback is null are dropped.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (BaseDao.this.callback != null) {
                switch (msg.what) {
                    case DaoCallback.STATE_SUCCESS:
                        callback.onSuccess(msg.obj);
                        break;
                    case DaoCallback.STATE_ERR:
                        callback.onError();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The table name is set even when the database is closed. In that case this returns false and
     * fieldMap stays null, so the other operations must not be used on this DAO.
     */
    synchronized boolean open(Class<?> clzss, SQLiteDatabase db) {
        this.entityClass = clzss;
        this.db = db;
        if (clzss.getAnnotation(TableName.class) == null) {
            tableName = clzss.getSimpleName();
        } else {
            tableName = clzss.getAnnotation(TableName.class).value();
        }
        if (!db.isOpen()) {
            return false;
        }
        this.fieldMap = new HashMap<String, Field>();
        buildColumnMap();
        return true;
    }

    // Reads the table's column names and maps each to the entity field of the same column name.
    private void buildColumnMap() {
        // LIMIT 1 , 0 means offset 1, count 0, so no rows come back; only the cursor's column
        // names are needed.
        String sql = "select * from " + tableName + " limit 1 , 0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            String[] columnNames = cursor.getColumnNames();
            // getFields() returns public fields only, inherited ones included, so non-public
            // fields are never mapped to columns.
            Field[] fields = entityClass.getFields();
            for (Field fd : fields) {
                fd.setAccessible(true);
            }
            // A column is matched to the first field whose @ColumnName value, or else its name,
            // equals it. Columns with no such field are left out of fieldMap and are never read or
            // written.
            for (String columnName : columnNames) {
                Field columnFiled = null;
                for (Field field : fields) {
                    String fieldName;
                    if (field.getAnnotation(ColumnName.class) != null) {
                        fieldName = field.getAnnotation(ColumnName.class).value();
                    } else {
                        fieldName = field.getName();
                    }
                    if (columnName.equals(fieldName)) {
                        columnFiled = field;
                        break;
                    }
                }
                if (columnFiled != null) {
                    fieldMap.put(columnName,
                            columnFiled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
    /**
     * Inserts entity when no row matches whereClause, and otherwise updates every matching row
     * with entity's non-null fields. When the query fails and returns null, nothing is written.
     * The query also posts a success message, so the callback can be called twice.
     */
    protected void saveOrUpdate(T entity,T whereClause){
        List<T>tList=queryByExample(whereClause);
        if(tList!=null)
        {
            if(tList.size()==0){
                insert(entity);
            }
            else{
                updateRow(entity,whereClause);
            }
        }
    }
    /**
     * Like update() but posts a message: any count above -1 counts as success, including 0 when no
     * row matched.
     */
    protected int updateRow(T sets,T whereClause){
        Map<String, String> sv = toValueMap(sets);
        Map<String, String> wv = toValueMap(whereClause);
        WhereClause wc = new WhereClause(wv);
        ContentValues cv = toContentValues(sv);
        // A whereClause with every field null gives just " 1=1 ", which matches and updates every
        // row of the table.
        int retVal= db.update(tableName, cv, wc.whereClause(), wc.whereArgs());
        if (retVal > -1) {
            mHandler.obtainMessage(DaoCallback.STATE_SUCCESS, "database update success").sendToTarget();
        } else {
            mHandler.obtainMessage(DaoCallback.STATE_ERR, "database update fail").sendToTarget();
        }
        return retVal;
    }
    /**
     * Returns the new row id, or -1L on failure. The row id also chooses which callback message
     * gets posted.
     */
    @Override
    public Long insert(T entity) {
        Map<String, String> fieldAndValues = toValueMap(entity);
        ContentValues cv = toContentValues(fieldAndValues);
        long retVal = db.insert(tableName, null, cv);
        if (retVal > -1) {
            mHandler.obtainMessage(DaoCallback.STATE_SUCCESS, "data insert success!")
                    .sendToTarget();
        } else {
            mHandler.obtainMessage(DaoCallback.STATE_ERR, "data insert err!").sendToTarget();
        }
        return retVal;
    }

    public void setCallback(DaoCallback<Object> callback) {
        this.callback = callback;
    }

    /**
     * Every value is put as a String. Null values are left out; they come only from a failed field
     * read.
     */
    private ContentValues toContentValues(Map<String, String> srcMap) {
        ContentValues cv = new ContentValues();
        for (String key : srcMap.keySet()) {
            String value = srcMap.get(key);
            if (value != null)
                cv.put(key, value);
        }
        return cv;
    }

    /**
     * Keys are the column names fieldMap was built from, and null fields are skipped, so a column
     * can be neither set to NULL nor matched against NULL. Example: id = 3 and name = null gives
     * {"id" = "3"}.
     */
    private Map<String, String> toValueMap(T entity) {
        String field, value;
        HashMap<String, String> fieldValueMap = new HashMap<String, String>();
        for (Field entityField : this.fieldMap.values()) {
            if (entityField.getAnnotation(ColumnName.class) != null) {
                field = entityField.getAnnotation(ColumnName.class).value();
            } else {
                field = entityField.getName();
            }
            value = null;
            try {
                if (entityField.get(entity) == null) {
                    continue;
                }
                // Values are converted with toString(), so a Double 2.5 becomes "2.5".
                value = entityField.get(entity).toString();

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            fieldValueMap.put(field, value);
        }
        return fieldValueMap;
    }

    /**
     * Same statement as updateRow() but posts no callback message; returns the number of rows
     * changed.
     */
    @Override
    public  int update(T sets ,T whereClause) {
        Map<String, String> sv = toValueMap(sets);
        Map<String, String> wv = toValueMap(whereClause);
        WhereClause wc = new WhereClause(wv);
        ContentValues cv = toContentValues(sv);
        return db.update(tableName, cv, wc.whereClause(), wc.whereArgs());
    }

    /**
     * Every non-null mapped field of entity becomes an equality condition, so an entity whose
     * fields are all null deletes every row.
     */
    @Override
    public int delete(T entity) {
        Map<String, String> fields = toValueMap(entity);
        WhereClause wc = new WhereClause(fields);
        return db.delete(tableName, wc.whereClause(), wc.whereArgs());
    }
    protected int deleteWhere(T whereClause)
    {
        Map<String, String> fields = toValueMap(whereClause);
        WhereClause wc = new WhereClause(fields);
        return db.delete(tableName, wc.whereClause(), wc.whereArgs());
    }
    /**
     * Runs the SQL as given, with no argument binding and no callback message.
     */
    protected void execSql(String sql){
        db.execSQL(sql);
    }
    @Override
    public List<T> queryByExample(T entity) {
        return query(entity, null, null, null);
    }

    /**
     * pageNo is passed as the row offset and pageCount as the row count. So pageNo = 20 and
     * pageCount = 10 gives "20 , 10", which skips 20 rows and returns the next 10. Unless both are
     * given, no limit is applied. The callback gets only the first result, or null when nothing
     * matched. On SQLException this returns null and posts STATE_ERR.
     */
    @Override
    public List<T> query(T whereCondition, String orderBy, Integer pageNo, Integer pageCount) {
        Cursor cursor;
        String limit = null;
        List<T> values;
        try {
            Map<String, String> fields = toValueMap(whereCondition);
            if (pageNo != null && pageCount != null) {
                limit = pageNo + " , " + pageCount;
            }
            WhereClause wc = new WhereClause(fields);
            cursor = db.query(tableName, null, wc.whereClause(), wc.whereArgs(), null,
                    null, orderBy, limit);
            values = parseCursor(cursor, whereCondition);
            cursor.close();
            if (values != null && values.size() > 0) {
                mHandler.obtainMessage(DaoCallback.STATE_SUCCESS, values.get(0))
                        .sendToTarget();
            } else {
                mHandler.obtainMessage(DaoCallback.STATE_SUCCESS, null).sendToTarget();
            }
        } catch (SQLException e) {
            values = null;
            mHandler.obtainMessage(DaoCallback.STATE_ERR).sendToTarget();
        }
        return values;
    }

    /**
     * Each row is read into a new object of whereCondition's runtime class, built through its
     * no-argument constructor. Only fields of type String, Double, Integer, Long and byte[] are
     * filled, so primitive fields keep their defaults. A row whose object cannot be built is
     * printed and skipped.
     */
    private List<T> parseCursor(Cursor cursor, T entity) {
        List<T> values = new ArrayList<T>();
        while (cursor.moveToNext()) {
            try {
                Object e = entity.getClass().newInstance();
                for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                    String columnName = entry.getKey();
                    Integer columnIndex = cursor.getColumnIndex(columnName);
                    Field field = entry.getValue();
                    Class<?> type = field.getType();
                    if (columnIndex != -1) {
                        if (type == String.class) {
                            field.set(e, cursor.getString(columnIndex));
                        } else if (type == Double.class) {
                            field.set(e, cursor.getDouble(columnIndex));
                        } else if (type == Integer.class) {
                            field.set(e, cursor.getInt(columnIndex));
                        } else if (type == Long.class) {
                            field.set(e, cursor.getLong(columnIndex));
                        } else if (type == byte[].class) {
                            field.set(e, cursor.getBlob(columnIndex));
                        }
                    }
                }
                values.add((T) e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return values;
    }

    /**
     * Starting with " 1=1 " lets every condition be appended with " and " and makes an empty
     * condition map match all rows. Clause and args are built in one loop, so each ? lines up with
     * its value: {a = "1", b = "x"} gives " 1=1  and a =? and b =?" with args ["1", "x"], in the
     * map's iteration order.
     */
    private class WhereClause {
        private final String clause;
        private final String[] args;

        WhereClause(Map<String, String> conditions) {
            String value;
            List<String> temp = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            sb.append(" 1=1 ");
            for (String key : conditions.keySet()) {
                value = conditions.get(key);
                if (value != null) {
                    sb.append(" and ").append(key)
                            .append(" =?");
                    temp.add(value);
                }
            }

            clause = sb.toString();
            args = temp.toArray(new String[temp.size()]);
        }

        String whereClause() {
            return clause;
        }

        String[] whereArgs() {
            return args;
        }
    }

}
