/*
 * Creates adult_playback_progress.db with one table that records how far each user got in each
 * video. onUpgrade drops the table and recreates it, which discards all saved progress.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 视频播放进度表 创建
 */
public class PlaybackProgressDBHelper extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_playback_progress.db";
    private static final String DATABASE_TABLE = "playback_progress_tab";
    
    private static final String USER_ID = "user_id";
    private static final String VIDEO_ID = "video_id";
    private static final String PLAY_TIME = "play_time";
    private static final String COURSE_ID = "course_id";
    
    public PlaybackProgressDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // play_time is stored as text, and PlaybackProgressDao.getTime parses it back to an int.
        // course_id is in the schema, but PlaybackProgressDao never writes it, so it stays NULL.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT," + USER_ID + " Integer," + COURSE_ID + " Integer," + VIDEO_ID + " varchar(30)," + PLAY_TIME
                + " varchar(30)" + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
    
}
