package com.lantafen.paint.pinta.pintapaint.util;

import android.graphics.Bitmap;

/**
 * A row of the project list: the project's combined picture and its name.
 */
public class ItemProyecto {

    private Bitmap imagen;
    private String nombre;

    public ItemProyecto(Bitmap imagen, String nombre) {
        this.imagen = imagen;
        this.nombre = nombre;
    }

    public Bitmap getImagen() {
        return imagen;
    }

    public String getNombre() {
        return nombre;
    }
}
