package app.entity;

import androidx.room.u648eu9492_2;

public class RecordEntity {
    @u648eu9492_2(name = "timeStamp")
    public long timeStamp;

    @u648eu9492_2(name = "recordID")
    public int recordID;

    //具体内容
    @u648eu9492_2(name = "record")
    public String record = "";

}
