/*
 * Reports the device's current language and stores a chosen language code in the default
 * SharedPreferences. Each isXx check compares Locale.getDefault().getLanguage() against one fixed
 * language code, and the Context is only tested for null, never read. getLanguage reads the code
 * stored under the "Language" key. When none is stored, it saves the system language through
 * setLanguage, so later calls return that stored value. getLocale picks a Locale from the system
 * language using the checks, not from the stored preference.
 */
package logic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class lgLocal {

    public static final String TAG = "lgLocal";
    /**
     * Preference key shared by getLanguage and setLanguage. Values already saved under this key
     * stop being found if it is renamed.
     */
    public final static String eLanguageKey = "Language";

    /**
     * Returns the default locale's language code, such as "en" or "zh". A null context yields null
     * instead.
     */
    public static String getSysLanguage(Context context) {
        if (context == null)
            return null;

        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    public static boolean isEn(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = Locale.ENGLISH.getLanguage().equals(sLanguage);
        }

        // Logs at warning level on every call, so a single getLocale call can write up to four of
        // these lines.
        Log.w(TAG, "当前语言: " + sLanguage + "  isEn:" + result);
        return result;
    }

    public static boolean isJa(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = Locale.JAPANESE.getLanguage().equals(sLanguage);
        }

        Log.w(TAG, "当前语言: " + sLanguage + "  isJa:" + result);
        return result;
    }

    public static boolean isZh(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = Locale.CHINESE.getLanguage().equals(sLanguage);
        }

        Log.w(TAG, "当前语言: " + sLanguage + "  isZh:" + result);
        return result;
    }

    public static boolean isKo(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = Locale.KOREAN.getLanguage().equals(sLanguage);
        }

        Log.w(TAG, "当前语言: " + sLanguage + "  isKo:" + result);
        return result;
    }
    /**
     * Builds a new Polish locale on each call. isPl uses only its language code "pl".
     */
    public static Locale getPl() {
        return new Locale("pl", "PL");
    }
    public static boolean isPl(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = getPl().getLanguage().equals(sLanguage);
        }

        Log.w(TAG, "当前语言: " + sLanguage + "  isPl:" + result);
        return result;
    }
    public static boolean isFr(Context context) {
        if (context == null)
            return false;

        boolean result = false;
        String sLanguage = getSysLanguage(context);
        if (!TextUtils.isEmpty(sLanguage)) {
            result = Locale.FRENCH.getLanguage().equals(sLanguage);
        }

        Log.w(TAG, "当前语言: " + sLanguage + "  isFr:" + result);
        return result;
    }
    
   public static String getLanguage(Context context) {
        if (context == null)
            return null;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = prefs.getString(eLanguageKey, null);
        // A stored value always wins. Once the system language has been saved here, a later change
        // of system language is not seen until the key is overwritten.
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
            setLanguage(context, language);
            Log.i(TAG, "默认系统语言: " + language);
        } else {
            Log.i(TAG, "当前语言: " + language);
        }

        return language;
    }

    /**
     * Checks run in the order ja, en, ko, zh, and any other system language, pl and fr included,
     * maps to English. For a zh_CN default, isJa, isEn and isKo return false and isZh returns
     * true, giving Locale.CHINESE.
     */
    public static Locale getLocale(Context context) {
        if (lgLocal.isJa(context)) {
            return Locale.JAPANESE;
        } else if (lgLocal.isEn(context)) {
            return Locale.ENGLISH;
        } else if (lgLocal.isKo(context)) {
            return Locale.KOREAN;
        } else if (lgLocal.isZh(context)) {
            return Locale.CHINESE;
        } else {
            return Locale.ENGLISH;
        }
    }
    /**
     * Returns -1 for a null context, otherwise 1 or 0 from commit. commit writes synchronously on
     * the calling thread.
     */
    public static int setLanguage(Context context, String value) {
        if (context == null)
            return -1;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(eLanguageKey, value);

        boolean result = editor.commit();
        int iSuc = result ? 1 : 0;
        Log.i(TAG, "设置语言[" + iSuc + "]: " + value);

        return iSuc;
    }
}
