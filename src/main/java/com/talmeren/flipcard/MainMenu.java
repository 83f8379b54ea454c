/*
 * Launcher activity: onCreate strips the title bar and status bar before it sets the layout. Each
 * button handler then starts one screen with an explicit Intent, and each takes a View, the
 * signature a layout's onClick attribute binds to.
 */
package com.talmeren.flipcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher: a scrolling background behind the Play, Stats and Options buttons.
 */
public class MainMenu extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws, so this order
        // can't change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_menu);
    }

    public void play(View v) {
        startActivity(new Intent(this, LevelList.class));
    }

    public void stats(View v) {
        startActivity(new Intent(this, OverallStats.class));
    }

    public void options(View v) {
        startActivity(new Intent(this, Options.class));
    }
}
