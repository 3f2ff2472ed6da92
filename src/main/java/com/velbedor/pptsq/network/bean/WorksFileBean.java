/*
 * Database row and Parcelable in one. greenDAO assigns id on insert and keeps fileId unique, while
 * writeToParcel and the protected constructor copy all eight fields in one fixed order, so the
 * object survives being passed between components. The public no-argument constructor and setters
 * let rows be rebuilt field by field.
 */
package com.velbedor.pptsq.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/** A file of the works folder (an imported source or a conversion result), stored by greenDAO. */
@Entity
public class WorksFileBean implements Parcelable {
    /**
     * A boxed Long, so a row not yet inserted can have a null id, which greenDAO fills on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A second row with the same fileId fails at insert with a constraint error.
     */
    @Unique
    private String fileId;
    private String fileName;
    private String fileTitle;
    private long fileSize;
    private int fileSwitchResult;
    private String ossUrl;
    private String downloadFile;

    public WorksFileBean() {
    }

    protected WorksFileBean(Parcel in) {
        // readValue restores a null as well as a number, matching writeValue below; readLong could
        // not carry a null id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        fileId = in.readString();
        fileName = in.readString();
        fileTitle = in.readString();
        // The read order mirrors writeToParcel exactly; a new field must be added at the same
        // position in both.
        fileSize = in.readLong();
        fileSwitchResult = in.readInt();
        ossUrl = in.readString();
        downloadFile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used only for id, the one boxed field that may be null.
        dest.writeValue(id);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(fileTitle);
        dest.writeLong(fileSize);
        dest.writeInt(fileSwitchResult);
        dest.writeString(ossUrl);
        dest.writeString(downloadFile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static field named CREATOR; Android uses it to rebuild instances from
     * a parcel.
     */
    public static final Creator<WorksFileBean> CREATOR = new Creator<WorksFileBean>() {
        public WorksFileBean createFromParcel(Parcel in) { return new WorksFileBean(in); }
        public WorksFileBean[] newArray(int size) { return new WorksFileBean[size]; }
    };

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getFileId() { return fileId; }
    public void setFileId(String fileId) { this.fileId = fileId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileTitle() { return fileTitle; }
    public void setFileTitle(String fileTitle) { this.fileTitle = fileTitle; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getFileSwitchResult() { return fileSwitchResult; }
    public void setFileSwitchResult(int fileSwitchResult) { this.fileSwitchResult = fileSwitchResult; }
    public String getOssUrl() { return ossUrl; }
    public void setOssUrl(String ossUrl) { this.ossUrl = ossUrl; }
    public String getDownloadFile() { return downloadFile; }
    public void setDownloadFile(String downloadFile) { this.downloadFile = downloadFile; }
}
