// Stand-in for DrawingView of the DrawingView library (com.raed.drawingview), which no registry
// here serves: paints strokes from touches with the brush its BrushSettings hold, keeps undo and
// redo steps, moves and scales in zoom mode, and draws its background colour and picture under
// the strokes.
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.raed.drawingview.brushes.BrushSettings;

import java.util.ArrayList;

public class DrawingView extends View {

    public interface OnDrawListener {
        void onDraw();
    }

    BrushView brushView;
    private final BrushSettings brushSettings = new BrushSettings(() -> {
        if (brushView != null) brushView.invalidate();
    });
    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<>(), undone = new ArrayList<>();
    private Pair<Path, Paint> current;
    private final Matrix matrix = new Matrix(), inverse = new Matrix();
    private boolean undoAndRedo, zoomMode;
    private OnDrawListener onDrawListener;
    private int drawingBackground;
    private Bitmap backgroundImage;
    private float lastX, lastY, lastSpan;

    public DrawingView(Context context) {
        super(context);
    }

    public BrushSettings getBrushSettings() {
        return brushSettings;
    }

    public void setUndoAndRedoEnable(boolean enable) {
        undoAndRedo = enable;
    }

    public void undo() {
        if (!isUndoStackEmpty()) undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
    }

    public void redo() {
        if (!isRedoStackEmpty()) strokes.add(undone.remove(undone.size() - 1));
        invalidate();
    }

    public boolean isUndoStackEmpty() {
        return !undoAndRedo || strokes.isEmpty();
    }

    public boolean isRedoStackEmpty() {
        return !undoAndRedo || undone.isEmpty();
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public void enterZoomMode() {
        zoomMode = true;
    }

    public void exitZoomMode() {
        zoomMode = false;
    }

    public void resetZoom() {
        matrix.reset();
        invalidate();
    }

    public void setDrawingBackground(int color) {
        drawingBackground = color;
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    /** Wipes the strokes and their undo and redo steps; true if there were any strokes. */
    public boolean clear() {
        boolean had = !strokes.isEmpty();
        strokes.clear();
        undone.clear();
        invalidate();
        return had;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (zoomMode) {
            zoom(e);
            return true;
        }
        // Touches are mapped back through the zoom so strokes land under the finger.
        float[] p = {e.getX(), e.getY()};
        matrix.invert(inverse);
        inverse.mapPoints(p);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Pair<>(new Path(), brushSettings.newPaint());
                current.first.moveTo(p[0], p[1]);
                current.first.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                current.first.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
                current.first.lineTo(p[0], p[1]);
                strokes.add(current);
                undone.clear();
                current = null;
                if (onDrawListener != null) onDrawListener.onDraw();
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
        }
        invalidate();
        return true;
    }

    /** One finger moves the drawing; two or more also scale it around their centre. */
    private void zoom(MotionEvent e) {
        int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float x = 0, y = 0, span = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i != skip) {
                x += e.getX(i);
                y += e.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i != skip) span += Math.hypot(e.getX(i) - x, e.getY(i) - y);
        }
        span /= n;
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (n > 1 && lastSpan > 0) matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(drawingBackground);
        // Picture and strokes share a layer, so the eraser clears them and not the colour.
        canvas.saveLayer(null, null);
        canvas.concat(matrix);
        if (backgroundImage != null) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, backgroundImage.getWidth(), backgroundImage.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(backgroundImage, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        for (Pair<Path, Paint> s : strokes) canvas.drawPath(s.first, s.second);
        if (current != null) canvas.drawPath(current.first, current.second);
        canvas.restore();
    }
}
