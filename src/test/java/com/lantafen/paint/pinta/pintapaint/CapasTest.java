package com.lantafen.paint.pinta.pintapaint;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;

import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapasTest {

    /** J8: the first layer gets its name; an empty name keeps the dialog open with a message. */
    @Test
    public void primeraCapa() {
        Inicio inicio = abre(Inicio.class, new android.content.Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yes).performClick();
        espera(0);
        assertTrue(dialog.isShowing());
        assertEquals(inicio.getString(R.string.nombrecapanopuedeestar), snackbar(inicio));
        assertTrue(capas(inicio).isEmpty());

        nombraPrimeraCapa("fondo");
        assertFalse(dialog.isShowing());
        assertEquals("fondo", capas(inicio).get(0).getTag());

        DrawingView capa = capas(inicio).get(0);
        trazo(capa, 20, 20, 200, 200);
        int[] px = new int[capa.getWidth() * capa.getHeight()];
        imagen(inicio, capa).getPixels(px, 0, capa.getWidth(), 0, 0, capa.getWidth(), capa.getHeight());
        int pintados = 0;
        for (int p : px) if (Color.alpha(p) > 0) pintados++;
        assertTrue("pintados " + pintados, pintados > 100);
    }
}
