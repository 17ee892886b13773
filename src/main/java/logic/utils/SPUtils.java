/*
 * Reads and writes single values in one private SharedPreferences file. The typed getter or setter
 * is picked from the runtime type of the value, so a key written as an Integer must be read with
 * an Integer default.
 */
package logic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
  本地保存的简单数据 (SharedPreferences)
 */
public class SPUtils {

    /**
     * Every key lives in this one file; renaming it leaves values stored under the old name
     * unreachable.
     */
    public static final String FILE_NAME = "hk_share_data";

    /**
     * Stores the value under its own type (String, Integer, Long, Boolean), so get returns
     * the same boxed type.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // Float, Set and any other type match no branch, so nothing is stored for them, though
        // apply still runs.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        }
        // apply writes to disk asynchronously, but get sees the new in-memory value at once.
        editor.apply();
    }

    /**
     * The type of defaultObject says how the value is read, and the default comes back when the
     * key is absent.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            // For example, get(ctx, "isFirstCome", true) reads a boolean and returns true until
            // false has been put under that key.
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // A null or unsupported default is returned unchanged, without looking up the key.
        return defaultObject;
    }
}
