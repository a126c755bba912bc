/*
 * Robolectric tests of the project list screen Proyectos and its hand-off to the Inicio editor.
 * Projects live in the preference file read by prefs(): each one under its own name as a JSON
 * string with "capa" and "imagenproyecto" pictures encoded by BitmapString. The key "proyectos" is
 * the index, where every name is preceded by "|||pintapaintprefs|||". guardados seeds that store,
 * lista opens the list once loading is over, and fila and foto find a row by its shown name and
 * read its picture. The tests then check the store and the rows after each action.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantafen.paint.pinta.pintapaint.util.BitmapString;
import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixels, so getPixel and alpha checks on pictures read back
 * what was drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProyectosTest {

    /**
     * Robolectric starts each test with a new application, so this file begins empty; guardaYAbre
     * relies on that when it expects an empty index before its first save.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferenciaspintapaint", Context.MODE_PRIVATE);
    }

    /**
     * A 4×4 picture of one colour is enough, because the tests only read pixel (1,1), which lies
     * inside it whatever the colour.
     */
    private static String png(int color) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return BitmapString.BitMapToString(b);
    }

    /** Projects "a" and "b" saved as the editor saves them, and "aroto" whose value is not JSON. */
    private static void guardados() {
        // Both good projects share a red "capa" but differ in "imagenproyecto" (blue, green), so a
        // row showing red would mean it used the layer. The index lists a, aroto, b in that order.
        // commit() writes synchronously, so the values are stored before lista opens the screen.
        prefs().edit().putString("a", "{\"capa\":\"" + png(Color.RED) + "\",\"imagenproyecto\":\"" + png(Color.BLUE) + "\"}")
                .putString("b", "{\"capa\":\"" + png(Color.RED) + "\",\"imagenproyecto\":\"" + png(Color.GREEN) + "\"}")
                .putString("aroto", "{roto")
                .putString("proyectos", "|||pintapaintprefs|||a|||pintapaintprefs|||aroto|||pintapaintprefs|||b").commit();
    }

    /**
     * Loading counts as done when the progress bar is no longer visible. The loop stops after 100
     * rounds of 50 ms real sleep plus espera(600) and returns the screen anyway, so a load that
     * never ends fails later, in the assertions.
     */
    private static Proyectos lista() throws InterruptedException {
        Proyectos p = abre(Proyectos.class, new Intent());
        for (int i = 0; i < 100 && p.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            espera(600);
        }
        return p;
    }

    private static RecyclerView filas(Proyectos p) {
        return p.findViewById(R.id.reciclador);
    }

    /**
     * Only rows currently laid out in the RecyclerView are searched, with an exact match on the
     * name text; null means no such row, which filas uses to show that "aroto" got none.
     */
    private static View fila(Proyectos p, String nombre) {
        RecyclerView r = filas(p);
        for (int i = 0; i < r.getChildCount(); i++)
            if (((TextView) r.getChildAt(i).findViewById(R.id.nombre)).getText().toString().equals(nombre)) return r.getChildAt(i);
        return null;
    }

    /**
     * Assumes the row image holds a BitmapDrawable; any other drawable throws ClassCastException
     * here.
     */
    private static Bitmap foto(View fila) {
        return ((BitmapDrawable) ((ImageView) fila.findViewById(R.id.imagen)).getDrawable()).getBitmap();
    }

    /** Each saved project is a row with its name and its "imagenproyecto" picture; a value that is not JSON gives no row. */
    @Test
    public void filas() throws Exception {
        guardados();
        Proyectos p = lista();
        // The index names three projects, but only the two whose values parse as JSON become
        // adapter items.
        assertEquals(2, filas(p).getAdapter().getItemCount());
        // Blue, not red, shows the row picture comes from "imagenproyecto"; one pixel suffices
        // since the seeded pictures are a single colour.
        assertEquals(Color.BLUE, foto(fila(p, "a")).getPixel(1, 1));
        assertEquals(Color.GREEN, foto(fila(p, "b")).getPixel(1, 1));
        assertNull(fila(p, "aroto"));
    }

    /** "Nuevo proyecto" opens the editor on a new project, which asks for the first layer's name. */
    @Test
    public void nuevo() throws Exception {
        Proyectos p = lista();
        p.findViewById(R.id.btnNuevoProyecto).performClick();
        espera(1500);
        // The list finishes itself when it starts the editor, so the editor is opened from the
        // intent it left behind.
        assertTrue(p.isFinishing());
        abre(Inicio.class, shadowOf(p).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog carries the etDialog field, which is where the first layer's name is
        // typed.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.etDialog));
    }

    /**
     * Presses save and answers the name prompt with nombre and OK; the name dialog's outcome then
     * shows as a snackbar, an overwrite question or a stored value.
     */
    private static void guarda(Inicio inicio, String nombre) {
        inicio.findViewById(R.id.btnGuardar).performClick();
        espera(0);
        responde(nombre, AlertDialog.BUTTON_POSITIVE);
    }

    /** The saved project shows in the list; opening it brings back its layers and pictures. Empty name and name in use. */
    @Test
    public void guardaYAbre() throws Exception {
        Inicio inicio = dibujo();
        // A name of just one space counts as empty: it is refused with a snackbar and the index
        // stays "".
        guarda(inicio, " ");
        assertEquals(inicio.getString(R.string.nombrecapanopuedeestar), snackbar(inicio));
        assertEquals("", prefs().getString("proyectos", ""));
        // A second layer "otra" is added and later deleted, so the project saved last has a single
        // layer, which the reopened editor checks.
        pulsa(inicio, R.id.btnAddCapa);
        responde("otra", AlertDialog.BUTTON_POSITIVE);
        guarda(inicio, "mio");
        // Keeps the first save's JSON to prove that a repeated name changes nothing until the
        // overwrite is confirmed.
        String primero = prefs().getString("mio", "");
        pulsa(inicio, R.id.btnDelete);
        responde(null, AlertDialog.BUTTON_POSITIVE);
        // A vertical stroke at x = 20 from y = 200 to y = 300; its middle, (20, 250), is the pixel
        // checked after reopening.
        trazo(capas(inicio).get(0), 20, 200, 20, 300);
        guarda(inicio, "mio");
        assertEquals(inicio.getString(R.string.sobreescribirproyecto), shadowOf(alerta()).getTitle().toString());
        assertEquals(primero, prefs().getString("mio", ""));
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertNotEquals(primero, prefs().getString("mio", ""));
        // After two saves under "mio" the index still holds the name once, with its single
        // separator in front.
        assertEquals("|||pintapaintprefs|||mio", prefs().getString("proyectos", ""));

        Proyectos p = lista();
        View fila = fila(p, "mio");
        dibujado(foto(fila));
        fila.performClick();
        // Tapping a row asks for confirmation; the editor is only started after "sí" and the
        // espera that follows.
        pulsaBoton(p.getString(R.string.si));
        espera(2100);
        Intent intent = shadowOf(p).getNextStartedActivity();
        // The editor learns which project to load from the "project" extra, which holds the row's
        // name.
        assertEquals("mio", intent.getStringExtra("project"));
        Inicio abierto = abre(Inicio.class, intent);
        espera(1100);
        DrawingView capa = capas(abierto).get(0);
        assertEquals(1, capas(abierto).size());
        // Only the "fondo" layer comes back, because "otra" was deleted before the second save.
        assertEquals("fondo", capa.getTag());
        Bitmap b = imagen(abierto, capa);
        dibujado(b);
        assertTrue(Color.alpha(b.getPixel(20, 250)) > 0);
    }

    /** A long press and yes removes the project, its row and its name in the index. */
    @Test
    public void borra() throws Exception {
        guardados();
        Proyectos p = lista();
        View fila = fila(p, "a");
        long t = SystemClock.uptimeMillis();
        // A long press is made by hand: DOWN at (5, 5), a wait longer than the platform's
        // long-press timeout, then UP with the same down time so both events belong to one
        // gesture.
        fila.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        espera(ViewConfiguration.getLongPressTimeout() + 100);
        fila.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        espera(0);
        pulsaBoton(p.getString(R.string.si));
        espera(600);
        assertFalse(prefs().contains("a"));
        // Only the "a" entry and its separator leave the index; "aroto" stays even though it never
        // had a row, and "b" keeps its place after it.
        assertEquals("|||pintapaintprefs|||aroto|||pintapaintprefs|||b", prefs().getString("proyectos", ""));
        assertEquals(1, filas(p).getAdapter().getItemCount());
        assertNull(fila(p, "a"));
        assertNotNull(fila(p, "b"));
    }

    /** Back asks whether to close; cancelar keeps the list open, sí closes it. */
    @Test
    public void atras() throws Exception {
        Proyectos p = lista();
        p.onBackPressed();
        espera(0);
        // The question is found by scanning every TextView of the dialog's window for the
        // cerraraplicacion text, not by a fixed view id.
        assertTrue(textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream()
                .anyMatch(v -> v.getText().toString().equals(p.getString(R.string.cerraraplicacion))));
        pulsaBoton(p.getString(R.string.cancelar));
        assertFalse(p.isFinishing());
        // Cancelar closes the dialog and leaves the list running, so a second back press asks
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        p.onBackPressed();
        espera(0);
        pulsaBoton(p.getString(R.string.si));
        assertTrue(p.isFinishing());
    }
}
