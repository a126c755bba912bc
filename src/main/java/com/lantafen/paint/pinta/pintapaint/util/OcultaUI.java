package com.lantafen.paint.pinta.pintapaint.util;

import android.view.View;
import android.view.Window;

public class OcultaUI {

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars for a moment. They hide again by themselves,
     * without setting these flags again.
     */
    public void hideSystemUI(Window window) {
        // Set the IMMERSIVE_STICKY flag.
        // Keep the layout stable and let the content extend under the
        // navigation bar while the system bars are hidden.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
