package com.velbedor.pptsq.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velbedor.pptsq.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WORKS_FILE_BEAN", written as greenDAO's generator writes it.
 */
public class WorksFileBeanDao extends AbstractDao<WorksFileBean, Long> {

    public static final String TABLENAME = "WORKS_FILE_BEAN";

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

    public WorksFileBeanDao(DaoConfig config) {
        super(config);
    }

    public WorksFileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORKS_FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILE_ID\" TEXT UNIQUE ," + // 1: fileId
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_TITLE\" TEXT," + // 3: fileTitle
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 4: fileSize
                "\"FILE_SWITCH_RESULT\" INTEGER NOT NULL ," + // 5: fileSwitchResult
                "\"OSS_URL\" TEXT," + // 6: ossUrl
                "\"DOWNLOAD_FILE\" TEXT);"); // 7: downloadFile
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS_FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorksFileBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(4, fileTitle);
        }
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getFileSwitchResult());
        String ossUrl = entity.getOssUrl();
        if (ossUrl != null) {
            stmt.bindString(7, ossUrl);
        }
        String downloadFile = entity.getDownloadFile();
        if (downloadFile != null) {
            stmt.bindString(8, downloadFile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WorksFileBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(2, fileId);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(4, fileTitle);
        }
        stmt.bindLong(5, entity.getFileSize());
        stmt.bindLong(6, entity.getFileSwitchResult());
        String ossUrl = entity.getOssUrl();
        if (ossUrl != null) {
            stmt.bindString(7, ossUrl);
        }
        String downloadFile = entity.getDownloadFile();
        if (downloadFile != null) {
            stmt.bindString(8, downloadFile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorksFileBean readEntity(Cursor cursor, int offset) {
        WorksFileBean entity = new WorksFileBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileTitle
                cursor.getLong(offset + 4), // fileSize
                cursor.getInt(offset + 5), // fileSwitchResult
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ossUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // downloadFile
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorksFileBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSize(cursor.getLong(offset + 4));
        entity.setFileSwitchResult(cursor.getInt(offset + 5));
        entity.setOssUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadFile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorksFileBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorksFileBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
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
