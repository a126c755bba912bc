// Stand-in for ColorPickerView of the colour picker library (com.rarepebble.colorpicker), which
// no registry here serves: a palette where a touch picks a colour, over a swatch showing it.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    private int color = Color.BLACK;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    /** The palette takes the top 80%: hue left to right, white at the top, black at the bottom. */
    private float paletteHeight() {
        return getHeight() * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = paletteHeight();
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, w, 0, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, Color.TRANSPARENT,
                Color.BLACK}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawRect(0, h, w, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The colour is worked out from the position, matching what the palette shows there.
        float hue = 360 * Math.max(0, Math.min(1, e.getX() / getWidth()));
        float t = Math.max(0, Math.min(1, e.getY() / paletteHeight()));
        setColor(t < 0.5f ? Color.HSVToColor(new float[]{hue, t * 2, 1})
                : Color.HSVToColor(new float[]{hue, 1, (1 - t) * 2}));
        return true;
    }
}
