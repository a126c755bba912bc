/*
 * Saves a bitmap as a full-quality PNG in the shared Pictures folder and asks the media scanner to
 * index it. It then passes the saved path to L.t, or passes the exception's message if the write
 * fails.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.lantafen.paint.pinta.pintapaint.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture as a new PNG file in the public Pictures folder and tells the user where.
 */
public class ExportarImagen {

    /**
     * mkdirs returns false when the folder already exists, so its result is not checked. If the
     * folder cannot be made, opening the stream fails and the catch reports it.
     */
    public void exportImage(Context context, Bitmap bitmap) {
        File carpeta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        carpeta.mkdirs();
        File file = new File(carpeta, "PintaPaint_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.t(context, e.getMessage());
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        L.t(context, file.getAbsolutePath());
    }
}
