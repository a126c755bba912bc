/*
 * Sets translationZ to the list index on each drawing view with a non-empty tag, and on the brush
 * view at the same index.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;

import java.util.ArrayList;

public class OrdenaElevation {

    public void ordenarElevation(ArrayList<DrawingView> arrDrawin, ArrayList<BrushView> arrBrushView) {
        for (int i = 0; i < arrDrawin.size(); i++) {
            //solo ordena las pizarras con etiqueta no vacia
            if (arrDrawin.get(i).getTag().toString().length() > 0) {
                arrDrawin.get(i).setTranslationZ(i);
                arrBrushView.get(i).setTranslationZ(i);
            }
        }
    }
}
