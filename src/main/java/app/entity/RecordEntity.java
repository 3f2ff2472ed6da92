/*
 * Room-mapped row holding a record's timestamp, ID and text, whose text defaults to empty rather
 * than null.
 */
package app.entity;

import androidx.room.ColumnInfo;

public class RecordEntity {
    @ColumnInfo(name = "timeStamp")
    public long timeStamp;

    @ColumnInfo(name = "recordID")
    public int recordID;

    //具体内容
    @ColumnInfo(name = "record")
    public String record = "";

}
