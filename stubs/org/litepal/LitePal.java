// Stand-in for LitePal (org.litepal): a small ORM over the platform's SQLite, set up from
// assets/litepal.xml (dbname, version, mapping classes). One table per mapped class, named after the
// class; columns are the class's own non-static String/int/long/boolean/float fields plus "id".
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * initialize reads the dbname, version and mapping entries from litepal.xml and builds an
 * SQLiteOpenHelper, which creates the tables on the first getDatabase call. Queries and
 * LitePalSupport share columns(), so the table schema, reads and writes all use the same field
 * list.
 */
public class LitePal {

    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        String dbName = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                String value = p.getAttributeValue(null, "value");
                if ("dbname".equals(p.getName())) dbName = value;
                else if ("version".equals(p.getName())) version = Integer.parseInt(value);
                else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) dbName += ".db";
        if (helper != null) helper.close();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, classes);
            }

            // Unlike LitePal, which alters existing tables on upgrade to match changed models,
            // this only creates missing tables, so a field added to an already created table gets
            // no column.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db, classes);
            }
        };
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The open database; used by LitePalSupport. */
    public static SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize() was not called");
        return helper.getWritableDatabase();
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The fields stored as columns (besides id). */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.getName().equals("id")) continue;
            // Only these five types become columns; LitePal also stores double, Date and other
            // types, which are skipped here.
            if (t == String.class || t == int.class || t == long.class || t == boolean.class || t == float.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static <T> List<T> query(Class<T> modelClass, String selection, String[] args, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor c = getDatabase().query(tableName(modelClass), null, selection, args, null, null, "id", limit)) {
            Field idField = LitePalSupport.class.getDeclaredField("baseObjId");
            idField.setAccessible(true);
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                T obj = ctor.newInstance();
                idField.setLong(obj, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(obj, c.getString(i));
                    else if (t == int.class) f.setInt(obj, c.getInt(i));
                    else if (t == long.class) f.setLong(obj, c.getLong(i));
                    else if (t == float.class) f.setFloat(obj, c.getFloat(i));
                    else f.setBoolean(obj, c.getInt(i) != 0);
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    static String[] rest(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static void createTables(SQLiteDatabase db, List<String> classes) {
        for (String name : classes) {
            Class<?> c;
            try {
                c = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class " + name, e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(c))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(c)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName())
                        .append(t == String.class ? " TEXT" : t == float.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}
