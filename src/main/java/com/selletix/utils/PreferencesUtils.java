/*
 * Thin accessors for one private SharedPreferences file named "Prefs", shared by every caller.
 * Writes use apply, so a later get in the same process sees the new value at once while the disk
 * write happens in the background.
 */
package com.selletix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    public static void putLong(Context context, String item_name, Long value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(item_name, value);
        editor.apply();
    }

    public static void putString(Context context, String item_name, String value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(item_name, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String item_name, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(item_name, value);
        editor.apply();
    }

    public static String getString(Context context, String item_name, String default_value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return settings.getString(item_name, default_value);
    }

    /**
     * The default is unboxed to long, so passing null throws NullPointerException, and reading a
     * key stored as another type throws ClassCastException.
     */
    public static Long getLong(Context context, String item_name, Long default_value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return settings.getLong(item_name, default_value);
    }

    /**
     * The same unboxing rule applies here: a null default throws NullPointerException.
     */
    public static Boolean getBoolean(Context context, String item_name, Boolean default_value) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return settings.getBoolean(item_name, default_value);
    }
    public static boolean contains(Context context, String item_name) {
        SharedPreferences settings = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        return settings.contains(item_name);
    }
}
