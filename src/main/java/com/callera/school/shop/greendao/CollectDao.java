/*
 * Maps Collect entities, which are user and goods id pairs, to the COLLECT table through greenDAO.
 * Properties, CREATE TABLE, the bind indices and the cursor offsets share one column order: _id,
 * USER_ID, GOODS_ID. The key comes from the SQLite row id after an insert.
 */
package com.callera.school.shop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.callera.school.shop.bean.Collect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COLLECT".
 */
public class CollectDao extends AbstractDao<Collect, Long> {

    /**
     * Must match the literal table name in the SQL below.
     */
    public static final String TABLENAME = "COLLECT";

    /**
     * Properties of entity Collect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in _id; ordinals 1 and 2 are cursor offsets 1 and 2 in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GoodsId = new Property(2, Long.class, "goodsId", false, "GOODS_ID");
    }

    public CollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so repeated creation on an existing table does
        // not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER ," +
                "\"GOODS_ID\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Collect entity) {
        // Clears the reused statement so a null id, user or goods stays NULL instead of keeping
        // the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; leaving it unbound lets SQLite pick the row id on insert.
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindLong(3, goodsId);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key at this entity's column offset; NULL becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Collect readEntity(Cursor cursor, int offset) {
        // Constructor arguments are in column order: id, userId, goodsId.
        return new Collect(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2)
        );
    }

    @Override
    protected void readEntity(Cursor cursor, Collect entity, int offset) {
        // Same mapping as the constructor form, applied to an existing object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoodsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Collect entity, long rowId) {
        // The new SQLite row id becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Collect entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
