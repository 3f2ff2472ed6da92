/*
 * Maps WorksFileBean to the WORKS_FILE_BEAN table. createTable and dropTable shape the table,
 * bindValues writes an entity into an insert or update statement, and readEntity fills an entity
 * from a cursor row. All of these share one column order: Properties ordinals, statement positions
 * (ordinal plus one) and cursor offsets must stay in step, or fields land in the wrong columns.
 */
package com.velbedor.pptsq.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velbedor.pptsq.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "WORKS_FILE_BEAN", as greenDAO's generator writes it. */
public class WorksFileBeanDao extends AbstractDao<WorksFileBean, Long> {

    public static final String TABLENAME = "WORKS_FILE_BEAN";

    /**
     * Ordinals 0 to 7 follow the table's column order, and Id maps to the primary key column _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileId = new Property(1, String.class, "fileId", false, "FILE_ID");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileTitle = new Property(3, String.class, "fileTitle", false, "FILE_TITLE");
        public final static Property FileSize = new Property(4, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property FileSwitchResult = new Property(5, int.class, "fileSwitchResult", false, "FILE_SWITCH_RESULT");
        public final static Property OssUrl = new Property(6, String.class, "ossUrl", false, "OSS_URL");
        public final static Property DownloadFile = new Property(7, String.class, "downloadFile", false, "DOWNLOAD_FILE");
    }

    public WorksFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // _id autoincrements, so an entity inserted with a null id gets the next row id. FILE_ID
        // is UNIQUE, so a second row with the same file id violates the constraint. FILE_SIZE and
        // FILE_SWITCH_RESULT are NOT NULL, matching their primitive fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WORKS_FILE_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"FILE_ID\" TEXT UNIQUE ,\"FILE_NAME\" TEXT,\"FILE_TITLE\" TEXT,\"FILE_SIZE\" INTEGER NOT NULL ,"
                + "\"FILE_SWITCH_RESULT\" INTEGER NOT NULL ,\"OSS_URL\" TEXT,\"DOWNLOAD_FILE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS_FILE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorksFileBean entity) {
        // Clearing first makes every position left unbound below NULL. A null field therefore
        // stores NULL rather than a value left over from the statement's last use.
        stmt.clearBindings();
        // With no id, position 1 stays unbound, and SQLite assigns the key on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // The three text fields take positions 2, 3 and 4: i = 0 binds fileId at 2, and i = 2
        // binds fileTitle at 4.
        String[] texts = {entity.getFileId(), entity.getFileName(), entity.getFileTitle()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(2 + i, texts[i]);
            }
        }
        // Primitive fields are always bound, so their NOT NULL columns never receive null.
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getFileSwitchResult());
        if (entity.getOssUrl() != null) {
            stmt.bindString(7, entity.getOssUrl());
        }
        if (entity.getDownloadFile() != null) {
            stmt.bindString(8, entity.getDownloadFile());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorksFileBean entity) {
        // Wrapping the Android statement lets both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WorksFileBean readEntity(Cursor cursor, int offset) {
        WorksFileBean entity = new WorksFileBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void readEntity(Cursor cursor, WorksFileBean entity, int offset) {
        // Offsets count from where this entity's columns start in the cursor row. With offset 0,
        // fileSize is read from column 4 and the id from column 0.
        entity.setId(readKey(cursor, offset));
        entity.setFileId(text(cursor, offset + 1));
        entity.setFileName(text(cursor, offset + 2));
        entity.setFileTitle(text(cursor, offset + 3));
        entity.setFileSize(cursor.getLong(offset + 4));
        entity.setFileSwitchResult(cursor.getInt(offset + 5));
        entity.setOssUrl(text(cursor, offset + 6));
        entity.setDownloadFile(text(cursor, offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorksFileBean entity, long rowId) {
        // Writes the row id SQLite gave the insert back into the entity, so a later update targets
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorksFileBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WorksFileBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
