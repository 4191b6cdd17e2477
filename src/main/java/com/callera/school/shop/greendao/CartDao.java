/*
 * Maps Cart entities to the CART table through greenDAO. Properties gives each column's ordinal,
 * Java type and column name, and createTable and dropTable manage the schema. bindValues writes an
 * entity into an insert or update statement, and the two readEntity methods turn a cursor row back
 * into one. The Property ordinal, the position in CREATE TABLE, the bind index minus one and the
 * cursor offset must agree for each column. The _id key is filled in from the SQLite row id after
 * an insert.
 */
package com.callera.school.shop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.callera.school.shop.bean.Cart;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CART".
 */
public class CartDao extends AbstractDao<Cart, Long> {

    /**
     * Must match the literal table name used in the SQL below.
     */
    public static final String TABLENAME = "CART";

    /**
     * Properties of entity Cart.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key, stored in _id; ordinals 0 to 5 are the cursor offsets used by
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property GoodsId = new Property(2, Long.class, "goodsId", false, "GOODS_ID");
        public final static Property ValueId = new Property(3, Long.class, "valueId", false, "VALUE_ID");
        public final static Property Count = new Property(4, Integer.class, "count", false, "COUNT");
        public final static Property Selected = new Property(5, Integer.class, "selected", false, "SELECTED");
    }

    public CartDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CART" (...), so it
        // does not fail on a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All six columns are INTEGER; selected is kept as an Integer, not a boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"CART\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER ," +
                "\"GOODS_ID\" INTEGER ," +
                "\"VALUE_ID\" INTEGER ," +
                "\"COUNT\" INTEGER ," +
                "\"SELECTED\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CART\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Cart entity) {
        // The statement is reused across entities, so old values are cleared first; a null field
        // then stays unbound and is written as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so index 1 is _id; a null id leaves SQLite to assign a new
            // row id to the INTEGER PRIMARY KEY.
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
        Long valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindLong(4, valueId);
        }
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(5, count);
        }
        Integer selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(6, selected);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; a NULL
        // key is returned as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Cart readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5, and each isNull check keeps a NULL column as null
        // instead of the cursor's 0.
        return new Cart(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5)
        );
    }

    @Override
    protected void readEntity(Cursor cursor, Cart entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGoodsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setValueId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSelected(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Cart entity, long rowId) {
        // For example, an insert that produces row 7 sets the entity's id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Cart entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to an entity back through update.
        return true;
    }
}
