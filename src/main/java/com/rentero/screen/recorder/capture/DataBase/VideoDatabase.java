/*
 * Stores metadata for recorded videos in one SQLite table, VIDEO_TABLE, and looks rows up by the
 * text column VIDEO_ID. SAVE_NEW_VIDEO inserts a row only when no row with that VIDEO_ID exists
 * yet. UPDATE_VID_NAME and DeleteItem find their rows by VIDEO_ID. GET_ALL_VIDEO reads every row
 * back as a RecVidModel, sorted by the stored date.
 */
package com.rentero.screen.recorder.capture.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentero.screen.recorder.capture.RecVidModel;

import java.util.ArrayList;

public class VideoDatabase extends SQLiteOpenHelper {
    public VideoDatabase(Context context) {
        // The database file is VIDEO_RECORDE at schema version 1; raising the version makes
        // onUpgrade run.
        super(context,"VIDEO_RECORDE",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create Table VIDEO_TABLE(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,VIDEO_ID TEXT,VIDEO_NAME TEXT,VIDEO_PATH TEXT,VIDEO_DATE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table with all its stored rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS VIDEO_TABLE");
        onCreate(db);
    }

    /**
     * Returns how many rows have this videoID; SAVE_NEW_VIDEO treats any count above zero as
     * already saved.
     */
    private int CHECK_VIDEO_ID(String videoID)
    {


        int COUNT=0;
        SQLiteDatabase database=this.getWritableDatabase();
        Cursor cursor=database.query("VIDEO_TABLE",
                new String[]{"VIDEO_ID"},"VIDEO_ID = ?",
                new String[]{videoID},null,null,null);
        COUNT=cursor.getCount();
        cursor.close();


        return COUNT;
    }

    public void DeleteItem(String itemID)
    {
        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();

        sqLiteDatabase.delete("VIDEO_TABLE", "VIDEO_ID = ?", new String[]{itemID});
    }


    public void SAVE_NEW_VIDEO(String VideoID,String VideoPath,String VideoName,String VIdeoDate)
    {
        // Prevents duplicate rows, since the table has no unique constraint on VIDEO_ID.
        int count=CHECK_VIDEO_ID(VideoID);

        if(count == 0) {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("VIDEO_ID", VideoID);
            contentValues.put("VIDEO_NAME", VideoName);
            contentValues.put("VIDEO_PATH", VideoPath);
            contentValues.put("VIDEO_DATE", VIdeoDate);
            database.insert("VIDEO_TABLE", null, contentValues);

            database.close();
        }


    }

    public void UPDATE_VID_NAME(String VideoName,String VideoID)
    {

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("VIDEO_NAME", VideoName);

     database.update("VIDEO_TABLE", contentValues,"VIDEO_ID = ?", new String[]{VideoID});





    }

    public ArrayList<RecVidModel> GET_ALL_VIDEO(String order)
    {
        ArrayList<RecVidModel> videoList=new ArrayList<>();
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor=database.query("VIDEO_TABLE", new String[]{"VIDEO_ID"
                        ,"VIDEO_PATH","VIDEO_NAME","VIDEO_DATE"},
                null,null,null,null, "VIDEO_DATE " + order);

        while (cursor.moveToNext()) {
            String vid_id=cursor.getString(0);
            String vid_path=cursor.getString(1);
            String vid_name=cursor.getString(2);
            String date=cursor.getString(3);

            // The two empty strings fill the RecVidModel fields that this table does not store.
            videoList.add(new RecVidModel(vid_id,vid_name,vid_path,"","",date));
        }


        cursor.close();
        database.close();


        return videoList;
    }

}
