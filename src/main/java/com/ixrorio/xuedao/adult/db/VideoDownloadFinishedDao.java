/*
 * Records finished downloads and looks them up by course title (father_title), by course_type with
 * title, by video_id or by file_name. Every call takes the shared Lock, opens a writable database,
 * runs one statement and closes it, so calls from different threads are serialized and no
 * connection is held between calls. Only the insert runs inside a transaction; the deletes execute
 * directly. Lookups return empty lists or false when nothing matches, and no method removes files
 * from storage, only table rows.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.adult.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载表 数据操作
 */
public class VideoDownloadFinishedDao
{
    private VideoDownloadFinishedDBHelper finishedDBHelper;
    
    /**
     * While both fields hold the interned literal "dblock", this is the same monitor as
     * TextbookDao.Lock, so work in the two tables never runs at the same time.
     */
    public static String Lock = "dblock";
    
    public VideoDownloadFinishedDao(Context context)
    {
        finishedDBHelper = new VideoDownloadFinishedDBHelper(context);
    }
    
    /**
     * 插入
     */
    public void insertDownloadFinisedInfos(DownloadInfo info, Context context)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // On SQLException the transaction is not marked successful, so endTransaction rolls
            // the row back; the failure is only printed.
            db.beginTransaction();
            try
            {
                // The thirteen columns and the thirteen array values are matched by position, so
                // adding or reordering a column means changing both lists together.
                db.execSQL("insert into download_finished_data_tab (download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,"
                        + "section_title,father_title,video_time_length,course_type) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { info.getDownloadPath(), info.getFileName(), info.getMd5FileName(), info.getImagePath(), info.getState(), info.getVideoId(),
                                info.getChapterId(), info.getChapterTitle(), info.getSectionId(), info.getSectionTitle(), info.getFatherTitle(), info.getVideoTimeLenght(),
                                info.getCourseType() });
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
     * 某课程(father_title)下已下载的文件
     */
    public List<DownloadInfo> getDownloadInfos(String fatherTitle)
    {
        // Returned empty when the title matches no rows.
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // Rows come back in insertion order through order by _id.
            Cursor cursor = db.rawQuery("select download_path,file_name,md5_file_name,image_path,state,video_id,chapter_id,chapter_title,section_id,section_title,father_title,"
                    + "video_time_length,course_type from download_finished_data_tab where father_title=? order by _id", new String[] { fatherTitle });
            while (cursor.moveToNext())
            {
                // Cursor indexes 0 to 12 follow the select list and feed the DownloadInfo
                // constructor by position; reordering either side breaks the mapping silently
                // wherever types still match.
                list.add(new DownloadInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5),
                        cursor.getInt(6), cursor.getString(7), cursor.getInt(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12)));
            }
            cursor.close();
            db.close();
        }
        return list;
    }
    
    /**
     * 已下载的课程标题(不重复)
     */
    public List<String> getVideoTitle()
    {
        List<String> list = new ArrayList<String>();
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // distinct collapses a course with many downloaded files into a single title entry.
            Cursor cursor = db.rawQuery("select distinct father_title from download_finished_data_tab order by _id", null);
            while (cursor.moveToNext())
            {
                list.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
        }
        return list;
    }
    
    /**
     * 某类型某课程(father_title)全部文件的md5文件名
     */
    public List<String> getMd5FileName(int courseType, String fatherTitle)
    {
        List<String> list = new ArrayList<String>();
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // Both conditions must match, so the same title stored under another course_type is
            // left out; e.g. type 1 with title T returns the md5 names of all type-1 files under
            // T.
            Cursor cursor = db.rawQuery("select md5_file_name from download_finished_data_tab where course_type=? and father_title=?", new String[] { String.valueOf(courseType), fatherTitle });
            while (cursor.moveToNext())
            {
                list.add(cursor.getString(0));
            }
            cursor.close();
            db.close();
        }
        return list;
    }
    
    /**
     * 按类型和课程(father_title)删除
     */
    public void deleteFinishedCourse(int courseType, String fatherTitle)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // Removes every row for that type and title in one statement; the downloaded files
            // themselves are untouched.
            db.execSQL("delete from download_finished_data_tab where course_type=? and father_title=?", new Object[] { courseType, fatherTitle });
            db.close();
        }
    }
    
    /**
     * 按文件名删除
     */
    public void deleteFinishedCourse(String fileName)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            // Every row with this file name is removed, including duplicates.
            db.execSQL("delete from download_finished_data_tab where file_name=?", new Object[] { fileName });
            db.close();
        }
    }
    
    // 按视频id(资料为标题)查询是否已下载
    public boolean isHasdownloadFinishedVideo(String videoId)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = finishedDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from download_finished_data_tab where video_id=?", new String[] { videoId });
            cursor.moveToFirst();
            // count(*) always returns one row, so reading column 0 right after moveToFirst is
            // valid; the count is 0 when nothing matches.
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            return r != 0;
        }
    }
}
