/*
 * Switches every drawing view of a project into or out of zoom mode and updates two toolbar icons
 * to match. While zooming, the zoom icon is green and the brush icon white; otherwise the zoom
 * icon is white and the brush icon green. With an empty list, only the icons change.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import android.widget.ImageView;

import com.lantafen.paint.pinta.pintapaint.R;
import com.raed.drawingview.DrawingView;

import java.util.ArrayList;

public class ModoZoom {

    Boolean modoZoom = false;

    //PONE EN MODO ZOOM TODAS LAS PIZARRAS DEL PROYECTO
    public void modoZoomActivado(ArrayList<DrawingView> arrPizarras, ImageView fbZoom, ImageView fbpinceles) {

        // Every view in the list is switched, not only the visible one.
        for(int i=0; i<arrPizarras.size(); i++) {
            arrPizarras.get(i).enterZoomMode();
            modoZoom = false;
        }
        fbZoom.setImageResource(R.drawable.zoomverde);
        fbpinceles.setImageResource(R.drawable.pincelblanco);
    }

    //SALE DEL MODO ZOOM TODAS LAS PIZARRAS DEL PROYECTO
    public void modoZoomDesactivado(ArrayList<DrawingView> arrPizarras, ImageView fbZoom, ImageView fbpinceles) {

        for(int i=0; i<arrPizarras.size(); i++) {
            arrPizarras.get(i).exitZoomMode();
            modoZoom = false;
        }
        fbZoom.setImageResource(R.drawable.zoomblanco);
        fbpinceles.setImageResource(R.drawable.pincelverde);
    }
}
