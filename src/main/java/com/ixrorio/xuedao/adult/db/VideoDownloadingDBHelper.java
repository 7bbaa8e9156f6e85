/*
 * Opens the SQLite file that holds in-progress video downloads and creates its one table, with one
 * row per download holding byte offsets, progress, file names and course metadata.
 * VideoDownloadingDao gets its databases from this helper and writes the same table name literally
 * in its SQL, so a rename must change both.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 正在下载表 创建
 */
public class VideoDownloadingDBHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_video_downloading.db";
    private static final String DATABASE_TABLE = "downloading_data_tab";
    
    public VideoDownloadingDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id autoincrements, so ordering by it returns rows in insertion order, which is how
        // getDownloadLists sorts its result.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT,thread_id Integer,start_pos Integer,end_pos Integer,compelete_size Integer,file_size Integer,"
                + "download_path TEXT,file_name TEXT,md5_file_name TEXT,image_path TEXT,state Integer,video_id TEXT,chapter_id Integer,chapter_title TEXT,"
                + "section_id Integer,section_title TEXT,father_title TEXT,video_time_length TEXT,course_type Integer)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops every stored row and recreates an empty table, so no download progress
        // survives a version change.
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
    
}
