// Stand-in for com.base.core.db.BaseDbHelper (the missing com.base library): an SQLiteOpenHelper that creates a
// table for each model class annotated with @Table/@Column/@Id.
package com.base.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseDbHelper extends SQLiteOpenHelper {

    private final Class<?>[] modelClasses;

    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
            Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> clazz : modelClasses) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName(clazz)).append(" (");
            List<Field> fields = columnFields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Column column = field.getAnnotation(Column.class);
                sql.append(i > 0 ? ", " : "").append(column.name()).append(' ');
                if (field.isAnnotationPresent(Id.class)) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else if (!column.type().isEmpty()) {
                    sql.append(column.type());
                } else {
                    Class<?> type = field.getType();
                    boolean integer = type == int.class || type == Integer.class || type == long.class
                            || type == Long.class;
                    sql.append(integer ? "INTEGER" : "TEXT");
                }
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    /** Drops every model table and creates them again. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class<?> clazz : modelClasses) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName(clazz));
        }
        onCreate(db);
    }

    public static String tableName(Class<?> clazz) {
        return clazz.getAnnotation(Table.class).name();
    }

    /** The @Column fields of a model class, made accessible. */
    public static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
