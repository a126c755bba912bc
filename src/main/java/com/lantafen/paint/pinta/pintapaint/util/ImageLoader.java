/*
 * Rebuilds drawing layers from a JSON object whose keys are layer names and whose values are
 * encoded images. Parsing runs in the background and gives one "name|||value" string per key. On
 * the main thread each string yields a new DrawingView, BrushView and list item, all appended in
 * step to the caller's lists. Each drawing view is then added to the parent layout, filling it,
 * with its image decoded from the value.
 */
package com.lantafen.paint.pinta.pintapaint.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lantafen.paint.pinta.pintapaint.Inicio;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLoader extends AsyncTask<String, String, ArrayList<String>> {

    private String json;
    private InputStream in;
    private int type;
    private Context context;

    ArrayList<DrawingView> arrPizarras;
    ArrayList<BrushView> arrBrushView;
    List<Inicio.Item> items1;
    RelativeLayout vistaPadreDrawingView;
    Drawable d;
    Inicio.ItemsListAdapter myItemsListAdapter1;
    DrawingView pizarra;
    BrushView brushView;
    Inicio.Item item;

    BitmapString bitmapString;

    /**
     * The lists and adapter are the caller's own objects; onPostExecute appends to them directly.
     */
    public ImageLoader(Context context, String json, ArrayList<DrawingView> arrPizarras, ArrayList<BrushView> arrBrushView, List<Inicio.Item> items1, RelativeLayout vistaPadreDrawingView, Drawable d, Inicio.ItemsListAdapter myItemsListAdapter1) {
        this.json = json;
        this.arrPizarras = arrPizarras;
        this.arrBrushView = arrBrushView;
        this.items1 = items1;
        this.vistaPadreDrawingView = vistaPadreDrawingView;
        this.d = d;
        this.myItemsListAdapter1 = myItemsListAdapter1;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        // If the JSON cannot be parsed, this list stays empty and onPostExecute adds no layers.
        ArrayList<String> capas = new ArrayList<>();
        try {
            JSONObject jsonRecuperado = new JSONObject(json);
            int iterNum = 0;
            Iterator<String> iter = jsonRecuperado.keys();
            while (iter.hasNext()) {
                if (iter.hasNext()) {
                    iterNum++;
                    String key = iter.next();
                    Object value = jsonRecuperado.get(key);
                    String valueToString = String.valueOf(value);
                    // "|||" joins name and value, and onPostExecute splits on it. The name is
                    // therefore the part before the first "|||", and the image string is the part
                    // between the first and any second one.
                    capas.add(key + "|||" + valueToString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return capas;
    }

    @Override
    protected void onPostExecute(final ArrayList<String> result) {
        for (int i = 0; i < result.size(); i++) {
            // The pipes are escaped because split takes a regular expression, in which "|" means
            // alternation.
            String[] capaTemp = result.get(i).split("\\|\\|\\|");

            pizarra= new DrawingView(context);
            arrPizarras.add(pizarra);

            brushView = new BrushView(context);
            arrBrushView.add(brushView);

            // Every layer shares the one drawable d as its icon and uses its name as the label.
            item = new Inicio.Item(d, capaTemp[0]);
            items1.add(item);

            // Tags both views with the layer name, which ties them to the list item built from the
            // same name.
            arrPizarras.get(arrPizarras.size() - 1).setTag(capaTemp[0]);
            arrBrushView.get(arrBrushView.size() - 1).setTag(capaTemp[0]);
            arrBrushView.get(arrPizarras.size() - 1).setVisibility(View.VISIBLE);
            // A final copy of the index, so each posted runnable works on its own layer even after
            // the loop moves on.
            final int finalIterNum2 = arrPizarras.size() - 1;
            arrPizarras.get(finalIterNum2).post(new Runnable() {
                public void run() {
                    // MATCH_PARENT on both axes makes each layer cover the whole parent, so layers
                    // stack in the order they are added.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    vistaPadreDrawingView.addView(arrPizarras.get(finalIterNum2), params);
                    arrPizarras.get(finalIterNum2).setBackgroundImage(bitmapString.StringToBitMap(capaTemp[1]));
                }
            });
        }
        // One notify after the loop covers all the appended items at once.
        myItemsListAdapter1.notifyDataSetChanged();
    }
}
