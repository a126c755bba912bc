/*
 * Looks up the activity's twenty information buttons by id and returns them as a list in a fixed
 * order for the caller to work on.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.lantafen.paint.pinta.pintapaint.R;

import java.util.ArrayList;

public class BotonesInformacion {

    /**
     * Filled only by arrBrushView's sibling method arrBotonesInformacion; until it runs every
     * field is null.
     */
    LinearLayout btnInfocompartir, btnInfoGuardar, btnInfoBotePintura, btnInfoExportar, btnInfoImportar, btnInfoTexto, btnInfoZoom, btnInfoPinceles, btnInfoEliminar, btnInfoAddCapa, btnInfoLimpiar, btnInfoMostrarCapas, btnInfoCapas, btnInfoOpciones, btnInfoAbrir, btnInfoInformacion, btnInfoRehacer, btnInfoDeshacer, btnInfoAddTexto, btnInfoVolver;

    /**
     * mContext must be an Activity, because it is cast to one for each lookup. findViewById gives
     * null when an id is absent from the current layout, and such nulls go into the list as they
     * are.
     */
    public ArrayList<LinearLayout> arrBotonesInformacion(Context mContext) {
        btnInfoCapas = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoCapas);
        btnInfoMostrarCapas = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoMostrarCapas);
        btnInfoLimpiar = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoLimpiar);
        btnInfoAddCapa = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoAddCapa);
        btnInfoEliminar = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoEliminar);
        btnInfoPinceles = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoPinceles);
        btnInfoZoom = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoZoom);
        btnInfoTexto = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoTexto);
        btnInfoImportar = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoImportar);
        btnInfoExportar = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoExportar);
        btnInfoBotePintura = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoBotePintura);
        btnInfoGuardar = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoGuardar);
        btnInfocompartir = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoCompartir);
        btnInfoOpciones = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoOpciones);
        btnInfoAbrir = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoAbrir);
        btnInfoInformacion = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoInformacion);
        btnInfoRehacer = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoRehacer);
        btnInfoDeshacer = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoDeshacer);
        btnInfoAddTexto = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoAddTexto);
        btnInfoVolver = (LinearLayout) ((Activity)mContext).findViewById(R.id.btnInfoVolver);

        // The list order differs from the field order: index 0 is btnInfoCapas, 12 is
        // btnInfocompartir and 19 is btnInfoVolver. Callers that address buttons by index depend
        // on this order, so new buttons belong at the end.
        ArrayList<LinearLayout> arrInfoLinears = new ArrayList<>();
        arrInfoLinears.add(btnInfoCapas);
        arrInfoLinears.add(btnInfoMostrarCapas);
        arrInfoLinears.add(btnInfoLimpiar);
        arrInfoLinears.add(btnInfoAddCapa);
        arrInfoLinears.add(btnInfoEliminar);
        arrInfoLinears.add(btnInfoPinceles);
        arrInfoLinears.add(btnInfoZoom);
        arrInfoLinears.add(btnInfoTexto);
        arrInfoLinears.add(btnInfoImportar);
        arrInfoLinears.add(btnInfoExportar);
        arrInfoLinears.add(btnInfoBotePintura);
        arrInfoLinears.add(btnInfoGuardar);
        arrInfoLinears.add(btnInfocompartir);
        arrInfoLinears.add(btnInfoOpciones);
        arrInfoLinears.add(btnInfoAbrir);
        arrInfoLinears.add(btnInfoInformacion);
        arrInfoLinears.add(btnInfoRehacer);
        arrInfoLinears.add(btnInfoDeshacer);
        arrInfoLinears.add(btnInfoAddTexto);
        arrInfoLinears.add(btnInfoVolver);

        return arrInfoLinears;
    }

}
