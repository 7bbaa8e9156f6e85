/*
 * Persists IM account data plus notification, sound, vibration, test-environment and logging
 * settings in the private SharedPreferences file "im_data". Each getter reads one key with a fixed
 * default. Each setter opens its own editor and calls apply(), which updates the in-memory value
 * at once and writes to disk in the background.
 */
package com.ixrorio.xuedao.adult.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IM账号及设置，保存在本地
 */
public class IMData {

    private SharedPreferences mShared;

    public IMData(Context context) {
        // Android returns the same SharedPreferences object for a given name within a process, so
        // several IMData instances share one store.
        mShared = context.getSharedPreferences("im_data", Context.MODE_PRIVATE);
    }

    public void setUserName(String userName) {
        mShared.edit().putString("user_name", userName).apply();
    }

    public String getPassword() {
        // Returns null when no password has been stored.
        return mShared.getString("password", null);
    }

    public void setPassword(String password) {
        mShared.edit().putString("password", password).apply();
    }

    public boolean getSettingNotification() {
        // Defaults to true, so notification, sound and vibration all stay on until they are set
        // otherwise.
        return mShared.getBoolean("setting_notification", true);
    }

    public void setSettingNotification(boolean b) {
        mShared.edit().putBoolean("setting_notification", b).apply();
    }

    public boolean getSettingSound() {
        return mShared.getBoolean("setting_sound", true);
    }

    public void setSettingSound(boolean b) {
        mShared.edit().putBoolean("setting_sound", b).apply();
    }

    public boolean getSettingVibrate() {
        return mShared.getBoolean("setting_vibrate", true);
    }

    public void setSettingVibrate(boolean b) {
        mShared.edit().putBoolean("setting_vibrate", b).apply();
    }

    public boolean getTestEnvSetting() {
        return mShared.getBoolean("test_env", false);
    }

    public void setTestEnvSetting(boolean b) {
        mShared.edit().putBoolean("test_env", b).apply();
    }

    public int getLogLevel() {
        // Reads 0 when the level has never been set.
        return mShared.getInt("log_level", 0);
    }

    public void setLogLevel(int logLevel) {
        mShared.edit().putInt("log_level", logLevel).apply();
    }

    public boolean getLogConsole() {
        return mShared.getBoolean("log_console", false);
    }

    public void setLogConsole(boolean b) {
        mShared.edit().putBoolean("log_console", b).apply();
    }
}
