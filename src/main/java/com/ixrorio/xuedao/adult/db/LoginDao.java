/*
 * Reads and writes the two tables of adult_login.db through LoginDBHelper: accounts in
 * login_data_tab, found by login_type or by is_active, and the current login type in
 * current_login_tab. Every method takes the shared Lock, opens the database, runs one statement
 * and closes it again, so calls never overlap and no handle is kept between calls. The write
 * methods begin a transaction, execute, mark it successful and end it, so an SQLException rolls
 * the change back and is only printed. The isHas methods let a caller choose between inserting a
 * new row and updating an existing one.
 */
package com.ixrorio.xuedao.adult.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.xuedao.adult.domain.UserInfo;

/**
 * 用户登录信息表 数据操作
 */
public class LoginDao
{
    private LoginDBHelper loginDBHelper;
    
    private static final String DATABASE_NAME = "adult_login.db";
    
    /**
     * This is a string literal, and Java interns literals. PlaybackProgressDao and PracticeDao
     * declare the same "dblock" literal, so all three DAOs synchronize on one object and their
     * database calls run one at a time.
     */
    public static String Lock = "dblock";
    
    public LoginDao(Context context)
    {
        loginDBHelper = new LoginDBHelper(context);
    }
    
    /**
     * 插入信息
     */
    public void insertUserInfo(Context context, UserInfo userInfo, String password, String session_id, int login_type, String user_code, String user_from, String is_active)
    {
        synchronized (Lock)
        {
            // The database is opened inside the lock and closed before leaving it. On a fresh
            // install, the first call here runs LoginDBHelper.onCreate.
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                db.execSQL(
                        "insert into login_data_tab (user_id,user_accout,user_name,user_email,user_truename,password,user_mobile,user_logo,session_id,login_type,user_code,user_from,is_active,user_right) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[] { userInfo.getUser_id(), userInfo.getUser_account(), userInfo.getUser_true_name(), userInfo.getUser_email(), userInfo.getUser_true_name(), password,
                                userInfo.getUser_phone(), userInfo.getUser_image(), session_id, login_type, user_code, user_from, is_active, userInfo.getUser_prower() });
                // Without this mark, endTransaction rolls back. An SQLException skips it, so a
                // failed insert leaves the table unchanged, and the error is printed rather than
                // thrown to the caller.
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    // 根据登录方式查询用户
    public UserInfo getUserInfo(int login_type)
    {
        // Stays null when no row has this login_type. When several rows match, the loop overwrites
        // it each time, and the last row the cursor returns is the one returned.
        UserInfo userInfo = null;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            Cursor cursor = db
                    .rawQuery(
                            "select user_id,user_accout,user_name,user_email,user_truename,password,user_mobile,user_logo,session_id,login_type,user_code,user_from,is_active,user_right from login_data_tab where login_type=?",
                            new String[] { String.valueOf(login_type) });
            while (cursor.moveToNext())
            {
                // The constructor arguments follow the SELECT column order by position. Indexes 0,
                // 9 and 13 are read as int and the rest as strings, so reordering the SELECT list
                // means reordering these reads too.
                userInfo = new UserInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getInt(13));
            }
            cursor.close();
            db.close();
        }
        return userInfo;
    }
    
    // 根据是否激活，查询用户
    public UserInfo getUserInfo(String isActive)
    {
        // Null when no row has this is_active value. With several matches, the last row read is
        // returned.
        UserInfo userInfo = null;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            Cursor cursor = db
                    .rawQuery(
                            "select user_id,user_accout,user_name,user_email,user_truename,password,user_mobile,user_logo,session_id,login_type,user_code,user_from,is_active,user_right from login_data_tab where is_active=?",
                            new String[] { isActive });
            while (cursor.moveToNext())
            {
                userInfo = new UserInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getInt(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getInt(13));
            }
            cursor.close();
            db.close();
        }
        return userInfo;
    }
    
    /**
     * 更新信息
     */
    public void updateUserInfo(Context context, UserInfo userInfo, String password, String session_id, int login_type, String is_active)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Every row with the given login_type is overwritten. login_type, user_code and
                // user_from are not in the SET list and keep their inserted values. If no row
                // matches, nothing is written and no error is raised, so a missing row has to be
                // created with insertUserInfo.
                db.execSQL(
                        "update login_data_tab set user_id=?,user_accout=?,user_name=?,user_email=?,user_truename=?,password=?,user_mobile=?,user_logo=?,session_id=?,is_active=?,user_right=? where login_type=?",
                        new Object[] { userInfo.getUser_id(), userInfo.getUser_account(), userInfo.getUser_true_name(), userInfo.getUser_email(), userInfo.getUser_true_name(), password,
                                userInfo.getUser_phone(), userInfo.getUser_image(), session_id, is_active, userInfo.getUser_prower(), login_type });
                db.setTransactionSuccessful();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                db.endTransaction();
                db.close();
            }
        }
    }
    
    /**
     * 更新用户权限
     */
    public void updateUserRight(Context context, int user_right, String is_active)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // This changes user_right on every row whose is_active equals the argument, not on
                // one chosen account.
                db.execSQL("update login_data_tab set user_right=? where is_active=?", new Object[] { user_right, is_active });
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
     * 更新用户Id
     */
    public void updateUserId(Context context, int user_id, String is_active)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // As with updateUserRight, every row with a matching is_active gets the new
                // user_id.
                db.execSQL("update login_data_tab set user_id=? where is_active=?", new Object[] { user_id, is_active });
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
    
    // 按登录方式查询用户是否存在
    public boolean isHasLoginData(int login_type)
    {
        boolean flag = true;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from login_data_tab where login_type=?", new String[] { String.valueOf(login_type) });
            // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty
            // table. Any count above zero gives true.
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            if (r == 0)
            {
                flag = false;
            }
            return flag;
        }
    }
    
    // 按是否被激活查询用户是否存在
    public boolean isHasLoginData(String isActive)
    {
        boolean flag = true;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from login_data_tab where is_active=?", new String[] { isActive });
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            if (r == 0)
            {
                flag = false;
            }
            return flag;
        }
    }
    
    // 保存登录信息
    public void insertCurrentLogin(Context context, int current_login)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Each call appends a new row and does not replace an earlier one.
                db.execSQL("insert into current_login_tab (current_login) values (?)", new Object[] { current_login });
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
    
    // 更新登录方式
    public void updateCurrentLogin(Context context, int current_login)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Only the row with _id 1 changes. AUTOINCREMENT gives _id 1 to the first row ever
                // inserted and never reuses an id after deletion. So this takes effect only once
                // insertCurrentLogin has created that first row; otherwise zero rows change and no
                // error is raised.
                db.execSQL("update current_login_tab set current_login=? where _id=?", new Object[] { current_login, 1 });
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
    
    // 查询登录方式
    public int getCurrentLogin()
    {
        // Returned as 0 when the table is empty. With several rows, the last one read wins.
        int current_login = 0;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select current_login from current_login_tab", null);
            while (cursor.moveToNext())
            {
                current_login = cursor.getInt(0);
            }
            cursor.close();
            db.close();
        }
        return current_login;
    }
    
    // 查询是否存在
    public boolean isHasCurrentLogin()
    {
        boolean flag = true;
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            // As in isHasLoginData, count(*) always returns a single row, so the cursor read is
            // valid on an empty table.
            Cursor cursor = db.rawQuery("select count(*) from current_login_tab", null);
            cursor.moveToFirst();
            int r = cursor.getInt(0);
            cursor.close();
            db.close();
            if (r == 0)
            {
                flag = false;
            }
            return flag;
        }
    }
    
    /**
     * 删除用户信息
     */
    public void deleteLogin(String is_active)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            // No explicit transaction is used, so SQLite commits this single DELETE by itself.
            // Every row whose is_active matches is removed.
            db.execSQL("DELETE FROM login_data_tab WHERE is_active=? ", new Object[] { is_active });
            db.close();
        }
    }
    
    /**
     * 删除用户信息
     */
    public void deleteThirdParty(int login_type)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            // Removes every account row stored under this login_type.
            db.execSQL("DELETE FROM login_data_tab WHERE login_type=? ", new Object[] { login_type });
            db.close();
        }
    }
    
    /**
     * 删除当前登录方式信息
     */
    public void deleteCurrentLogin(int current_login)
    {
        synchronized (Lock)
        {
            SQLiteDatabase db = loginDBHelper.getWritableDatabase();
            // Matches on the stored value, not on _id. Once the row with _id 1 is deleted,
            // updateCurrentLogin has no row left to change.
            db.execSQL("DELETE FROM current_login_tab WHERE current_login=? ", new Object[] { current_login });
            db.close();
        }
    }
}
