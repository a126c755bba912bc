package com.lantafen.paint.pinta.pintapaint.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lantafen.paint.pinta.pintapaint.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a picture to another app through the share chooser. The picture is written to the cache
 * folder and passed as a content:// address of the manifest's FileProvider, which the receiving
 * app is allowed to read.
 */
public class Compartir {

    public void comparte(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "pintapaint.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.compartir)));
    }
}
