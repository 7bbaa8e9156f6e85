/*
 * Reads and writes rows of the in-progress download table through VideoDownloadingDBHelper. A
 * single download maps to a DownloadInfo and the full listing maps to DownloadList items. Every
 * method takes the static Lock, opens the database, runs its statement and closes the database
 * before releasing the lock, so calls from different threads or different Dao instances run one at
 * a time. Insert, lookup and progress updates find rows by download_path, state changes and
 * deletion use file_name, and the existence check uses video_id.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.adult.domain.DownloadInfo;
import com.ixrorio.xuedao.adult.domain.DownloadList;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载表 数据操作
 */
public class VideoDownloadingDao
{
    private VideoDownloadingDBHelper downloadingDBHelper;
    
    /**
     * Because it is static, all instances of this class share one monitor, and any other code that
     * synchronizes on it also waits for database work here.
     */
    public static String Lock = "dblock";
    
    public VideoDownloadingDao(Context context)
    {
        downloadingDBHelper = new VideoDownloadingDBHelper(context);
    }
    
    /**
     * 插入，同一下载地址只保留一条
     */
    public void insertDownloadInfos(DownloadInfo info, Context context)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // The delete and the insert share one transaction. If the insert throws SQLException,
            // setTransactionSuccessful is skipped and endTransaction rolls back the delete too,
            // which leaves the previous row for this path in place.
            db.beginTransaction();
            try
            {
                // Removing the old row first keeps one row per download path. The new row gets a
                // fresh _id, so re-inserting an existing path moves it to the end of
                // getDownloadLists.
                db.execSQL("delete from downloading_data_tab where download_path=?", new Object[] { info.getDownloadPath() });
                db.execSQL("insert into downloading_data_tab (thread_id,start_pos,end_pos,compelete_size,file_size,download_path,file_name,md5_file_name,image_path,state,video_id,"
                        + "chapter_id,chapter_title,section_id,section_title,father_title,video_time_length,course_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getFileSize(), info.getDownloadPath(), info.getFileName(),
                                info.getMd5FileName(), info.getImagePath(), info.getState(), info.getVideoId(), info.getChapterId(), info.getChapterTitle(), info.getSectionId(),
                                info.getSectionTitle(), info.getFatherTitle(), info.getVideoTimeLenght(), info.getCourseType() });
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                // The error is printed and not rethrown, so the method returns normally either
                // way.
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
     * 按下载地址查找
     */
    public DownloadInfo getDownloadInfos(String downloadPath)
    {
        DownloadInfo info = null;
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select thread_id,start_pos,end_pos,compelete_size,file_size,download_path,file_name,md5_file_name,image_path,state,video_id,"
                    + "chapter_id,chapter_title,section_id,section_title,father_title,video_time_length,course_type from downloading_data_tab where download_path=?", new String[] { downloadPath });
            // Only the first matching row is read, and with no match the method returns null, so
            // callers must check the result before using it.
            if (cursor.moveToFirst())
            {
                // The column indexes follow the select list, whose order matches the parameter
                // order of the 18-argument DownloadInfo constructor, so a new column must go in at
                // the same position in both.
                info = new DownloadInfo(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6),
                        cursor.getString(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10), cursor.getInt(11), cursor.getString(12), cursor.getInt(13),
                        cursor.getString(14), cursor.getString(15), cursor.getString(16), cursor.getInt(17));
            }
            cursor.close();
            db.close();
        }
        return info;
    }
    
    /**
     * 全部正在下载的条目
     */
    public List<DownloadList> getDownloadLists()
    {
        List<DownloadList> list = new ArrayList<DownloadList>();
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // Rows come back in _id order, which is insertion order, and an empty table gives an
            // empty list rather than null.
            Cursor cursor = db.rawQuery("select file_name,md5_file_name,download_path,compelete_size,file_size,image_path,state,course_type from downloading_data_tab order by _id", null);
            while (cursor.moveToNext())
            {
                list.add(new DownloadList(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getInt(7)));
            }
            cursor.close();
            db.close();
        }
        return list;
    }
    
    /**
     * 某状态的条数
     */
    public int downloadingNum(int state)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // count(*) always yields exactly one row, so moveToFirst succeeds. The state is bound
            // as text, but the column's integer affinity makes SQLite compare it as a number, so
            // state 2 matches rows storing 2.
            Cursor cursor = db.rawQuery("select count(*) from downloading_data_tab where state=?", new String[] { String.valueOf(state) });
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            return r;
        }
    }
    
    /**
     * 更新状态
     */
    public void updataState(int state, String fileName, Context context)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // This update matches on file_name rather than download_path, so every row with that
            // file name gets the new state.
            db.execSQL("update downloading_data_tab set state=? where file_name=?", new Object[] { state, fileName });
            db.close();
        }
    }
    
    /**
     * 更新进度
     */
    public void updataInfos(int compeleteSize, int fileSize, String downloadPath)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // This overwrites both progress columns for the row with this download path; a path
            // with no row updates nothing and raises no error.
            db.execSQL("update downloading_data_tab set compelete_size=?,file_size=? where download_path=?", new Object[] { compeleteSize, fileSize, downloadPath });
            db.close();
        }
    }
    
    /**
     * 删除
     */
    public void deleteLoading(String fileName)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            // If no row has this file name, the table is left unchanged.
            db.execSQL("delete from downloading_data_tab where file_name=?", new Object[] { fileName });
            db.close();
        }
    }
    
    // 按视频id(资料为标题)查询是否正在下载
    public boolean isHasdownloadingVideo(String videoId)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = downloadingDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from downloading_data_tab where video_id=?", new String[] { videoId });
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            // Any count above zero, including several rows with the same video_id, returns true.
            return r != 0;
        }
    }
}
