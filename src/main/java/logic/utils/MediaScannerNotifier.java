/*
 * One object serves one file over one connection. The scanner's callbacks drive each step from
 * connect to disconnect, and nothing is kept once the scan is done.
 */
package logic.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * 通知媒体库扫描指定文件(Android Q 以下使用)
 * Connects to the media scanner on construction, asks it to scan the one file, and disconnects
 * when the scan completes.
 */
public class MediaScannerNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
    public static final String TAG = "MediaScannerNotifier";

    private final MediaScannerConnection mConnection;
    private final String mPath;

    public MediaScannerNotifier(Context context, String path) {
        mPath = path;
        // Uses the application context so the pending connection does not hold on to the caller's
        // Activity.
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null mime type lets the scanner pick it from the file extension.
        mConnection.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(TAG, "scan completed: " + path + " -> " + uri);
        // Disconnecting here closes the connection after its single scan; the object is not used
        // again.
        mConnection.disconnect();
    }
}
