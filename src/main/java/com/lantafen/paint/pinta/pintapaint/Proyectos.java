/*
 * Lists saved drawing projects and starts new ones. The "proyectos" preference is split on a fixed
 * separator into project names. Each name is itself a preference key holding JSON. A worker thread
 * parses each JSON object and takes the last value it iterates as a Base64 image. That image is
 * decoded on the UI thread and appended to the list behind the RecyclerView. The new-project
 * button may first show an interstitial ad, then runs nuevoProyecto, which shows a snackbar and
 * opens Inicio. The background animation runs between onResume and onPause.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lantafen.paint.pinta.pintapaint.adapter.ItemProyectoAdapter;
import com.lantafen.paint.pinta.pintapaint.preferences.PintaPaintPreferences;
import com.lantafen.paint.pinta.pintapaint.util.ItemProyecto;
import com.lantafen.paint.pinta.pintapaint.util.OcultaUI;
import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Proyectos extends AppCompatActivity {

    private RecyclerView.Adapter adapter;
    private PintaPaintPreferences pintaPaintPreferences;
    private ProgressBar progressBar;
    /**
     * Shared by the UI-thread runnables. Each one overwrites it before building its item, so no
     * value carries over between projects.
     */
    private Bitmap b;
    private AnimationDrawable anim;
    private DroidDialog dialog;
    OcultaUI ocultaUI = new OcultaUI();
    InterstitialAd mInterstitialAd;
    /**
     * Kept as a field so every reload after the ad closes reuses the same request.
     */
    AdRequest adRequestInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ocultaUI.hideSystemUI(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proyectos);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        //animacion de fondo
        RelativeLayout llRelativeProyectos= (RelativeLayout) findViewById(R.id.llRelativeProyectos);
        // The layout's background must be an AnimationDrawable or this cast throws
        // ClassCastException. Only the fade durations are set here; onResume starts the animation.
        anim = (AnimationDrawable) llRelativeProyectos.getBackground();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anim.setEnterFadeDuration(1000);
                anim.setExitFadeDuration(1000);
            }
        });

        //publicidad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        //publicidad interstitial
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        adRequestInterstitial = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequestInterstitial);

        // Reloads after each close so an ad is ready for the next click. The button's click
        // handler later replaces this listener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequestInterstitial);
            }
        });

        pintaPaintPreferences = PintaPaintPreferences.getInstance(getApplicationContext(), "preferenciaspintapaint");
        String str = pintaPaintPreferences.getStringData("proyectos");
        // split takes a regex, so each pipe is escaped to match literally. An empty stored string
        // still yields a one-element array, so the loop below runs at least once.
        String[] proyectos =  str.split("\\|\\|\\|pintapaintprefs\\|\\|\\|");
        Button btnNuevoProyecto = (Button)findViewById(R.id.btnNuevoProyecto);
        final List<ItemProyecto> items = new ArrayList<>();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.reciclador);
        recycler.setHasFixedSize(true);
        RecyclerView.LayoutManager lManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(lManager);
        // The adapter wraps items directly. Items are added later, and notifyDataSetChanged makes
        // the list redraw.
        adapter = new ItemProyectoAdapter(items);
        recycler.setAdapter(adapter);
        final ArrayList<String> proyectosList = new ArrayList<>();
        proyectosList.addAll(Arrays.asList(proyectos));
        // A final copy, because the anonymous Runnable below can only capture final or effectively
        // final locals.
        final ArrayList<String> proyectosListFinal = new ArrayList<>();
        proyectosListFinal.addAll(proyectosList);

        new Thread(new Runnable() {
            public void run() {
                // Parsing runs off the main thread. items and adapter are touched only inside
                // runOnUiThread, so they are changed from one thread.
                for(int i=0; i<proyectosListFinal.size();i++){
                    //Re-parse
                    JSONObject jsonRecuperado;
                    try {
                        // A name whose stored value is not valid JSON throws JSONException. The
                        // catch below logs it and skips that project, so it gets no list item.
                        jsonRecuperado = new JSONObject(pintaPaintPreferences.getStringData(proyectosListFinal.get(i)));
                        Iterator<String> iter = jsonRecuperado.keys();
                        Object value = null;
                        Object finalValue = value;
                        // The last stored value is taken as the project's image
                        while(iter.hasNext()){
                            String key = iter.next();
                            try{
                                value = jsonRecuperado.get(key);
                                finalValue = value;
                            } catch (JSONException e) {
                            }
                        }
                        // The loop index and the chosen value are copied to finals so the posted
                        // Runnable can capture them.
                        final int finalI = i;
                        final Object o = finalValue;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                b = null;
                                if(o != null){
                                    // StringToBitMap returns null on bad data, so a project can
                                    // still be listed without an image.
                                    b = StringToBitMap(o.toString());
                                }
                                items.add(new ItemProyecto(b,proyectosListFinal.get(finalI)));
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Hides the progress bar 500 ms after the last project has been posted. The Timer
                // callback runs off the main thread, so the change is posted back with
                // runOnUiThread.
                new Timer().schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stop the progress circle
                                        progressBar.setVisibility(ProgressBar.GONE);
                                    }
                                });
                            }
                        },
                        500
                );
            }

        }).start();

        btnNuevoProyecto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling the button stops repeated taps from starting several projects. The
                // screen then finishes in nuevoProyecto.
                btnNuevoProyecto.setEnabled(false);
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // This listener replaces the reload-only one set in onCreate. When the ad
                    // closes it reloads, shows progress and continues to nuevoProyecto, so the new
                    // project starts only after the ad is dismissed.
                    mInterstitialAd.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            mInterstitialAd.loadAd(adRequestInterstitial);
                            progressBar.setVisibility(ProgressBar.VISIBLE);
                            nuevoProyecto();
                        }
                    });

                } else {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                    nuevoProyecto();
                }
            }
        });
    }

    /**
     * Base64-decodes the string and decodes the bytes into a Bitmap. It then scales that Bitmap to
     * its own size, re-encodes it as PNG (the quality 100 does not matter for lossless PNG) and
     * decodes it again. Any exception returns null, including the NullPointerException thrown when
     * the bytes are not an image and decodeByteArray returns null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        Bitmap bitmap = null;
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap mutabInStream = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bitmap nbmp1= Bitmap.createScaledBitmap(mutabInStream, mutabInStream.getWidth(), mutabInStream.getHeight(), true);
            nbmp1.compress(Bitmap.CompressFormat.PNG, 100, os);
            byte[] array = os.toByteArray();
            os.close();
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);

            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }


    @Override
    public void onBackPressed() {
        // Asks before closing. Yes stops the animation and finishes; Cancel only dismisses the
        // dialog.
        dialog= new DroidDialog.Builder(this)
                .icon(R.drawable.ic_action_tick)
                .title(getApplicationContext().getResources().getString(R.string.cerraraplicacion))
                .content("")
                .cancelable(true,true)
                .positiveButton(getApplicationContext().getResources().getString(R.string.si), new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        if (anim != null && anim.isRunning())
                            anim.stop();
                        finish();
                        Runtime.getRuntime().gc();
                    }

                })
                .negativeButton(getApplicationContext().getResources().getString(R.string.cancelar), new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(Dialog droidDialog) {
                        dialog.dismiss();
                    }

                })
                .show();

    }

    /**
     * Waits for the snackbar to appear, then 500 ms more. It then writes an empty "proyecto"
     * preference and replaces this screen with Inicio.
     */
    public void nuevoProyecto(){
        Snackbar snackbar = Snackbar
                .make(findViewById(android.R.id.content), getApplicationContext().getResources().getString(R.string.creandonuevoproyecto), Snackbar.LENGTH_LONG);
        snackbar.show();
        snackbar.setCallback(new Snackbar.Callback() {

            @Override
            public void onDismissed(Snackbar snackbar, int event) {
            }

            @Override
            public void onShown(Snackbar snackbar) {
                // The Handler is created inside a UI callback, so the delayed Runnable also runs
                // on the main thread, where starting an activity and finishing are allowed.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (anim != null && anim.isRunning())
                            anim.stop();
                        pintaPaintPreferences.saveStringData("proyecto","");
                        Intent mainIntent  = new Intent(Proyectos.this, Inicio.class);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        finish();
                        Runtime.getRuntime().gc();
                    }
                }, 500);

            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the background animation runs only while the screen is in the
        // foreground. The isRunning checks avoid restarting or re-stopping it.
        if (anim != null && !anim.isRunning())
            anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (anim != null && anim.isRunning())
            anim.stop();

    }

}
