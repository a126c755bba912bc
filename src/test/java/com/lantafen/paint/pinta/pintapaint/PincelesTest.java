/*
 * Paints on a layer with each brush, colour and mode, and measures the results from the rendered
 * layer bitmap. mide counts painted pixels and sums their alpha, and pinta returns how one stroke
 * changes those two numbers. elige taps the colour picker at a fraction of its width. Each test
 * first calls capa, which opens a fresh editor into the inicio field that the helpers read.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PincelesTest {

    private Inicio inicio;

    /** Each brush paints its own stroke, the size bar and the picked colour apply, the eraser erases. */
    @Test
    public void pinceles() {
        DrawingView capa = capa();
        pulsa(inicio, R.id.btnBoligrafo);
        // Each brush draws the same 30-pixel diagonal at a different spot, so the deltas differ
        // only by brush.
        long[] pen = pinta(capa, 20, 20);
        pulsa(inicio, R.id.btnLapiz);
        long[] lapiz = pinta(capa, 100, 20);
        pulsa(inicio, R.id.btnCaligrafia);
        long[] cali = pinta(capa, 180, 20);
        pulsa(inicio, R.id.btnAerografo);
        long[] aero = pinta(capa, 40, 140);
        // Coverage ranks calligraphy, pencil, pen and airbrush from least to most, and the pencil
        // lays down less than half the pen's total alpha.
        assertTrue(cali[0] < lapiz[0] && lapiz[0] < pen[0] && pen[0] < aero[0]);
        assertTrue(lapiz[1] < pen[1] / 2);

        pulsa(inicio, R.id.btnBoligrafo);
        ((SeekBar) inicio.findViewById(R.id.size_seek_bar)).setProgress(200);
        pulsa(inicio, R.id.btnColorPinceles);
        elige(1 / 3f);
        pulsa(inicio, R.id.btnSiColor);
        assertTrue(pinta(capa, 200, 150)[0] > pen[0] * 2);
        assertEquals(Color.GREEN, imagen(inicio, capa).getPixel(215, 165));

        pulsa(inicio, R.id.btnBorrador);
        // The eraser, run over the first pen stroke's path, must remove exactly as many pixels as
        // that stroke painted.
        assertEquals(-pen[0], pinta(capa, 20, 20)[0]);
    }

    /** Undo removes the stroke, redo brings it back; the buttons follow the stacks. */
    @Test
    public void deshacerRehacer() {
        DrawingView capa = capa();
        trazo(capa, 20, 20, 200, 200);
        long n = mide(capa)[0];
        View undo = inicio.findViewById(R.id.btnUndo), redo = inicio.findViewById(R.id.btnRedo);
        // Each button is pressed twice. After the undos the layer is blank and only redo is
        // enabled; after the redos the stroke is back and only undo is enabled.
        pulsa(inicio, R.id.btnUndo);
        pulsa(inicio, R.id.btnUndo);
        assertEquals(0, mide(capa)[0]);
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        pulsa(inicio, R.id.btnRedo);
        pulsa(inicio, R.id.btnRedo);
        assertEquals(n, mide(capa)[0]);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    /** A long press on Capas or the paint bucket opens the picker; ok colours the layer, cancel does not. */
    @Test
    public void colorCapa() {
        DrawingView capa = capa();
        View picker = inicio.findViewById(R.id.llColorPicker), todo = inicio.findViewById(R.id.llTodo);
        inicio.findViewById(R.id.btnCapas).performLongClick();
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.GONE, todo.getVisibility());
        elige(2 / 3f);
        // Cancelling hides the picker and leaves the layer blank. The colour chosen at two thirds
        // stays selected, so the next yes fills the layer blue without a new choice.
        pulsa(inicio, R.id.btnNoColor);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(View.VISIBLE, todo.getVisibility());
        assertEquals(0, mide(capa)[0]);
        inicio.findViewById(R.id.btnCapas).performLongClick();
        pulsa(inicio, R.id.btnSiColor);
        assertEquals(Color.BLUE, imagen(inicio, capa).getPixel(5, 5));

        pulsa(inicio, R.id.btnColorPinceles);
        pulsa(inicio, R.id.btnNoColor);
        // After the brush-colour picker is cancelled, the paint bucket opens the same picker for
        // the layer colour.
        pulsa(inicio, R.id.btnBotePintura);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.GONE, todo.getVisibility());
        elige(0);
        pulsa(inicio, R.id.btnSiColor);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(View.VISIBLE, todo.getVisibility());
        assertEquals(Color.RED, imagen(inicio, capa).getPixel(5, 5));
    }

    /** Zoom mode moves instead of painting on every layer; a long press resets; brushes paint again. */
    @Test
    public void zoom() {
        DrawingView a = capa();
        pulsa(inicio, R.id.btnAddCapa);
        responde("b", DialogInterface.BUTTON_POSITIVE);
        DrawingView b = capas(inicio).get(1);
        // The stroke on b from (40, 70) to (70, 40) passes through (55, 55).
        trazo(b, 40, 70, 70, 40);
        assertEquals(255, alfa(b, 55, 55));

        pulsa(inicio, R.id.btnZoom);
        trazo(a, 100, 100, 150, 150);
        trazo(b, 100, 100, 150, 150);
        // In zoom mode the drags paint nothing on a and move b's content. After them, b's pixel is
        // found 50 pixels right and down, at (105, 105).
        assertEquals(0, mide(a)[0]);
        assertEquals(0, alfa(b, 55, 55));
        assertEquals(255, alfa(b, 105, 105));

        inicio.findViewById(R.id.btnZoom).performLongClick();
        // A long press on zoom asks whether to reset, and confirming puts b's content back where
        // it was drawn.
        responde(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(255, alfa(b, 55, 55));
        assertEquals(0, alfa(b, 105, 105));

        // Choosing the brushes leaves zoom mode, so the same drag paints on a again.
        pulsa(inicio, R.id.btnPinceles);
        trazo(a, 100, 100, 150, 150);
        assertTrue(mide(a)[0] > 0);
    }

    private DrawingView capa() {
        inicio = editor("a");
        return capas(inicio).get(0);
    }

    /**
     * espera lets the picker be laid out so its size is not zero. The stroke below starts and ends
     * at one point, which makes it a tap at fraction x of the width, 40% of the way down.
     */
    private void elige(float x) {
        espera(0);
        View p = inicio.findViewById(R.id.colorPicker);
        trazo(p, p.getWidth() * x, p.getHeight() * .4f, p.getWidth() * x, p.getHeight() * .4f);
    }

    private int alfa(View capa, int x, int y) {
        return Color.alpha(imagen(inicio, capa).getPixel(x, y));
    }

    private long[] mide(View capa) {
        Bitmap b = imagen(inicio, capa);
        long[] m = new long[2];
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int a = Color.alpha(b.getPixel(x, y));
                m[0] += a > 0 ? 1 : 0;
                m[1] += a;
            }
        }
        return m;
    }

    /**
     * For example, pinta(capa, 20, 20) draws from (20, 50) to (50, 20) and returns the rise in
     * painted pixels and in total alpha. A negative result means pixels were removed.
     */
    private long[] pinta(View capa, int x, int y) {
        long[] a = mide(capa);
        trazo(capa, x, y + 30, x + 30, y);
        long[] b = mide(capa);
        return new long[]{b[0] - a[0], b[1] - a[1]};
    }
}
