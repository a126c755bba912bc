/*
 * Checks editor actions that lead off the drawing surface: importing a picture as a layer, the
 * save question before the project list opens, and the help panel. No graphics mode is set, so
 * Robolectric's legacy bitmap shadows record where a bitmap came from instead of decoding it, and
 * the import check relies on that.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lantafen.paint.pinta.pintapaint.preferences.PintaPaintPreferences;
import com.lantafen.paint.pinta.pintapaint.util.BotonesInformacion;
import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** A picture from the chooser becomes a new layer, offered under its file name. */
    @Test
    public void importaImagen() throws Exception {
        Inicio inicio = editor("fondo");
        inicio.findViewById(R.id.btnImagen).performClick();
        // The import button must start a GET_CONTENT request for any image type. The test reads
        // that intent back and answers it with a file URI.
        Intent pedido = shadowOf(inicio).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.getAction());
        assertEquals("image/*", pedido.getType());
        // The file is created empty, since only the bitmap's recorded source is checked, not its
        // pixels.
        File png = new File(inicio.getCacheDir(), "gato.png");
        assertTrue(png.createNewFile());
        shadowOf(inicio).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        espera(0);
        // The naming dialog's text box must be prefilled with the picked file's name.
        assertTrue(textos(alerta().getWindow().getDecorView()).stream()
                .anyMatch(t -> t instanceof EditText && t.getText().toString().equals("gato.png")));
        responde(null, AlertDialog.BUTTON_POSITIVE);
        // The imported picture becomes the second layer, above fondo.
        DrawingView capa = capas(inicio).get(1);
        assertEquals("gato.png", capa.getTag());
        assertTrue(shadowOf(imagen(inicio, capa)).getDescription().contains("Bitmap for " + Uri.fromFile(png)));
    }

    /** Going to projects asks: volver stays, sí saves the project, no opens the project list. */
    @Test
    public void irAProyectos() {
        Inicio inicio = editor("fondo");
        inicio.findViewById(R.id.btnProyectos).performClick();
        Dialog pregunta = ShadowDialog.getLatestDialog();
        // volver only dismisses the question, and no activity is started.
        pulsaBoton(inicio.getString(R.string.volver));
        assertFalse(pregunta.isShowing());
        assertNull(shadowOf(inicio).getNextStartedActivity());

        inicio.findViewById(R.id.btnProyectos).performClick();
        pulsaBoton(inicio.getString(R.string.siguardarlos));
        // Saving asks for a project name. Afterwards the preferences list of projects must end
        // with the new name after a "|||" separator, and the project's own entry must hold the
        // layer name in quotes.
        responde("dibujo", AlertDialog.BUTTON_POSITIVE);
        PintaPaintPreferences prefs = PintaPaintPreferences.getInstance(inicio, "preferenciaspintapaint");
        assertTrue(prefs.getStringData("proyectos").endsWith("|||dibujo"));
        assertTrue(prefs.getStringData("dibujo").contains("\"fondo\""));

        inicio.findViewById(R.id.btnProyectos).performClick();
        // Declining to save opens Proyectos and finishes the editor.
        pulsaBoton(inicio.getString(R.string.noguardarlos));
        assertEquals(Proyectos.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inicio.isFinishing());
    }

    /** The info panel opens, each of its 20 rows shows its own help, and close returns to the editor. */
    @Test
    public void informacion() {
        Inicio inicio = editor("fondo");
        View info = inicio.findViewById(R.id.llInfo), todo = inicio.findViewById(R.id.llTodo);
        inicio.findViewById(R.id.btnInformacion).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.GONE, todo.getVisibility());

        Set<String> ayudas = new HashSet<>();
        // Each help row is clicked in turn, and its dialog's texts, none of them empty, are joined
        // into one string per row. Twenty distinct strings therefore mean twenty different help
        // dialogs.
        for (LinearLayout fila : new BotonesInformacion().arrBotonesInformacion(inicio)) {
            fila.performClick();
            Dialog ayuda = ShadowDialog.getLatestDialog();
            List<String> t = textos(ayuda.getWindow().getDecorView()).stream()
                    .map(v -> v.getText().toString()).collect(Collectors.toList());
            assertFalse(t.contains(""));
            ayudas.add(t.toString());
            pulsaBoton(inicio.getString(R.string.ok));
            assertFalse(ayuda.isShowing());
        }
        assertEquals(20, ayudas.size());
        // The delete-layer help must show its title, its body and the ok button, in that order.
        assertTrue(ayudas.contains(Arrays.asList(inicio.getString(R.string.eliminarcapa),
                inicio.getString(R.string.infotextoeliminarcapa), inicio.getString(R.string.ok)).toString()));

        inicio.findViewById(R.id.btnCierraInfo).performClick();
        assertEquals(View.GONE, info.getVisibility());
        assertEquals(View.VISIBLE, todo.getVisibility());
    }
}
