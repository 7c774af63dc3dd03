/*
 * Maps RecodeRelationData objects to rows of RECODE_RELATION_DATA. Each field keeps one position
 * everywhere: its Property ordinal, its place in CREATE TABLE, its bind index (ordinal + 1) and
 * its cursor column (offset + ordinal). On write, clearBindings resets every parameter to NULL.
 * Each nullable field is then bound only when it is non-null, while saveTime is always bound. On
 * read, NULL columns become null fields. After an insert, updateKeyAfterInsert copies the
 * generated row id into the entity.
 */
package com.fenrorex.t3recode.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECODE_RELATION_DATA".
 */
public class RecodeRelationDataDao extends AbstractDao<RecodeRelationData, Long> {

    public static final String TABLENAME = "RECODE_RELATION_DATA";

    /**
     * Properties of entity RecodeRelationData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable and the indexes used in the
         * bind and read methods. The key column is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecodeName = new Property(1, String.class, "recodeName", false, "RECODE_NAME");
        public final static Property RecodePath = new Property(2, String.class, "recodePath", false, "RECODE_PATH");
        public final static Property StrPath = new Property(3, String.class, "strPath", false, "STR_PATH");
        public final static Property DstPath = new Property(4, String.class, "dstPath", false, "DST_PATH");
        public final static Property SaveTime = new Property(5, long.class, "saveTime", false, "SAVE_TIME");
        public final static Property StrLanguage = new Property(6, String.class, "strLanguage", false, "STR_LANGUAGE");
        public final static Property DstLanguage = new Property(7, String.class, "dstLanguage", false, "DST_LANGUAGE");
    }

    public RecodeRelationDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when the
        // table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is an AUTOINCREMENT primary key. SAVE_TIME is NOT NULL to match the primitive long
        // field, and the other columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECODE_RELATION_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECODE_NAME\" TEXT," + // 1: recodeName
                "\"RECODE_PATH\" TEXT," + // 2: recodePath
                "\"STR_PATH\" TEXT," + // 3: strPath
                "\"DST_PATH\" TEXT," + // 4: dstPath
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 5: saveTime
                "\"STR_LANGUAGE\" TEXT," + // 6: strLanguage
                "\"DST_LANGUAGE\" TEXT);"); // 7: dstLanguage
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecodeRelationData entity) {
        // Clearing first matters if a statement is reused. Without it, a null field would keep the
        // previous entity's value instead of being written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
        String recodeName = entity.getRecodeName();
        if (recodeName != null) {
            stmt.bindString(2, recodeName);
        }
        String recodePath = entity.getRecodePath();
        if (recodePath != null) {
            stmt.bindString(3, recodePath);
        }
        String strPath = entity.getStrPath();
        if (strPath != null) {
            stmt.bindString(4, strPath);
        }
        String dstPath = entity.getDstPath();
        if (dstPath != null) {
            stmt.bindString(5, dstPath);
        }
        // Bound unconditionally because the field is a primitive and the column is NOT NULL.
        stmt.bindLong(6, entity.getSaveTime());
        String strLanguage = entity.getStrLanguage();
        if (strLanguage != null) {
            stmt.bindString(7, strLanguage);
        }
        String dstLanguage = entity.getDstLanguage();
        if (dstLanguage != null) {
            stmt.bindString(8, dstLanguage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecodeRelationData entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String recodeName = entity.getRecodeName();
        if (recodeName != null) {
            stmt.bindString(2, recodeName);
        }
        String recodePath = entity.getRecodePath();
        if (recodePath != null) {
            stmt.bindString(3, recodePath);
        }
        String strPath = entity.getStrPath();
        if (strPath != null) {
            stmt.bindString(4, strPath);
        }
        String dstPath = entity.getDstPath();
        if (dstPath != null) {
            stmt.bindString(5, dstPath);
        }
        stmt.bindLong(6, entity.getSaveTime());
        String strLanguage = entity.getStrLanguage();
        if (strLanguage != null) {
            stmt.bindString(7, strLanguage);
        }
        String dstLanguage = entity.getDstLanguage();
        if (dstLanguage != null) {
            stmt.bindString(8, dstLanguage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecodeRelationData readEntity(Cursor cursor, int offset) {
        // Offset shifts every column. With offset 3, id is read from column 3 and saveTime from
        // column 8, so the entity can be read from a row that has other columns before its own.
        RecodeRelationData entity = new RecodeRelationData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // recodeName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recodePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // strPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dstPath
            cursor.getLong(offset + 5), // saveTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // strLanguage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // dstLanguage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecodeRelationData entity, int offset) {
        // Overwrites every field of an existing object in place, so fields the row holds as NULL
        // become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecodeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecodePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStrPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDstPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read without a NULL check, because the column is NOT NULL.
        entity.setSaveTime(cursor.getLong(offset + 5));
        entity.setStrLanguage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDstLanguage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(RecodeRelationData entity, long rowId) {
        // Copies the generated row id into the entity, so later hasKey and getKey calls see it as
        // stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecodeRelationData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecodeRelationData entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type may be updated in place by key.
        return true;
    }

}
