// Stand-in for com.base.core.db.dao.BaseDao (the missing com.base library): reads and writes rows of one
// annotated model class through reflection on its @Column fields.
package com.base.core.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.core.db.BaseDbHelper;
import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseDao<T> {

    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private final List<Field> fields;
    private String idColumn;
    private SQLiteDatabase db;

    public BaseDao(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = BaseDbHelper.tableName(clazz);
        this.fields = BaseDbHelper.columnFields(clazz);
        for (Field field : fields) {
            if (field.isAnnotationPresent(Id.class)) {
                idColumn = field.getAnnotation(Column.class).name();
            }
        }
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    public void startReadableDatabase(boolean transaction) {
        db = dbHelper.getReadableDatabase();
        if (transaction) {
            db.beginTransaction();
        }
    }

    public void startWritableDatabase(boolean transaction) {
        db = dbHelper.getWritableDatabase();
        if (transaction) {
            db.beginTransaction();
        }
    }

    public void closeDatabase(boolean transaction) {
        if (db != null && db.isOpen()) {
            if (transaction) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
            db.close();
        }
    }

    /** Stores the non-null columns; the @Id column is left to SQLite. */
    public long insert(T entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(entity);
                if (field.isAnnotationPresent(Id.class) || value == null) {
                    continue;
                }
                String name = field.getAnnotation(Column.class).name();
                if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insert(tableName, null, values);
    }

    public long[] insertList(List<T> entities) {
        long[] ids = new long[entities.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = insert(entities.get(i));
        }
        return ids;
    }

    public List<T> queryList() {
        return queryList(null, null);
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName, null, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else {
                        field.set(entity, cursor.getString(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    public int queryCount(String selection, String[] selectionArgs) {
        return (int) DatabaseUtils.queryNumEntries(db, tableName, selection, selectionArgs);
    }

    public int delete(int id) {
        return db.delete(tableName, idColumn + " = ?", new String[] { String.valueOf(id) });
    }

    public int delete(String whereClause, String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs);
    }

    public int deleteAll() {
        return db.delete(tableName, null, null);
    }
}
