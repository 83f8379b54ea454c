/*
 * Shows the player's levels and starts a game on the chosen level and difficulty. The list comes
 * from the serialized levels file, or from the bundled JSON resource when the file is missing or
 * unreadable, and a trailing "Download" entry is added to the adapter. Tapping a row records its
 * position and opens DifficultyDialouge; the dialog calls setDifficulty, which passes the sheet,
 * difficulty, level list and index to Play and closes this activity. For each difficulty, the
 * index of the level holding the fastest recorded game is handed to the adapter.
 */
package com.talmeren.flipcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmeren.flipcard.Levels.Level;
import com.talmeren.flipcard.Levels.LevelAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import util.ContentManager;

public class LevelList extends FragmentActivity implements DifficultyDialouge.Callback {
    ListView lv;
    DifficultyDialouge difficultyDialouge;
    /**
     * Row last tapped; read by setDifficulty once the dialog reports a choice.
     */
    int mposition = 0;
    ArrayList<Level> levels;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_level_list);
        lv = (ListView) findViewById(R.id.LevelList);
        // If the file does not exist or can't be read, the bundled list from R.raw.levels is loaded
        // and saved as this file.
        File f = new File(getFilesDir().getPath()+"levels");
        if(f.exists()){
            try{
                try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f))){
                    levels = (ArrayList<Level>)ois.readObject();
                }
                Level more = new Level();
                more.Name = "Download";
                LevelAdapter la = new LevelAdapter(this,levels);
                la.add(more);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mposition = position;
                        showDialog();
                    }
                });
                int index = 0;
                // Per difficulty, the fastest stat seen so far and the index of its level; an
                // index stays -1 when no level has a stat for that difficulty. For example, 5000
                // ms in level 0 and 4000 ms in level 1 on difficulty 0 give bestIndex[0] = 1.
                GameStat best [] = new GameStat[3];
                int bestIndex[] = {-1,-1,-1};
                for(Level l: levels){
                    for(int i =0; i< 3; i++){
                        GameStat tmp;
                        if((tmp = l.findBestStatByDifficulty(i))!= null){
                            if(best[i]==null){
                                best[i] = tmp;
                                bestIndex[i] = index;
                            }
                            else{
                                // On equal times the later level wins. The next line compares
                                // against the best[i] just chosen, so the index follows the same
                                // choice.
                                best[i] = best[i].time<tmp.time?best[i]:tmp;
                                bestIndex[i] = best[i].time<tmp.time?bestIndex[i]:index;
                            }
                        }
                    }
                    // Counts levels in list order, matching their row positions in the adapter.
                    index ++;
                }
                la.best = bestIndex;
                lv.setAdapter(la);
            }
            catch (Exception e){
                // Any failure while reading or building the list falls back to the bundled levels,
                // which then overwrite the file.
                loadFromJSON();
            }
        }
        else {
            loadFromJSON();
        }
    }
    /**
     * If parsing the resource fails, la stays null and no adapter is set; if only the file write
     * fails, the list is still shown but not saved.
     */
    public void loadFromJSON() {
        File f = new File(getFilesDir().getPath()+"levels");
        levels = null;
        LevelAdapter la = null;
        try {
            levels = Level.fromJSON(new JSONObject(ContentManager.loadResourceText(R.raw.levels,this)).getJSONArray("levels"));
            la = new LevelAdapter(this,levels);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mposition = position;
                    showDialog();
                }
            });
            ///save the stored file,
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(levels);
            oos.flush();
            oos.close();


        }
        catch (Exception e){

        }
        if(la!=null) {
            Level more = new Level();
            more.Name = "Download";
            la.add(more);
            lv.setAdapter(la);
        }
    }
    public void showDialog(){
        FragmentManager fm = getSupportFragmentManager();
        difficultyDialouge = new DifficultyDialouge();
        difficultyDialouge.setCallback(this);
        difficultyDialouge.show(fm, "ff");
    }

    @Override
    protected void onPause() {
        if (difficultyDialouge!=null)difficultyDialouge.dismiss();
        super.onPause();
    }

    @Override
    public void setDifficulty(int difficulty) {
        // The dialog stays open, so a second tap must not start a second game.
        if(isFinishing())return;
        Intent i = new Intent(getApplicationContext(), Play.class);
        // The level is looked up by the tapped position, so sheet and fromAssets come from the
        // same row as levelIndex.
        i.putExtra("sheet", ((Level)lv.getItemAtPosition(mposition)).sprite);
        i.putExtra("level", difficulty);
        levels.remove(levels.size()-1);
        i.putExtra("levels", levels);
        i.putExtra("levelIndex", mposition);
        i.putExtra("fromAssets", ((Level) lv.getItemAtPosition(mposition)).fromAssets);
        startActivity(i);
        this.finish();
    }

    /**
     * Opens the catalog screen and closes this one; DownloadLevels starts a fresh LevelList when
     * its Done button is pressed.
     */
    public void DownloadMore(View v) {
        Intent i = new Intent(this,DownloadLevels.class);
        startActivity(i);
        this.finish();
    }
}
