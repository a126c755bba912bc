/*
 * Lists saved projects in a RecyclerView, one row per project with a thumbnail and a name. A tap
 * asks for confirmation, saves the name as the current project in preferences and shows the
 * activity's progress bar. About two seconds later it starts Inicio with that name and finishes
 * the current activity. A long press asks for confirmation, then removes the project's stored
 * entry, rewrites the "proyectos" index without it and drops the row through swap. Every handler
 * casts the view's context to Activity, so the list must be hosted directly by an activity.
 */
package com.lantafen.paint.pinta.pintapaint.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantafen.paint.pinta.pintapaint.Inicio;
import com.lantafen.paint.pinta.pintapaint.R;
import com.lantafen.paint.pinta.pintapaint.log.L;
import com.lantafen.paint.pinta.pintapaint.preferences.PintaPaintPreferences;
import com.lantafen.paint.pinta.pintapaint.util.ItemProyecto;
import com.lantafen.paint.pinta.pintapaint.util.OcultaUI;
import com.droidbyme.dialoglib.DroidDialog;

import java.util.List;

public class ItemProyectoAdapter extends RecyclerView.Adapter<ItemProyectoAdapter.ItemProyectoViewHolder> {

    /**
     * Held by reference: getItems hands back this same list and swap removes from it, so the
     * caller sees every deletion.
     */
    private List<ItemProyecto> items;

    public List<ItemProyecto> getItems() {
        return items;
    }

    public ItemProyectoAdapter(List<ItemProyecto> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Read live from the list, so removals are counted as soon as the adapter is notified.
        return items.size();
    }

    @Override
    public ItemProyectoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent gives the row its layout params, and false leaves attaching the row
        // to RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_proyecto, viewGroup, false);
        return new ItemProyectoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemProyectoViewHolder viewHolder, int position) {
        // Each bind reads the item at the current position, so a recycled holder always shows the
        // item it is bound to now.
        viewHolder.imagen.setImageBitmap(items.get(position).getImagen());
        viewHolder.nombre.setText(items.get(position).getNombre());
    }

    /**
     * Non-static, so its handlers can reach the adapter's items and notifyDataSetChanged.
     */
    public class ItemProyectoViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public ImageView imagen;
        public TextView nombre;
        /**
         * Shared by the click and long-click paths; the button handlers dismiss whichever dialog
         * this holder built last.
         */
        DroidDialog dialog;
        private PintaPaintPreferences pintaPaintPreferences;

        /**
         * Removes every item whose name equals nombre, stepping i back after each removal so the
         * item shifted into that slot is also checked. For [A,B,B,C] with nombre B: at i=1 B is
         * removed giving [A,B,C], i returns to 1 and the second B goes, leaving [A,C]. nombre must
         * not be null, since equals is called on it. A null or empty list returns before any
         * notify.
         */
        public void swap(List<ItemProyecto> items, String nombre){
            if (items == null || items.size() == 0)
                return;

            if(items != null && items.size() > 0) {
                for(int i = 0; i < items.size(); i++) {
                    if(nombre.equals(items.get(i).getNombre())) {
                        items.remove(i);
                        i--;
                    }
                }
            }
            // Full rebind instead of a per-item notify, because any number of rows may have gone.
            notifyDataSetChanged();
        }

        public ItemProyectoViewHolder(View v){
            super(v);
            imagen = (ImageView) v.findViewById(R.id.imagen);
            nombre = (TextView)  v.findViewById(R.id.nombre);
            // The name is read from the TextView when the click happens, so it matches the item
            // bound to this holder at that moment.
            v.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(final View view) {
                    // The title is the question prefix, then the project name, then the closing
                    // question mark, each taken from resources except the name.
                    dialog = new DroidDialog.Builder(view.getContext())
                            .icon(R.drawable.ic_action_tick)
                            .title(view.getContext().getResources().getString(R.string.quieresabrirproyecto) + nombre.getText().toString() + view.getContext().getResources().getString(R.string.cierreinterrogacion))
                            .content("")
                            .cancelable(true, true)
                            .positiveButton(view.getContext().getResources().getString(R.string.si), new DroidDialog.onPositiveListener() {
                                @Override
                                public void onPositive(Dialog droidDialog) {
                                    // The same preference file name is used in the delete path, so
                                    // both paths read and write one store.
                                    pintaPaintPreferences = PintaPaintPreferences.getInstance((Activity) view.getContext(), "preferenciaspintapaint");
                                    // Stored under "proyecto" and also passed to Inicio as the
                                    // "project" extra.
                                    pintaPaintPreferences.saveStringData("proyecto", nombre.getText().toString());
                                    Snackbar snackbar = Snackbar.make(((Activity)view.getContext()).findViewById(android.R.id.content), view.getContext().getResources().getString(R.string.cargandoproyecto) + nombre.getText().toString() + view.getContext().getResources().getString(R.string.porfavorespera), Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                    // Looked up in the hosting activity's layout, not in the row,
                                    // so that layout must contain R.id.progressBar.
                                    progressBar = (ProgressBar) ((Activity)view.getContext()).findViewById(R.id.progressBar);
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Two nested 1000 ms delays, so Inicio starts about 2000 ms
                                    // after the user confirms, on the looper of the thread that
                                    // builds the Handler.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    Intent mainIntent = new Intent(view.getContext(), Inicio.class);
                                                    mainIntent.putExtra("project", nombre.getText().toString());
                                                    // Started first; finishing the current activity
                                                    // afterwards means Back does not return to this
                                                    // list.
                                                    view.getContext().startActivity(mainIntent);
                                                    ((Activity)view.getContext()).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                    ((Activity)view.getContext()).finish();
                                                }
                                            }, 1000);
                                        }
                                    }, 1000);
                                    // Runs right away, before either delay has elapsed, so the
                                    // bars are hidden while the progress bar shows.
                                    OcultaUI ocultaUI = new OcultaUI();
                                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                                    dialog.dismiss();
                                }
                            })
                            .negativeButton(view.getContext().getResources().getString(R.string.cancelar), new DroidDialog.onNegativeListener() {
                                @Override
                                public void onNegative(Dialog droidDialog) {
                                    OcultaUI ocultaUI = new OcultaUI();
                                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    // Also called after show() and in each button handler, so the bars are hidden
                    // again after every step of the dialog.
                    OcultaUI ocultaUI = new OcultaUI();
                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(final View view) {
                    dialog = new DroidDialog.Builder(view.getContext())
                            .icon(R.drawable.ic_action_tick)
                            .title(view.getContext().getResources().getString(R.string.quiereseliminarproyecto) + nombre.getText().toString() + view.getContext().getResources().getString(R.string.cierreinterrogacion))
                            .content("")
                            .cancelable(true, true)
                            .positiveButton(view.getContext().getResources().getString(R.string.si), new DroidDialog.onPositiveListener() {
                                @Override
                                public void onPositive(Dialog droidDialog) {
                                    pintaPaintPreferences = PintaPaintPreferences.getInstance((Activity) view.getContext(), "preferenciaspintapaint");
                                    Snackbar snackbar = Snackbar.make(((Activity)view.getContext()).findViewById(android.R.id.content), "Eliminando proyecto " + nombre.getText().toString() + ". Por favor, espera...", Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                    progressBar = (ProgressBar) ((Activity)view.getContext()).findViewById(R.id.progressBar);
                                    // Removes the project's own entry, which is keyed by its name.
                                    // Reading that entry back afterwards is only logged.
                                    pintaPaintPreferences.clearPreference(nombre.getText().toString());
                                    String recuperaProyectoSalvado = pintaPaintPreferences.getStringData(nombre.getText().toString());
                                    String recuperaProyectos = pintaPaintPreferences.getStringData("proyectos");
                                    // Each name in "proyectos" carries the "|||pintapaintprefs|||"
                                    // prefix. With one more separator at the end, the match takes
                                    // the whole name, so deleting "A" keeps "AB"; that separator is
                                    // taken off again before the index is saved.
                                    String separador = "|||pintapaintprefs|||";
                                    // Worked case: with the index
                                    // "|||pintapaintprefs|||A|||pintapaintprefs|||AB" and nombre
                                    // "A", the appended separator turns it into
                                    // "...A|||pintapaintprefs|||AB|||pintapaintprefs|||".
                                    // Replacing separator+A+separator with one separator leaves
                                    // "|||pintapaintprefs|||AB|||pintapaintprefs|||".
                                    recuperaProyectos = (recuperaProyectos + separador).replace(separador + nombre.getText().toString() + separador, separador);
                                    // The appended separator is never consumed by the replace, so
                                    // cutting its 21 characters from the end always restores the
                                    // index form, here "|||pintapaintprefs|||AB".
                                    recuperaProyectos = recuperaProyectos.substring(0, recuperaProyectos.length() - separador.length());
                                    pintaPaintPreferences.saveStringData("proyectos", recuperaProyectos);
                                    L.m("PROYECTO : " + recuperaProyectoSalvado);
                                    L.m("PROYECTOS : " + recuperaProyectos);
                                    OcultaUI ocultaUI = new OcultaUI();
                                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                                    // Runs after preferences are updated, on the adapter's own
                                    // list, so the row goes away only once storage no longer lists
                                    // it.
                                    swap(items, nombre.getText().toString());
                                    dialog.dismiss();
                                }
                            })
                            .negativeButton(view.getContext().getResources().getString(R.string.cancelar), new DroidDialog.onNegativeListener() {
                                @Override
                                public void onNegative(Dialog droidDialog) {
                                    OcultaUI ocultaUI = new OcultaUI();
                                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    OcultaUI ocultaUI = new OcultaUI();
                    ocultaUI.hideSystemUI(((Activity)view.getContext()).getWindow());
                    // Returning true consumes the long press, so the click listener does not also
                    // open the "open project" dialog.
                    return true;
                }
            });
        }

    }

    /**
     * The flags are ORed into one mask. FULLSCREEN and HIDE_NAVIGATION hide the status and
     * navigation bars, and with IMMERSIVE_STICKY bars shown by a swipe hide again on their own.
     */
    public static void hideSystemUI(Window window) {
        // Set the IMMERSIVE flag.
        // Keep the layout stable so that the content
        // doesn't resize when the system bars hide and show.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
