package com.sollanor.celektron.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in one private SharedPreferences file.
 */
public class PrefUtil {
    private static final String PREF_NAME = "celektron";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPref(context).edit().remove(key).apply();
    }

    /**
     * Reads the list of strings stored as JSON under key. When nothing is stored, defJson is
     * parsed instead; a null defJson gives an empty list.
     */
    public static List<String> getJsonString(Context context, String key, String defJson) {
        List<String> list = new Gson().fromJson(getString(context, key, defJson), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * Adds value to the JSON list stored under key, unless the list already holds it.
     */
    public static void putJsonString(Context context, String key, String value) {
        List<String> list = getJsonString(context, key, null);
        if (!list.contains(value)) {
            list.add(value);
            putString(context, key, new Gson().toJson(list));
        }
    }
}
