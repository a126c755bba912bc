/*
 * Drives the editor's layer controls as a user would and checks the results through each layer
 * view's tag, visibility, translationZ and rendered pixels. The list rows and the DrawingView
 * children of the layer container must stay in step: picking, hiding, dragging and deleting a row
 * act on the matching layer. Native graphics mode gives vacia real pixels to compare.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapasTest {

    /** The first layer gets its name; an empty name keeps the dialog open with a message. */
    @Test
    public void primeraCapa() {
        Inicio inicio = abre(Inicio.class, new android.content.Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing yes with the name box still empty must leave the dialog up and create no layer.
        // espera lets the snackbar be posted before it is read.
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
        assertFalse(vacia(inicio, capa));
    }

    /** Named layers; the picked row's layer is active and on top; eyes, show all, dragging rows. */
    @Test
    public void capasConNombre() {
        Inicio inicio = editor("fondo");
        pulsa(inicio, R.id.btnAddCapa);
        // A long name is cut to eleven characters, as the later check on otra's tag shows: "una
        // capa muy larga" becomes "una capa mu".
        responde("una capa muy larga", AlertDialog.BUTTON_POSITIVE);
        pulsa(inicio, R.id.btnAddCapa);
        responde("fondo", AlertDialog.BUTTON_POSITIVE);
        assertEquals(inicio.getString(R.string.yaexistecapa), snackbar(inicio));
        // Moves the clock four seconds on from the duplicate-name snackbar before the empty-name
        // try is made.
        espera(4000);
        pulsa(inicio, R.id.btnAddCapa);
        responde("", AlertDialog.BUTTON_POSITIVE);
        assertEquals(inicio.getString(R.string.nombrecapanopuedeestar), snackbar(inicio));
        // Both the duplicate and the empty name were refused, so only fondo and the first added
        // layer exist.
        assertEquals(2, capas(inicio).size());
        DrawingView fondo = capas(inicio).get(0), otra = capas(inicio).get(1);
        assertEquals("una capa mu", otra.getTag());

        ListView lista = inicio.findViewById(R.id.listview1);
        // Row 0 is fondo. Picking it makes fondo the active layer and lifts it above otra, so the
        // bucket fill that follows lands on fondo alone.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        assertTrue(fondo.getTranslationZ() > otra.getTranslationZ());
        pulsa(inicio, R.id.btnBotePintura);
        pulsa(inicio, R.id.btnSiColor);
        assertFalse(vacia(inicio, fondo));
        assertTrue(vacia(inicio, otra));

        ImageView ojo = lista.getChildAt(0).findViewById(R.id.rowImageView);
        ojo.performClick();
        assertEquals(View.GONE, fondo.getVisibility());
        assertEquals(R.drawable.ojonegrociego, shadowOf(ojo.getDrawable()).getCreatedFromResId());
        ojo.performClick();
        assertEquals(View.VISIBLE, fondo.getVisibility());
        assertEquals(R.drawable.ojonegro, shadowOf(ojo.getDrawable()).getCreatedFromResId());
        // Hiding fondo again gives show-all something to undo. Show-all also restores list order,
        // with the later row, otra, on top.
        ojo.performClick();
        pulsa(inicio, R.id.btnMostrarTodasLasCapas);
        assertEquals(View.VISIBLE, fondo.getVisibility());
        assertTrue(otra.getTranslationZ() > fondo.getTranslationZ());

        espera(0);
        View fila = lista.getChildAt(0), destino = lista.getChildAt(1);
        // Builds the local state that a row drag carries: the dragged row, its item and the list
        // it comes from. PassObject is an inner class, hence inicio.new.
        Object carga = inicio.new PassObject(fila, (Inicio.Item) lista.getItemAtPosition(0), inicio.items1);
        // Sends the second row the start, drop and end events of a drag, as if row 0 were dropped
        // onto it.
        for (int accion : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            destino.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(accion).setLocalState(carga).build());
        }
        espera(0);
        // After the drop the rows have swapped, and fondo, now the lower row, sits above otra, so
        // list order still sets the stacking.
        assertEquals("una capa mu", ((TextView) lista.getChildAt(0).findViewById(R.id.rowTextView)).getText().toString());
        assertTrue(fondo.getTranslationZ() > otra.getTranslationZ());
        pulsa(inicio, R.id.btnDelete);
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, capas(inicio).size());
        assertEquals(((Inicio.Item) lista.getItemAtPosition(0)).ItemString, capas(inicio).get(0).getTag());
    }

    /** Clearing a layer asks first; no keeps its strokes, yes wipes them. */
    @Test
    public void limpiaCapa() {
        Inicio inicio = editor("fondo");
        DrawingView capa = capas(inicio).get(0);
        trazo(capa, 20, 20, 200, 200);
        pulsa(inicio, R.id.btnClear);
        // The confirmation message must begin with the clear-layer text, and the negative answer
        // must keep the stroke.
        assertTrue(shadowOf(alerta()).getMessage().toString().startsWith(inicio.getString(R.string.borraredicionescapa)));
        responde(null, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(vacia(inicio, capa));
        pulsa(inicio, R.id.btnClear);
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(vacia(inicio, capa));
    }

    /** Deleting the picked layer leaves the others' drawings; deleting the last asks for a new one. */
    @Test
    public void borraCapa() {
        Inicio inicio = editor("fondo");
        pulsa(inicio, R.id.btnAddCapa);
        responde("otra", AlertDialog.BUTTON_POSITIVE);
        DrawingView fondo = capas(inicio).get(0), otra = capas(inicio).get(1);
        trazo(fondo, 20, 20, 200, 200);
        trazo(otra, 20, 200, 200, 20);
        ListView lista = inicio.findViewById(R.id.listview1);
        // Picking row 0 makes fondo the target of the delete, and the question names it in quotes.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        pulsa(inicio, R.id.btnDelete);
        assertTrue(shadowOf(alerta()).getMessage().toString().contains("\"fondo\""));
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(otra), capas(inicio));
        assertEquals(1, lista.getCount());
        assertFalse(vacia(inicio, otra));

        // Deleting the only layer left brings back the first-layer name dialog, as for a new
        // project.
        pulsa(inicio, R.id.btnDelete);
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertTrue(capas(inicio).isEmpty());
        nombraPrimeraCapa("nueva");
        assertEquals("nueva", capas(inicio).get(0).getTag());
    }

    /**
     * A new bitmap of the same size and config is fully transparent, so sameAs is true only when
     * the layer has no painted pixel.
     */
    private static boolean vacia(Inicio inicio, View capa) {
        Bitmap b = imagen(inicio, capa);
        return b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig()));
    }
}
