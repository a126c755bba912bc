// Stand-in for BrushView of the DrawingView library (com.raed.drawingview), which no registry
// here serves: shows a sample stroke of the current brush, size and colour of its DrawingView.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class BrushView extends View {

    private DrawingView drawingView;

    public BrushView(Context context) {
        super(context);
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingView.brushView = this;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Opaque, so brush views stacked like their layers show only the top one.
        canvas.drawColor(Color.WHITE);
        float w = getWidth(), h = getHeight();
        Path path = new Path();
        path.moveTo(w * 0.15f, h * 0.6f);
        path.cubicTo(w * 0.4f, h * 0.1f, w * 0.6f, h * 0.9f, w * 0.85f, h * 0.4f);
        Paint paint = drawingView.getBrushSettings().newPaint();
        if (paint.getXfermode() != null) {
            // The eraser is shown in grey instead of clearing the window behind.
            paint.setXfermode(null);
            paint.setColor(Color.LTGRAY);
        }
        canvas.drawPath(path, paint);
    }
}
