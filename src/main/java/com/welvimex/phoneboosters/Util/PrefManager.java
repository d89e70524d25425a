/*
 * Reads and writes the app's values in one private SharedPreferences file: first-launch and
 * first-terms flags, the last battery and CPU boost times as strings, and a saved apps list
 * string. The constructor opens the file and creates one editor. Every setter writes through that
 * editor and every getter reads from pref, so the constructor must run before any other call.
 */
package com.welvimex.phoneboosters.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "my_ram_booster";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TERMS = "IsFirstTerms";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    private static final String batter_boost_time = "batter_boost_time";
    private static final String cpu_boost_time = "cpu_boost_time";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Swaps in the preferences from the given context and removes every key. Later getters then
     * return their defaults: true for the flags, null for the boost times and an empty string for
     * the app list.
     */
    public void deletePreference(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        pref.edit().clear().apply();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes to storage before returning.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTearms(boolean isFirstTearms) {
        editor.putBoolean(IS_FIRST_TERMS, isFirstTearms);
        editor.commit();
    }

    public boolean isFirstTearms() {
        return pref.getBoolean(IS_FIRST_TERMS, true);
    }

    // this is battery boost last time
    public String getBatteryBoostTime() {
        // Returns null when no battery boost has been recorded, so callers must check for null
        // before using the value.
        String batteryBoostTime = pref.getString(batter_boost_time, null);
        return batteryBoostTime;
    }

    @SuppressLint("ApplySharedPref")
    public void setBatteryBoostTime(String batteryboosttime) {
        editor.putString(batter_boost_time, batteryboosttime);
        editor.apply();
        editor.commit();
    }

    // this is cpu boost last time
    public String getCPUBoostTime() {
        String cpuBoostTime = pref.getString(cpu_boost_time, null);
        return cpuBoostTime;
    }

    @SuppressLint("ApplySharedPref")
    public void setCPUBoostTime(String cpuboosttime) {
        editor.putString(cpu_boost_time, cpuboosttime);
        editor.apply();
        editor.commit();
    }

    private static final String APPS_LIST = "scores";

    public void saveAppList(String scores) {
        editor.putString(APPS_LIST, scores);
        editor.commit();
    }

    public String getAppList() {
        // Returns an empty string, not null, when no list has been saved.
        return pref.getString(APPS_LIST, "");
    }

}
