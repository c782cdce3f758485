// Stand-in for LitePal (not served on any registry): names the database LitePal.use() switches to; it keeps
// the entity list of assets/litepal.xml.
package org.litepal;

public class LitePalDB {

    private final String dbName;

    private LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /** A database "<dbName>.db" with the tables of the default configuration. */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    String getDbName() {
        return dbName;
    }
}
