/*
 * Static helpers for an Android app: date and number parsing, byte and hex conversion, file type
 * checks, image and thumbnail files, status bar and display cutout handling, default
 * SharedPreferences storage, MediaStore lookups with share intents, storage and memory reports,
 * toasts, and view backgrounds and layout params. Most methods stand alone, but a few chain
 * together. The share methods and getPathOfSystem pick a media table by file suffix and resolve a
 * content URI through getImageContentUri or getVideoContentUri, which insert a MediaStore row when
 * no match exists. getBarHeight tries three height sources in turn, and isNotchScreen ORs vendor
 * probes with the API 28 cutout insets. Mutable static state is shared by every caller: showTimeMs
 * spans lgShowByteArray calls, and mToast links lgShowMsg to lgMsgCancel.
 */
package logic.utils;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.logic.HKang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * lg的工具类
 */
@SuppressWarnings("unused")
public class lgUtil {


    /**
     * Log tag for most messages here; lgShowByteArray logs under its own literal tag instead.
     */
    public static final String TAG = "lgUtil";
    /**
     * Shared public formatter with millisecond precision. SimpleDateFormat keeps parse state, so
     * one instance used from several threads needs outside synchronization.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Suffix appended to a video path to name its thumbnail: "/sdcard/a.mp4" gets its PNG
     * thumbnail at "/sdcard/a.mp4.pic".
     */
    public static final String PICSTR = ".pic";

    /**
     * Integer codes for a vendor feature query; hasNotchAtVivo passes VIVO_NOTCH to
     * isFeatureSupport.
     */
    public static final int VIVO_FILLET = 0x00000008;
    public static final int VIVO_NOTCH = 0x00000020;
    /**
     * Values for the position argument of getStoragePath, where they index the array returned by
     * getVolumePaths.
     */
    public static final int INTERNAL_STORAGE = 0;
    public static final int EXTERNAL_STORAGE = 1;

    /**
     * Holds the toast last shown by lgShowMsg, so that the next call or lgMsgCancel can cancel it;
     * it is null when nothing is pending.
     */
    public static Toast mToast = null;

    /**
     * 判断指定日期是否有效
     */
    public static boolean isValidDate(String date) {
        // Builds a new formatter with the fixed eight-digit pattern on each call. The date must
        // not be null, because parse would throw a NullPointerException, which the ParseException
        // catch does not cover.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        boolean convertSuccess = true;
        try {
            // Strict mode makes out-of-range fields fail. For example, "20230230" throws and
            // returns false, where a lenient parse would roll over to March 2.
            sdf.setLenient(false);
            sdf.parse(date);
        } catch (ParseException e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }


    /**
     * 字节数组中从ind开始的len个字节转成一个长整
     */
    static public long Bytes2Long(final byte[] bytes,int ind,int len) {
        // Null input, a negative index or an index at or past the end all return 0, which callers
        // cannot tell apart from a real zero value.
        if( null==bytes || ind<0 || bytes.length<=ind)
            return 0;

        int tmp;
        long value = 0;
        // Reads big-endian: each step shifts the value left 8 bits and ORs in the next byte. For
        // {0x12,0x34,0x56} with ind 0 and len 2 the result is 0x1234 = 4660. The end is clipped to
        // the array length, a len of 0 or less returns 0, and more than 8 bytes shift the earliest
        // ones out of the long.
        for (int i = ind ; i < Math.min(bytes.length,ind+len); i++) {
            // Masking keeps the byte unsigned, so (byte)0x80 adds 128 instead of sign-extending to
            // -128 and filling the high bits.
            tmp = bytes[i] & 0x000000FF;
            value <<= 8;
            value |= tmp;
        }
        return value;
    }


    /**
     * 创建视频缩略图
     * @param fpath 视频文件的路径(绝对)
     */
    static public boolean createVideoThumb(String fpath){
        // Decodes a MINI_KIND frame from the video. A null bitmap means no frame could be taken,
        // and then no file is created.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(fpath,MediaStore.Images.Thumbnails.MINI_KIND);

        if( null==bitmap)
            return false;

        // createNewFile returns false when the file exists, and that result is ignored. An older
        // thumbnail is therefore overwritten by the stream below.
        File file = new File(fpath+PICSTR);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "CreateThumb: 创建失败："+file.getPath());
            return false;
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 is only a hint that PNG ignores.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.i(TAG, "创建缩略图："+file.getPath());
        } catch (FileNotFoundException e) {
            return false;
        }
        // Flushes and closes the stream. If that throws, the close is tried once more and the
        // method returns false.
        try {
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            try { out.close(); } catch (IOException ignored) { }
            return false;
        }
    }


    /**
     * 以HEX或DEC格式输出字节数组(最多显示100个字节), 并附上距上次调用的毫秒数
     */
    @SuppressLint("DefaultLocale")
    public static String lgShowByteArray(String tag, boolean ishex, byte[] data, int size) {
        // Builds a string such as "[2/2] HEX->{ 01 ab }0" for {0x01,(byte)0xAB}: the count shown,
        // the array length, the bytes, and then the milliseconds since the previous call appended
        // right after the brace.
        String strd="";
        // Empty input returns "" before the timer is touched, so such calls do not reset the
        // interval.
        if( null==data || size<=0) return "";

        // Caps size at the array length. The header still shows data.length, not the size
        // requested.
        size = Math.min(data.length,size);      // 先取小的

        // At most 100 bytes are printed, and the rest are reported as a count. In hex a byte
        // prints as two unsigned digits ("ab"), while in DEC the signed value is padded to three
        // columns ("-85").
        int shown=Math.min(100, size);                // 本次显示的范围
        strd = "["+shown+"/"+data.length+"] "+(ishex?"HEX":"DEC")+"->{ ";
        for( int i=0; i<shown; i++){
            if (ishex) {
                strd = strd+String.format(Locale.ENGLISH, "%02x ",data[i]);
            }else{
                strd = strd+String.format(Locale.ENGLISH, "%-3d ",data[i]);
            }
        }
        if( shown<size){
            strd+=" ...(还有"+(size-shown)+"个字节没显示) ";
        }
        strd+="}";

        // showTimeMs is shared by every caller and tag. The first call reports 0, and each later
        // call reports the milliseconds since the previous call that got this far.
        long now=System.currentTimeMillis();
        if( showTimeMs==0){
            showTimeMs=now;
        }
        strd+=now-showTimeMs;
        showTimeMs=now;

        // A null tag skips logging, but the string is still returned and the timer still updated.
        if( null!=tag)
            Log.i("lgShowByteArray", "" + tag + " "+strd );

        return strd;
    }
    /**
     * Time in milliseconds of the last lgShowByteArray output; 0 means none yet.
     */
    public static long showTimeMs = 0;

    /**
     * 把指定格式的日期转换程长整型数, 建议format格式: yyyy-MM-DD
     */
    @SuppressLint("SimpleDateFormat")
    public static long TimeStr2Long(String format, String date){
        // Returns 0 for empty input and also on parse failure, the same value as an epoch date
        // string.
        if( TextUtils.isEmpty(format) || TextUtils.isEmpty(date) )
            return 0;
        // Parses in the device's default time zone. For example, "yyyy-MM-dd" with "2020-01-01"
        // gives the millisecond value of local midnight.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
        try {
            // The catch covers ParseException and a null result from parse, and both cases fall
            // through to return 0.
            return df.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 把长整型时间转换成指定格式的日期, 建议format格式: yyyy-MM-DD
     */
    @SuppressLint("SimpleDateFormat")
    public static String TimeLong2Str(String format, long time){
        // 参数输入长整形即可
        Date date = new Date(time);
        // An empty format falls back to "yyyy-MM-dd HH:mm:ss". For a time of 0 in a UTC zone the
        // result is "1970-01-01 00:00:00".
        try {
            SimpleDateFormat df = new SimpleDateFormat(
                    TextUtils.isEmpty(format)?"yyyy-MM-dd HH:mm:ss":format
                    , Locale.ENGLISH);
            return df.format(date);
        } catch (Exception e) {
            Log.e(TAG, "TimeLong2Str: 转换失败,可能'format'参数("+format+")不对! 正确格式如:yyyy-MM-dd HH:mm:ss");
        }
        // Reached only when the pattern is rejected, after the error log, so callers must handle a
        // null result.
        return null;
    }


    /**
     * 一个十六进制字符转换成对应的数值
     */
    public static int asc2Num(char chr){
        // Maps digits to 0..9 and letters of either case to 10..35, so 'b' gives 11 and 'G' gives
        // 16. Any other character gives -1.
        if( chr>='0' && chr<='9') {
            return (chr - '0');
        }else if(  chr>='A' && chr<='Z') {
            return (chr - 'A' + 10);
        }else if(  chr>='a' && chr<='z') {
            return (chr - 'a' + 10);
        } else  {
            return -1;
        }
    }

    /**
     * 十六进制的字符串转化为二进制数组: "03 06 00 80 62 43"等效于{0x03,0x06,0x00,0x80,0x62,0x43}
     */
    static public byte[] String2Bytes(String data){
        byte[] byteArray;

        // Only space characters are removed; tabs and newlines stay in the array. A null input
        // throws a NullPointerException.
        char[] chars = data.replaceAll(" ","").toCharArray();

        // An odd count gives a last byte from its one digit, e.g. "0a b" gives {0x0A, (byte) 0xB0}.
        byteArray = new byte[(chars.length+1)/2];

        for( int i=0; i<byteArray.length; i++ ){
            // Combines the high digit times 16 with the low digit. For example, "80" gives 8*16+0
            // = 128, which is cast to (byte)0x80, and "62" gives 98 = 0x62.
            byteArray[i]= (byte) (asc2Num(chars[i*2])*16+(i*2+1<chars.length?asc2Num(chars[i*2+1]):0));
        }
        return byteArray;
    }

    /**
     * 判断指定的字符串是否是网络链接
     * @return 0: 不是网链接；1: 是网络链接; -1: 入参错误
     */
    static public int checkHttpUrl(String mKeyword){
        // Returns -1 for null or empty input, kept apart from 0, which means "not a link".
        if( TextUtils.isEmpty(mKeyword) ) return -1;

        String[]httpHeader = {"http://", "https://"};
        for (int i=0; i<httpHeader.length; i++) {
            if( httpHeader[i].length()<mKeyword.length() ){
                String t=mKeyword.substring(0,Math.min(httpHeader[i].length(),mKeyword.length()));
                if( httpHeader[i].equals(t)){
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * 判断一个字符串是否与正则式匹配
     */
    static public int checkPattern(String regex, String data){
        // Returns -1 for null or empty arguments, the same code used for an invalid regex.
        if( null==regex || null==data || TextUtils.isEmpty(regex) || TextUtils.isEmpty(data) ){
            return -1;
        }

        try {
            // Pattern.matches needs the whole string to match: "\\d+" gives 1 for "12" but 0 for
            // "12a". A bad pattern throws PatternSyntaxException, which the catch maps to -1.
            if (Pattern.matches(regex, data)) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }


    /**
     * Takes the first positive result from the three sources. The third always gives a positive
     * value for a positive density, and the float is cut to an int.
     */
    public static int getBarHeight(Context mContext) {
        float statusBarHeight = getStatusBarHeight1(mContext);//执行效率高。但是有些时候不一定准确
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeight2(mContext);//还原执行效率。通过反射实现
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarHeight3(mContext);//还原执行效率。通过系统默认高度实现
        }
        return (int) statusBarHeight;
    }



    /**
     * 获取状态栏高度—方法1
     */
    public static int getStatusBarHeight1(Context context) {
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the "android" package has no dimen by that name, hence the
        // check for a positive id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取状态栏高度-------方法2
     */
    public static int getStatusBarHeight2(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the field through reflection on an internal class. Any failure is swallowed
            // and leaves 0, so getBarHeight falls through to the 20dp estimate.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The static field holds a resource id, read through toString and then resolved to
            // pixels.
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }


    /**
     * 获取状态栏高度-------方法3(默认20dp)
     */
    public static float getStatusBarHeight3(Context context) {
        // Converts 20dp to pixels and rounds up. Density 3.0 gives 60, and density 2.625 gives
        // 52.5, which becomes 53.
        return (float) Math.ceil(((context.getResources().getDisplayMetrics().density * 20f)));
    }


    /**
     * Returns the scaled size in pixels as an unrounded float.
     */
    public static float getDimension(Activity context, @DimenRes int resId) {
        return context.getResources().getDimension(resId);
    }
    /**
     * Returns the size rounded to whole pixels, widened back to float.
     */
    public static float getDimensionPixelSize(Activity context, @DimenRes int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }


    /**
     * ContextCompat picks the right platform call for the API level and applies the context's
     * theme.
     */
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }
    /**
     * Resolves the string through the application context's Resources, not through the given
     * context directly.
     */
    public static String getString(Context context, @StringRes int id) {
        return getResources(context).getString(id);
    }
    /**
     * ContextCompat resolves the color with the theme on newer API levels.
     */
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }
    /**
     * API 23 and later use the overload that takes the caller's theme, while older levels use the
     * single-argument call. The Resources come from the application context in both cases.
     */
    public static ColorStateList getColorStateList(Context context, @ColorRes int id) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return getResources(context).getColorStateList(id, context.getTheme());
        } else {
            return getResources(context).getColorStateList(id);
        }
    }
    /**
     * The context must not be null. Callers get the application-wide Resources.
     */
    public static Resources getResources(Context context) {
        return context.getApplicationContext().getResources();
    }






    /**
     * Uses the system display density rather than a context's, and the +0.5f rounds positive
     * values to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which is
     * 28. Negative input truncates toward zero, so -10dp gives -27.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dp2px without rounding: 28px at density 2.75 gives about 10.18.
     */
    public static float px2dp(float pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Current width in pixels from the context's display metrics, which changes with rotation.
     */
    public static int getW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Current height in pixels from the context's display metrics, which changes with rotation.
     */
    public static int getH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 是否为平板(屏幕尺寸为LARGE及以上)
     */
    public static boolean isPad(Context context) {
        // Masks out the size bits. The size constants run from SMALL=1 to XLARGE=4, so both LARGE
        // and XLARGE pass, while an undefined size (0) does not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



    /**
     * 设置获取数据到本地 -- Strings
     */
    public static boolean saveDataInLocal(Context context, String keyName, String keyValue) {
        // All three save overloads write to the default preferences file. commit is synchronous
        // and returns true once the value is stored, and a null context gives false.
        if (context == null)
            return false;
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(keyName, keyValue);
        return editor.commit();
    }

    /**
     * 设置获取数据到本地 -- Strings
     */
    public static String getDataInLocal(Context context, String keyName, String defrule) {
        // A null context returns the default. Reading a key that was stored with another type
        // throws a ClassCastException.
        if (context == null)
            return defrule;
        else {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return mSharedPreferences.getString(keyName, defrule);
        }
    }

    /**
     * 设置获取数据到本地 -- Integer
     */
    public static boolean saveDataInLocal(Context context, String keyName,int keyValue){
        // Same as the String save, but stores an int under keyName.
        if (context == null)
            return false;
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(keyName, keyValue);
        return editor.commit();
    }

    /**
     * 设置获取数据到本地 -- Integer
     */
    public static int getDataInLocal(Context context, String keyName,int defrule){
        // Reads the int written by the int save overload. A missing key, or a null context, yields
        // defrule.
        if (context == null)
            return defrule;
        else {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return mSharedPreferences.getInt(keyName, defrule);
        }
    }

    /**
     * 设置获取数据到本地 -- Boolean
     */
    public static boolean saveDataInLocal(Context context, String keyName, boolean keyValue) {
        // Same as the String save, but stores a boolean.
        if (context == null)
            return false;
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(keyName, keyValue);
        return editor.commit();
    }

    /**
     * 设置获取数据到本地 -- Boolean
     */
    public static boolean getDataInLocal(Context context, String keyName, boolean defrule) {
        // Reads the boolean written by the boolean save overload, and defrule stands in for a
        // missing key or a null context.
        if (context == null)
            return defrule;
        else {
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return mSharedPreferences.getBoolean(keyName, defrule);
        }
    }

    /**
     * bitmap转带白色边框的圆形drawable
     */
    public static Drawable createRoundImageWithBorder(Context context,final Bitmap bitmap){
        int w=bitmap.getWidth();
        int h=bitmap.getHeight();
        // The canvas side is the shorter edge plus 20, which leaves room for the border. A 100x100
        // bitmap gives a 120x120 canvas with the image drawn at (10,10).
        int r=(Math.min(w, h)+20);// 圆形区域直径
        Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Centers the image with integer offsets. A 100x80 bitmap gives r=100 and is drawn at
        // (0,10).
        canvas.drawBitmap(bitmap, (r-w)/2, (r-h)/2, null);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(20);
        borderPaint.setColor(Color.WHITE);
        // Draws a 20px stroke centered on radius r/2. Only its inner half lies on the canvas, so a
        // 120 canvas keeps a white ring from radius 50 to 60 around the image's inscribed circle.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, r/2, borderPaint);
        RoundedBitmapDrawable outputRound = RoundedBitmapDrawableFactory.create(context.getResources(), output);
        outputRound.setGravity(Gravity.CENTER);
        // Circular clipping hides the image corners that lie outside the ring, such as the corner
        // at about 70.7px from the center.
        outputRound.setCircular(true);
        return outputRound;
    }

    /**
     * 计算两个时间之间相差的天数
     * @param afertime(yyyy-MM-dd HH:mm:ss)
     */
    public static long dayDiff(String curtime,String afertime,String fmt)  {
        // Both strings are parsed with fmt in the local zone. The result is (curtime - afertime)
        // in whole days, truncated toward zero: "2020-01-03 12:00:00" minus "2020-01-01 18:00:00"
        // is 1.75 days, which gives 1. A parse failure returns 0.
        SimpleDateFormat df = new SimpleDateFormat(fmt);
        long timediff = 0;
        try {
            Date beforeDate = df.parse(curtime);
            Date afterDate = df.parse(afertime);
            timediff = beforeDate.getTime() - afterDate.getTime() ;

            // 3600 * 24000 = 86,400,000 ms per day. It is computed in int arithmetic and stays
            // below the int limit.
            long ofset = (timediff / (3600 * 24000));
            Log.d(TAG, "ofset: "+timediff);
            return ofset;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据文件名与后缀名判断是什么文件.其中fileName格式为为:"sdcard/xxx.mp3"
     */
    public static boolean checkFType(String fileName, String... formats) {
        // Compares the text after the last dot with each format, ignoring case. For
        // "sdcard/xxx.mp3" the extension is "mp3", so formats are given without a dot. A null or
        // empty formats array returns false.
        String end = getFileType(fileName);
        if (end == null || end.equals("") || (formats == null || formats.length == 0)) {
            return false;
        }
        for (String format : formats) {
            if (end.equalsIgnoreCase(format)) {
                return true;
            }
        }
        return false;
    }
    /**
     * split takes a regex, hence the escaped dot, and trailing empty parts are dropped. "a.b.mp3"
     * gives "mp3" and "a." gives "a". A name with no dot returns the whole name, while null, "" or
     * "." returns null.
     */
    public static String getFileType(String fName) {
        String fileEnd = null;
        String[] fileNameArray = null;
        if (fName != null && !fName.equals("")) {
            fileNameArray = fName.split("\\.");
        }
        if (fileNameArray != null && fileNameArray.length > 0) {
            fileEnd = fileNameArray[fileNameArray.length - 1];
        }
        return fileEnd;
    }

    /**
     * 根据文件名与后缀名判断是什么文件.其中fileName格式为为:"sdcard/xxx.mp3"(不区分大、小写)
     */
    public static boolean checkFType1(String fileName, String... formats) {

        // Suffix match, so formats include the dot, as in ".jpg". Both sides are upper-cased in
        // the default locale, so "photo.JPG" matches ".jpg".
        if( TextUtils.isEmpty(fileName) || (formats == null || formats.length == 0)) {
            return false;
        }

        String f=fileName.toUpperCase();

        for (String format : formats) {
            if (f.endsWith(format.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文件扩展名(不含点), 没有扩展名时原样返回
     */
    public static String getExtensionName(String fileName) {
        // "a.tar.gz" gives "gz". A dot in last place, as in "name.", and a name with no dot are
        // both returned unchanged, and null is returned as null.
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            if (dot > -1 && dot < fileName.length() - 1) {
                fileName = fileName.substring(dot + 1);
            }
        }
        return fileName;
    }

    /**
     * 去掉字符串开头的BOM
     */
    public static String JSONTokener(String in) {
        // Drops one leading U+FEFF byte order mark, the kind that text read from some UTF-8 files
        // starts with. Null passes through.
        if (in != null && in.startsWith("\ufeff")) {
            return in.substring(1);
        }
        return in;
    }


    /**
     * sha1 加密
     */
    public static String SHA1(Context context) {
        try{
            // Uses the first signing certificate of the app's own package.
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert=info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Hashes the certificate bytes into a 20-byte SHA-1 digest.
            byte[] publicKey=md.digest(cert);
            StringBuffer hexString=new StringBuffer();
            for(int i=0;i<publicKey.length;i++){
                // The mask turns a negative byte into 0..255, and single-digit results get a
                // leading zero. For example, 0x0A gives "a", then "A", then "0A", and the bytes
                // are joined as "0A:1B:...".
                String appendString=Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if( appendString.length()==1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result=hexString.toString();
            // Removes the trailing colon. A failed package lookup or a missing algorithm returns
            // null instead.
            return result.substring(0,result.length()-1);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return null;
    }




    /**
     * 把图片保存为JPEG文件
     */
    public static void SaveBitmap(Bitmap nBitmap, String filePath) {
        // Deletes any existing file, then writes a JPEG at quality 100. JPEG keeps no alpha
        // channel, so transparent pixels are not preserved. A missing parent directory makes the
        // stream throw, and that is only printed.
        if (nBitmap != null && filePath != null) {
            // 创建文件
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                nBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把图片保存为JPEG文件(忽略异常)
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String filePath) {
        // Same write as SaveBitmap but fully silent on errors. It only writes the file; adding the
        // file to the media library is left to updateToGallery or scanFile.
        if (bmp != null && filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * 显示隐藏状态栏：需要传递
     */
    public static void SetAttributes1(Activity activity, boolean hidden) {
        // Both branches change only their own flags through read-modify-write. hidden=true turns
        // on full screen and lets the window extend past the screen decor, and hidden=false clears
        // both.
        Window window = activity.getWindow();
        if (hidden) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 显示(透明沉浸)或隐藏状态栏
     */
    public static void setAttributes(Activity activity, boolean show) {
        // With show=true the status bar stays visible but content is laid out behind it, and the
        // bar is made transparent. The cutout mode on API 28 lets the layout reach into short-edge
        // cutouts. With show=false the branch behaves like SetAttributes1 with hidden=true.
        Window window = activity.getWindow();
        if (show) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // setSystemUiVisibility replaces the whole visibility value, so flags such as
            // hide-navigation set earlier are cleared.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // API 21 and later can paint the status bar transparent, while older levels only get
            // the translucent-status flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Runs for both branches, so the navigation bar ends up black either way on API 21 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * 设置透明的状态栏和导航栏
     */
    public static void setTranlateBar(Activity activity) {
        // On API 21 and later the layout goes behind both bars and their colors are set
        // transparent. The early return means the action bar is not hidden there. API 19–20 use
        // translucent flags, and every level below 21 then hides the action bar when there is one.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Colors set with setStatusBarColor and setNavigationBarColor only take effect when
            // the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(activity.getResources().getColor(R.color.transparent));
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            return;
        }
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @SuppressLint("ResourceType")
    public static void setIminstatusBar(Activity activity, int color) {
        // color is a resource id resolved here, not an ARGB value. setStatusBarColor exists from
        // API 21, and fitsSystemWindows on the decor view makes it pad its content for the system
        // bars.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(color));
        activity.getWindow().getDecorView().setFitsSystemWindows(true);
    }

    /**
     * 隐藏导航栏
     */
    public static void hideNagivbar(Activity activity, int type) {
        // Only type 8 has any effect. Setting HIDE_NAVIGATION alone replaces the other visibility
        // flags, and the bar comes back on the next touch.
        View decorView = activity.getWindow().getDecorView();
        if (8 == type) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }










    /**
     * 分享单个文件媒体---不支持多图分享
     * @param shareFile 分享的文件路径
     * @param title 标题
     */
    public static int ShareFile(Activity ctx, String shareFile, String title,int reqOK) {
        // Returns -1 for null arguments and -2 when no content URI is found. Any file is looked up
        // in the video tables, first external and then internal, and the chooser result comes back
        // to onActivityResult with reqOK.
        if (ctx == null || shareFile == null)
            return -1;
        Uri uri = null;
        uri = getVideoContentUri(ctx, shareFile,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        if (uri == null) {
            uri = getVideoContentUri(ctx, shareFile,
                    MediaStore.Video.Media.INTERNAL_CONTENT_URI);

        }
        if (uri == null)
            return -2;
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The read and write grants let the chosen app open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置访问权限;
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        ctx.startActivityForResult(Intent.createChooser(intent, title),reqOK);
        return 0;
    }


    /**
     * 根据文件路径获取视频的uri
     */
    public static Uri getVideoContentUri(Context context, String path,
                                          Uri contentUri) {
        // Returns null for missing arguments or a missing file. Otherwise it looks up a row whose
        // DATA equals the absolute path and returns contentUri with the row id appended, as in
        // ".../video/media/42".
        if (context == null || path == null || path.equals("")
                || contentUri == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{filePath},
                null);

        if (cursor != null && cursor.moveToFirst()) {

            // The projection asked for the same "_id" column that is read here.
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));

            // The cursor is closed on both paths before returning.
            cursor.close();
            return Uri.withAppendedPath(contentUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            // With no matching row, a new row holding only the path is inserted, and its URI is
            // returned, or null if the insert fails. Calling this method therefore registers the
            // file.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);

            return context.getContentResolver().insert(contentUri, values);
        }
    }

    /**
     * 根据文件路径获取图片的uri
     */
    public static Uri getImageContentUri(Context context,String path, Uri contentUri){
        // Same lookup-or-insert as getVideoContentUri, but it matches on the images DATA column.
        if (context == null || path == null || path.equals(""))
            return null;
        File file = new File(path);
        if (!file.exists())
            return null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=?",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(contentUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(contentUri, values);
        }

    }

    /**
     * 根据文件后缀获取图片或视频在系统媒体库中的uri
     */
    public static Uri getPathOfSystem(Context context, String path) {
        // Picks the image or video tables by suffix, and any other suffix returns null. Because
        // the external lookup inserts a row when none matches, the internal fallback runs only
        // when that lookup or insert yields null.
        Uri uri = null;
        if (context == null || path == null || path.equals(""))
            return null;
        if (checkFType1(path, ".jpg", ".jpeg", ".png")) {
            uri = getImageContentUri(context, path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                uri = getImageContentUri(context, path, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
        } else if (checkFType1(path, ".mov", ".avi", ".mp4")) {
            uri = getVideoContentUri(context, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                uri = getVideoContentUri(context, path, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
            }
        }
        return uri;
    }

    /**
     * 判断目录下是否有图片、视频
     * @return -1: 入参错误或目录创建失败; 0: 都没有; 1: 仅图片; 2: 仅视频; 3: 图片和视频都有
     */
    public static int hasImgVideo(String dirPath) {
        if (TextUtils.isEmpty(dirPath))
            return -1;
        File dir = new File(dirPath);
        // A missing directory is created, so a new path returns 0, not -1. -1 means empty input or
        // a failed mkdirs, as when the path names a file.
        if (!dir.isDirectory() && !dir.mkdirs())
            return -1;
        // Each entry is classified by suffix only, so a subdirectory named "x.jpg" counts as an
        // image. For example, "a.jpg" with "b.txt" gives 1.
        File[] files = dir.listFiles();
        if (files.length == 0)
            return 0;
        boolean hasImg = false;
        boolean hasVideo = false;
        for (File f : files) {
            if (checkFType1(f.getPath(), ".jpeg", ".jpg", ".png")) {
                hasImg = true;
            } else if (checkFType1(f.getPath(), ".mov", ".avi", ".mp4")) {
                hasVideo = true;
            }
        }
        if (hasImg && !hasVideo)
            return 1;
        if (!hasImg && hasVideo)
            return 2;
        if (hasImg && hasVideo)
            return 3;
        // Reached when the directory holds entries but none has an image or video suffix.
        return 0;
    }

    /**
     * 判断WIFI网络是否可用
     * @return true:连接  fales：断开
     */
    public static boolean isConnectNetwork(Context context) {
        // Looks only at the Wi-Fi network info and returns its isAvailable value. A null service
        // or null Wi-Fi info gives false, and other network types are never consulted.
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkinfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkinfo != null) {
                return networkinfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 分享多个图片
     */
    public static void ShareImages(Context context, ArrayList<String> files, String title){
        // files must not be null. Paths that resolve to no URI are skipped, and the chooser opens
        // even when nothing resolved.
        Intent sendIntent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (String path : files) {
            Uri uri = getImageContentUri(context,path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                uri = getImageContentUri(context,path, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
            if (uri == null)
                continue;
            imageUris.add(uri);
        }
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("image/*");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置访问权限;
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                imageUris);
        context.startActivity(Intent.createChooser(sendIntent, title));
    }


    /**
     * 分享多个图片
     */
    public static int ShareImages(Activity context, ArrayList<String> files, String title,int reqOK){
        // Returns -1 for null arguments, -2 when no path resolved to a URI, and 0 once the chooser
        // is started for reqOK.
        if (context == null || files == null)
            return -1;
        Intent sendIntent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        for (String path : files) {
            Uri uri = getImageContentUri(context,path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                uri = getImageContentUri(context,path, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
            if (uri == null)
                continue;
            imageUris.add(uri);
        }
        if( imageUris.size()==0) return -2;

        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("image/*");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置访问权限;
        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                imageUris);
        context.startActivityForResult(Intent.createChooser(sendIntent, title),reqOK);
        return 0;

    }


    /**
     * 分享单个视频
     */
    public static void ShareVideos(Context context, String file, String title){
        // Returns quietly on null input or when no URI is found. This overload tries the internal
        // video table before the external one.
        if(context==null||file==null) return;
        Uri uri;
        uri= getVideoContentUri(context, file, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        if( uri==null){
            uri= getVideoContentUri(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        if(uri==null) return;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|
                Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置访问权限
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(sendIntent, title));
    }

    /**
     * 分享单个视频
     */
    public static int ShareVideos(Activity context, String file,String title,int reqOK){
        // Tries the external table first, then internal. It returns -1 for null input, -2 when
        // nothing resolves, and 0 after starting the chooser for reqOK.
        if(context==null||file==null) return -1;
        Uri uri;
        uri= getVideoContentUri(context, file, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        if( uri==null){
            uri= getVideoContentUri(context, file, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        if(uri==null) return -2;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置访问权限
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivityForResult(Intent.createChooser(sendIntent, title),reqOK);
        return 0;
    }


    /**
     * 刷新指定文件
     */
    public static void updateToGallery(Context context, String imgPath) {
        // Builds the file URI by string concatenation and asks the media scanner to index that one
        // file. A null path is ignored.
        if(imgPath==null) return;
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
    }

    /**
     * Uri.fromFile encodes the path, unlike the concatenation in updateToGallery. file must not be
     * null.
     */
    public static void scanFile(Context context, String file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(file));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * 跳转并清除ACTIVITY栈
     * @param context调用的上下文ACTIVITY
     * @param klass跳转页面
     * @param bundle 附带的数据
     */
    public static void GotoActivity(Context context, Class<?> klass, Bundle bundle){
        // With CLEAR_TOP and SINGLE_TOP, an instance of klass already in the task has the
        // activities above it finished and gets the intent in onNewIntent, rather than a new
        // instance being created.
        if(klass==null||context==null) return;
        Intent intent = new Intent();
        intent.setClass(context, klass);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转并清除ACTIVITY栈==》带回调
     * @param context调用的上下文ACTIVITY
     * @param klass跳转页面
     * @param bundle 附带的数据
     */
    public static void GotoActivityRs(Activity context, Class<?> klass, Bundle bundle,int reqOK){
        // Same as GotoActivity, but it also grants URI read and write access and starts for a
        // result with reqOK. The flags are added with addFlags, so both sets are kept.
        if(klass==null||context==null) return;
        Intent intent = new Intent();
        intent.setClass(context, klass);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent
                .FLAG_GRANT_READ_URI_PERMISSION);
        //赋予文件访问权限
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(bundle!=null){
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent,reqOK);
    }

    public static String insertImageToSystem(Context context, String dirPath) {
        String resultStr = null;
        try {
            // Adds the image at that path to the media library, using the path as both title and
            // description. It returns the new entry's URI string, or null when the file is not
            // found.
            resultStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), dirPath, dirPath, dirPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    public static String getDeviceInfo(Context context) {
        // Returns only the app name after a leading newline, followed by a separator line.
        return new StringBuffer().append("\nAPP名称:" + context.getString(R.string.app_name))
                .append("\n++++++++++++++++++++++++++++++\n").toString();
    }


    /**
     * Reads an integer system property through the hidden SystemProperties.getInt with a default
     * of 0, and only when isXiaomi() holds. Every other case, including any reflection failure,
     * gives 0.
     */
    public static int getInt(String key, Context context) {
        int ret_val = 0;
        if (isXiaomi()) {
            try {
                ClassLoader cl = context.getClassLoader();
                Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                valueArgs[1] = new Integer(0);
                // getInt is static, so the receiver passed to invoke is ignored.
                ret_val = (Integer) getInt.invoke(SystemProperties, valueArgs);
            } catch (Exception e) {
            }
        }
        return ret_val;
    }
    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }


    public static String getRAMInfo(Context context) {
        String info = "";
        /**总运存大小*/
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        // Fills memInfo with total and available memory in bytes, which Formatter then renders in
        // readable units as "available/total".
        activityManager.getMemoryInfo(memInfo);
        long totalRAM = memInfo.totalMem;
        long availableRAM = memInfo.availMem;
        String totalRAMFmt = Formatter.formatFileSize(context, totalRAM);
        String availableRAMFmt = Formatter.formatFileSize(context, availableRAM);
        info = String.format(Locale.ENGLISH, "可用/总共:%s/%s",availableRAMFmt,totalRAMFmt);
        return info;
    }


    /**
     * 外部存储卡是否已经装载
     */
    public static boolean isSdCarMount() {
        // Checks the primary external storage only. MEDIA_MOUNTED_READ_ONLY counts as not mounted.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取存储卡的路径
     * @param position 0内部存储，1外部存储
     */
    public static String getStoragePath(Context mContext, int position) {
        //1.获取存储管理器
        StorageManager mStorageManager = (StorageManager) mContext.getSystemService(Context
                .STORAGE_SERVICE);
        //2.通过反射获取存储列表
        try {
            // Calls the hidden getVolumePaths through reflection, and the order of the paths comes
            // from the system. A position past the end returns null. A negative position passes
            // the length check but throws on indexing, and the catch also turns that into null.
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumeList.invoke(mStorageManager);
            if( paths.length>position)
                return paths[position];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getStorageInfo(Context context,int flg) {
        String mExternalStoragePath = getStoragePath(context,flg);
        // The position is passed straight to getStoragePath. The fixed "no SD card" text is
        // returned whenever primary storage is not mounted or no path is found, even for position
        // 0.
        if(!isSdCarMount()|| mExternalStoragePath==null||TextUtils.isEmpty(mExternalStoragePath)) {
            return "无外置SD卡";
        }
        File root = new File(mExternalStoragePath);
        String info;
        StatFs statFs = new StatFs(root.getPath());
        long blockSize = statFs.getBlockSizeLong();
        long totalBlock = statFs.getBlockCountLong();
        long availableBlock = statFs.getAvailableBlocksLong();
        // Byte counts are blocks times block size: 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes before formatting.
        String availableBlockFmt = Formatter.formatFileSize(context, availableBlock * blockSize);
        String totalBlockFmt = Formatter.formatFileSize(context, blockSize*totalBlock);
        info = String.format(Locale.ENGLISH, "可用/总共:%s/%s",availableBlockFmt,totalBlockFmt);
        return info;
    }


    public static String getSizeStr(final long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is floor(log base 1024 of size). For example, 1536 gives about 1.06, so
        // 1, and prints "1.5 KB", while 1023 gives 0 and prints "1,023 B". Sizes of 1024^5 bytes
        // or more give "?".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        if(digitGroups<0||digitGroups>4) return "?";
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * 返回该文件的修改日期
     */
    public static String getFileLastModifiedTime(File f){
        // A missing file has lastModified 0, which formats as the epoch day in the local zone,
        // such as "19700101" under UTC.
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }
    /**
     * 拼接目录与子路径
     */
    public static String getFolderPath(String path,String yearPath){
        if(TextUtils.isEmpty(path)){
            return yearPath;
        }
        // Avoids a doubled slash: "a/" with "2020" gives "a/2020", and so does "a". An empty path
        // returns yearPath alone.
        String s=path.substring(path.length()-1, path.length());
        String yp=path+"/"+yearPath;
        if(s.equals("/")){
            yp=path+ yearPath;
        }
        return yp;
    }
    /**
     * oppo系统判断刘海屏
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // True only when the device declares this vendor system feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Vivo系统判断刘海屏
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        // Calls a vendor class through reflection. On devices without it, loading fails and any
        // Throwable makes the result false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
        return ret;
    }

    /**
     * 华为系统判断刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        // Same reflection probe as hasNotchAtVivo, using another vendor's notch utility class.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return false;
        }
        return ret;
    }

    /**
     * Android P及以上获取刘海屏信息
     */
    public static DisplayCutout isAndroidP(Activity mContext){
        DisplayCutout displayCutout = null;
        View decorView = mContext.getWindow().getDecorView();
        // Gives a cutout only on API 28 and later. getRootWindowInsets is null until the decor
        // view is attached, so calls made too early return null.
        if(decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if(windowInsets != null){
                displayCutout = windowInsets.getDisplayCutout();
            }
        }
        return displayCutout;
    }

    /**
     * 判断是否是刘海屏
     */
    public static boolean isNotchScreen(Activity mContext) {
        // Short-circuit OR in this order: the first true result skips the later reflection probes.
        // The last check depends on the window being attached.
        return getInt("ro.miui.notch",mContext) == 1
                || hasNotchAtHuawei(mContext)
                || hasNotchAtOPPO(mContext)
                || hasNotchAtVivo(mContext)
                ||isAndroidP(mContext)!= null;
    }
    /**
     * android9.0沉浸式状态栏设置模式
     */
    public void openFullScreenModel(Activity activity) {
        //隐藏标题栏
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //允许内容延伸到刘海区域
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Instance method, so it needs an lgUtil object. requestWindowFeature must run before
        // setContentView, or the platform throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        activity.getWindow().setAttributes(lp);

        // ORs into the current visibility, so existing flags are kept, unlike the replacement in
        // setAttributes. Without an immersive flag the hidden bars reappear on the next touch.
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }



    /**
     * 配置网页
     */
    public static void initMapView(WebView view, String url, WebViewClient client) {
        if (view == null) {
            return;
        }
        // Clears the disk cache, history, form data and SSL choices before each load, so the first
        // load after this goes to the network.
        view.clearCache(true);
        view.clearHistory();
        view.clearFormData();
        view.clearSslPreferences();

        view.loadUrl(url);
        view.setWebViewClient(client);
        //获取webview设置
        WebSettings settings = view.getSettings();
        //启用javascript
        settings.setJavaScriptEnabled(true);
        //网页的加载
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置网络加载选择
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        Log.i(TAG, "网页加载: "+url);
    }


    /**
     * 对String类型的数据转换为Long类型, 失败时返回floor
     */
    public static long str2Long(String data,long floor) {
        // Returns floor for null, empty or unparseable text. " 12", "12.5" and values beyond the
        // long range all give floor, because parseLong does not trim and rejects decimals.
        long r = floor;
        try {
            if (!TextUtils.isEmpty(data)) {
                r = Long.parseLong(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 数字类型的字符串转换成数字
     */
    public static double str2Double(String data) {
        // Uses 0.0 as the fallback.
        return str2Double(data, 0.00);
    }
    public static double str2Double(String data, double defaut) {
        double r = defaut;
        try {
            // parseDouble trims whitespace and accepts forms such as "1e3", "NaN" and "Infinity".
            // Other text keeps defaut.
            if (!TextUtils.isEmpty(data)) {
                r = Double.parseDouble(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * 字符串开头的数字转换成整数(可带正负号), 结果限制在int范围内
     */
    public static long lgString2Number(String data) {
        // Reads an optional sign and then the leading digits, stopping at the first non-digit.
        // "-42abc" gives -42, while "abc" and "+" give 0.
        long value = 0;
        if (data == null)
            return 0;
        String s = data.trim();
        if (s.length() == 0)
            return 0;
        int i = 1;
        int sign;
        if (s.charAt(0) == '+') {
            sign = 1;
        } else if (s.charAt(0) == '-') {
            sign = -1;
        } else {
            sign = 1;
            i = 0;
        }
        for (; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            value = value * 10 + (s.charAt(i) - '0');
            // Stops once the value reaches the int limit. The value is then below ten times that
            // limit, so the long never overflows however many digits follow.
            if (value >= Integer.MAX_VALUE)
                break;
        }
        long result = value * sign;
        // Clamps to the int range: "99999999999" gives 2147483647 and "-99999999999" gives
        // -2147483648.
        if (result <= Integer.MIN_VALUE)
            return Integer.MIN_VALUE;
        if (result >= Integer.MAX_VALUE)
            return Integer.MAX_VALUE;
        return result;
    }


    /**
     * 从媒体库删除图片记录, 媒体库中没有时直接删除文件
     */
    private boolean updateDatabase(Context context,String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        } else {
            ContentResolver contentResolver = context.getContentResolver();

            String selection = MediaStore.Images.Media.DATA + "=?";
            String[] selectionArgs1 = new String[]{filePath};
            String[] projections = new String[]{MediaStore.Images.Media._ID};
            // Looks for an image row in external storage whose DATA equals the path.
            Cursor cursor = MediaStore.Images.Media.query(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, selection, selectionArgs1, null);
            boolean result;
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int deletedRows = context.getContentResolver().delete(deleteUri, null, null);
                // Counts as success only when exactly one row was deleted.
                result = deletedRows == 1;
            } else {
                File file1 = new File(filePath);
                // With no media row, the file itself is deleted, and File.delete decides the
                // result.
                result = file1.delete();
            }

            return result;
        }
    }

    /**
     * 判断是否为主线程
     * return false : 异步线程, true : UI线程
     */
    public static boolean isMainThread() {
        // myLooper() is null on threads without a looper, so those threads return false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 显示Toast, 会先取消上一个
     */
    public static void lgShowMsg(Context context, String msg) {
        // Null or empty messages are ignored. Toast.makeText needs a thread with a looper,
        // normally the main thread.
        if (context == null || msg == null || msg.equals(""))
            return;
        // Cancels the previous toast so rapid calls replace it rather than queue behind it.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 取消当前显示的Toast
     */
    public static void lgMsgCancel() {
        // Clears the field so a later lgShowMsg starts fresh.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
            Log.i(TAG, "lgExitApp3: cancel");
        }
    }

    /**
     * 测量文字宽度
     */
    public static float RefitText(CharSequence text, TextPaint paint) {
        // Width of the text laid out on one line without wrapping, using the paint's size and
        // typeface.
        return Layout.getDesiredWidth(text, paint);
    }

    public static float RefitText(String text, EditText editText) {
        if (editText == null)
            return 0;
        // Measures the given text with the EditText's paint, which need not be the text the field
        // shows.
        return editText.getPaint().measureText(text);
    }

    public static float RefitText(TextView textView) {
        if (textView == null)
            return 0;
        // Measures the view's current text with its paint. Padding and compound drawables are not
        // included.
        return textView.getPaint().measureText(textView.getText().toString());
    }

    /**
     * 设置背景颜色、圆角与边框
     */
    public static void setRadius(int bgColor, int strokeWidth, int strokeColor, float radius, View view) {
        if (view == null)
            return;
        // A new rectangle GradientDrawable replaces the view's background. Radius and stroke width
        // are in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }

    public static void setRadius(int bgColor, int strokeWidth, int strokeColor, float[] radii, View view) {
        if (view == null)
            return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // radii holds 8 values, one (x, y) pair per corner, starting at top-left and going
        // clockwise.
        drawable.setCornerRadii(radii);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }

    /**
     * 设置文字正常与按下时的颜色
     */
    public static void setTextClickClr(Context context, TextView view, int normalColor, int pressedColor) {
        if (context == null || view == null)
            return;
        // A ColorStateList uses the first matching state set, so the pressed-and-enabled entry
        // must come before the enabled one. The empty set catches disabled views with the normal
        // color.
        int[] colors = {pressedColor, normalColor, normalColor};
        int[][] states = {{android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_enabled}, new int[0]};
        view.setTextColor(new ColorStateList(states, colors));
    }

    public static void setTextTitleClr(Context context, TextView view, int color, String title) {
        if (context == null || view == null)
            return;
        // color is an ARGB value applied as is, not a resource id.
        view.setText(title);
        view.setTextColor(color);
    }

    /**
     * 设置View正常与按下时的背景, 资源id小于0时对应状态不设图片
     */
    public static void setViewClickBg(Context context, View view, int normalId, int pressedId) {
        // A zero id returns early, and a negative id leaves that state without a drawable. For
        // example, normalId -1 shows no background until pressed. The states are matched in order,
        // as in setTextClickClr.
        if (context == null || view == null || normalId == 0 || pressedId == 0)
            return;
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = normalId < 0 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId < 0 ? null : context.getResources().getDrawable(pressedId);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        drawable.addState(new int[0], normal);
        view.setBackground(drawable);
    }

    /**
     * 设置ImageView正常与按下时的图片, 资源id小于0时对应状态不设图片
     */
    public static void setImgViewClickBg(Context context, ImageView view, int normalId, int pressedId) {
        if (context == null || normalId == 0 || pressedId == 0)
            return;
        // Same state list as setViewClickBg, but it sets the image drawable of an ImageView
        // instead of its background.
        StateListDrawable drawable = new StateListDrawable();
        Drawable normal = normalId < 0 ? null : context.getResources().getDrawable(normalId);
        Drawable pressed = pressedId < 0 ? null : context.getResources().getDrawable(pressedId);
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        drawable.addState(new int[0], normal);
        view.setImageDrawable(drawable);
    }

    /**
     * 设置列表项的宽高(x、y不使用)
     */
    public static void setViewALLayout(float x, float y, float w, float h, View view) {
        if (view == null)
            return;
        // Params for items inside a list or grid. Floats truncate (10.9 gives 10), and -1 and -2
        // map to MATCH_PARENT and WRAP_CONTENT.
        view.setLayoutParams(new AbsListView.LayoutParams((int) w, (int) h));
    }

    /**
     * 在FrameLayout中设置位置与宽高
     */
    public static void setViewFLayout(float x, float y, float w, float h, View view) {
        if (view == null)
            return;
        // x and y become left and top margins, truncated to ints. The parent should be a
        // FrameLayout, since the params type must match what the parent expects.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) w, (int) h);
        params.setMargins((int) x, (int) y, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * 在LinearLayout中设置位置与宽高
     */
    public static void setViewLLayout(float x, float y, float w, float h, View view) {
        if (view == null)
            return;
        // In a LinearLayout the margins offset the view within the linear flow rather than placing
        // it absolutely.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) w, (int) h);
        params.setMargins((int) x, (int) y, 0, 0);
        view.setLayoutParams(params);
    }

    public static void setViewSLayout(float x, float y, float w, float h, View view) {
        if (view == null)
            return;
        // Same as setViewFLayout: FrameLayout params with left and top margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) w, (int) h);
        params.setMargins((int) x, (int) y, 0, 0);
        view.setLayoutParams(params);
    }

    public static void setViewLayoutWH(float w, float h, View view) {
        if (view == null)
            return;
        // Plain params carry no margins, so only width and height are set.
        view.setLayoutParams(new ViewGroup.LayoutParams((int) w, (int) h));
    }

}
