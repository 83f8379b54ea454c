/*
 * Summarizes play across all levels, one difficulty at a time. onCreate reads the serialized
 * levels file and, for each difficulty, averages the levels' non-zero average times and keeps the
 * fastest game with its level's name. The first difficulty that has a best game is displayed, and
 * back and next cycle through the three; with no file or no stats a toast is shown and the
 * activity finishes.
 */
package com.talmeren.flipcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talmeren.flipcard.Levels.Level;

import drawing.CircleGraph;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import util.Conversion;

public class OverallStats extends Activity {
    CircleGraph graph;
    ArrayList<Level> levels;
    int Curlvl = 0;
    /**
     * Sum of per-level averages per difficulty, turned into their mean once all levels are read;
     * avgDiv counts how many levels contributed.
     */
    long avg [] = {0,0,0};
    int avgDiv[] = {0,0,0};
    GameStat best [] = new GameStat[3];
    String bestName[] = {"","",""};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_overall_stats);
        graph = (CircleGraph)findViewById(R.id.Graph);
        File f = new File(getFilesDir().getPath()+"levels");
        if(f.exists()){
            try{
                try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f))){
                    levels = (ArrayList<Level>)ois.readObject();
                }
                for(Level l: levels){
                    for(int i =0; i< 3; i++){
                       long avgTmp = l.findAverage(i);
                        // A zero average is left out of the mean: levels averaging 6000, 0 and
                        // 4000 ms give 5000, not about 3333.
                        if(avgTmp != 0){
                            avg[i] += avgTmp;
                            avgDiv[i] ++;
                        }

                        GameStat tmp;
                        if((tmp = l.findBestStatByDifficulty(i))!= null){
                            if(best[i]==null){
                                best[i] = tmp;
                                bestName[i] = l.Name;
                            }
                            else{
                                // As in LevelList, equal times go to the later level, and bestName
                                // follows the stat just chosen.
                                best[i] = best[i].time<tmp.time?best[i]:tmp;
                                bestName[i] = best[i].time<tmp.time?bestName[i]:l.Name;
                            }
                        }
                    }

                }
                for(int i =0; i< 3; i++){

                    if(avgDiv[i]!=0){
                        avg[i] = (avg[i]/avgDiv[i]);
                        avgDiv[i] = 1;

                    }
                }
            }catch (Exception e){}
            // Also reached when reading fails, since best then stays all null and the toast branch
            // runs.
            if(best[0]!=null)  {DisplayBest(0);Curlvl = 0;}
            else if(best[1]!=null)  {DisplayBest(1);Curlvl = 1;}
            else if(best[2]!=null)  {DisplayBest(2);Curlvl = 2;}
            else {
                Toast.makeText(this, "There are no stats available yet.\n please play more games.", Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
        else {
            Toast.makeText(this, "There are no stats available yet.\n please play more games.", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }
    void DisplayBest(int lvl){
        // Wraps lvl into 0..2 and also stores it as the current difficulty.
        int i = Curlvl=lvl%3;

        if(best[i]!=null){

            TextView Name = (TextView)findViewById(R.id.Name);
            TextView BestTime = (TextView)findViewById(R.id.Time);
            TextView AverageTime = (TextView)findViewById(R.id.Time_Average);
            TextView Selections = (TextView)findViewById(R.id.Selections);
            TextView Incorrect = (TextView)findViewById(R.id.Incorrect);
            TextView percent = (TextView)findViewById(R.id.Graph_Percent);
            TextView Difficulty = (TextView)findViewById(R.id.Difficulty);
            String dif = "";
            switch(i){
                case 0:
                    dif ="easy";
                    break;
                case 1:
                    dif ="normal";
                    break;
                case 2:
                    dif ="hard";
                    break;
            }
            Difficulty.setText(dif);

            graph.Clear();
            // The graph gets a full entry of 1 and then the share of incorrect selections, each in
            // its own color.
            graph.addEntry(1,Conversion.hexToFloatColor("00ff00"));
            GameStat stat = best[i];
            Name.setText(bestName[i]);
            BestTime.setText(Conversion.milsToTime(stat.time));
            AverageTime.setText(Conversion.milsToTime(avg[i]));
            Selections.setText(""+stat.selections);
            Incorrect.setText(""+stat.incorrect);
            graph.addEntry((float)stat.incorrect/stat.selections,Conversion.hexToFloatColor("ff0000"));
            graph.requestRender();
            // Shows the correct share: 3 incorrect of 12 selections is a ratio of 0.25 and prints
            // 75.0%.
            percent.setText( new DecimalFormat("0.0").format(100-((float)stat.incorrect/stat.selections)*100)+  "%");
        }

    }

    public void back(View view) {
        // Adding 2 modulo 3 steps back one difficulty, e.g. from 0 to 2. If that difficulty has no
        // stats the display stays as it was, but Curlvl still moves, so the next press continues
        // from there.
        Curlvl +=2;
        Curlvl = Curlvl%3;
        if(best[Curlvl]!=null)DisplayBest(Curlvl);
    }

    public void next(View view) {
        Curlvl +=1;
        Curlvl = Curlvl%3;
        if(best[Curlvl]!=null)DisplayBest(Curlvl);
    }
}
