/*
 * Shows a loading page whose count climbs from 0% to 100%, one step per LOADING_DURATION × 10 ms,
 * so the full count lasts about LOADING_DURATION seconds (5 gives 50 ms steps and 5 s). Reaching
 * 100% or tapping ll_button calls finish, which hides the page and then calls onFinish. hide alone
 * stops the count without calling onFinish. The ticks run on the main thread through a shared
 * Handler.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.divers.MyFonts;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * Loading page shown at launch while an interstitial may come. tv_loading_value counts the wait
 * up to 100%; ll_button lets the user leave at once. Either way onFinish is called; hide() ends it
 * silently.
 */
public abstract class MyLoadingAbstract {
    public interface OnEvent {
        void onFinish();
    }

    protected View root;
    protected TextView tv_loading_value;
    protected LinearLayout ll_button;
    protected ParamGestionApp paramGestionApp;
    protected boolean showMenuLateralGauche;
    protected OnEvent event;

    /**
     * Uses the main looper, so each tick can update the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pourcent = 0;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tv_loading_value.setText(pourcent + "%");
            if (pourcent >= 100) {
                finish();
            } else {
                pourcent++;
                // Math.max(1, …) turns a duration of 0 or less into 10 ms steps, about one second
                // in all.
                handler.postDelayed(this, Math.max(1, paramGestionApp.LOADING_DURATION) * 10L);
            }
        }
    };

    public MyLoadingAbstract(View view, Typeface regular, Typeface bold, ParamGestionApp paramGestionApp, boolean showMenuLateralGauche, OnEvent event) {
        this.root = view;
        this.paramGestionApp = paramGestionApp;
        this.showMenuLateralGauche = showMenuLateralGauche;
        this.event = event;
        // initViews runs inside this constructor, before the subclass's own fields are
        // initialised, so it can only rely on root and the fields set above.
        initViews();
        MyFonts.setFontForAll(root, regular);
        tv_loading_value.setTypeface(bold);
        // Catches the taps meant for the pages underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets tv_loading_value and ll_button from root.
     */
    public abstract void initViews();

    public void show() {
        pourcent = 0;
        root.setVisibility(View.VISIBLE);
        // Removing a pending tick first keeps a second show from running two chains at double
        // speed.
        handler.removeCallbacks(tick);
        // The first tick runs at once and shows "0%".
        tick.run();
    }

    public void hide() {
        // Stops the count without notifying anyone.
        handler.removeCallbacks(tick);
        root.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }

    private void finish() {
        // Hides the page and cancels any pending tick before the host reacts to onFinish.
        hide();
        if (event != null) event.onFinish();
    }
}
