/*
 * Stores and reads video playback progress keyed by user_id and video_id. To save, a caller checks
 * isHasPlaybackProgress and then calls insertPlaybackProgress or updatePlaybackProgress. The table
 * has no unique key, so two inserts for the same pair leave two rows. Each method holds the shared
 * Lock and opens and closes the database within the call.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 视频播放进度表 数据操作
 */
public class PlaybackProgressDao
{
    private PlaybackProgressDBHelper playbackProgressDBHelper;
    
    private static final String DATABASE_NAME = "adult_playback_progress.db";
    
    /**
     * This is the same interned "dblock" literal as in LoginDao and PracticeDao, so all three DAOs
     * synchronize on one monitor.
     */
    public static String Lock = "dblock";
    
    public PlaybackProgressDao(Context context)
    {
        playbackProgressDBHelper = new PlaybackProgressDBHelper(context);
    }
    
    /**
     * 插入
     */
    public void insertPlaybackProgress(Context context, int user_id, String video_id, String play_time)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // course_id is left out, so new rows hold NULL there.
                db.execSQL("insert into playback_progress_tab (user_id,video_id,play_time) values (?,?,?)", new Object[] { user_id, video_id, play_time });
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
            db.close();
        }
    }
    
    /**
     * 更新
     */
    public void updatePlaybackProgress(Context context, int user_id, String video_id, String play_time)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Rewrites play_time on every row matching the user and video. With no match,
                // nothing changes and no error is raised.
                db.execSQL("update playback_progress_tab set play_time=? where user_id=? and video_id=?", new Object[] { play_time, user_id, video_id });
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
            }
            db.close();
        }
    }
    
    // 根据用户和视频Id，查询播放进度
    public int getTime(int user_id, String video_id)
    {
        // This default is returned when no row matches, so an unseen video starts at 0. With
        // several matching rows, the last one read wins. For example, stored text "125" is
        // returned as 125.
        String time = "0";
        synchronized (Lock)
        {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select play_time from playback_progress_tab where user_id=?  and video_id=?", new String[] { String.valueOf(user_id), video_id });
            while (cursor.moveToNext())
            {
                time = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }
        return Integer.parseInt(time);
    }
    
    // 按用户和视频Id，查询播放进度是否存在
    public boolean isHasPlaybackProgress(int user_id, String video_id)
    {
        boolean flag = false;
        synchronized (Lock)
        {
            SQLiteDatabase db = playbackProgressDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from playback_progress_tab where user_id=? and video_id=?", new String[] { String.valueOf(user_id), video_id });
            // count(*) always returns one row, so moveToFirst succeeds even when nothing matches.
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            if (r != 0)
            {
                flag = true;
            }
            return flag;
        }
    }
}
