/*
 * Maps Goods entities to the 16-column GOODS table through greenDAO. Integer fields are stored as
 * INTEGER through bindLong and getInt, Double prices as REAL through bindDouble and getDouble, and
 * Strings as TEXT. One column order is shared by Properties, CREATE TABLE, the bind indices (1 to
 * 16) and the cursor offsets (0 to 15). Every non-key column may be NULL, and a NULL column reads
 * back as a null field. The key is taken from the SQLite row id after an insert.
 */
package com.callera.school.shop.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.callera.school.shop.bean.Goods;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "GOODS".
 */
public class GoodsDao extends AbstractDao<Goods, Long> {

    /**
     * Must match the literal table name in the SQL below.
     */
    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the primary key stored in _id; each later ordinal n is bind index n+1 and
         * cursor offset n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer ids are stored in INTEGER columns and read back with getInt.
         */
        public final static Property CategoryId = new Property(1, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property BrandId = new Property(2, Integer.class, "brandId", false, "BRAND_ID");
        public final static Property AgentType = new Property(3, Integer.class, "agentType", false, "AGENT_TYPE");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        /**
         * map is stored as TEXT; it is a String property, not a Java Map.
         */
        public final static Property Map = new Property(6, String.class, "map", false, "MAP");
        /**
         * Several URLs, if present, must be held in this one TEXT value, because the table has no
         * list columns.
         */
        public final static Property ImageUrls = new Property(7, String.class, "imageUrls", false, "IMAGE_URLS");
        /**
         * Prices are Double and stored as REAL, so they are floating-point values with no fixed
         * decimals.
         */
        public final static Property AgentPrice = new Property(8, Double.class, "agentPrice", false, "AGENT_PRICE");
        public final static Property OriginalPrice = new Property(9, Double.class, "originalPrice", false, "ORIGINAL_PRICE");
        public final static Property Total = new Property(10, Integer.class, "total", false, "TOTAL");
        public final static Property Stock = new Property(11, Integer.class, "stock", false, "STOCK");
        public final static Property ManagerId = new Property(12, Integer.class, "managerId", false, "MANAGER_ID");
        public final static Property Keywords = new Property(13, String.class, "keywords", false, "KEYWORDS");
        /**
         * isShow is an Integer flag, not a boolean column.
         */
        public final static Property IsShow = new Property(14, Integer.class, "isShow", false, "IS_SHOW");
        /**
         * endTime is stored as plain TEXT in whatever format the entity holds; SQLite does not
         * parse it as a date.
         */
        public final static Property EndTime = new Property(15, String.class, "endTime", false, "END_TIME");
    }

    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so the statement can run again on an existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals; moving a column would shift
        // every later cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"CATEGORY_ID\" INTEGER ," +
                "\"BRAND_ID\" INTEGER ," +
                "\"AGENT_TYPE\" INTEGER ," +
                "\"TYPE\" INTEGER ," +
                "\"TITLE\" TEXT ," +
                "\"MAP\" TEXT ," +
                "\"IMAGE_URLS\" TEXT ," +
                "\"AGENT_PRICE\" REAL ," +
                "\"ORIGINAL_PRICE\" REAL ," +
                "\"TOTAL\" INTEGER ," +
                "\"STOCK\" INTEGER ," +
                "\"MANAGER_ID\" INTEGER ," +
                "\"KEYWORDS\" TEXT ," +
                "\"IS_SHOW\" INTEGER ," +
                "\"END_TIME\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Goods entity) {
        // The statement is reused, so earlier values are cleared; any null field below stays
        // unbound and is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Index 1 is _id; with no id, SQLite assigns a row id on insert.
            stmt.bindLong(1, id);
        }
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // The Integer is widened to long for bindLong.
            stmt.bindLong(2, categoryId);
        }
        Integer brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindLong(3, brandId);
        }
        Integer agentType = entity.getAgentType();
        if (agentType != null) {
            stmt.bindLong(4, agentType);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            // Strings are bound as text; a null title stays NULL rather than an empty string.
            stmt.bindString(6, title);
        }
        String map = entity.getMap();
        if (map != null) {
            stmt.bindString(7, map);
        }
        String imageUrls = entity.getImageUrls();
        if (imageUrls != null) {
            stmt.bindString(8, imageUrls);
        }
        Double agentPrice = entity.getAgentPrice();
        if (agentPrice != null) {
            // Bound as REAL at index 9, matching AGENT_PRICE at cursor offset 8.
            stmt.bindDouble(9, agentPrice);
        }
        Double originalPrice = entity.getOriginalPrice();
        if (originalPrice != null) {
            stmt.bindDouble(10, originalPrice);
        }
        Integer total = entity.getTotal();
        if (total != null) {
            // TOTAL at index 11 and STOCK at index 12 are separate columns, so do not swap them.
            stmt.bindLong(11, total);
        }
        Integer stock = entity.getStock();
        if (stock != null) {
            stmt.bindLong(12, stock);
        }
        Integer managerId = entity.getManagerId();
        if (managerId != null) {
            stmt.bindLong(13, managerId);
        }
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(14, keywords);
        }
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(15, isShow);
        }
        String endTime = entity.getEndTime();
        if (endTime != null) {
            // Last column, index 16, which is cursor offset 15.
            stmt.bindString(16, endTime);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads the key at this entity's column offset; NULL becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected Goods readEntity(Cursor cursor, int offset) {
        // Arguments are in column order: for example, offset + 8 reads AGENT_PRICE as a Double,
        // and offset + 15 reads END_TIME.
        return new Goods(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15)
        );
    }

    @Override
    protected void readEntity(Cursor cursor, Goods entity, int offset) {
        // Overwrites every field of an existing entity, using the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBrandId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAgentType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMap(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrls(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Without the isNull check, getDouble would return 0.0 for a NULL price.
        entity.setAgentPrice(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setOriginalPrice(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setTotal(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setStock(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setManagerId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setKeywords(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsShow(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setEndTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(Goods entity, long rowId) {
        // For example, an insert that produces row 12 sets the id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Goods entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to an entity back through update.
        return true;
    }
}
