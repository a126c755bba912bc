/*
 * Static logging helpers. m writes a debug log line under a fixed tag; t and T show a short or a
 * long toast. The "" + prefix turns a null message into the text "null".
 */
package com.lantafen.paint.pinta.pintapaint.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {

    public static void m(String mensaje){
        Log.d("PintaPaint LOG: ", "" + mensaje);
    }

    public static void t(Context context, String mensaje){
        Toast.makeText(context, "" + mensaje, Toast.LENGTH_SHORT).show();
    }

    public static void T(Context context, String mensaje){
        Toast.makeText(context, "" + mensaje, Toast.LENGTH_LONG).show();
    }

}
