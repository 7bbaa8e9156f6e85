/*
 * Stores the last-read page of each textbook document, keyed by user_id, class_id and doc_id.
 * Every method takes the shared Lock, opens the database, runs one statement and closes it before
 * releasing the lock, so no connection stays open between calls. Insert and update never check for
 * an existing row, so callers pick between them with isHasLoginData. getPage returns 0 when
 * nothing has been stored.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 教材书签页表 数据操作
 */
public class TextbookDao
{
    private TextbookDBHelper textbookDBHelper;
    
    /**
     * A string literal is interned, so while this field and VideoDownloadFinishedDao.Lock both
     * hold "dblock", they are one monitor and the two DAOs' operations run one at a time against
     * each other.
     */
    public static String Lock = "dblock";
    
    public TextbookDao(Context context)
    {
        textbookDBHelper = new TextbookDBHelper(context);
    }
    
    /**
     * 插入
     */
    public void insertTextbook(Context context, int user_id, int class_id, String doc_id, int page)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
            // insert back; the error is only printed and the caller is not told.
            db.beginTransaction();
            try
            {
                // Inserting for a key that already has a row adds a duplicate row rather than
                // replacing the old one.
                db.execSQL("insert into textbook_data_tab (user_id,doc_id,class_id,page) values (?,?,?,?)", new Object[] { user_id, doc_id, class_id, page });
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
     * 查找书签页，没有时为0
     */
    public int getPage(int user_id, int class_id, String doc_id)
    {
        int page = 0;
        synchronized (Lock)
        {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select page from textbook_data_tab where user_id=? and class_id=? and doc_id=?", new String[] { String.valueOf(user_id), String.valueOf(class_id), doc_id });
            // With no matching row the default 0 is kept; if duplicates exist, the first row the
            // query returns wins.
            if (cursor.moveToFirst())
            {
                page = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        }
        return page;
    }
    
    /**
     * 更新
     */
    public void updateTextbook(Context context, int user_id, int class_id, String doc_id, int page)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // When no row matches, zero rows change and no error is raised, so an update for
                // an unseen document stores nothing.
                db.execSQL("update textbook_data_tab set page=? where user_id=? and class_id=? and doc_id=?", new Object[] { page, user_id, class_id, doc_id });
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
    
    // 是否已有该用户该教材的书签
    public boolean isHasLoginData(int user_id, int class_id, String doc_id)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = textbookDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from textbook_data_tab where user_id=? and class_id=? and doc_id=?", new String[] { String.valueOf(user_id), String.valueOf(class_id), doc_id });
            // count(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) reads
            // a valid count, 0 when absent.
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            return r != 0;
        }
    }
}
