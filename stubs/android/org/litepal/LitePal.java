// Stand-in for LitePal (not served on any registry): a small ORM over android.database.sqlite. It reads the
// database name and the entity classes from assets/litepal.xml, opens "<name>.db", creates one table per
// entity on first use of each database and runs the app's queries with "?" parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Schema;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static Context sContext;
    /** Database name from litepal.xml, and the entity classes listed there. */
    private static String sDefaultName;
    private static List<String> sMappings;
    /** Name set through use(); null means the default database. */
    private static String sCurrentName;
    private static SQLiteDatabase sDatabase;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Switches to another database; the next operation opens it (and creates its tables). */
    public static synchronized void use(LitePalDB litePalDB) {
        sCurrentName = litePalDB.getDbName();
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            boolean all = true;
            for (T model : collection) {
                all &= model.save();
            }
            db.setTransactionSuccessful();
            return all;
        } finally {
            db.endTransaction();
        }
    }

    /** conditions[0] is the WHERE clause, the rest are its "?" arguments; no conditions means every row. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return getDatabase().update(Schema.tableName(modelClass), values, whereClause(conditions), whereArgs(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(Schema.tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    /** The open database of the current name, creating the tables of the mapped entities on first open. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null || !sDatabase.isOpen()) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            if (sMappings == null) {
                readConfig();
            }
            String name = sCurrentName != null ? sCurrentName : sDefaultName;
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            SQLiteDatabase db = sContext.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            for (String className : sMappings) {
                try {
                    Schema.createTable(db, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    db.close();
                    throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
                }
            }
            sDatabase = db;
        }
        return sDatabase;
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Reads <litepal><dbname value=".."/><list><mapping class=".."/></list></litepal> from the app's assets. */
    private static void readConfig() {
        List<String> mappings = new ArrayList<>();
        String dbName = null;
        try (InputStream in = sContext.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only dbname and mapping are read here; a version element is ignored, so this
                // stub never upgrades the tables of an existing database, unlike LitePal, which
                // updates them when that version goes up.
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml has no dbname");
        }
        sDefaultName = dbName;
        sMappings = mappings;
    }
}
