package com.lantafen.paint.pinta.pintapaint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raed.drawingview.DrawingView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a person would: start screens by their intents, answer dialogs, paint with
 * a finger and read what shows.
 */
class Pantalla {

    static <T extends Activity> T abre(Class<T> clase, Intent intent) {
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        espera(0);
        return activity;
    }

    /** Lets the main looper run what is due within the given milliseconds. */
    static void espera(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A new project in the editor, with its first layer named as the dialog asks. */
    static Inicio editor(String primeraCapa) {
        Inicio inicio = abre(Inicio.class, new Intent());
        nombraPrimeraCapa(primeraCapa);
        return inicio;
    }

    /** The editor with a stroke from (20, 20) to (200, 200) on its first layer. */
    static Inicio dibujo() {
        Inicio inicio = editor("fondo");
        trazo(capas(inicio).get(0), 20, 20, 200, 200);
        return inicio;
    }

    /** A picture of dibujo's stroke: painted on the stroke, empty beside it. */
    static void dibujado(Bitmap b) {
        assertNotNull(b);
        assertTrue(Color.alpha(b.getPixel(110, 110)) > 0);
        assertEquals(0, Color.alpha(b.getPixel(200, 20)));
    }

    static void nombraPrimeraCapa(String nombre) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etDialog)).setText(nombre);
        dialog.findViewById(R.id.yes).performClick();
        espera(0);
    }

    static void pulsa(Activity activity, int id) {
        activity.findViewById(id).performClick();
        espera(0);
    }

    static AlertDialog alerta() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the alert's own text box, if it has one, and presses one of its buttons. */
    static void responde(String texto, int boton) {
        AlertDialog alerta = alerta();
        if (texto != null) {
            escribe(alerta.getWindow().getDecorView(), texto);
        }
        alerta.getButton(boton).performClick();
        espera(0);
    }

    private static void escribe(View view, String texto) {
        if (view instanceof EditText) {
            ((EditText) view).setText(texto);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                escribe(((ViewGroup) view).getChildAt(i), texto);
            }
        }
    }

    /** Presses the DroidDialog button with that text. */
    static void pulsaBoton(String texto) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (TextView v : textos(dialog.getWindow().getDecorView())) {
            if (v.getText().toString().equals(texto)) {
                v.performClick();
                espera(0);
                return;
            }
        }
        throw new AssertionError("no button " + texto);
    }

    static List<TextView> textos(View view) {
        List<TextView> textos = new ArrayList<>();
        if (view instanceof TextView) {
            textos.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return textos;
    }

    /** The text of the snackbar that shows on the activity, or null. */
    static String snackbar(Activity activity) {
        TextView v = activity.findViewById(R.id.snackbar_text);
        return v == null ? null : v.getText().toString();
    }

    /** The layers of the editor, bottom to top. */
    static List<DrawingView> capas(Inicio inicio) {
        ViewGroup padre = inicio.findViewById(R.id.vistaPadreDrawingView);
        List<DrawingView> capas = new ArrayList<>();
        for (int i = 0; i < padre.getChildCount(); i++) {
            capas.add((DrawingView) padre.getChildAt(i));
        }
        return capas;
    }

    /** A finger stroke across the view, from (x1, y1) to (x2, y2). */
    static void trazo(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The view as the app renders it when it saves or shares. */
    static Bitmap imagen(Inicio inicio, View view) {
        return inicio.getBitmapFromView(view);
    }
}
