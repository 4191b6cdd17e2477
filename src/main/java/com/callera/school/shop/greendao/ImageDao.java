/*
 * Maps Image entities to the four-column IMAGE table through greenDAO. The title and URL are
 * stored as TEXT, and type as INTEGER. Properties, CREATE TABLE, the bind indices 1 to 4 and the
 * cursor offsets 0 to 3 follow one column order. The id comes from the SQLite row id once a row is
 * inserted.
 */
package com.callera.school.shop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.callera.school.shop.bean.Image;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "IMAGE".
 */
public class ImageDao extends AbstractDao<Image, Long> {

    /**
     * Must match the literal table name in the SQL below.
     */
    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key in _id; ordinals 1 to 3 are the cursor offsets read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImgUrl = new Property(2, String.class, "imgUrl", false, "IMG_URL");
        /**
         * TYPE is an Integer code stored as INTEGER.
         */
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
    }

    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so creation does not fail on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"TITLE\" TEXT ," +
                "\"IMG_URL\" TEXT ," +
                "\"TYPE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Image entity) {
        // Clears the reused statement so a null field is written as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; leaving it unbound lets SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            // Title goes to index 2 and the URL to index 3, matching offsets 1 and 2 when reading.
            stmt.bindString(2, title);
        }
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL key at this offset is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Image readEntity(Cursor cursor, int offset) {
        // Arguments are in column order: id, title, imgUrl, type.
        return new Image(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)
        );
    }

    @Override
    protected void readEntity(Cursor cursor, Image entity, int offset) {
        // Same mapping as the constructor form, applied to an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Image entity, long rowId) {
        // The new row id becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Image entity) {
        // A null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    /**
     * Returning true lets greenDAO write changes to an entity back through update.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
