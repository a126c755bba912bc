/*
 * Checks the start-up path chosen by the "intro" entry of the preferenciaspintapaint file. Without
 * that entry, the launcher activity shows the intro pages. With it set to "si", the activity goes
 * straight on to Proyectos and finishes.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    /**
     * Starts the launcher activity named by the manifest, through the same helper the other tests
     * use.
     */
    private static Activity lanza() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.lantafen.paint.pinta.pintapaint");
        return abre(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
    }

    private static void vaAProyectos(Activity main) {
        assertTrue(main.isFinishing());
        assertEquals(Proyectos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first start shows the five cards; the finish button stores "intro" and opens Proyectos. */
    @Test
    public void primeraVez() throws Exception {
        Activity main = lanza();
        Set<String> vistos = new HashSet<>();
        // Texts are gathered from each page before next is pressed, with a second of clock after
        // each press so the page change can settle. All five card titles must have been seen.
        for (int i = 0; i < 5; i++) {
            for (TextView v : textos(main.getWindow().getDecorView())) vistos.add(v.getText().toString());
            main.findViewById(R.id.ivNext).performClick();
            espera(1000);
        }
        for (int t : new int[]{R.string.bienvenido, R.string.lobasico, R.string.guarda, R.string.informacioninicio, R.string.colorinicio})
            assertTrue(main.getString(t), vistos.contains(main.getString(t)));
        assertFalse(main.isFinishing());
        // After the last page, the skip button's label must have become the start-now text.
        TextView fin = main.findViewById(R.id.btn_skip);
        assertEquals(main.getString(R.string.empezarya), fin.getText().toString());
        fin.performClick();
        espera(0);
        // Finishing the intro stores "si" under "intro", which is the state the second test sets
        // up directly.
        assertEquals("si", RuntimeEnvironment.getApplication().getSharedPreferences("preferenciaspintapaint", 0).getString("intro", ""));
        vaAProyectos(main);
    }

    /** A later start skips the intro and opens Proyectos. */
    @Test
    public void siguientesVeces() throws Exception {
        // commit writes synchronously, so the entry is stored before the launcher activity reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferenciaspintapaint", 0).edit().putString("intro", "si").commit();
        vaAProyectos(lanza());
    }
}
