/*
 * Creates the SQLite database that records finished video downloads in one table holding file,
 * image, state, chapter, section and course fields. The DAO writes this table name and these
 * column names literally in its SQL, so any schema change here must be matched there.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已下载表 创建
 */
public class VideoDownloadFinishedDBHelper extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_video_download_finished.db";
    private static final String DATABASE_TABLE = "download_finished_data_tab";
    
    public VideoDownloadFinishedDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id autoincrements, so it follows insertion order; the DAO sorts by it to list files in
        // the order they were recorded.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT,"
                + "download_path TEXT,file_name TEXT,md5_file_name TEXT,image_path TEXT,state Integer,video_id TEXT,chapter_id Integer,chapter_title TEXT,"
                + "section_id Integer,section_title TEXT,father_title TEXT,video_time_length TEXT,course_type Integer)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version bump drops the table and recreates it empty, discarding every stored
        // download record.
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
    
}
