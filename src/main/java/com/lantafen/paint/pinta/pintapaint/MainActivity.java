/*
 * Shows a five-card onboarding carousel the first time the app runs, and otherwise goes straight
 * on to the Proyectos screen. The choice rests on the "intro" preference. While it is empty,
 * onCreate builds and shows the cards. onFinishButtonPressed then stores a value and opens
 * Proyectos, so later launches take the skip branch. A timer is created only on the carousel path,
 * and onDestroy cancels it if it exists.
 */
package com.lantafen.paint.pinta.pintapaint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lantafen.paint.pinta.pintapaint.log.L;
import com.lantafen.paint.pinta.pintapaint.preferences.PintaPaintPreferences;
import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AhoyOnboarderActivity {

    /**
     * Read in onCreate to pick the branch and written in onFinishButtonPressed, so both must use
     * the same store.
     */
    private PintaPaintPreferences pintaPaintPreferences;
    View decorView;
    /**
     * Assigned only when the carousel is shown. It stays null on the skip path, which is why
     * onDestroy checks for null.
     */
    Timer timer;


    @Override protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views created during creation
        // already use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Hide the status bar.
        decorView = getWindow().getDecorView();
        // Each flag is a separate bit, so OR combines them. Hiding the navigation bar and going
        // fullscreen apply together.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Proyectos opens the same store name, so the "intro" and project keys are shared between
        // the two screens.
        pintaPaintPreferences = PintaPaintPreferences.getInstance(getApplicationContext(), "preferenciaspintapaint");
        // Show the intro only until it has been completed once
        if (pintaPaintPreferences.getStringData("intro").length()==0) {
            // Each card takes a title string, a description string and an icon drawable. All five
            // cards get the same colours and text sizes.
            AhoyOnboarderCard ahoyOnboarderCard1 = new AhoyOnboarderCard(
                    getApplicationContext().getResources().getString(R.string.bienvenido), getApplicationContext().getResources().getString(R.string.bienvenidodescripcion), R.drawable.corazonintro);
            ahoyOnboarderCard1.setBackgroundColor(R.color.black_transparent);
            ahoyOnboarderCard1.setTitleColor(R.color.white);
            ahoyOnboarderCard1.setDescriptionColor(R.color.grey_200);
            // Titles use 15 and descriptions use 6, both passed through dpToPixels with this
            // activity as context.
            ahoyOnboarderCard1.setTitleTextSize(dpToPixels(15, this));
            ahoyOnboarderCard1.setDescriptionTextSize(dpToPixels(6, this));
            // Only this card passes 10 as the fourth and sixth arguments. The other four cards
            // pass 0 there, with the rest identical.
            ahoyOnboarderCard1.setIconLayoutParams(250, 250, 60, 10, 350, 10);


            AhoyOnboarderCard ahoyOnboarderCard2 = new AhoyOnboarderCard(
                    getApplicationContext().getResources().getString(R.string.lobasico), getApplicationContext().getResources().getString(R.string.lobasicodescripcion), R.drawable.gear);
            ahoyOnboarderCard2.setBackgroundColor(R.color.black_transparent);
            ahoyOnboarderCard2.setTitleColor(R.color.white);
            ahoyOnboarderCard2.setDescriptionColor(R.color.grey_200);
            ahoyOnboarderCard2.setTitleTextSize(dpToPixels(15, this));
            ahoyOnboarderCard2.setDescriptionTextSize(dpToPixels(6, this));
            ahoyOnboarderCard2.setIconLayoutParams(250, 250, 60, 0, 350, 0);


            AhoyOnboarderCard ahoyOnboarderCard3 = new AhoyOnboarderCard(
                    getApplicationContext().getResources().getString(R.string.guarda), getApplicationContext().getResources().getString(R.string.guardadescripcion), R.drawable.usb);
            ahoyOnboarderCard3.setBackgroundColor(R.color.black_transparent);
            ahoyOnboarderCard3.setTitleColor(R.color.white);
            ahoyOnboarderCard3.setDescriptionColor(R.color.grey_200);
            ahoyOnboarderCard3.setTitleTextSize(dpToPixels(15, this));
            ahoyOnboarderCard3.setDescriptionTextSize(dpToPixels(6, this));
            ahoyOnboarderCard3.setIconLayoutParams(250, 250, 60, 0, 350, 0);

            AhoyOnboarderCard ahoyOnboarderCard4 = new AhoyOnboarderCard(
                    getApplicationContext().getResources().getString(R.string.informacioninicio), getApplicationContext().getResources().getString(R.string.informacioniniciodescripcion), R.drawable.information);
            ahoyOnboarderCard4.setBackgroundColor(R.color.black_transparent);
            ahoyOnboarderCard4.setTitleColor(R.color.white);
            ahoyOnboarderCard4.setDescriptionColor(R.color.grey_200);
            ahoyOnboarderCard4.setTitleTextSize(dpToPixels(15, this));
            ahoyOnboarderCard4.setDescriptionTextSize(dpToPixels(6, this));
            ahoyOnboarderCard4.setIconLayoutParams(250, 250, 60, 0, 350, 0);

            AhoyOnboarderCard ahoyOnboarderCard5 = new AhoyOnboarderCard(
                    getApplicationContext().getResources().getString(R.string.colorinicio), getApplicationContext().getResources().getString(R.string.coloriniciodescripcion), R.drawable.paletacolores);
            ahoyOnboarderCard5.setBackgroundColor(R.color.black_transparent);
            ahoyOnboarderCard5.setTitleColor(R.color.white);
            ahoyOnboarderCard5.setDescriptionColor(R.color.grey_200);
            ahoyOnboarderCard5.setTitleTextSize(dpToPixels(15, this));
            ahoyOnboarderCard5.setDescriptionTextSize(dpToPixels(6, this));
            ahoyOnboarderCard5.setIconLayoutParams(250, 250, 60, 0, 350, 0);

            // The order in which cards are added is the order the pages are shown.
            List<AhoyOnboarderCard> pages = new ArrayList<>();
            pages.add(ahoyOnboarderCard1);
            pages.add(ahoyOnboarderCard2);
            pages.add(ahoyOnboarderCard3);
            pages.add(ahoyOnboarderCard4);
            pages.add(ahoyOnboarderCard5);

            setGradientBackground();
            setFinishButtonTitle(getApplicationContext().getResources().getString(R.string.empezarya));
            // The list is fully built before it is handed over. Cards added after this call would
            // not be part of the call.
            setOnboardPages(pages);
            // setSystemUiVisibility replaces the whole value, so these immersive flags supersede
            // the two set earlier in onCreate.
            hideSystemUI(getWindow());
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                }
            };
            // The task runs with no initial delay and repeats every 1 * 1000 = 1000 ms until
            // onDestroy cancels the timer.
            timer.scheduleAtFixedRate(task, 0, 1 * 1000);

        }//termina
        else{
            // Logs the stored value's length, then opens Proyectos with a fade. finish() removes
            // this screen so Back does not return to it.
            L.m(" preferencia : "+pintaPaintPreferences.getStringData("intro").length());
            Intent mainIntent = new Intent(MainActivity.this, Proyectos.class);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();

        }

        }


    @Override public void onFinishButtonPressed() {
        // Any non-empty value makes the length check in onCreate false, so the carousel is not
        // shown on the next launch.
        pintaPaintPreferences.saveStringData("intro","si");
        Intent mainIntent = new Intent(MainActivity.this,Proyectos.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is null when onCreate took the skip branch.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Static so any window can be given the same flags. IMMERSIVE_STICKY lets the hidden bars
     * reappear briefly on a swipe and then hide again.
     */
    public static void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE)  ;}

}
