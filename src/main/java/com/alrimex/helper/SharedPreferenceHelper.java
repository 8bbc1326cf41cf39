/*
 * All access goes through one private preferences file named after the package. Writes pick the
 * typed setter from the value's runtime class, and reads pick the typed getter from the default's
 * class, so a key must be read with a default of the type it was written with.
 */
package com.alrimex.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: Strings, Booleans and Integers kept under their keys in one preferences file.
 */
public class SharedPreferenceHelper {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void createSP(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }

    /** Returns the stored value of the default's type, or the default when none is stored. */
    public static Object readSP(Context context, String key, Object def) {
        SharedPreferences sp = sp(context);
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        }
        // A String or null default ends up here; a default of another class, such as a Long, fails
        // this cast.
        return sp.getString(key, (String) def);
    }

    public static void deleteSP(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
