/*
 * Reads and writes app settings in one private SharedPreferences file that every method shares. It
 * stores the gesture count, last update-check time, device id, session key, gesture-password flag,
 * username and password, and also offers generic put, get and remove by key. Some keys are literal
 * strings and others come from string resources, so changing a resource's text moves where that
 * value is read from. Writes use apply(), which updates memory at once and saves to disk in the
 * background, so a read right after a write already sees the new value.
 */
package com.velvetec.main.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.velvetec.main.R;

public class SpUtils {

    public static void setGestureNums(Context context, int gestureNums) {
        // This key text must be spelled exactly the same in getGestureNums.
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE).edit()
                .putInt("key_last_gesure_nums", gestureNums).apply();
    }

    public static int getGestureNums(Context context) {
        // Gives 0 when nothing has been saved.
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getInt("key_last_gesure_nums",0);
    }

    public static void setLastAppUpdateCheckTime(Context context, long time) {
        // The time is stored as a long, and the getter gives 0 when no check has been recorded.
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE).edit()
                .putLong("key_last_app_update_check_time", time).apply();
    }

    public static long getLastAppUpdateCheckTime(Context context) {
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getLong("key_last_app_update_check_time",0);
    }

    /**
     * Put value into SharedPreferences with 'key' and save
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences("landatix", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // The runtime class picks the typed putter. Any other type, such as Double, is saved as
        // its toString() text and must be read back as a String. A null value throws
        // NullPointerException at toString().
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            editor.putString(key, value.toString());
        }

        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Get the value from SharedPreferences
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("landatix", Context.MODE_PRIVATE);
        // The class of defaultValue picks the getter, so it must match how the value was stored;
        // reading an int key with a String default throws ClassCastException. A null default or an
        // unsupported type gives null without reading.
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, ((Integer) defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, ((Boolean) defaultValue).booleanValue());
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, ((Float) defaultValue).floatValue());
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, ((Long) defaultValue).longValue());
        }
        return null;
    }

    /**
     * Remove the key from SharedPreferences
     *
     * @param context
     * @param key
     */
    public static void removePreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("landatix", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that is not present has no effect.
        editor.remove(key);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 获取生成的设备Id
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // A null context gives "", and so does an id that has not been stored.
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pre_generate_device_id), "");
    }

    /**
     * sp数据存储session
     *
     * @param context
     */
    public static void setSessionKey(Context context, String key) {
        // Passing null removes the entry, after which getSessionKey gives "".
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .edit().putString(context.getString(R.string.pre_session_key),key).apply();
    }

    /**
     * 获取存储的session
     *
     * @param context
     * @return
     */
    public static String getSessionKey(Context context) {
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pre_session_key), "");
    }

    /**
     * 是否已经创建手势密码
     * @param context
     * @param hasCreate
     */
    public static void setHasCreateGesturePassword(Context context, boolean hasCreate){
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .edit().putBoolean(context.getString(R.string.pre_has_create_gesture_password_key),hasCreate).apply();
    }
    /**
     * 是否已经创建手势密码
     * @param context
     */
    public static boolean hasCreateGesturePassword(Context context){
        // Gives false until setHasCreateGesturePassword has stored a value.
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getBoolean(context.getString(R.string.pre_has_create_gesture_password_key),false);
    }

    /**
     * 保存用户账号
     *
     * @param context
     * @param username
     */
    public static void setUsername(Context context, String username) {
        // Stored under the pre_username_key resource text; getUsername gives "" when nothing is
        // stored.
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .edit().putString(context.getString(R.string.pre_username_key), username).apply();
    }

    /**
     * 获取用户账号
     *
     * @param context
     * @return
     */
    public static String getUsername(Context context) {
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pre_username_key), "");
    }

    /**
     * 保存用户密码
     *
     * @param context
     * @param userPwd
     */
    public static void setUserPwd(Context context, String userPwd) {
        // Stored under the pre_userpwd_key resource text; getUserPwd gives "" when nothing is
        // stored.
        context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .edit().putString(context.getString(R.string.pre_userpwd_key), userPwd).apply();
    }

    /**
     * 获取用户密码
     *
     * @param context
     * @return
     */
    public static String getUserPwd(Context context) {
        return context.getSharedPreferences("landatix", Context.MODE_PRIVATE)
                .getString(context.getString(R.string.pre_userpwd_key), "");
    }
}
