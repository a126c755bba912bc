/*
 * Runs a layered drawing editor in one Activity. Each layer is a DrawingView paired with a
 * BrushView; the pairs sit at the same index in arrPizarras and arrBrushView, and a row in items1
 * names each one. The layer name is its identity: it is the tag on both views, the text of the
 * list row and the key in a saved project. pizarra is the active layer, the one that the brush,
 * colour, undo, zoom, clear and delete actions work on. Dragging rows reorders both arrays to
 * match the list. onCreate wires every control and then either rebuilds the project named in
 * preferences from its JSON of bitmap strings, or asks for a first layer.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantafen.paint.pinta.pintapaint.log.L;
import com.lantafen.paint.pinta.pintapaint.preferences.PintaPaintPreferences;
import com.lantafen.paint.pinta.pintapaint.util.BitmapString;
import com.lantafen.paint.pinta.pintapaint.util.BotonesInformacion;
import com.lantafen.paint.pinta.pintapaint.util.Compartir;
import com.lantafen.paint.pinta.pintapaint.util.ExportarImagen;
import com.lantafen.paint.pinta.pintapaint.util.InfoDialogs;
import com.lantafen.paint.pinta.pintapaint.util.ModoZoom;
import com.lantafen.paint.pinta.pintapaint.util.OcultaUI;
import com.lantafen.paint.pinta.pintapaint.util.OrdenaElevation;
import com.lantafen.paint.pinta.pintapaint.util.Tipografias;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.raed.drawingview.BrushView;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;
import com.rarepebble.colorpicker.ColorPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnTouchListener only so that tvTexto can be dragged around the canvas. onTouch
 * ignores every other view.
 */
public class Inicio extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Pane that wraps listView1. It gets myOnDragListener, so a row dropped on the pane itself,
     * not on another row, is moved to the end of the list.
     */
    LinearLayoutListView area1;
    PintaPaintPreferences pintaPaintPreferences;
    LinearLayout llTodo;
    RelativeLayout llColorPicker;
    LinearLayout llInfo;
    private LinearLayout btnUndo, btnRedo;
    AnimationDrawable anim;
    private SeekBar mSizeSeekBar;
    Drawable d;
    private ImageView fbCapas, fbPinceles, fbZoom;
    private LinearLayout llCapas, llMarco, llBotonesUndoRedo, llBotonesTexto, llTexto, llBrushes,
            llMenuInferior, llInsertaTexto, llBtnAddTexto;
    LinearLayout btnLapiz, btnBoligrafo, btnAerografo, btnCaligrafia, btnBorrador;
    private CheckBox checkNegrita, checkCursiva, checkSubrayado, checkTachado;
    LinearLayout btnColorPinceles;
    Button btnSiColor, btnNoColor;
    ColorPickerView picker;
    private EditText etTexto;
    private TextView tvTexto;
    RelativeLayout rrFondoApp;
    Bitmap returnedBitmap;
    private BrushView brushView;
    /**
     * Offset between the finger's raw screen position and the text view's margins, captured on
     * ACTION_DOWN and used on each ACTION_MOVE.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Negative width and height of tvTexto, set by updateLayoutParams and reapplied on every move
     * so the dragged text keeps its measured size.
     */
    private int _rightMargin;
    private int _bottomMargin;
    LinearLayout btnInfoAbrir, btnInfoAddCapa, btnInfoAddTexto, btnInfoCapas, btnInfoDeshacer,
            btnInfoEliminar, btnInfoExportar, btnInfoGuardar, btnInfoImportar, btnInfoInformacion,
            btnInfoLimpiar, btnInfoMarco, btnInfoMostrarCapas, btnInfoOpciones, btnInfoPinceles,
            btnInfoRehacer, btnInfoTexto, btnInfoVolver, btnInfoZoom, btnInfocompartir;
    LinearLayout btnMostrarTodasLasCapas;

    private DrawingView pizarra;
    private RelativeLayout vistaPadreDrawingView;
    private RelativeLayout vistaPadreBrushView;

    InterstitialAd mInterstitialAd;
    AdRequest adRequestInterstitial;

    // for drag & drop
    List<Item> items1 = new ArrayList<>();
    /**
     * The constructor stores items1 in the outer field list, so the adapter and all code in this
     * class read the same list object. items1 must therefore never be replaced by a new list, or
     * the ListView keeps showing the old one.
     */
    ItemsListAdapter myItemsListAdapter1 = new ItemsListAdapter(this, items1);
    private List<Item> list;
    /**
     * Shared by all rows. getView reassigns it for each row it binds, so code that runs later,
     * such as a click, must read the holder back from the row's tag.
     */
    ViewHolder holder;
    ListView listView1;
    Item item;

    // check al pulsar sobre una etiqueta
    private String tagSeleccionado = "";

    /**
     * Row tap makes the named layer active. It shows that layer and lifts it above the others.
     */
    AdapterView.OnItemClickListener listOnItemClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            // OrdenaElevation is applied to both lists before the lift below, so the extra 1000 is
            // added on top of whatever Z values it sets.
            ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);

            // cada Item es una etiqueta
            String itemName = ((Item) parent.getItemAtPosition(position)).ItemString;

            // tagSeleccionado = Almacena nombre del ItemString en cada cambio de etiqueta
            tagSeleccionado = itemName;

            // busca la capa cuyo tag coincide con la etiqueta pulsada
            for (int i = 0; i < arrPizarras.size(); i++) {

                // Every layer whose tag equals the tapped name is activated in turn. If more than
                // one matched, the last one would stay in pizarra.
                if (arrPizarras.get(i).getTag().equals(itemName)) {

                    // la capa pulsada pasa a ser la pizarra activa
                    pizarra = arrPizarras.get(i);
                    Toast.makeText(Inicio.this,
                            itemName + " " + pizarra.getTag().toString(), Toast.LENGTH_SHORT).show();

                    // muestra la capa y la sube por encima del resto
                    arrPizarras.get(i).setVisibility(View.VISIBLE);
                    // Indexing arrBrushView with the same i depends on the two arrays staying
                    // index-aligned with each other.
                    arrBrushView.get(i).setVisibility(View.VISIBLE);

                    // Example: a layer at Z 3 moves to 1003, so it draws above its siblings until
                    // the next OrdenaElevation pass resets the order.
                    arrPizarras.get(i).setTranslationZ(arrPizarras.get(i).getTranslationZ() + 1000f);
                    arrBrushView.get(i).setTranslationZ(arrBrushView.get(i).getTranslationZ() + 1000f);

                    // The shared brushView field is not replaced here; the current brush view is
                    // pointed at the newly active layer.
                    brushView.setDrawingView(pizarra);
                    pizarra.setUndoAndRedoEnable(true);

                }
            }
        }
    };

    /**
     * Handles drops on the pane outside any row. It appends the item to the end of the destination
     * list. On drag end it rebuilds the layer order from the list.
     */
    View.OnDragListener myOnDragListener = new View.OnDragListener() {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            switch(event.getAction()){

                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:

                    break;

                case DragEvent.ACTION_DRAG_EXITED:

                    break;

                case DragEvent.ACTION_DROP:

                    // The local state is the PassObject built in the long-click handler, so the
                    // dragged row view, its Item and its list travel with the drag.
                    PassObject passObj = (PassObject) event.getLocalState();
                    View view = passObj.view;
                    Item passedItem = passObj.item;
                    List<Item> srcList = passObj.srcList;

                    // The dragged row's parent is the ListView it came from. That ListView's
                    // adapter gives the source adapter to refresh.
                    ListView oldParent = (ListView) view.getParent();
                    ItemsListAdapter srcAdapter = (ItemsListAdapter)oldParent.getAdapter();
                    // v is area1 here, because this listener is only set on the pane.
                    LinearLayoutListView newParent = (LinearLayoutListView)v;
                    ItemsListAdapter destAdapter = (ItemsListAdapter)newParent.listView.getAdapter();
                    List<Item> destList = destAdapter.getList();


                    // The item is added only if it was removed from the source first, so it is
                    // never duplicated. With a single list this moves the item to the last
                    // position.
                    if(removeItemToList(srcList, passedItem)){
                        addItemToList(destList, passedItem);
                    }
                    srcAdapter.notifyDataSetChanged();
                    destAdapter.notifyDataSetChanged();

                    // Scrolls to the last row, where the dropped item now is.
                    newParent.listView.smoothScrollToPosition(destAdapter.getCount()-1);

                    ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);

                    break;

                // Android delivers ACTION_DRAG_ENDED to every listener that returned true for
                // ACTION_DRAG_STARTED. That includes this pane and every row listener, so this
                // reorder can run several times per drag.
                case DragEvent.ACTION_DRAG_ENDED:
                    PassObject passObjEnded = (PassObject) event.getLocalState();
                    List<Item> srcListEnded = passObjEnded.srcList;

                    // srcList is the adapter's list, so after the drop it already holds the new
                    // order.
                    if (srcListEnded!= null){
                        String ultimoTagDeLaLista = "";

                        // Walks the rows top to bottom and moves the layer with each name to the
                        // same index in both arrays. Example: rows [B, A] with arrays [A, B]: at
                        // i=0 name B is found at e=1, removed and inserted at 0, giving [B, A].
                        for (int i = 0; i < srcListEnded.size(); i++) {

                            // Almacena el nombre de la capa situada en la posición correspondiente
                            String nombreItem = srcListEnded.get(i).ItemString;

                            for (int e = 0; e < arrPizarras.size(); e++) {

                                // mueve la capa con ese nombre a la posición i
                                if (arrPizarras.get(e).getTag().equals(nombreItem)) {

                                    DrawingView arrDrawinViewTemp =
                                            arrPizarras.get(e);
                                    BrushView arrBrushViewTemp =
                                            arrBrushView.get(e);
                                    //Ordena las capas en una ArrayList
                                    arrPizarras.remove(
                                            arrPizarras.get(e));
                                    arrBrushView.remove(
                                            arrBrushView.get(e));

                                    // reasigna la capa a la nueva posicion según la lista UI
                                    arrPizarras.add(i, arrDrawinViewTemp);
                                    arrBrushView.add(i, arrBrushViewTemp);
                                }

                                // The inner loop visits every layer on every pass. The final pass
                                // therefore leaves pizarra and brushView on the last layer in
                                // array order that has a non-empty tag.
                                if (arrPizarras.get(e).getTag().toString().length() > 0) {
                                    // la última capa con nombre recorrida queda como activa
                                    ultimoTagDeLaLista =
                                            arrPizarras.get(e).getTag().toString();
                                    pizarra = arrPizarras.get(e);
                                    brushView = arrBrushView.get(e);
                                    brushView.setDrawingView(pizarra);

                                }
                            }
                        }
                        //Una vez organizado en la UI las capaz se situa el pincel en la ultim capa
                        L.m("FakeIdCard LAG:"+ultimoTagDeLaLista);
                    }
                    // Refreshes the eye icons after the reorder, because rows and layers are
                    // matched by index.
                    visibilidadCapas();
                    break;
            }
            return true;
        }
    };

    OcultaUI ocultaUI = new OcultaUI();
    Tipografias tipografias = new Tipografias();
    BotonesInformacion botonesInformacion = new BotonesInformacion();

    /**
     * The two arrays must always change together: index i in each holds the views of the same
     * layer. Every add and remove in this class touches both.
     */
    private ArrayList<DrawingView> arrPizarras = new ArrayList<>();
    private ArrayList<BrushView> arrBrushView = new ArrayList<>();

    // Arraylists que almacena el orden de las capas y los bytes de cada una de ellas
    ArrayList<String> fondos = new ArrayList<>();

    OrdenaElevation ordenaElevation = new OrdenaElevation();

    ArrayList<LinearLayout> arrInfoLinears;
    InfoDialogs infoDialogs = new InfoDialogs(this);

    ModoZoom modoZoom = new ModoZoom();
    Compartir compartir = new Compartir();

    // Estados al acceder a la app
    private Boolean capas = true;
    private Boolean pinceles = false;
    private Boolean zoom = false;
    private Boolean paleta = false;
    private Boolean opciones = false;

    // establece el máximo número de carácteres en una alerta
    InputFilter[] fArray = new InputFilter[1];
    int maxLength = 11;

    /**
     * Target of the colour picker: "capa", "pincel" or "texto". btnSiColor reads it when the user
     * confirms. Any other value closes the picker without applying the colour.
     */
    String colorCapaPincel = "";

    ExportarImagen exportarImagenBitmap = new ExportarImagen();
    Bitmap b;

    BitmapString bitmapString = new BitmapString();

    /**
     * Receives the same name-to-bitmap-string pairs that are put into jsonGuardado while saving.
     */
    Map<String, String> map = new HashMap<String, String>();

    /**
     * JSON body of the project being saved. Keys are layer names plus "imagenproyecto", and values
     * are bitmap strings.
     */
    JSONObject jsonGuardado = new JSONObject();

    /**
     * Long press starts a drag of the row. A PassObject carries the row view, the Item and the
     * list it belongs to.
     */
    AdapterView.OnItemLongClickListener myOnItemLongClickListener
            = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            Item selectedItem = (Item)parent.getItemAtPosition(position);
            ItemsListAdapter associatedAdapter = (ItemsListAdapter)parent.getAdapter();
            List<Item> associatedList = associatedAdapter.getList();
            PassObject passObj = new PassObject(view, selectedItem, associatedList);
            // The clip data is empty because the drop handlers read everything from the local
            // state passed to startDrag.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    };

    /**
     * Adapter over the outer list field. Each row shows an eye icon and the layer name, and the
     * eye toggles that layer's visibility.
     */
    public class ItemsListAdapter extends BaseAdapter{

        private Context context;

        ItemsListAdapter(Context c, List<Item> l){
            context = c;
            Inicio.this.list = l;
        }

        @Override
        public int getCount() {
            return Inicio.this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return Inicio.this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                rowView = inflater.inflate(R.layout.row, null);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) rowView.findViewById(R.id.rowImageView);
                viewHolder.text = (TextView) rowView.findViewById(R.id.rowTextView);

                rowView.setTag(viewHolder);

            }

            holder = (ViewHolder) rowView.getTag();

            // The eye drawable comes from the Item, so visibilidadCapas changes icons by replacing
            // Items rather than by touching row views.
            holder.icon.setImageDrawable(list.get(position).ItemDrawable);
            holder.text.setText(list.get(position).ItemString);

            // el "ojo" de cada fila muestra u oculta su capa
            final View finalRowView = rowView;
            holder.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Loops over list's size but indexes arrPizarras, relying on both having the
                    // same length.
                    for (int i = 0; i < list.size(); i++) {

                        /** Se muestra el ojo con su correspondiente Pizarra/Pincel/Imagen **/
                        if (list.get(position).ItemString.equals(arrPizarras.get(i).getTag().toString())) {
                            // holder.icon es el ojo seleccionado
                            holder = (ViewHolder) finalRowView.getTag();

                            // A visible layer becomes GONE and shows the crossed eye; a hidden one
                            // becomes VISIBLE. Only the DrawingView is toggled, while its
                            // BrushView keeps its visibility.
                            if(arrPizarras.get(i).getVisibility()!=View.INVISIBLE&&arrPizarras.get(i).getVisibility()!=View.GONE) {
                                arrPizarras.get(i).setVisibility(View.GONE);
                                holder.icon.setImageResource(R.drawable.ojonegrociego);
                            } else {
                                arrPizarras.get(i).setVisibility(View.VISIBLE);
                                holder.icon.setImageResource(R.drawable.ojonegro);
                            }
                        }
                    }
                }
            });

            // Each row gets a listener bound to its own Item, so a drop on a row inserts the
            // dragged item at that row's position.
            rowView.setOnDragListener(new ItemOnDragListener(list.get(position)));

            return rowView;
        }

        private List<Item> getList(){
            return list;
        }
    }//End ItemsListAdapter

    /**
     * Drop target for a single row. It inserts the dragged item where the target row's item is,
     * and on drag end it reorders the layer arrays to match.
     */
    class ItemOnDragListener implements View.OnDragListener {
        Item me;
        /**
         * Set on the first drop this listener receives and kept afterwards. ACTION_DRAG_ENDED
         * reorders only in listeners that have seen a drop.
         */
        private List<Item> destList;

        ItemOnDragListener(Item i){
            me = i;
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {

            switch(event.getAction()){

                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:

                    PassObject passObj = (PassObject) event.getLocalState();
                    View view = passObj.view;
                    Item passedItem = passObj.item;
                    List<Item> srcList = passObj.srcList;

                    ListView oldParent = (ListView) view.getParent();
                    ItemsListAdapter srcAdapter = (ItemsListAdapter)oldParent.getAdapter();
                    // v is the row, so its parent is the ListView whose adapter owns the
                    // destination list.
                    ListView newParent = (ListView)v.getParent();
                    ItemsListAdapter destAdapter = (ItemsListAdapter)newParent.getAdapter();
                    destList = destAdapter.getList();


                    // Example with rows [A, B, C]. Dragging A onto C gives remove=0 and insert=2;
                    // after removal the list is [B, C] and A is added at 2, giving [B, C, A].
                    // Dragging C onto A gives [C, A, B].
                    int removeLocation = srcList.indexOf(passedItem);
                    int insertLocation = destList.indexOf(me);

                    // Dropping a row on itself changes nothing and returns before any list or
                    // adapter is touched.
                    if(srcList == destList && removeLocation == insertLocation){
                        return true;
                    }

                    if(removeItemToList(srcList, passedItem)){
                        destList.add(insertLocation, passedItem);
                    }
                    srcAdapter.notifyDataSetChanged();
                    destAdapter.notifyDataSetChanged();

                    break;
                // Same rebuild as the pane's handler. Each layer moves to its row's index, and the
                // last tagged layer in array order becomes active.
                case DragEvent.ACTION_DRAG_ENDED:
                    if (destList!= null){
                        String ultimoTagDeLaLista = "";
                        for (int i = 0; i < destList.size(); i++) {

                            // Almacena el nombre de la capa situada en la posición correspondiente
                            String nombreItem = destList.get(i).ItemString;

                            for (int e = 0; e < arrPizarras.size(); e++) {

                                // mueve la capa con ese nombre a la posición i
                                if (arrPizarras.get(e).getTag().equals(nombreItem)) {

                                    DrawingView arrDrawinViewTemp =
                                            arrPizarras.get(e);
                                    BrushView arrBrushViewTemp =
                                            arrBrushView.get(e);

                                    arrPizarras.remove(
                                            arrPizarras.get(e));
                                    arrBrushView.remove(
                                            arrBrushView.get(e));

                                    // reasigna la capa a la nueva posicion según la lista UI
                                    arrPizarras.add(i, arrDrawinViewTemp);
                                    arrBrushView.add(i, arrBrushViewTemp);
                                }

                                // ORDENAR: capa seleccionada
                                if (arrPizarras.get(e).getTag().toString().length() > 0) {
                                    // la última capa con nombre recorrida queda como activa
                                    ultimoTagDeLaLista =
                                            arrPizarras.get(e).getTag().toString();
                                    pizarra = arrPizarras.get(e);
                                    brushView = arrBrushView.get(e);
                                    brushView.setDrawingView(pizarra);
                                }
                            }
                        }
                        //Una vez organizado en la UI las capaz se situa el pincel en la ultim capa
                        L.m("FakeIdCard LAG:"+ultimoTagDeLaLista);
                    }
                    visibilidadCapas();
                    break;
            }
            return true;
        }
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView  text;
    }

    /**
     * Drag local state. srcList lets a drop find the list to remove from without looking up the
     * adapter.
     */
    class PassObject{
        View view;
        Item item;
        List<Item> srcList;

        PassObject(View v, Item i, List<Item> s){
            view = v;
            item = i;
            srcList = s;
        }
    }

    /**
     * List row model. It does not override equals, so list remove and indexOf match only the same
     * Item object, not another one with an equal name.
     */
    public static class Item{
        String ItemString;
        Drawable ItemDrawable;

        public Item(Drawable drawable, String t){
            ItemDrawable = drawable;
            ItemString = t;
        }
    }

    //Add list item to a list
    private boolean addItemToList(List<Item> l, Item it){
        // Appends at the end, which is why a drop on the pane always lands last.
        return l.add(it);
    }

    // Remove list item from a list
    private boolean removeItemToList(List<Item> l, Item it){
        // Returns false when the exact Item object is not in the list, and the callers then skip
        // the add.
        return l.remove(it);
    }

    //Initialize ListViews
    private void initItems(){
        items1 = new ArrayList<>();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean on_touch = false;

        if (view == tvTexto) {

            // Raw coordinates are screen-based, so they do not shift as the view itself moves
            // under the finger.
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Example: finger down at X=500 with leftMargin 120 gives _xDelta=380; moving
                    // to X=600 then sets leftMargin to 220.
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    break;
                case MotionEvent.ACTION_MOVE:
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    // The negative margins from updateLayoutParams keep RelativeLayout from
                    // shrinking the text view when it is dragged toward the right or bottom edge.
                    layoutParams.rightMargin = _rightMargin;
                    layoutParams.bottomMargin = _bottomMargin;
                    view.setLayoutParams(layoutParams);
                    break;
            }

            on_touch = true;

        }
        return on_touch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        // Preferences hold both the name of the current project ("proyecto") and each project's
        // JSON stored under its own name.
        pintaPaintPreferences = PintaPaintPreferences.getInstance(
                getApplicationContext(),
                "preferenciaspintapaint");

        arrInfoLinears = botonesInformacion.arrBotonesInformacion(this);

        rrFondoApp = (RelativeLayout) findViewById(R.id.rrFondoApp);

        llInfo = (LinearLayout) findViewById(R.id.llInfo);
        // The app starts on the main panel; the information panel replaces it only when the
        // information button is pressed.
        llInfo.setVisibility(View.GONE);
        llTodo = (LinearLayout) findViewById(R.id.llTodo);
        llTodo.setVisibility(View.VISIBLE);

        // fondo degradado
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        0xFF616261,
                        0xFF131313
                });
        gd.setCornerRadius(0f);
        llTodo.setBackgroundDrawable(gd);

        vistaPadreDrawingView = (RelativeLayout) findViewById(R.id.vistaPadreDrawingView);
        vistaPadreBrushView = (RelativeLayout) findViewById(R.id.vistaPadreBrushView);

        llBotonesUndoRedo = (LinearLayout) findViewById(R.id.llBotonesUndoRedo);
        llBotonesUndoRedo.setVisibility(View.VISIBLE);

        llBotonesTexto = (LinearLayout) findViewById(R.id.llBotonesTexto);
        llBotonesTexto.setVisibility(View.GONE);

        llMarco = (LinearLayout) findViewById(R.id.llMarco);
        llMarco.setVisibility(View.GONE);

        llCapas = (LinearLayout) findViewById(R.id.llCapas);
        llCapas.setVisibility(View.VISIBLE);

        llTexto = (LinearLayout) findViewById(R.id.llTexto);
        llTexto.setVisibility(View.GONE);

        llBrushes = (LinearLayout) findViewById(R.id.llBrushes);
        llBrushes.setVisibility(View.GONE);

        btnBorrador = (LinearLayout) findViewById(R.id.btnBorrador);
        btnCaligrafia = (LinearLayout) findViewById(R.id.btnCaligrafia);
        btnAerografo = (LinearLayout) findViewById(R.id.btnAerografo);
        btnBoligrafo = (LinearLayout) findViewById(R.id.btnBoligrafo);
        btnLapiz = (LinearLayout) findViewById(R.id.btnLapiz);

        llMenuInferior = (LinearLayout) findViewById(R.id.llMenuInferior);
        llMenuInferior.setVisibility(View.VISIBLE);

        llInsertaTexto = (LinearLayout) findViewById(R.id.llInsertaTexto);
        llInsertaTexto.setVisibility(View.GONE);

        // activa ImageView para estado de los zooms
        fbZoom = (ImageView) findViewById(R.id.fbZoom);

        // lista de capas con drag & drop
        listView1 = (ListView)findViewById(R.id.listview1);
        // The pane gets its drop listener here, while row listeners are attached in getView. Drops
        // therefore work both on rows and on empty space.
        area1 = (LinearLayoutListView)findViewById(R.id.pane1);
        area1.setOnDragListener(myOnDragListener);
        area1.setListView(listView1);
        listView1.setAdapter(myItemsListAdapter1);
        listView1.setOnItemClickListener(listOnItemClickListener);
        listView1.setOnItemLongClickListener(myOnItemLongClickListener);

        llColorPicker = (RelativeLayout) findViewById(R.id.llColorPicker);
        llColorPicker.setVisibility(View.GONE);

        picker = (ColorPickerView) findViewById(R.id.colorPicker);
        picker.setColor(0xFF0F00FF);

        tvTexto = (TextView) findViewById(R.id.tvTexto);
        // Drawing cache is enabled so the text can be captured as a bitmap when it becomes a
        // layer.
        tvTexto.setDrawingCacheEnabled(true);
        etTexto = (EditText) findViewById(R.id.etTexto);

        // Open-eye icon shared by every row whose layer is visible.
        d = AppCompatResources.getDrawable(this, R.drawable.ojonegro);

        // The info panel's background must be an AnimationDrawable or this cast fails. It fades
        // over 2000 ms and stays stopped until the panel opens.
        anim = (AnimationDrawable) llInfo.getBackground();
        anim.setEnterFadeDuration(2000);
        anim.setExitFadeDuration(2000);
        anim.stop();

        LinearLayout btnInformacion = (LinearLayout) findViewById(R.id.btnInformacion);
        btnInformacion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // una vez pulsado se oculta la UI
                ocultaUI.hideSystemUI(getWindow());

                llInfo.setVisibility(View.VISIBLE);
                llTodo.setVisibility(View.GONE);

                // Listeners are set again on each opening. Each call replaces the previous
                // listener, so handlers do not stack, and finalI ties each button to its own
                // dialog.
                for (int i = 0; i < arrInfoLinears.size(); i++) {

                    final int finalI = i;
                    arrInfoLinears.get(i).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            // The same ad gate appears before several actions. When an
                            // interstitial is loaded, the action runs from onAdClosed after the ad
                            // is reloaded; otherwise it runs at once. mInterstitialAd stays null
                            // until cierraVentanaInformacion runs, so until then actions always
                            // run directly.
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                                mInterstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed(){
                                        mInterstitialAd.loadAd(adRequestInterstitial);
                                        infoDialogs.infoDialogo(Inicio.this, arrInfoLinears.get(finalI));
                                    }
                                });
                            } else {
                                infoDialogs.infoDialogo(Inicio.this, arrInfoLinears.get(finalI));
                            }

                        }
                    });

                }

                if (anim != null && !anim.isRunning())
                    anim.start();

            }
        });

        ImageButton btnCierraInfo = (ImageButton) findViewById(R.id.btnCierraInfo);
        btnCierraInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cierraVentanaInformacion();
            }
        });

        LinearLayout btnCapas = (LinearLayout) findViewById(R.id.btnCapas);
        fbCapas = (ImageView) findViewById(R.id.fbCapas);
        fbCapas.setImageResource(R.drawable.capasverde);

        // Shows the layer panel and hides the brush, text, frame and text-input panels.
        btnCapas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                llBotonesUndoRedo.setVisibility(View.VISIBLE);
                llBotonesTexto.setVisibility(View.GONE);
                llCapas.setVisibility(View.VISIBLE);
                llMarco.setVisibility(View.GONE);
                llTexto.setVisibility(View.GONE);
                llBrushes.setVisibility(View.GONE);
                llMenuInferior.setVisibility(View.VISIBLE);
                llInsertaTexto.setVisibility(View.GONE);

                fbCapas.setImageResource(R.drawable.capasverde);

            }

        });


        //  ..:: Inicio eventos onLongClick

        btnCapas.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // colorCapaPincel only opens the picker, and the target is read when the user
                // confirms, so setting it after the call still takes effect. Returning false lets
                // the ordinary click also fire when the finger lifts.
                colorCapaPincel();
                colorCapaPincel = "capa";

                return false;
            }
        });

        btnMostrarTodasLasCapas = (LinearLayout) findViewById(R.id.btnMostrarTodasLasCapas);
        btnMostrarTodasLasCapas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Already on the UI thread inside a click, so runOnUiThread runs the block at
                // once, before the elevation pass below.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // hace visibles todas las capas y pone el ojo abierto en su fila
                        for (int i = 0; i < items1.size(); i++) {

                            // Rows and layers are matched by index. Only rows whose layer at the
                            // same index has the same name get reset; the others keep their icon.
                            if (arrPizarras.get(i).getTag().toString().equals(items1.get(i).ItemString)) {

                                String ss;

                                if (arrPizarras.get(i).getVisibility() == View.INVISIBLE
                                        || arrPizarras.get(i).getVisibility() == View.GONE) {
                                    ss = items1.get(i).ItemString;
                                } else {
                                    ss = items1.get(i).ItemString;
                                }
                                // A new Item with the open eye replaces the row, because the
                                // adapter draws the icon from the Item.
                                item = new Item(d, ss);
                                items1.remove(i);
                                items1.add(i, item);

                                // Only DrawingViews are made visible; BrushViews are left as they
                                // are.
                                arrPizarras.get(i).setVisibility(View.VISIBLE);
                            }
                        }

                        myItemsListAdapter1.notifyDataSetChanged();

                    }
                });

                ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);

            }
        });

        mSizeSeekBar = (SeekBar) findViewById(R.id.size_seek_bar);
        // Slider range 0–200 maps to a brush size of 0–1. Example: progress 60 gives 60/200 = 0.3,
        // the same size setBrushSelected sets.
        mSizeSeekBar.setMax(200);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Reads the active layer at each change, so the size applies to whichever layer
                // pizarra points to at that moment.
                BrushSettings brushSettings = pizarra.getBrushSettings();
                brushSettings.setSelectedBrushSize(progress / 200.0f);
            }

        });

        btnUndo =  (LinearLayout) findViewById(R.id.btnUndo);
        // From the second click on, each click undoes on the active layer and then enables the
        // undo and redo buttons from the state of their stacks.
        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // el primer clic instala el listener definitivo de deshacer
                btnUndo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pizarra.undo();
                        btnUndo.setEnabled(!pizarra.isUndoStackEmpty());
                        btnRedo.setEnabled(!pizarra.isRedoStackEmpty());
                    }
                });

                // The draw hook is attached only to the layer that is active at that first click.
                // Either this block or the redo block sets it, and the later one replaces it with
                // the same behaviour.
                pizarra.setOnDrawListener(new DrawingView.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // After any stroke undo becomes available and redo is switched off.
                        btnUndo.setEnabled(true);
                        btnRedo.setEnabled(false);
                    }
                });

            }
        });

        btnRedo =  (LinearLayout) findViewById(R.id.btnRedo);
        // Mirror of the undo button. The first click installs the redo handler and the draw hook;
        // later clicks redo on the active layer.
        btnRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btnRedo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pizarra.redo();
                        btnUndo.setEnabled(!pizarra.isUndoStackEmpty());
                        btnRedo.setEnabled(!pizarra.isRedoStackEmpty());
                    }
                });

                pizarra.setOnDrawListener(new DrawingView.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        btnUndo.setEnabled(true);
                        btnRedo.setEnabled(false);
                    }
                });

            }
        });

        LinearLayout btnAddCapa =  (LinearLayout) findViewById(R.id.btnAddCapa);
        // Asks for a layer name capped by fArray. An empty name and a name already used are
        // rejected with a snackbar; any other name creates the layer.
        btnAddCapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final EditText taskEditText = new EditText(Inicio.this);

                // limita la longitud del nombre de la capa
                taskEditText.setFilters(fArray);

                AlertDialog dialog = new AlertDialog.Builder(Inicio.this)
                        .setTitle(getApplicationContext().getResources().getString(R.string.nuevacapa))
                        .setMessage(getApplicationContext().getResources().getString(R.string.nuevacapadescripcion))
                        .setView(taskEditText)
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.anadir),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String ss = taskEditText.getText().toString();

                                        // existeCapa shows its own duplicate snackbar, so a
                                        // duplicate name also gets the second message from the
                                        // branch below. The empty check comes first, so an empty
                                        // name never reaches that branch.
                                        boolean existe = existeCapa(ss);

                                        if (ss.length() == 0) {
                                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                    getApplicationContext().getResources().getString(R.string.nombrecapanopuedeestar), Snackbar.LENGTH_LONG);
                                            snackbar.show();
                                        } else if (existe) {
                                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                    getApplicationContext().getResources().getString(R.string.yaexistecapa), Snackbar.LENGTH_LONG);
                                            snackbar.show();
                                        } else {
                                            agregarPizarra(ss);
                                        }

                                    }

                                })
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.cancelar), null)
                        .create();

                dialog.show();

            }
        });

        LinearLayout btnPinceles = (LinearLayout) findViewById(R.id.btnPinceles);
        fbPinceles = (ImageView) findViewById(R.id.fbPinceles);
        fbPinceles.setImageResource(R.drawable.pincelverde);

        btnPinceles.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Entering brush mode turns zoom mode off on all layers through ModoZoom and
                // resets the tool icons.
                modoZoom.modoZoomDesactivado(arrPizarras, fbZoom, fbPinceles);

                llMarco.setVisibility(View.GONE);
                llBotonesUndoRedo.setVisibility(View.VISIBLE);
                llBotonesTexto.setVisibility(View.GONE);
                llCapas.setVisibility(View.GONE);
                llTexto.setVisibility(View.GONE);
                llBrushes.setVisibility(View.VISIBLE);
                llMenuInferior.setVisibility(View.VISIBLE);
                llInsertaTexto.setVisibility(View.GONE);

                fbPinceles.setImageResource(R.drawable.pincelverde);
                fbCapas.setImageResource(R.drawable.capasblanco);
                fbZoom.setImageResource(R.drawable.zoomblanco);
            }
        });

        //  ..:: Inicio eventos onLongClick

        btnPinceles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                colorCapaPincel();
                colorCapaPincel = "pincel";

                return false;
            }
        });

        btnColorPinceles = (LinearLayout) findViewById(R.id.btnColorPinceles);
        // Sets the target before opening the picker; the colour applies to the active layer's
        // brush when confirmed.
        btnColorPinceles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorCapaPincel = "pincel";
                colorCapaPincel();
                }
        });

        LinearLayout btnZoom = (LinearLayout) findViewById(R.id.btnZoom);
        btnZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Zoom mode is switched on for all layers through ModoZoom; the brush button turns
                // it off again.
                modoZoom.modoZoomActivado(arrPizarras, fbZoom, fbPinceles);

            }
        });

        // Long press asks to reset zoom and position of the active layer only. Its name is shown
        // in the question.
        btnZoom.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this, android.R.style.Theme_Material_Dialog_Alert);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.resetearposicionzoom))
                        .setMessage(getApplicationContext().getResources().getString(R.string.posicionyzoom) + pizarra.getTag().toString() + getApplicationContext().getResources().getString(R.string.cierreinterrogacion))
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                pizarra.resetZoom();

                            }
                        })
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Do nothing.

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

                // una vez pulsado se oculta la UI
                ocultaUI.hideSystemUI(getWindow());

                return false;
            }

        });

        btnSiColor = (Button) findViewById(R.id.btnSiColor);
        btnSiColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each target applies the picked colour to a different place: the active layer's
                // background, its brush settings, or the floating text.
                if (colorCapaPincel.equals("capa"))
                    pizarra.setDrawingBackground(picker.getColor());

                if (colorCapaPincel.equals("pincel")) {
                    BrushSettings brushSettings = pizarra.getBrushSettings();
                    brushSettings.setColor(picker.getColor());
                }

                if (colorCapaPincel.equals("texto")) {
                    tvTexto.setTextColor(picker.getColor());
                }

                // Both confirm and cancel return to the main panel, whatever the target was.
                llTodo.setVisibility(View.VISIBLE);
                llColorPicker.setVisibility(View.GONE);

            }
        });

        btnNoColor = (Button) findViewById(R.id.btnNoColor);
        btnNoColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                llTodo.setVisibility(View.VISIBLE);
                llColorPicker.setVisibility(View.GONE);

            }
        });

        LinearLayout btnTexto = (LinearLayout) findViewById(R.id.btnTexto);
        // Switches to text editing. Menus are swapped for the text tools, the text view becomes
        // draggable, and all layers are hidden until the user leaves text mode.
        btnTexto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                llMarco.setVisibility(View.GONE);

                llBotonesUndoRedo.setVisibility(View.GONE);
                llBotonesTexto.setVisibility(View.VISIBLE);
                llCapas.setVisibility(View.GONE);
                llTexto.setVisibility(View.VISIBLE);
                llBrushes.setVisibility(View.GONE);
                llMenuInferior.setVisibility(View.GONE);
                llInsertaTexto.setVisibility(View.VISIBLE);

                tvTexto.setBackgroundColor(Color.TRANSPARENT);

                // ajusta los márgenes del texto una vez medido
                tvTexto.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        if(tvTexto.getViewTreeObserver().isAlive())
                        {
                            tvTexto.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        updateLayoutParams(tvTexto);

                        return false;

                    }
                });

                // Registers this activity as touch listener, which routes drags of tvTexto to
                // onTouch.
                tvTexto.setOnTouchListener(Inicio.this);


                for (int i = 0; i < arrPizarras.size(); i++) {

                    // Layers stay GONE while text is edited. Leaving through llBtnTextoVolver
                    // makes them visible again by clicking btnMostrarTodasLasCapas.
                    arrPizarras.get(i).setVisibility(View.GONE);

                }

                ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);

            }
        });

        SeekBar sbTamanoTexto = (SeekBar) findViewById(R.id.sbTamanoTexto);
        // Text size range 0–300 in sp, starting at 50.
        sbTamanoTexto.setMax(300);
        sbTamanoTexto.setProgress(50);
        sbTamanoTexto.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                progress = progresValue;

                if (tvTexto != null) {
                    tvTexto.setTextSize(progresValue);
                    // Fresh WRAP_CONTENT params carry zero margins, so each size change moves the
                    // text back to the top-left of its parent.
                    tvTexto.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));

                }
            }
        });

        // Copies the typed text into tvTexto after every edit. It also resets the layout params,
        // which returns the text to the top-left.
        etTexto.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                tvTexto.setText(etTexto.getText().toString());
                tvTexto.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing for now.
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing for now.
            }
        });

        etTexto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done restores the immersive flags hidden by the keyboard. The snackbar shows for
                // any editor action, and returning false keeps the default IME handling.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                    findViewById(android.R.id.content).setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        getApplicationContext().getResources().getString(R.string.puedesmovertexto),
                        Snackbar.LENGTH_LONG);
                snackbar.show();
                return false;
            }
        });

        checkNegrita = (CheckBox) findViewById(R.id.checkNegrita);
        checkNegrita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bold is drawn through a paint flag, not the typeface, so it survives font
                // changes.
                if (checkNegrita.isChecked()) {// Seleccionas el checkbox
                    // Agregar a los flags existentes la propiedad para
                    // dibujar texto en negrita.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            | Paint.FAKE_BOLD_TEXT_FLAG);

                } else {// deseleccionas al checkbox
                    // Quitar de los flags existentes la propiedad para
                    // dibujar texto en negrita.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            & (~Paint.FAKE_BOLD_TEXT_FLAG));
                }

            }
        });

        checkCursiva = (CheckBox) findViewById(R.id.checkCursiva);
        checkCursiva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkCursiva.isChecked()) {// Seleccionas el checkbox
                    // Italic is set through the typeface style, keeping the current typeface as
                    // the base.
                    tvTexto.setTypeface(tvTexto.getTypeface(),
                            Typeface.ITALIC);
                } else {// Deseleccionas el checkbox
                    // Passing null as the base typeface falls back to the default family, so a
                    // font picked from the list is dropped when italic is turned off. isBold
                    // reflects only the typeface style, not the fake-bold flag.
                    if (tvTexto.getTypeface().isBold()) {
                        // conserva solo la negrita
                        tvTexto.setTypeface(null, Typeface.BOLD);
                    } else {
                        tvTexto.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        });

        checkSubrayado = (CheckBox) findViewById(R.id.checkSubrayado);
        checkSubrayado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkSubrayado.isChecked()) {// Seleccionas el checkbox

                    // Agregar a los flags existentes la propiedad para
                    // dibujar un texto subrayado.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                } else {// deseleccionas al checkbox
                    // Quitar de los flags existentes la propiedad para
                    // dibujar un texto subrayado.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            & ~Paint.UNDERLINE_TEXT_FLAG);
                }

            }
        });

        checkTachado = (CheckBox) findViewById(R.id.checkTachado);
        checkTachado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkTachado.isChecked()) {// Seleccionas el checkbox

                    // Agregar a los flags existentes la propiedad para
                    // dibujar un texto tachado.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {// deseleccionas al checkbox
                    // Quitar de los flags existentes la propiedad para
                    // dibujar un texto tachado.
                    tvTexto.setPaintFlags(tvTexto.getPaintFlags()
                            & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }


            }
        });

        LinearLayout llColorTexto = (LinearLayout) findViewById(R.id.llColorTexto);
        llColorTexto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked colour will go to tvTexto when the picker is confirmed.
                colorCapaPincel = "texto";

                colorCapaPincel();
            }
        });

        LinearLayout llTipografias = (LinearLayout) findViewById(R.id.llTipografias);

        final ArrayList<String> arrTipografia = new ArrayList<>();

        arrTipografia.addAll(tipografias.getArrTipografias());

        // Builds one sample row per asset font, labelled with its index. Tapping a row applies
        // that font to tvTexto.
        for (int i = 0; i < arrTipografia.size(); i++) {
            // ITERAR PARA CREAR
            final TextView tvTipo = new TextView(this);

            tvTipo.setText(i + " " + getApplicationContext().getResources().getString(R.string.ejemplo));
            tvTipo.setTextSize(18);
            tvTipo.setTextColor(Color.WHITE);
            tvTipo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

            // las fuentes se cargan desde assets
            final Typeface custom_font = Typeface.createFromAsset(getAssets(), arrTipografia.get(i));
            tvTipo.setTypeface(custom_font);
            tvTipo.setBackgroundResource(R.drawable.soloborde);

            // Rows are 70 px high, and every row after the first gets a 1 px top gap.
            final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 70);

            if (i == 0)
                buttonLayoutParams.setMargins(0, 0, 0, 0);
            else
                buttonLayoutParams.setMargins(0, 1, 0, 0);

            tvTipo.setLayoutParams(buttonLayoutParams);

            tvTipo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    tvTexto.setTypeface(custom_font);
                }
            });

            llTipografias.addView(tvTipo);
        }

        llBtnAddTexto = (LinearLayout) findViewById(R.id.llBtnAddTexto);
        // Turns the current text into a new layer. The dialog shows the text, but the name used is
        // tvTexto's text, and it must be non-empty and not already a layer name.
        llBtnAddTexto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final EditText taskEditText = new EditText(Inicio.this);

                taskEditText.setFilters(fArray);

                taskEditText.setText(tvTexto.getText().toString());

                AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.convertirencapa))
                        .setMessage(getApplicationContext().getResources().getString(R.string.convertirencapadescripcion))
                        .setView(taskEditText)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Drawable d = AppCompatResources.getDrawable(Inicio.this, R.drawable.ojonegro);
                                String ss = tvTexto.getText().toString();
                                Boolean existe = false;

                                if (ss.length() == 0) {
                                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                            getApplicationContext().getResources().getString(R.string.debesinsertartexto),
                                            Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                } else {
                                    // Every layer with that name shows a snackbar and marks the
                                    // name as taken.
                                    for (int i = 0; i < arrPizarras.size(); i++) {
                                        if (arrPizarras.get(i).getTag().toString().equals(ss)) {
                                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                    getApplicationContext().getResources().getString(R.string.yaexistecapa),
                                                    Snackbar.LENGTH_LONG);
                                            snackbar.show();
                                            existe = true;
                                        }
                                    }

                                    if (!existe) {

                                        // agregarPizarraTexto leaves the new pair untagged and
                                        // unregistered. The steps below tag it and add it to both
                                        // arrays and to items1, keeping all three aligned.
                                        agregarPizarraTexto();
                                        pizarra.setTag(ss);
                                        brushView.setTag(ss);

                                        arrBrushView.add(brushView);
                                        arrPizarras.add(pizarra);
                                        brushView.setDrawingView(pizarra);

                                        // add an item to a listview
                                        item = new Item(d, ss);

                                        items1.add(item);
                                        myItemsListAdapter1.notifyDataSetChanged();

                                        ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);
                                        ocultaUI.hideSystemUI(getWindow());

                                        llMenuInferior.setVisibility(View.VISIBLE);
                                        llInsertaTexto.setVisibility(View.GONE);
                                        llBrushes.setVisibility(View.GONE);
                                        llCapas.setVisibility(View.VISIBLE);
                                        llTexto.setVisibility(View.GONE);
                                        llBotonesUndoRedo.setVisibility(View.VISIBLE);
                                        llBotonesTexto.setVisibility(View.GONE);

                                        fbCapas.setImageResource(R.drawable.capasverde);
                                        fbPinceles.setImageResource(R.drawable.pincelblanco);

                                        // captura el texto como bitmap sin el cursor
                                        tvTexto.destroyDrawingCache();
                                        tvTexto.setCursorVisible(false);
                                        tvTexto.buildDrawingCache();
                                        final Bitmap bmp = getBitmapFromView(tvTexto);

                                        // Posted to the new view's queue so the background and
                                        // zoom mode are applied after it is attached and laid out.
                                        pizarra.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                pizarra.setBackgroundImage(bmp);
                                                pizarra.enterZoomMode();
                                            }
                                        });

                                        fbZoom.setImageResource(R.drawable.zoomverde);

                                        brushView.setDrawingView(pizarra);

                                        // Cleared only after bmp was captured, so emptying the
                                        // text does not affect the new layer.
                                        tvTexto.setText("");
                                        etTexto.setText("");

                                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                getApplicationContext().getResources().getString(R.string.capatextocreada),
                                                Snackbar.LENGTH_LONG);
                                        snackbar.show();

                                        capas = true;
                                        pinceles = false;
                                        zoom = false;
                                        paleta = false;
                                        opciones = false;

                                        myItemsListAdapter1.notifyDataSetChanged();
                                        // Refreshes the eye icons. Layers hidden when text mode
                                        // began show a crossed eye; the new layer shows an open
                                        // one.
                                        visibilidadCapas();

                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing.
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        LinearLayout llBtnTextoVolver = (LinearLayout) findViewById(R.id.llBtnTextoVolver);
        // Leaving text mode with no text returns straight to the layer panel and shows all layers.
        // With text, it asks whether to keep it: yes runs the add-text flow, no discards the text.
        llBtnTextoVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvTexto.getText().toString().length() < 1) {

                    llMenuInferior.setVisibility(View.VISIBLE);
                    llInsertaTexto.setVisibility(View.GONE);
                    llBotonesUndoRedo.setVisibility(View.VISIBLE);
                    llBotonesTexto.setVisibility(View.GONE);
                    llTexto.setVisibility(View.GONE);
                    llCapas.setVisibility(View.VISIBLE);

                    fbCapas.setImageResource(R.drawable.capasverde);

                    btnMostrarTodasLasCapas.performClick();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this, android.R.style.Theme_Material_Dialog_Alert);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.quieresguardarcambios))
                            .setMessage(getApplicationContext().getResources().getString(R.string.quieresguardarcambiosdescripcion))
                            .setPositiveButton(getApplicationContext().getResources().getString(R.string.si), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Yes opens the add-text dialog through its own button, so the
                                    // text still needs a second confirmation there.
                                    llBtnAddTexto.performClick();

                                }

                            })
                            .setNegativeButton(getApplicationContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    llMenuInferior.setVisibility(View.VISIBLE);
                                    llInsertaTexto.setVisibility(View.GONE);
                                    llCapas.setVisibility(View.VISIBLE);
                                    llBrushes.setVisibility(View.GONE);
                                    llTexto.setVisibility(View.GONE);
                                    llBotonesTexto.setVisibility(View.GONE);
                                    llBotonesUndoRedo.setVisibility(View.VISIBLE);

                                    etTexto.setText("");
                                    tvTexto.setText("");

                                    btnMostrarTodasLasCapas.performClick();

                                    fbCapas.setImageResource(R.drawable.capasverde);

                                }

                            })

                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }

                // Runs right after the dialog is shown, not after the user answers it.
                ocultaUI.hideSystemUI(getWindow());

            }
        });


        LinearLayout btnImagen = (LinearLayout) findViewById(R.id.btnImagen);
        // Image import behind the ad gate; the picked image becomes a new layer in
        // onActivityResult.
        btnImagen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            importarImagen();
                        }
                    });
                } else {
                    importarImagen();
                }

            }

        });


        LinearLayout btnExportImagen = (LinearLayout) findViewById(R.id.btnExportImagen);
        // Exports a capture of the parent of all drawing layers behind the ad gate, after a
        // storage permission check.
        btnExportImagen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            exportarImagen();
                        }
                    });
                } else {
                    exportarImagen();
                }

            }

        });

        LinearLayout btnBotePintura  = (LinearLayout) findViewById(R.id.btnBotePintura );
        btnBotePintura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the long press on the layer button: the colour goes to the active
                // layer's background.
                colorCapaPincel();
                colorCapaPincel = "capa";

            }

        });

        LinearLayout btnCompartir = (LinearLayout) findViewById(R.id.btnCompartir);
        // Shares a bitmap of vistaPadreDrawingView, so the image holds every visible layer
        // composited.
        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            compartir.comparte(Inicio.this,
                                    getBitmapFromView(vistaPadreDrawingView));
                        }
                    });
                } else {
                    compartir.comparte(Inicio.this,
                            getBitmapFromView(vistaPadreDrawingView));
                }
            }
        });


        LinearLayout llBtnDelete = (LinearLayout) findViewById(R.id.btnDelete);
        llBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled while its dialog is open, so the same layer cannot be queued for
                // deletion twice. Both answers enable it again.
                llBtnDelete.setEnabled(false);

                AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this);
                // The name is captured when the dialog opens, so the removal below targets that
                // layer even if pizarra changes before the user answers.
                final String tagPizarra = pizarra.getTag().toString();
                builder.setTitle(getApplicationContext().getResources().getString(R.string.eliminarcapa))
                        .setMessage(getApplicationContext().getResources().getString(R.string.eliminarcapaseguro) + "\"" + pizarra.getTag().toString() + "\"" + getApplicationContext().getResources().getString(R.string.cierreinterrogacion))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                if (pizarra.clear()) {
                                    pizarra.clear();
                                    pizarra.destroyDrawingCache();
                                    pizarra.invalidate();

                                    btnUndo.setEnabled(false);
                                    btnRedo.setEnabled(false);
                                }

                                pizarra.clear();

                                // esto es el listaview drag & drop
                                for (int e = 0; e < items1.size(); e++) {
                                    if (items1.get(e).ItemString.equals(tagPizarra)) {
                                        items1.remove(e);
                                        myItemsListAdapter1.notifyDataSetChanged();
                                    }
                                }

                                // Names are unique, so the loop stops at the first match. The
                                // layer's own views are removed from each parent view, because
                                // dragging rows reorders the lists but not the children.
                                for (int i = 0; i < arrPizarras.size(); i++) {
                                    if (arrPizarras.get(i).getTag().toString().equals(tagPizarra)) {
                                        // The same index removes the matching BrushView, and each
                                        // removed view is also taken out of its parent.
                                        vistaPadreDrawingView.removeView(arrPizarras.remove(i));
                                        vistaPadreBrushView.removeView(arrBrushView.remove(i));
                                        break;
                                    }
                                }

                                // With no layers left, the stale pizarra and brushView references
                                // are untagged, both parents are emptied, and a new layer is
                                // requested in a dialog that cannot be dismissed.
                                if (arrPizarras.isEmpty()) {

                                    arrBrushView.clear();
                                    arrPizarras.clear();
                                    vistaPadreDrawingView.invalidate();

                                    pizarra.setTag("");
                                    brushView.setTag("");

                                    pizarra.clear();

                                    vistaPadreDrawingView.removeAllViews();
                                    vistaPadreBrushView.removeAllViews();

                                    // sin capas se pide crear una nueva
                                    alertAgregarPizarra();

                                } else {
                                    if (arrPizarras != null && !arrPizarras.isEmpty()) {

                                        // The last layer in array order, the bottom row of the
                                        // list, becomes active, and every layer is then shown
                                        // again.
                                        pizarra = arrPizarras.get(arrPizarras.size() - 1);
                                        brushView = arrBrushView.get(arrBrushView.size() - 1);
                                        brushView.setDrawingView(pizarra);
                                    }
                                    btnMostrarTodasLasCapas.performClick();
                                }

                                vistaPadreDrawingView.invalidate();

                                llBtnDelete.setEnabled(true);

                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing.
                                llBtnDelete.setEnabled(true);
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();


            }
        });

        LinearLayout btnClear = (LinearLayout) findViewById(R.id.btnClear);
        // Clears the active layer after a confirmation that cannot be dismissed without an answer.
        // It then sets a transparent image as its background, stores a capture of the layer under
        // "strbitmap" and decodes it back onto that layer.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this);
                builder.setMessage(getApplicationContext().getResources().getString(R.string.borraredicionescapa) + "\"" + pizarra.getTag().toString() + "\"" + getApplicationContext().getResources().getString(R.string.cierreinterrogacion))
                        .setCancelable(false)
                        .setPositiveButton(getApplicationContext().getResources().getString(R.string.si),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        if (pizarra.clear()) {
                                            btnUndo.setEnabled(true);
                                            btnRedo.setEnabled(false);
                                            pizarra.setDrawingBackground(Color.TRANSPARENT);
                                        }

                                        pizarra.clear();

                                        // fondo transparente guardado en preferences y reaplicado a la capa
                                        pizarra.setBackgroundImage(BitmapFactory.decodeResource(getResources(), R.drawable.transparente));

                                        // The capture is taken after clear and after the
                                        // transparent background is set, so the stored string is
                                        // of the emptied layer.
                                        String strBitmap = bitmapString.BitMapToString(
                                                getBitmapFromView(pizarra));

                                        pintaPaintPreferences.saveStringData(
                                                "strbitmap",
                                                strBitmap);

                                        for (int i = 0; i < arrPizarras.size(); i++) {

                                            // Only the layer whose name equals the active one gets
                                            // the decoded background.
                                            if (arrPizarras.get(i).getTag().toString().equals(pizarra.getTag().toString())) {

                                                String strBitmapRecuperado = pintaPaintPreferences.getStringData("strbitmap");

                                                arrPizarras.get(i).setBackgroundImage(
                                                        bitmapString.StringToBitMap(strBitmapRecuperado));

                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(getApplicationContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        LinearLayout btnGuardar =  (LinearLayout) findViewById(R.id.btnGuardar);
        // Saving sits behind the ad gate, and guardarProyecto asks for the project name.
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            guardarProyecto();
                        }
                    });
                } else {
                    guardarProyecto();
                }

            }

        });

        LinearLayout btnProyectos =  (LinearLayout) findViewById(R.id.btnProyectos);
        // The projects dialog is provided by InfoDialogs behind the same ad gate.
        btnProyectos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            infoDialogs.infoDialogIrAProyectos(Inicio.this);
                        }
                    });
                } else {
                    infoDialogs.infoDialogIrAProyectos(Inicio.this);
                }

            }

        });

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // A "project" extra selects that project. No extras at all clears the selection. Extras
        // without that key keep whichever name was stored before.
        if (extras != null){

            if (extras.containsKey("project")) {
                String proyecto = intent.getExtras().getString("project");
                pintaPaintPreferences.saveStringData("proyecto", proyecto);
            }

        } else {
            pintaPaintPreferences.saveStringData("proyecto", "");
        }

        // A non-empty current project name means its JSON is read from preferences under that same
        // name.
        if (pintaPaintPreferences.getStringData("proyecto").length() > 0) {

            String recuperaProyectoSalvado = pintaPaintPreferences.getStringData("proyecto");
            String recuperaProyecto = pintaPaintPreferences.getStringData(recuperaProyectoSalvado);

            try {

                JSONObject jsonRecuperado = new JSONObject(recuperaProyecto);
                Iterator<String> iter = jsonRecuperado.keys();

                while (iter.hasNext()) {
                    String key = iter.next();

                    // "imagenproyecto" holds the composite snapshot, not a layer, so it is
                    // skipped. Every other key becomes a layer with that name.
                    if (!key.equals("imagenproyecto")) {

                        // agregarPizarra runs its block at once on the UI thread, so layer
                        // creation and fondos.add stay in the same order and fondos index i
                        // matches layer i.
                        agregarPizarra(key);

                        String valueToString = String.valueOf(jsonRecuperado.get(key));

                        fondos.add(valueToString);
                    }
                }

            } catch (JSONException e1) {
                // A parse error is only logged. Layers made before the failure stay, and the
                // delayed background pass still runs.
                e1.printStackTrace();
            }

            // los fondos se pintan cuando las capas ya están creadas
            Handler handler = new Handler();
            // Backgrounds are applied one second later, after the new views have been laid out.
            handler.postDelayed(new Runnable() {
                public void run() {
                    pintaFondosProyecto();
                }
            }, 1000);

        } else {
            // load alert
            alertAgregarPizarra();
        }

        // Also called from onResume; both calls set the same listeners.
        setupBrushes();

    }


    /**
     * Closes the info panel, behind the ad gate when an ad is loaded. It then always builds a new
     * banner request and a new interstitial, which is the only place mInterstitialAd is created.
     */
    public void cierraVentanaInformacion() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    mInterstitialAd.loadAd(adRequestInterstitial);
                    // The field is replaced right after show() further down, so this onAdClosed
                    // reloads the new interstitial, not the one just shown.
                    llTodo.setVisibility(View.VISIBLE);
                    llInfo.setVisibility(View.GONE);

                    if (anim != null && anim.isRunning()) {
                        anim.stop();
                    }

                }
            });
        } else {
            llTodo.setVisibility(View.VISIBLE);
            llInfo.setVisibility(View.GONE);

            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each call replaces the interstitial and loads a new one.
        mInterstitialAd =  new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        adRequestInterstitial = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequestInterstitial);
        // Default listener: it only reloads after an ad closes. The ad-gated buttons replace it
        // with a listener that also runs their action.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                mInterstitialAd.loadAd(adRequestInterstitial);
            }
        });

        ocultaUI.hideSystemUI(getWindow());

    }

    @Override
    protected void onResume() {
        super.onResume();

        ocultaUI.hideSystemUI(getWindow());

        capas = true;

        fArray[0] = new InputFilter.LengthFilter(maxLength);

        setupBrushes();

    }

    /**
     * Selects the brush on the active layer and resets its size to 0.3; the size slider is not
     * moved to match.
     */
    private void setBrushSelected(int brushID) {
        BrushSettings brushSettings = pizarra.getBrushSettings();
        brushSettings.setSelectedBrush(brushID);
        brushSettings.setSelectedBrushSize(0.3f);
    }

    /**
     * Each tool button passes a fixed brush ID to setBrushSelected. The listeners read pizarra at
     * click time, so the brush applies to whichever layer is then active.
     */
    private void setupBrushes() {
        btnLapiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushSelected(1);
            }
        });

        btnBoligrafo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushSelected(0);
            }
        });

        btnAerografo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushSelected(3);
            }
        });

        btnCaligrafia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushSelected(2);
            }
        });

        btnBorrador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBrushSelected(4);
            }
        });
    }

    /**
     *
     *   AÑADIR PIZARRA
     *
     **/
    public void alertAgregarPizarra() {

        // The dialog cannot be dismissed, so the user must enter a name. Only an empty name is
        // rejected; the name is not checked against existing layers.
        final AlertDialog customDialog = new AlertDialog.Builder(this).create();
        // One-element array so the click handler can assign the field it finds inside the dialog.
        final EditText[] taskEditText = new EditText[1];

        View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);

        customDialog.setView(deleteDialogView);

        deleteDialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                taskEditText[0] = (EditText) customDialog.findViewById(R.id.etDialog);

                if (taskEditText[0].getText().toString().length() > 0) {

                    agregarPizarra(taskEditText[0].getText().toString());
                    customDialog.dismiss();
                }

                // After a successful add the text is still non-empty, so this branch runs only
                // when the field was empty and the dialog stays open.
                if (taskEditText[0].getText().toString().length() == 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                            getApplicationContext().getResources().getText(R.string.nombrecapanopuedeestar), Snackbar.LENGTH_LONG);
                    snackbar.show();
                }

            }
        });

        customDialog
                .setCancelable(false);
        customDialog.show();

        // Runs as soon as the dialog is shown, before the user has entered a name.
        ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);
        modoZoom.modoZoomDesactivado(arrPizarras, fbZoom, fbPinceles);

    }

    /**
     * Creates a layer pair, attaches both views to their parents, tags them with the name,
     * registers them in both arrays and adds a row. The new layer becomes pizarra and brushView.
     * Called on the UI thread, it runs at once.
     */
    public void agregarPizarra(final String nombre) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                pizarra = new DrawingView(Inicio.this);
                pizarra.setBackgroundColor(Color.TRANSPARENT);
                pizarra.setUndoAndRedoEnable(true);

                brushView = new BrushView(Inicio.this);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // The drawing view fills its parent; the brush view is added with its parent's
                // default params.
                vistaPadreDrawingView.addView(pizarra, params);
                vistaPadreBrushView.addView(brushView);
                pizarra.setTag(nombre);
                brushView.setTag(nombre);

                arrBrushView.add(brushView);
                arrPizarras.add(pizarra);
                brushView.setDrawingView(pizarra);

                // add an item to a listview
                item = new Item(d, nombre);
                items1.add(item);
                myItemsListAdapter1.notifyDataSetChanged();
                // Reorders elevation so the new layer is drawn consistently with the rest.
                ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);
                ocultaUI.hideSystemUI(getWindow());

            }
        });

    }

    /**
     * Creates and attaches an untagged pair and makes it active. Callers must tag it and add it to
     * arrPizarras, arrBrushView and items1 themselves.
     */
    public void agregarPizarraTexto() {

        pizarra = new DrawingView(Inicio.this);
        pizarra.setBackgroundColor(Color.TRANSPARENT);
        pizarra.setUndoAndRedoEnable(true);

        brushView = new BrushView(Inicio.this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        vistaPadreDrawingView.addView(pizarra, params);
        vistaPadreBrushView.addView(brushView);

        brushView.setDrawingView(pizarra);
    }

    /**
     * Exports a capture of all layers when write permission is held; otherwise it asks with
     * request code 0, and the result handler exports.
     */
    public void exportarImagen() {
        if (ActivityCompat
                .checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                    this,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0
            );

        } else {

            exportarImagenBitmap.exportImage(this, getBitmapFromView(vistaPadreDrawingView));
        }

    }

    /**
     * Exports once the storage request is answered. A refusal still exports: newer Android
     * refuses this permission by itself yet lets the app write its own pictures.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            exportarImagenBitmap.exportImage(this, getBitmapFromView(vistaPadreDrawingView));
        }
    }

    /**
     * Opens a picker for openable images. The result comes back in onActivityResult under
     * REQUEST_CODE_IMPORT_IMAGE.
     */
    public void importarImagen() {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMPORT_IMAGE);

    }

    /**
     * Shows the picker over the hidden main panel. The colour is applied later by btnSiColor,
     * according to colorCapaPincel.
     */
    private void colorCapaPincel() {

        llColorPicker.setVisibility(View.VISIBLE);
        llTodo.setVisibility(View.GONE);

        picker.setColor(picker.getColor());

    }

    /**
     * Example: a 300×80 measured view gets rightMargin -300 and bottomMargin -80. onTouch keeps
     * reapplying these values while the text is dragged.
     */
    private void updateLayoutParams(View view) {

        _rightMargin = -view.getMeasuredWidth();
        _bottomMargin = -view.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight());
        layoutParams.bottomMargin = _bottomMargin;
        layoutParams.rightMargin = _rightMargin;
        view.setLayoutParams(layoutParams);

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, because Bitmap.createBitmap rejects a width or height of zero.
     */
    public Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }

        view.draw(canvas);


        return returnedBitmap;

    }

    private static final int REQUEST_CODE_IMPORT_IMAGE = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful image pick continues. It proposes the file's display name as the layer
        // name, capped at maxLength.
        if (requestCode == REQUEST_CODE_IMPORT_IMAGE && RESULT_OK == resultCode) {

            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            final EditText taskEditText = new EditText(this);

            taskEditText.setFilters(fArray);

            // el nombre del fichero se propone como nombre de la capa
            Uri uri = data.getData();
            String uriString = uri.toString();
            File myFile = new File(uriString);
            String path = myFile.getAbsolutePath();
            String displayName = null;

            if (uriString.startsWith("content://")) {

                Cursor cursor = null;

                try {
                    cursor = this.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }

                } finally {
                    // The cursor is closed in finally, so it is released even if reading the
                    // column throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if (uriString.startsWith("file://")) {
                displayName = myFile.getName();
            }

            taskEditText.setText(displayName);

            AlertDialog dialog = new AlertDialog.Builder(Inicio.this)
                    .setTitle(getApplicationContext().getResources().getText(R.string.nuevacapa))
                    .setMessage(getApplicationContext().getResources().getText(R.string.imagenennuevacapa))
                    .setView(taskEditText)
                    .setPositiveButton(getApplicationContext().getResources().getText(R.string.anadir),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Here the name comes from the dialog field. It must be
                                    // non-empty and unused, as with text layers.
                                    String ss = taskEditText.getText().toString();
                                    Boolean existe = false;

                                    if (ss.length() == 0) {
                                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                getApplicationContext().getResources().getText(R.string.nombrecapanopuedeestar), Snackbar.LENGTH_LONG);
                                        snackbar.show();
                                    } else {
                                        for (int i = 0; i < arrPizarras.size(); i++) {
                                            if (arrPizarras.get(i).getTag().toString().equals(ss)) {
                                                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                        getApplicationContext().getResources().getText(R.string.yaexistecapa), Snackbar.LENGTH_LONG);
                                                snackbar.show();
                                                existe = true;
                                            }
                                        }

                                        if (!existe) {

                                            // Same registration steps as a text layer: create,
                                            // tag, add to both arrays and add a row.
                                            agregarPizarraTexto();
                                            pizarra.setTag(ss);
                                            brushView.setTag(ss);

                                            arrBrushView.add(brushView);
                                            arrPizarras.add(pizarra);
                                            pizarra.setUndoAndRedoEnable(true);

                                            // add an item to a listview
                                            item = new Item(d, ss);
                                            items1.add(item);
                                            myItemsListAdapter1.notifyDataSetChanged();

                                            llMenuInferior.setVisibility(View.VISIBLE);
                                            llInsertaTexto.setVisibility(View.GONE);
                                            llBrushes.setVisibility(View.GONE);
                                            llCapas.setVisibility(View.VISIBLE);
                                            llTexto.setVisibility(View.GONE);
                                            llBotonesUndoRedo.setVisibility(View.VISIBLE);
                                            llBotonesTexto.setVisibility(View.GONE);

                                            fbCapas.setImageResource(R.drawable.capasverde);
                                            fbPinceles.setImageResource(R.drawable.pincelblanco);

                                            Bitmap bitmap = null;

                                            try {
                                                // An IOException is only logged and leaves bitmap
                                                // null, which is then set as the background.
                                                bitmap = MediaStore.Images.Media.getBitmap(getBaseContext().getContentResolver(), data.getData());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            final Bitmap finalBitmap = bitmap;

                                            // Posted so the image and zoom mode are applied after
                                            // the new view is laid out.
                                            pizarra.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    pizarra.setBackgroundImage(finalBitmap);
                                                    pizarra.enterZoomMode();
                                                    pizarra.setUndoAndRedoEnable(true);
                                                }
                                            });

                                            fbZoom.setImageResource(R.drawable.zoomverde);
                                            brushView.setDrawingView(pizarra);

                                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                    getApplicationContext().getResources().getText(R.string.capatextocreada),
                                                    Snackbar.LENGTH_LONG);
                                            snackbar.show();

                                            capas = true;
                                            pinceles = false;
                                            zoom = false;
                                            paleta = false;
                                            opciones = false;

                                            myItemsListAdapter1.notifyDataSetChanged();

                                            ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);
                                            ocultaUI.hideSystemUI(getWindow());

                                        }
                                    }
                                }
                            })
                    .setNegativeButton(getApplicationContext().getResources().getText(R.string.cancelar), null)
                    .create();

            dialog.show();

        }

    }

    /**
     * Asks for a project name, prefilled with the current one, and stores every layer as a bitmap
     * string in JSON under that name. Names are capped at maxLength.
     */
    public void guardarProyecto() {

        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        final EditText taskEditText = new EditText(this);

        taskEditText.setFilters(fArray);

        taskEditText.setText(pintaPaintPreferences.getStringData("proyecto"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getApplicationContext().getResources().getText(R.string.quieresguardarproyecto))
                .setMessage(getApplicationContext().getResources().getText(R.string.quieresguardarproyectodescripcion))
                .setCancelable(false)
                .setView(taskEditText)
                .setPositiveButton(getApplicationContext().getResources().getText(R.string.si),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // A name made only of spaces is rejected. Example: "   "
                                        // becomes "" once spaces are removed.
                                        if (taskEditText.getText().toString().length() == 0 || taskEditText.getText().toString().replace(" ", "").length() == 0) {

                                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                    getApplicationContext().getResources().getText(R.string.nombrecapanopuedeestar), Snackbar.LENGTH_LONG);
                                            snackbar.show();

                                        } else {

                                            // Each save starts from an empty object, so only the
                                            // current layers are stored.
                                            jsonGuardado = new JSONObject();

                                            if (!existeProyecto(taskEditText.getText().toString())) {

                                                // cada capa se guarda como bitmap en texto bajo su nombre
                                                for (int i = 0; i < arrPizarras.size(); i++) {

                                                    if (arrPizarras.get(i).getTag().toString().length() != 0) {

                                                        Bitmap bitmapBgTemp = getBitmapFromView(arrPizarras.get(i));

                                                        String strBitmap = bitmapString.BitMapToString(bitmapBgTemp);

                                                        map.put(arrPizarras.get(i).getTag().toString(), strBitmap);

                                                        try {

                                                            jsonGuardado.put(arrPizarras.get(i).getTag().toString(), strBitmap);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    // The composite is written after the layer at that
                                                    // index, so a layer named "imagenproyecto" would be
                                                    // replaced by the composite.
                                                    if (i == arrPizarras.size() - 1) {

                                                        b = getBitmapFromView(vistaPadreDrawingView);

                                                        String strBitmap = bitmapString.BitMapToString(b);

                                                        map.put("imagenproyecto", strBitmap);

                                                        try {

                                                            jsonGuardado.put("imagenproyecto", strBitmap);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                // Stores the JSON, marks it as the current project
                                                // and appends its name to "proyectos" after the
                                                // separator, so existeProyecto can split the list on
                                                // the same token.
                                                pintaPaintPreferences.saveStringData(
                                                        taskEditText.getText().toString(),
                                                        jsonGuardado.toString());

                                                pintaPaintPreferences.saveStringData(
                                                        "proyecto",
                                                        taskEditText.getText().toString());

                                                String proyectos = pintaPaintPreferences.getStringData("proyectos");

                                                pintaPaintPreferences.saveStringData(
                                                        "proyectos",
                                                        proyectos + "|||pintapaintprefs|||" + taskEditText.getText().toString());

                                                // The success message is a literal string, not a
                                                // resource.
                                                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                        "Proyecto guardado con éxito.", Snackbar.LENGTH_LONG);
                                                snackbar.show();


                                            } else {
                                                // Overwriting an existing project: jsonGuardado was
                                                // reset before this check, so only the current
                                                // layers are written. The name is not appended to
                                                // "proyectos" again.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(Inicio.this, android.R.style.Theme_Material_Dialog_Alert);
                                                builder.setTitle(getApplicationContext().getResources().getText(R.string.sobreescribirproyecto))
                                                        .setPositiveButton(getApplicationContext().getResources().getText(R.string.si), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                for (int i = 0; i < arrPizarras.size(); i++) {

                                                                    if (arrPizarras.get(i).getTag().toString().length() != 0) {

                                                                        Bitmap bitmapBgTemp = getBitmapFromView(arrPizarras.get(i));

                                                                        String strBitmap = bitmapString.BitMapToString(bitmapBgTemp);

                                                                        map.put(arrPizarras.get(i).getTag().toString(), strBitmap);

                                                                        try {

                                                                            jsonGuardado.put(arrPizarras.get(i).getTag().toString(), strBitmap);

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                    }

                                                                    if (i == arrPizarras.size() - 1) {

                                                                        b = getBitmapFromView(vistaPadreDrawingView);

                                                                        String strBitmap = bitmapString.BitMapToString(b);

                                                                        map.put("imagenproyecto", strBitmap);

                                                                        try {

                                                                            jsonGuardado.put("imagenproyecto", strBitmap);

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }

                                                                pintaPaintPreferences.saveStringData(
                                                                        "proyecto",
                                                                        taskEditText.getText().toString());

                                                                pintaPaintPreferences.saveStringData(
                                                                        taskEditText.getText().toString(),
                                                                        jsonGuardado.toString());

                                                                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                                                                        "Proyecto guardado con éxito.", Snackbar.LENGTH_LONG);
                                                                snackbar.show();
                                                            }
                                                        })
                                                        .setNegativeButton(getApplicationContext().getResources().getText(R.string.no), new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Do nothing.
                                                            }
                                                        })
                                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                                        .show();
                                            }

                                        }


                                    }
                                });
                            }
                        })

                .setNegativeButton(getApplicationContext().getResources().getText(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Splits "proyectos" on the separator, with the pipes escaped because split takes a regex, and
     * looks for an exact match. Example: "a|||pintapaintprefs|||b" gives [a, b], so "b" is found
     * and "B" is not.
     */
    public Boolean existeProyecto(String proyecto) {

        Boolean existe = false;

        String[] separated = pintaPaintPreferences.getStringData("proyectos").split("\\|\\|\\|pintapaintprefs\\|\\|\\|");

        for (String s : separated) {

            if (s.equals(proyecto)) {
                existe = true;
                break;
            } else {
                existe = false;
            }
        }

        return existe;
    }

    /**
     * Returns true if any layer has this exact name. It also shows the duplicate snackbar itself,
     * once per match.
     */
    public boolean existeCapa(String strNombreCapa) {

        boolean existe = false;

        for (int i = 0; i < arrPizarras.size(); i++) {
            if (arrPizarras.get(i).getTag().toString().equals(strNombreCapa)) {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                        getApplicationContext().getResources().getText(R.string.yaexistecapa), Snackbar.LENGTH_LONG);
                snackbar.show();
                existe = true;
            }
        }

        return existe;

    }

    /**
     * Layer i gets fondos entry i. fondos must have at least as many entries as there are layers,
     * or get(i) throws IndexOutOfBoundsException.
     */
    public void pintaFondosProyecto() {

        // asigna a cada capa el fondo recuperado del proyecto
        for (int i = 0; i < arrPizarras.size(); i++) {
            arrPizarras.get(i).setBackgroundImage(bitmapString.StringToBitMap(fondos.get(i)));
        }

        ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);
    }

    /**
     * Rebuilds each row's Item with an open or crossed eye from its layer's visibility. Rows are
     * matched to layers by index, and a row whose layer at that index has a different name is left
     * alone.
     */
    public void visibilidadCapas() {

        // actualiza el icono del ojo de cada fila según la visibilidad de su capa
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                Drawable dD = AppCompatResources.getDrawable(Inicio.this, R.drawable.ojonegrociego);

                for (int i = 0; i < items1.size(); i++) {

                    String ss;

                    if (arrPizarras.get(i).getTag().toString().equals(items1.get(i).ItemString)) {

                        // si la capa es visible
                        if (arrPizarras.get(i).getVisibility() != View.INVISIBLE
                                && arrPizarras.get(i).getVisibility() != View.GONE) {
                            ss = items1.get(i).ItemString;
                            item = new Item(d, ss);
                        } else {
                            ss = items1.get(i).ItemString;
                            item = new Item(dD, ss);
                        }

                        // A new Item replaces the row instead of editing the old one, because Item
                        // has no setter for its drawable.
                        items1.remove(i);
                        items1.add(i, item);
                    }
                }

                myItemsListAdapter1.notifyDataSetChanged();

            }
        });

        // Called outside the posted block, so on the UI thread it runs after the icon refresh.
        ordenaElevation.ordenarElevation(arrPizarras, arrBrushView);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        ocultaUI.hideSystemUI(getWindow());
    }

    @Override
    public void onBackPressed() {

        // el botón atrás queda desactivado
    }

    /**
     * Empties the layer arrays and the info-button list. It then detaches drawables and removes
     * children under both layer parents.
     */
    protected void onDestroy() {
        super.onDestroy();

        arrPizarras.clear();
        arrBrushView.clear();
        arrInfoLinears.clear();

        // libera los drawables de las vistas de capas
        unbindDrawables(findViewById(R.id.vistaPadreBrushView));
        unbindDrawables(findViewById(R.id.vistaPadreDrawingView));

        System.gc();

    }

    /**
     * Depth-first: children are visited before removeAllViews, because removing them first would
     * leave nothing to recurse into. setCallback(null) detaches each background drawable from its
     * view.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
