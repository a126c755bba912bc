/*
 * Shows help dialogs for the drawing screen, and a save-or-leave prompt before going to the
 * projects screen, both built with the DroidDialog library. infoDialogo maps the id of the tapped
 * info row to an icon, a title and a text from resources, then shows a dialog with one button.
 * infoDialogIrAProyectos offers three choices: save, leave without saving, or go back. Both
 * methods store the shown dialog in the shared dialog field, and their button listeners read that
 * field to dismiss it, so it holds the most recently shown dialog. The Inicio passed to the
 * constructor is the one whose guardarProyecto runs when the user chooses to save.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.lantafen.paint.pinta.pintapaint.Inicio;
import com.lantafen.paint.pinta.pintapaint.Proyectos;
import com.lantafen.paint.pinta.pintapaint.R;
import com.droidbyme.dialoglib.DroidDialog;

public class InfoDialogs {

    /**
     * Screen whose guardarProyecto is run when the user picks the save option; it is set once, in
     * the constructor.
     */
    Inicio inicio;
    /**
     * Last dialog shown by either method; each call replaces it. The button listeners read this
     * field when they run, not when they are created, so they dismiss whatever it holds at that
     * moment.
     */
    DroidDialog dialog;

    public InfoDialogs(Inicio act) {
        this.inicio = act;
    }

    /**
     * Content is chosen by view.getId() alone, so the row must carry one of the listed ids. The
     * context supplies the strings and colors and is what the dialog is attached to.
     */
    public void infoDialogo(final Context context, LinearLayout view) {

        // These starting values remain when the id matches no case, so the dialog is then built
        // with icon 0 and an empty title and content.
        int icono = 0;
        String titulo = "";
        String txtContenido = "";

        switch (view.getId()) {
            case R.id.btnInfoInformacion:
                icono = R.drawable.informacion;
                titulo = context.getString(R.string.informacion);
                txtContenido = context.getString(R.string.infotextoinformacion);
                break;

            case R.id.btnInfoVolver:
                icono = R.drawable.volver;
                titulo = context.getString(R.string.volver);
                txtContenido = context.getString(R.string.infotextovolver);
                break;

            case R.id.btnInfoOpciones:
                icono = R.drawable.opcionesblanco;
                titulo = context.getString(R.string.opciones);
                txtContenido = context.getString(R.string.infotextoopciones);
                break;

            case R.id.btnInfoMostrarCapas:
                icono = R.drawable.mostrarcapas;
                titulo = context.getString(R.string.mostrarcapas);
                txtContenido = context.getString(R.string.infotextomostrarcapas);
                break;

            case R.id.btnInfoDeshacer:
                icono = R.drawable.undo;
                titulo = context.getString(R.string.deshacer);
                txtContenido = context.getString(R.string.infotextodeshacer);
                break;

            case R.id.btnInfoRehacer:
                icono = R.drawable.redo;
                titulo = context.getString(R.string.rehacer);
                txtContenido = context.getString(R.string.infotextorehacer);
                break;

            case R.id.btnInfoCapas:
                icono = R.drawable.capasblanco;
                titulo = context.getString(R.string.capas);
                txtContenido = context.getString(R.string.infotextocapas);
                break;

            case R.id.btnInfoBotePintura:
                icono = R.drawable.botepinturare;
                titulo = context.getString(R.string.botepintura);
                txtContenido = context.getString(R.string.infotextobotepintura);
                break;

            case R.id.btnInfoPinceles:
                icono = R.drawable.pincelblanco;
                titulo = context.getString(R.string.pinceles);
                txtContenido = context.getString(R.string.infotextopinceles);
                break;

            case R.id.btnInfoTexto:
                icono = R.drawable.textblanco;
                titulo = context.getString(R.string.texto);
                txtContenido = context.getString(R.string.infotextotexto);
                break;

            case R.id.btnInfoZoom:
                icono = R.drawable.zoomblanco;
                titulo = context.getString(R.string.zoom);
                txtContenido = context.getString(R.string.infotextozoom);
                break;

            case R.id.btnInfoGuardar:
                icono = R.drawable.guardarblanco;
                titulo = context.getString(R.string.guardar);
                txtContenido = context.getString(R.string.infotextoguardar);
                break;

            case R.id.btnInfoExportar:
                icono = R.drawable.exportarimagenblanco;
                titulo = context.getString(R.string.exportar);
                txtContenido = context.getString(R.string.infotextoexportar);
                break;

            case R.id.btnInfoCompartir:
                icono = R.drawable.compartir;
                titulo = context.getString(R.string.compartir);
                txtContenido = context.getString(R.string.infotextocompartir);
                break;

            case R.id.btnInfoImportar:
                icono = R.drawable.imagenblanco;
                titulo = context.getString(R.string.importar);
                txtContenido = context.getString(R.string.infotextoimportar);
                break;

            case R.id.btnInfoAbrir:
                icono = R.drawable.abreproyecto;
                titulo = context.getString(R.string.abrir);
                txtContenido = context.getString(R.string.infotextoabrir);
                break;

            case R.id.btnInfoAddCapa:
                icono = R.drawable.addcapasblanco;
                titulo = context.getString(R.string.addcapa);
                txtContenido = context.getString(R.string.infotextoaddcapa);
                break;

            // AddTexto reuses the textblanco icon of the Texto case and differs only in its title
            // and text.
            case R.id.btnInfoAddTexto:
                icono = R.drawable.textblanco;
                titulo = context.getString(R.string.addtexto);
                txtContenido = context.getString(R.string.infotextoaddtexto);
                break;

            case R.id.btnInfoEliminar:
                icono = R.drawable.eliminacapasblanco;
                titulo = context.getString(R.string.eliminarcapa);
                txtContenido = context.getString(R.string.infotextoeliminarcapa);
                break;

            case R.id.btnInfoLimpiar:
                icono = R.drawable.limpiacapablanco;
                titulo = context.getString(R.string.limpiarcapa);
                txtContenido = context.getString(R.string.infotextolimpiarcapa);
                break;
        }

        // The dialog is built, shown and assigned to the field before any button can be tapped, so
        // the listener below finds the field set.
        dialog = new DroidDialog.Builder(context)
                .icon(icono)
                .title(titulo)
                .content(txtContenido)
                .cancelable(true, true)
                .positiveButton(context.getResources().getString(R.string.ok), new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        // Closes only the dialog; nothing else on the screen changes.
                        dialog.dismiss();
                    }
                })
                .animation(6)
                .color(ContextCompat.getColor(context, R.color.indigo),
                        ContextCompat.getColor(context, R.color.white),
                        ContextCompat.getColor(context, R.color.dark_indigo))
                .divider(true, ContextCompat.getColor(context, R.color.orange))
                .show();
    }

    /**
     * The context must be an Activity, because the leave-without-saving button casts it to one to
     * set the transition and finish it; any other context makes that button throw
     * ClassCastException.
     */
    public void infoDialogIrAProyectos(final Context context) {
        dialog = new DroidDialog.Builder(context)
                .icon(R.drawable.ic_action_tick)
                .title(context.getResources().getString(R.string.iraproyectos))
                .content(context.getResources().getString(R.string.iraproyectosdescripcion))
                .cancelable(true, true)
                .positiveButton(context.getResources().getString(R.string.siguardarlos), new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        // Saves through the Inicio given to the constructor, then closes the
                        // dialog; this branch does not itself open Proyectos.
                        inicio.guardarProyecto();
                        dialog.dismiss();
                    }
                })
                .negativeButton(context.getResources().getString(R.string.noguardarlos), new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(Dialog droidDialog) {
                        // Leaving without saving opens Proyectos with the extra deinicio set to
                        // "si". It then applies a fade transition and finishes the current
                        // activity, so pressing back does not return to it. The transition call
                        // follows startActivity, which is where Android expects it.
                        Intent mainIntent = new Intent(context, Proyectos.class);
                        mainIntent.putExtra("deinicio", "si");
                        context.startActivity(mainIntent);

                        ((Activity) context).overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);

                        ((Activity) context).finish();
                    }
                })
                .neutralButton(context.getResources().getString(R.string.volver), new DroidDialog.onNeutralListener() {
                    @Override
                    public void onNeutral(Dialog droidDialog) {
                        // The neutral button only closes the dialog and leaves the user on the
                        // current screen.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
