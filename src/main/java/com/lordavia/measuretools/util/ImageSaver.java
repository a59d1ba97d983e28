/*
 * save names a file by the current time, compresses the bitmap into it as JPEG and returns the
 * file URI. On failure it logs the error and returns null.
 */
package com.lordavia.measuretools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes measurement photos as JPEG files into the app's external pictures folder.
 */
public class ImageSaver {

    /**
     * Returns the file:// URI of the saved photo, or null when it could not be written.
     */
    public static String save(Context context, Bitmap bitmap) {
        // Time to the millisecond keeps quick saves apart; Locale.US keeps the digits ASCII.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The finally closes the stream even when compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Covers a file that cannot be opened as well as a failed write or close.
            Log.e("ImageSaver", "cannot write " + file, e);
            return null;
        }
        return Uri.fromFile(file).toString();
    }
}
