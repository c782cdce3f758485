// Stand-in for LitePal (not served on any registry): base class of the app's entities; save() inserts the
// object as a row of its class's table, or updates that row when the object was saved or loaded before.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Row id of this object, 0 while it is not stored. */
    long baseObjId;

    /**
     * Update errors throw here; LitePal's save() returns false instead.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = Schema.tableName(getClass());
        if (baseObjId > 0) {
            return db.update(table, Schema.toValues(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table, null, Schema.toValues(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }
}
