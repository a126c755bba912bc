// Stand-in for BrushSettings of the DrawingView library (com.raed.drawingview), which no registry
// here serves: the brush, size and colour that new strokes and the brush preview use.
package com.raed.drawingview.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BrushSettings {

    private final Runnable onChange;
    private int brush, color = Color.BLACK;
    private float size = 0.3f;

    public BrushSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setSelectedBrush(int brush) {
        this.brush = brush;
        onChange.run();
    }

    public void setSelectedBrushSize(float size) {
        this.size = size;
        onChange.run();
    }

    public float getSelectedBrushSize() {
        return size;
    }

    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    /** A paint for a new stroke: 0 pen, 1 pencil, 2 calligraphy, 3 airbrush, 4 eraser. */
    public Paint newPaint() {
        float w = 2 + size * 60;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setColor(color);
        p.setStrokeWidth(w);
        switch (brush) {
            case 1:
                p.setStrokeWidth(w / 3);
                p.setAlpha(Color.alpha(color) * 2 / 3);
                break;
            case 2:
                // A slanted flat nib stamped along the stroke: thick one way, thin the other.
                Path nib = new Path();
                nib.moveTo(-w / 2, w / 2 - 1);
                nib.lineTo(w / 2, -w / 2 - 1);
                nib.lineTo(w / 2, -w / 2 + 1);
                nib.lineTo(-w / 2, w / 2 + 1);
                nib.close();
                p.setPathEffect(new PathDashPathEffect(nib, 1, 0, PathDashPathEffect.Style.TRANSLATE));
                break;
            case 3:
                p.setStrokeWidth(w * 1.5f);
                p.setAlpha(Color.alpha(color) / 2);
                p.setMaskFilter(new BlurMaskFilter(w / 2, BlurMaskFilter.Blur.NORMAL));
                break;
            case 4:
                p.setStrokeWidth(w * 1.5f);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return p;
    }
}
