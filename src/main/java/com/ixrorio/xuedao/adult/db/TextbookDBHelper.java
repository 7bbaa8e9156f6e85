/*
 * Creates adult_textbook.db with one table that keeps a page number for each user, document and
 * class, serving as a textbook bookmark. onUpgrade drops and recreates the table, so raising
 * DATABASE_VERSION erases all bookmarks.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 教材书签页表 创建
 */
public class TextbookDBHelper extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_textbook.db";
    private static final String DATABASE_TABLE = "textbook_data_tab";
    
    private static final String USER_ID = "user_id";
    private static final String DOC_ID = "doc_id";
    private static final String CLASS_ID = "class_id";
    private static final String PAGE = "page";
    
    public TextbookDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // doc_id is text and every other column is an integer. _id autoincrements, and no unique
        // key is declared on user_id, doc_id and class_id.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT," + USER_ID + " Integer," + DOC_ID + " varchar(30)," + CLASS_ID + " Integer," + PAGE + " Integer" + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
    
}
