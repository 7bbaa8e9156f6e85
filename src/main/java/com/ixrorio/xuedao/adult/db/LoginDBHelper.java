/*
 * Creates the SQLite file adult_login.db with two tables: saved user accounts in login_data_tab
 * and the active login type in current_login_tab. SQLiteOpenHelper runs onCreate the first time
 * the file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION.
 * LoginDao does all reads and writes through this helper.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户登录信息表 创建
 */
public class LoginDBHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes the next open run onUpgrade, which drops and recreates both
     * tables, so every saved login is lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "adult_login.db";
    private static final String DATABASE_TABLE = "login_data_tab";
    
    /**
     * 当前登录表
     */
    private static final String DATABASE_TABLE1 = "current_login_tab";
    
    /**
     * These names are only used to build the CREATE statement. LoginDao writes the same column
     * names as literals in its SQL, so a rename here must be repeated there, including the
     * user_accout spelling.
     */
    private static final String SESSION_ID = "session_id";
    private static final String USER_ID = "user_id";
    private static final String USER_ACCOUT = "user_accout";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_TRUENAME = "user_truename";
    private static final String PASSWORD = "password";
    private static final String USER_MOBILE = "user_mobile";
    private static final String USER_LOGO = "user_logo";
    private static final String LOGIN_TYPE = "login_type";
    private static final String USER_CODE = "user_code";
    private static final String USER_FROM = "user_from";
    private static final String IS_ACTIVE = "is_active";
    private static final String USER_RIGHT = "user_right";
    
    public LoginDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Each account row gets an autoincrement _id. user_id and login_type are integers and the
        // rest are text. SQLite does not enforce varchar lengths, so longer strings are still
        // stored whole.
        db.execSQL("create table " + DATABASE_TABLE + "(" + "_id integer PRIMARY KEY AUTOINCREMENT," + USER_ID + " Integer," + USER_ACCOUT + " varchar(20)," + USER_NAME + " varchar(20)," + USER_EMAIL
                + " varchar(30)," + USER_TRUENAME + " varchar(10)," + PASSWORD + " varchar(20)," + USER_MOBILE + " varchar(15)," + USER_LOGO + " varchar(30)," + SESSION_ID + " varchar(50)," + LOGIN_TYPE
                + " Integer," + USER_CODE + " varchar(30)," + USER_FROM + " varchar(30)," + IS_ACTIVE + " varchar(10)," + USER_RIGHT + " varchar(10)" + ")");
        // One integer column per row. LoginDao reads it as the current login type and updates only
        // the row with _id 1.
        db.execSQL("create table " + DATABASE_TABLE1 + "(" + "_id integer PRIMARY KEY AUTOINCREMENT," + "current_login Integer" + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("drop table if exists " + DATABASE_TABLE);
        db.execSQL("drop table if exists " + DATABASE_TABLE1);
        onCreate(db);
    }
    
}
