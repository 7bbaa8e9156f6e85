/*
 * Saves, reads and removes a user's answers to practice questions in adult_practice.db. A row is
 * identified by user_id, exam_id and question_id. isPracticeInfo checks whether such a row exists,
 * insertPracticeInfo adds one and updatePracticeInfo rewrites it, and getPracticeInfo returns the
 * question id and the answer text. Every method holds the shared Lock and opens and closes the
 * database within the call.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.adult.domain.PracticeAnswer;

/**
 * 练习表 数据操作
 */
public class PracticeDao
{
    private PracticeDBHelper practiceDBHelper;
    
    private static final String DATABASE_NAME = "adult_practice.db";
    
    /**
     * This is the same interned "dblock" literal as in the other DAOs, so practice, playback and
     * login access all serialize on one object.
     */
    public static String Lock = "dblock";
    
    public PracticeDao(Context context)
    {
        practiceDBHelper = new PracticeDBHelper(context);
    }
    
    /**
     * 插入
     */
    public void insertPracticeInfo(Context context, int user_id, String exam_id, int question_id, String answer_content, String extra)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // No unique constraint exists, so calling this for a key that is already stored
                // adds a second row instead of replacing the first.
                db.execSQL("insert into practice_data_tab (user_id,exam_id,question_id,answer_content,extra) values (?,?,?,?,?)", new Object[] { user_id, exam_id, question_id, answer_content, extra });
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
     * 查找
     */
    public PracticeAnswer getPracticeInfo(int user_id, String exam_id, int question_id)
    {
        // Null when no answer is saved. If several rows share the key, the last one read is
        // returned. The extra column is not loaded.
        PracticeAnswer practiceAnswer = null;
        synchronized (Lock)
        {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            try
            {
                // All three values are bound as strings. SQLite converts the numeric ones when
                // comparing them with the integer columns.
                Cursor cursor = db.rawQuery("select question_id,answer_content from practice_data_tab where user_id=? and exam_id=? and question_id=?", new String[] { String.valueOf(user_id), exam_id, String.valueOf(question_id) });
                while (cursor.moveToNext())
                {
                    practiceAnswer = new PracticeAnswer(cursor.getInt(0), cursor.getString(1));
                }
                cursor.close();
                db.close();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        return practiceAnswer;
    }
    
    /**
     * 更新
     */
    public void updatePracticeInfo(Context context, int user_id, String exam_id, int question_id, String answer_content, String extra)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // question_id is set to the same value it was matched on, so only answer_content
                // and extra actually change. With no matching row, nothing is written.
                db.execSQL("update practice_data_tab set question_id=?,answer_content=?,extra=? where user_id=? and exam_id=? and question_id=?", new Object[] { question_id, answer_content, extra, user_id, exam_id, question_id });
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
    
    // 按用户Id、测试Id和题目Id，查询是否存在
    public boolean isPracticeInfo(int user_id, String exam_id, int question_id)
    {
        boolean flag = false;
        synchronized (Lock)
        {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            // count(*) always yields one row, so the read after moveToFirst is valid when nothing
            // matches.
            Cursor cursor = db.rawQuery("select count(*) from practice_data_tab where user_id=? and exam_id=? and question_id=?", new String[] { String.valueOf(user_id), exam_id, String.valueOf(question_id) });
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
    
    /**
     * 删除
     */
    public void deletePractice(String exam_id, int question_id)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = practiceDBHelper.getWritableDatabase();
            // user_id is not part of the filter, so this removes the answer to that question in
            // that exam for every user stored on the device.
            db.execSQL("DELETE FROM practice_data_tab WHERE exam_id=? and question_id=?", new Object[] { exam_id, question_id });
            db.close();
        }
    }
}
