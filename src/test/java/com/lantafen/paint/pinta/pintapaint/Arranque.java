/*
 * Starts whichever activity the package's launcher intent names, as a home screen would. It then
 * drains the main looper so that work posted during start-up runs before the window is drawn. The
 * decor view is drawn onto an ARGB_8888 bitmap, sized by the 411x891 dp xxhdpi qualifiers, and
 * written out as PNG.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the app from its launcher intent, as Android would, prints the activity that
 * shows and saves the screen to target/arranque.png. Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Arranque {

    @Test
    public void arranca() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lantafen.paint.pinta.pintapaint");
        // The launcher activity's class is read from the manifest rather than named here.
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> clase = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Se muestra: " + activity.getClass().getSimpleName());
        View pantalla = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, and createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist,
        // as it does in a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/arranque.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
