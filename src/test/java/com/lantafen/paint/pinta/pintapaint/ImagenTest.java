/*
 * Checks the two ways a drawing leaves the app: export to a file and sharing with another app.
 * Each output is decoded and two of its pixels are tested against dibujo's stroke. Native graphics
 * mode makes the decoded PNGs carry real pixels.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagenTest {

    /** The export writes a new PNG of the drawing in the public Pictures folder and tells its path. */
    @Test
    public void exporta() throws Exception {
        Inicio inicio = dibujo();
        File carpeta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        inicio.findViewById(R.id.btnExportImagen).performClick();
        espera(0);
        // The click alone writes nothing, because the export waits for the answer to its
        // permission request.
        assertFalse(carpeta.exists() && carpeta.listFiles().length > 0);
        // Android 13 and later refuse this permission by themselves.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(inicio).getLastRequestedPermission().requestedPermissions[0]);
        // The activity is handed a refusal as the system would deliver it, and the test then
        // expects exactly one PNG in the folder.
        inicio.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        File[] pngs = carpeta.listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);
        // The latest toast must show the saved file's absolute path.
        assertEquals(pngs[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        dibujado(BitmapFactory.decodeStream(new FileInputStream(pngs[0])));
    }

    /** Sharing offers a chooser with an image/png ACTION_SEND whose content:// stream holds the drawing. */
    @Test
    public void comparte() throws Exception {
        Inicio inicio = dibujo();
        inicio.findViewById(R.id.btnCompartir).performClick();
        espera(0);
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/png", envio.getType());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        dibujado(BitmapFactory.decodeStream(inicio.getContentResolver().openInputStream(uri)));
    }
}
