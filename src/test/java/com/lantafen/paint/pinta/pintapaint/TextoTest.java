/*
 * Robolectric tests of the editor's text tool: what is typed, sized, styled, given a font and a
 * colour, and dragged shows at once on the tvTexto preview, and accepting turns the preview into a
 * new layer. The first test follows that path to the end. The second starts from editor("Hola"),
 * so a text "Hola" collides with a layer name already in use. It then checks the refusals and the
 * back button's question.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.lantafen.paint.pinta.pintapaint.Pantalla.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics are needed for the final check that the new layer's bitmap holds drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextoTest {

    /** The text panel styles, colours and moves the preview, then makes it a layer named after it. */
    @Test
    public void texto() {
        Inicio inicio = editor("fondo");
        inicio.findViewById(R.id.btnTexto).performClick();
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.llInsertaTexto).getVisibility());
        TextView tv = inicio.findViewById(R.id.tvTexto);
        ((EditText) inicio.findViewById(R.id.etTexto)).setText("Hola");
        assertEquals("Hola", tv.getText().toString());
        ((SeekBar) inicio.findViewById(R.id.sbTamanoTexto)).setProgress(80);
        // Seek bar progress 80 gives a preview text size of 80, within 0.5, read back in pixels.
        assertEquals(80f, tv.getTextSize(), 0.5f);

        // Italic is a typeface style, not a paint flag, so the flag mask only covers bold,
        // underline and strike-through. The mask also keeps other paint flags such as
        // anti-aliasing out of the comparison.
        int[] checks = {R.id.checkCursiva, R.id.checkNegrita, R.id.checkSubrayado, R.id.checkTachado};
        int flags = Paint.FAKE_BOLD_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG;
        for (int id : checks) inicio.findViewById(id).performClick();
        assertEquals(flags, tv.getPaintFlags() & flags);
        // Bold is drawn with FAKE_BOLD_TEXT_FLAG rather than a bold typeface, so with all four
        // boxes checked the style reads ITALIC, not BOLD_ITALIC.
        assertEquals(Typeface.ITALIC, tv.getTypefaceStyle());
        // A second click on each box turns its effect off again, back to no flags and a NORMAL
        // typeface.
        for (int id : checks) inicio.findViewById(id).performClick();
        assertEquals(0, tv.getPaintFlags() & flags);
        assertEquals(Typeface.NORMAL, tv.getTypefaceStyle());

        ViewGroup fuentes = inicio.findViewById(R.id.llTipografias);
        fuentes.getChildAt(7).performClick();
        // assertSame: the preview must take the very Typeface object of the eighth font sample
        // (index 7), not an equal copy.
        assertSame(((TextView) fuentes.getChildAt(7)).getTypeface(), tv.getTypeface());

        inicio.findViewById(R.id.llColorTexto).performClick();
        assertEquals(View.VISIBLE, inicio.findViewById(R.id.llColorPicker).getVisibility());
        inicio.findViewById(R.id.btnSiColor).performClick();
        // The colour picker is accepted without being touched, and the preview takes 0xFF0F00FF.
        assertEquals(0xFF0F00FF, tv.getCurrentTextColor());

        espera(0);
        // Dragging from (10, 10) to (60, 40) moves the preview by the drag's deltas: left margin
        // 60 − 10 = 50, top margin 40 − 10 = 30.
        trazo(tv, 10, 10, 60, 40);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        assertEquals(50, lp.leftMargin);
        assertEquals(30, lp.topMargin);

        inicio.findViewById(R.id.llBtnAddTexto).performClick();
        responde(null, AlertDialog.BUTTON_POSITIVE);
        espera(0);
        assertEquals(inicio.getString(R.string.capatextocreada), snackbar(inicio));
        // The text layer goes on top at index 1, above "fondo" at 0, and is named after its text.
        DrawingView capa = capas(inicio).get(1);
        assertEquals("Hola", capa.getTag());
        Bitmap b = imagen(inicio, capa);
        // Comparing with an empty bitmap of the same size and config shows the text was really
        // drawn into the layer.
        assertFalse(b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig())));
    }

    /** Empty text or a name in use makes no layer; back asks before dropping unconverted text. */
    @Test
    public void textoNoConvertido() {
        Inicio inicio = editor("Hola");
        inicio.findViewById(R.id.btnTexto).performClick();
        // With nothing typed, accepting is refused with the debesinsertartexto snackbar.
        inicio.findViewById(R.id.llBtnAddTexto).performClick();
        responde(null, AlertDialog.BUTTON_POSITIVE);
        assertEquals(inicio.getString(R.string.debesinsertartexto), snackbar(inicio));
        espera(5000);
        ((EditText) inicio.findViewById(R.id.etTexto)).setText("Hola");
        inicio.findViewById(R.id.llBtnAddTexto).performClick();
        responde(null, AlertDialog.BUTTON_POSITIVE);
        // The layer count staying at 1 shows the clash with the existing "Hola" layer made no
        // layer at all.
        assertEquals(inicio.getString(R.string.yaexistecapa), snackbar(inicio));
        assertEquals(1, capas(inicio).size());

        inicio.findViewById(R.id.llBtnTextoVolver).performClick();
        assertEquals(inicio.getString(R.string.quieresguardarcambios), shadowOf(alerta()).getTitle().toString());
        // Answering no to keeping the changes drops the text: the preview is emptied and the panel
        // hidden.
        responde(null, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", ((TextView) inicio.findViewById(R.id.tvTexto)).getText().toString());
        assertEquals(View.GONE, inicio.findViewById(R.id.llInsertaTexto).getVisibility());
    }
}
