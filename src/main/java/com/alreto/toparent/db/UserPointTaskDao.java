/*
 * Maps UserPointTask objects to rows of the USER_POINT_TASK SQLite table through greenDAO.
 * Properties gives each field an ordinal, and that ordinal drives everything else: createTable
 * lists columns in ordinal order, bindValues writes field n to statement slot n+1, and readEntity
 * reads field n from cursor column offset+n. The _id column is the key, and after an insert the
 * row id SQLite assigns is written back into the entity. Adding or moving a column means changing
 * all of these places together.
 */
package com.alreto.toparent.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alreto.toparent.bean.UserPointTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserPointTaskDao extends AbstractDao<UserPointTask, Long> {

    /**
     * The same name appears as a quoted literal in the SQL below, so the two must agree if the
     * table is renamed.
     */
    public static final String TABLENAME = "USER_POINT_TASK";

    /**
     * Ordinals must match the column positions in createTable and the cursor indexes below. Only
     * Id has the primary-key flag set, and its column name is _id rather than ID.
     */
    public static class Properties {
        public final static Property FunctionDes = new Property(0, String.class, "functionDes", false, "FUNCTION_DES");
        public final static Property LimitNum = new Property(1, int.class, "limitNum", false, "LIMIT_NUM");
        public final static Property Createtime = new Property(2, String.class, "createtime", false, "CREATETIME");
        public final static Property FinishFlag = new Property(3, int.class, "finishFlag", false, "FINISH_FLAG");
        public final static Property FunctionName = new Property(4, String.class, "functionName", false, "FUNCTION_NAME");
        public final static Property Num = new Property(5, int.class, "num", false, "NUM");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
        public final static Property Cycle = new Property(9, int.class, "cycle", false, "CYCLE");
        public final static Property Platform = new Property(10, String.class, "platform", false, "PLATFORM");
        public final static Property PointUnit = new Property(11, String.class, "pointUnit", false, "POINT_UNIT");
        public final static Property Point = new Property(12, int.class, "point", false, "POINT");
        public final static Property Url = new Property(13, String.class, "url", false, "URL");
        public final static Property Path = new Property(14, String.class, "path", false, "PATH");
        /**
         * A boxed Long, so a new entity can have no id yet; hasKey and the insert path rely on
         * that null.
         */
        public final static Property Id = new Property(15, Long.class, "id", true, "_id");
        public final static Property Updatetime = new Property(16, String.class, "updatetime", false, "UPDATETIME");
        public final static Property FinishPoint = new Property(17, int.class, "finishPoint", false, "FINISH_POINT");
        public final static Property Day = new Property(18, int.class, "day", false, "DAY");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
    }

    /**
     * Constructor without a session. DaoSession uses the session form below.
     */
    public UserPointTaskDao(DaoConfig config) {
        super(config);
    }

    public UserPointTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every int field is NOT NULL and every String field may be NULL. Declaring _id as INTEGER
        // PRIMARY KEY makes it the table's rowid, so SQLite picks a value when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_POINT_TASK\" (" +
                "\"FUNCTION_DES\" TEXT," + // 0: functionDes
                "\"LIMIT_NUM\" INTEGER NOT NULL ," + // 1: limitNum
                "\"CREATETIME\" TEXT," + // 2: createtime
                "\"FINISH_FLAG\" INTEGER NOT NULL ," + // 3: finishFlag
                "\"FUNCTION_NAME\" TEXT," + // 4: functionName
                "\"NUM\" INTEGER NOT NULL ," + // 5: num
                "\"ICON\" TEXT," + // 6: icon
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"UUID\" TEXT," + // 8: uuid
                "\"CYCLE\" INTEGER NOT NULL ," + // 9: cycle
                "\"PLATFORM\" TEXT," + // 10: platform
                "\"POINT_UNIT\" TEXT," + // 11: pointUnit
                "\"POINT\" INTEGER NOT NULL ," + // 12: point
                "\"URL\" TEXT," + // 13: url
                "\"PATH\" TEXT," + // 14: path
                "\"_id\" INTEGER PRIMARY KEY ," + // 15: id
                "\"UPDATETIME\" TEXT," + // 16: updatetime
                "\"FINISH_POINT\" INTEGER NOT NULL ," + // 17: finishPoint
                "\"DAY\" INTEGER NOT NULL ," + // 18: day
                "\"STATUS\" INTEGER NOT NULL );"); // 19: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Likewise, ifExists true makes dropping a missing table a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_POINT_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPointTask entity) {
        // Clearing first matters because the statement is reused. A slot skipped below for a null
        // string or id must read as NULL, not as the value left from the previous entity.
        stmt.clearBindings();

        String functionDes = entity.getFunctionDes();
        if (functionDes != null) {
            stmt.bindString(1, functionDes);
        }
        // Slots are 1-based, one above the property ordinal: limitNum has ordinal 1 and goes to
        // slot 2.
        stmt.bindLong(2, entity.getLimitNum());

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }
        stmt.bindLong(4, entity.getFinishFlag());

        String functionName = entity.getFunctionName();
        if (functionName != null) {
            stmt.bindString(5, functionName);
        }
        stmt.bindLong(6, entity.getNum());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        stmt.bindLong(8, entity.getType());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
        stmt.bindLong(10, entity.getCycle());

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(11, platform);
        }

        String pointUnit = entity.getPointUnit();
        if (pointUnit != null) {
            stmt.bindString(12, pointUnit);
        }
        stmt.bindLong(13, entity.getPoint());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }

        // A null id is left unbound, so the insert gets NULL for _id and SQLite assigns a rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(16, id);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(17, updatetime);
        }
        // Int values are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(18, entity.getFinishPoint());
        stmt.bindLong(19, entity.getDay());
        stmt.bindLong(20, entity.getStatus());
    }

    /**
     * The same binding as the DatabaseStatement version, but for Android's own SQLiteStatement.
     * greenDAO declares both, so any change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPointTask entity) {
        stmt.clearBindings();

        String functionDes = entity.getFunctionDes();
        if (functionDes != null) {
            stmt.bindString(1, functionDes);
        }
        stmt.bindLong(2, entity.getLimitNum());

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }
        stmt.bindLong(4, entity.getFinishFlag());

        String functionName = entity.getFunctionName();
        if (functionName != null) {
            stmt.bindString(5, functionName);
        }
        stmt.bindLong(6, entity.getNum());

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        stmt.bindLong(8, entity.getType());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
        stmt.bindLong(10, entity.getCycle());

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(11, platform);
        }

        String pointUnit = entity.getPointUnit();
        if (pointUnit != null) {
            stmt.bindString(12, pointUnit);
        }
        stmt.bindLong(13, entity.getPoint());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(14, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(15, path);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(16, id);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(17, updatetime);
        }
        stmt.bindLong(18, entity.getFinishPoint());
        stmt.bindLong(19, entity.getDay());
        stmt.bindLong(20, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+15, the _id ordinal. offset is where this entity's
        // columns start in the cursor.
        return cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15);
    }

    /** @inheritdoc */
    @Override
    public UserPointTask readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in ordinal order, so they must follow the entity
        // constructor's parameter order exactly. NULL text and _id columns become null.
        UserPointTask entity = new UserPointTask(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // functionDes
                cursor.getInt(offset + 1), // limitNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createtime
                cursor.getInt(offset + 3), // finishFlag
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // functionName
                cursor.getInt(offset + 5), // num
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
                cursor.getInt(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uuid
                cursor.getInt(offset + 9), // cycle
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // platform
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pointUnit
                cursor.getInt(offset + 12), // point
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // url
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // path
                cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // id
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // updatetime
                cursor.getInt(offset + 17), // finishPoint
                cursor.getInt(offset + 18), // day
                cursor.getInt(offset + 19) // status
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserPointTask entity, int offset) {
        // Refreshes an existing object in place from the row, field by field, using the same
        // column indexes as the constructor call above.
        entity.setFunctionDes(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLimitNum(cursor.getInt(offset + 1));
        entity.setCreatetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFinishFlag(cursor.getInt(offset + 3));
        entity.setFunctionName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNum(cursor.getInt(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.getInt(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCycle(cursor.getInt(offset + 9));
        entity.setPlatform(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPointUnit(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPoint(cursor.getInt(offset + 12));
        entity.setUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPath(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setUpdatetime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFinishPoint(cursor.getInt(offset + 17));
        entity.setDay(cursor.getInt(offset + 18));
        entity.setStatus(cursor.getInt(offset + 19));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserPointTask entity, long rowId) {
        // rowId is the value SQLite gave the new row, which is also its _id because _id is INTEGER
        // PRIMARY KEY. Storing it lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserPointTask entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPointTask entity) {
        // False until the entity has an id, either set by the caller or written back after insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() be used on this DAO, which checkPointRuleForDialog relies
        // on to save the reduced count.
        return true;
    }

}
