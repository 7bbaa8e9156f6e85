/*
 * Creates adult_practice.db with one table of saved practice answers. Each row is tied to a user,
 * an exam and a question, and answer_content and extra hold free text. onUpgrade drops and
 * recreates the table, so stored answers are lost.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 练习表 创建
 */
public class PracticeDBHelper extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_practice.db";
    private static final String DATABASE_TABLE = "practice_data_tab";
    
    private static final String USER_ID = "user_id";
    private static final String EXAM_ID = "exam_id";
    private static final String QUESTION_ID = "question_id";
    private static final String ANSWER_CONTENT = "answer_content";
    private static final String EXTRA = "extra";
    
    public PracticeDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // exam_id is text, while user_id and question_id are integers. PracticeDao binds all three
        // as strings, and SQLite applies numeric affinity to them when comparing against the
        // integer columns.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT," + USER_ID + " Integer," + EXAM_ID + " varchar(30)," + QUESTION_ID + " Integer," + ANSWER_CONTENT
                + " TEXT," + EXTRA + " TEXT)");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        onCreate(db);
    }
    
}
