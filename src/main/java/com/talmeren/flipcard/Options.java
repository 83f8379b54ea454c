/*
 * Holds the settings screen: a sound toggle and a reset of level progress. The sound flag is read
 * from a serialized "sound" file on creation, flipped by the toggle button, and written back in
 * onDestroy. Reset opens WarningDialouge, whose callback runs reset(), clearing every level's
 * stats and passed flags and rewriting the levels file.
 */
package com.talmeren.flipcard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.talmeren.flipcard.Levels.Level;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Options extends FragmentActivity implements WarningDialouge.Callback {
    ArrayList<Level> levels;
    WarningDialouge wd;
    /**
     * Stays on when the sound file is missing or unreadable.
     */
    Boolean sound = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_options);

        File f = new File(getFilesDir().getPath()+"levels");
        if(f.exists()){
            try{
                try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f))){
                    levels = (ArrayList<Level>)ois.readObject();
                }
            }
            catch (Exception e){
            }
        }
        File soundfile = new File(getFilesDir().getPath() + "sound");
        if(soundfile.exists()){
            try{
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(soundfile));
                sound = (Boolean)ois.readObject();
                ois.close();
            }
            catch (Exception e){
            }
        }
        ImageButton toggleSound = (ImageButton)findViewById(R.id.toggle_sound);
        toggleSound.setActivated(sound);
    }
    public void toggleSound(View view){
        sound = !sound;
        view.setActivated(sound);
    }

    /**
     * Click handler only; the clearing happens in the no-argument reset once the warning dialog
     * calls back.
     */
    public void reset(View view) {
        FragmentManager fm = getSupportFragmentManager();
        wd = new WarningDialouge();
        wd.setCallback(this);
        wd.show(fm, "fa");

    }

    @Override
    protected void onDestroy() {
        // The setting is saved only here, so a toggle reaches the file when the activity is
        // destroyed.
        File f = new File(getFilesDir().getPath()+"sound");
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(sound);
            oos.flush();
            oos.close();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void reset(){
        ArrayList<Level> levels2 = new ArrayList<Level>(0);
        if (levels!= null) {
            for (Level l : levels) {
                l.stats = new ArrayList<GameStat>(0);
                l.passedLevels = new boolean[]{false, false, false};
                levels2.add(l);
            }
        }
        File f = new File(getFilesDir().getPath()+"levels");
        if(f.exists()) {
            try {
                ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
                oos.writeObject(levels2);
                oos.flush();
                oos.close();
            } catch (Exception e) {
            }
        }
    }


}
