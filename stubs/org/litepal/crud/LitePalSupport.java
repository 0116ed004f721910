// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): save() and delete() of one row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Row id, 0 while not saved. Transient so Gson and serialization skip it. */
    private transient long baseObjId;

    /** Inserts the object, or updates its row when it was saved before. */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = LitePal.tableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columns(getClass())) {
                Object v = f.get(this);
                String name = f.getName();
                if (v instanceof Integer) values.put(name, (Integer) v);
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Float) values.put(name, (Float) v);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else values.put(name, (String) v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    /** Deletes the object's row; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) return 0;
        int rows = LitePal.getDatabase().delete(LitePal.tableName(getClass()), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
