/*
 * Turns file paths into content Uris and hands them to other apps or the gallery. ShareImages and
 * ShareVideos resolve each path through getImageContentUri or getVideoContentUri. Those look up
 * the MediaStore row whose DATA column equals the absolute path. When there is no such row they
 * insert one, or above Android Q return a FileProvider Uri instead. The resulting Uris go into a
 * chooser intent with read and write grants. copyFile streams a file into an OutputStream, which
 * saveVideoToAlbumIfNeed uses to fill a newly inserted MediaStore video row.
 */
package logic.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * @description 媒体工具类（图片、视频、歌曲等）
 */
public class MediaUtils {
    /**
     * Log tag for copyFile and saveVideoToAlbumIfNeed; the other methods log under literal tags.
     */
    public static String TAG = "MediaUtils";



    /**
     * 分享多张图片，使用ContentProvider形式，在Android N才正式使用
     */
    public static void ShareImages(Context context, ArrayList<String> pics, String title) {
        Intent share_intent = new Intent();
        ArrayList<Uri> imageUri = new ArrayList<Uri>();
        for(String path : pics){
            Uri uri;
            // From Android N on, each path is looked up in the external image collection, then in
            // the internal one. A path matching neither is dropped, so the shared list can be
            // shorter than pics or empty. Below N the path string is used directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = getImageContentUri(context,path, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (uri == null) {
                    uri = getImageContentUri(context,path, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                }
                if(uri==null){
                    continue;
                }
                imageUri.add(uri);
            } else {
                // Uri.parse keeps a plain path such as /sdcard/a.jpg as a Uri without a scheme.
                uri = Uri.parse(path);
                imageUri.add(uri);
            }
        }

        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        share_intent.setType("image/*");
        share_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The grant flags let the app picked in the chooser read the listed content Uris.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
        // The chooser is started even when no path resolved, with an empty EXTRA_STREAM list.
        context.startActivity(Intent.createChooser(share_intent,title));
    }

    /**
     * 分享视频，使用ContentProvider形式，在Android N才正式使用
     */
    public static void ShareVideos(Context context,String videoPath,String title)  {
        if(context==null || videoPath == null){
            return;
        }
        // Unlike ShareImages, the internal video collection is tried before the external one, and
        // there is no Android version check here; getVideoContentUri picks its own branch by
        // version.
        Uri uri = getVideoContentUri(context, videoPath, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        if (uri == null) {
            uri = getVideoContentUri(context, videoPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        Log.e("ShareVideos uri","uri "+uri);
        // A path that resolves in neither collection, or is missing on disk, ends the call without
        // any chooser.
        if(uri==null){
            return;
        }
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Adds the persistable grant on top of the read and write grants set just above.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        share_intent.setType("video/*");
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share_intent, title));
    }

    /**
     * 复制文件到输出流，完成后关闭输出流
     *
     * @description 源文件不存在时返回false
     */
    public static boolean copyFile(String oldPath, OutputStream out) {
        // Copies in fixed-size chunks until read returns -1. The stream out is closed only after a
        // full copy. When the file is missing or any exception occurs, a null out included, out
        // stays open and false is returned, so the caller must close it.
        try {
            File file = new File(oldPath);
            if (file.exists()) { // 文件存在时
                // try-with-resources closes the input stream even when a write throws.
                try (InputStream inStream = new FileInputStream(oldPath)) { // 读入原文件
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                }
                out.close();
                return true;
            }
            else{
                Log.w(TAG, String.format("文件(%s)不存在。", oldPath));
            }

        } catch (Exception e) {
            Log.e(TAG, "复制单个文件操作出错");
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取FileProvider uri
     */
    public static Uri getFileProvider(Context context,File file){

        // The authority must match a FileProvider declared in the app manifest as packageName +
        // ".fileprovider"; getUriForFile throws IllegalArgumentException for a file outside that
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider",
                file);
        return uri;
    }

    /**
     * 获取照片真实的Uri
     *
     * @description 文件不存在时返回null；Android 11 以上返回FileProvider uri
     */

    public static Uri getImageContentUri(Context context, String imageFile, Uri resolver) {
        // A null context, a null path or an empty path gives null before any query is made.
        if (context == null || imageFile == null || imageFile.equals("")) {
            return null;
        }
        File file = new File(imageFile);
        if (!file.exists()) {
            return null;
        }
        String filePath = file.getAbsolutePath();
        // Selects the _ID of the row whose DATA equals the absolute path, bound through the ?
        // placeholder so the path needs no escaping.
        Cursor cursor = context.getContentResolver().query(resolver, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            //已存在
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(resolver, "" + id);
        } else {
            //不存在，新增
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            Uri uri = null;
            // Without a row, three branches apply. Below Q, a row holding only DATA is inserted
            // into the given collection. On Q exactly, it goes into the external collection
            // whatever resolver was passed. Above Q, nothing is inserted and a FileProvider Uri is
            // returned. insert may yield null, which callers treat as unresolved.
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.Q){
                uri = context.getContentResolver().insert(resolver, values);
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{//android 11 AndroidManifest.xml 需要配置
                String authority=context.getPackageName() + ".fileprovider";
                Log.e("android 11 以上","authority "+authority);
                File f=new File(imageFile);
                if(f.exists()){
                    uri= FileProvider.getUriForFile(context, authority, f);
                    Log.e("android 11 以上2","uri "+uri);
                }
            }
            return uri;
        }
    }


    /**
     * 获取视频真实的Uri
     *
     * @description 文件不存在时返回null；Android 11 以上返回FileProvider uri
     */

    public static Uri getVideoContentUri(Context context, String videoFile, Uri resolver) {
        // Unlike getImageContentUri, a null resolver also returns null here.
        if (context == null || videoFile == null || videoFile.equals("") || resolver == null) {
            return null;
        }
        File file = new File(videoFile);
        if (!file.exists()) {
            return null;
        }
        String filePath = file.getAbsolutePath();
        Log.e("filePath","filePath "+filePath);
        // The projection uses the images' _ID constant, which names the same _id column that the
        // video collection has.
        Cursor cursor = context.getContentResolver().query(resolver, new String[]{MediaStore.Images.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Log.e("filePath","cursor "+(cursor==null));
        if (cursor != null && cursor.moveToFirst()) {
            //已存在
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(resolver, "" + id);
        } else {
            //不存在，新增
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            Uri uri = null;
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.Q){
                uri = context.getContentResolver().insert(resolver, values);
            }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                // On Q the row is typed video/mp4 whatever the file's extension.
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }else{//android 11 AndroidManifest.xml 需要配置
                String authority=context.getPackageName() + ".fileprovider";
                Log.e("android 11 以上","authority "+authority);
                File f=new File(videoFile);
                if(f.exists()){
                    uri=  FileProvider.getUriForFile(context, authority, f);
                    Log.e("android 11 以上2","uri "+uri);
                }


            }
            return uri;
        }
    }



    /**
     * 保存到相册
     * @param picturePath 图片路径
     * @param name 文件名称
     */
    public static boolean savePictoAlbum(Context context,String picturePath,String name){
        // On Q and above a failed insertImage gives false; below Q scanning is handed to
        // MediaScannerNotifier and the answer is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //图片插入相册并刷新相册
            try {
                // A path insertImage cannot open throws FileNotFoundException, and false is
                // returned; the Uri string insertImage returns is not kept.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), picturePath,name,null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            // 通知相册刷新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picturePath)));
        } else {
            new MediaScannerNotifier(context,picturePath);
        }

        return true;
    }


    /**
     * 保存视频到相册，Android Q 及以上通过ContentResolver写入
     */
    public static boolean saveVideoToAlbumIfNeed(Context context,String videoPath) {
        // From Q on, a row named after the file and typed video/mp4 is created and the file's
        // bytes are copied into it. False is returned when the insert or the copy fails; a failed
        // copy's stream is closed and its row removed.
        File videoFile=new File(videoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // Title and display name are both the bare file name; for example,
            // /sdcard/DCIM/clip.mp4 gives clip.mp4.
            contentValues.put(MediaStore.Video.Media.TITLE, videoFile.getName());
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri == null) {
                Log.d(TAG, "Insert file to resolver failed.");
                return false;
            }

            OutputStream out = null;
            boolean copied = false;
            try {
                // On a complete copy, copyFile closes the stream opened here; else it is closed here.
                copied = copyFile(videoPath, out = resolver.openOutputStream(uri));
                if (!copied && out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!copied) {
                // Deleting the row keeps an empty entry from staying in the video collection after
                // a failed copy.
                resolver.delete(uri, null, null);
                return false;
            }
            Log.e(TAG," uri "+uri);
            // The scan broadcast carries the new content Uri together with a read grant.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            new MediaScannerNotifier(context,videoPath);
        }
        return true;
    }

}
