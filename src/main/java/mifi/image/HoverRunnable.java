/*
 * Runs its whole job on whichever thread calls run, so the network read and file writes block that
 * thread. The bitmap takes precedence and the url is used only when bitmap is null; either way the
 * callback is called once at the end, on that same thread.
 */
package mifi.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.storage.StringResultCallback;

/**
 * Keeps an avatar as a local file: the given bitmap is written as JPEG, or without one the image at
 * url is downloaded. The callback gets the file's path, or null when nothing could be written.
 */
public final class HoverRunnable implements Runnable {
    public final Bitmap bitmap;
    public final String url;
    public final String filePath;
    public final StringResultCallback callback;

    public HoverRunnable(Bitmap bitmap, String url, String filePath, StringResultCallback callback) {
        this.bitmap = bitmap;
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        try {
            if (this.bitmap != null) {
                try (OutputStream out = new FileOutputStream(this.filePath)) {
                    // The boolean returned by compress is not checked, so the path is still
                    // reported when it returns false.
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(this.filePath)) {
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    // Runs even when opening or copying throws, so the connection is released on
                    // failure too.
                    connection.disconnect();
                }
            }
            // Reached only when every write finished without an exception; otherwise result stays
            // null.
            result = this.filePath;
        } catch (Exception e) {
            Log.d("com.palm.id.log", Log.getStackTraceString(e));
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
