/*
 * Lists the levels offered by a remote server and downloads the ones the user picks. On creation
 * it restores the owned levels from the serialized levels file, then a background task fetches the
 * JSON catalog, turns each entry not already owned into a Level with a downloaded thumbnail, and
 * fills the list view. Tapping an entry's button downloads its sprite sheet in a second task and
 * appends the level to the owned list, which is written back to the file on Done and in onDestroy.
 */
package com.talmeren.flipcard;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.talmeren.flipcard.Levels.Level;
import com.talmeren.flipcard.Levels.LevelDownloadAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.ContentManager;

public class DownloadLevels extends Activity {
    ArrayList<Level> levels = new ArrayList<Level>(0);
    /**
     * Levels the user owns, read from and written to the levels file; finished downloads are
     * appended here.
     */
    ArrayList<Level> Currlevels = new ArrayList<Level>(0);
    ListView lv;
    String filesPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download_levels);
        lv = (ListView)findViewById(R.id.LevelList);
        filesPath = getFilesDir().getPath();
        // The path is the files directory path with "levels" appended directly, the same string
        // LevelList and Options build, so all three read and write one file.
        File f = new File(getFilesDir().getPath()+"levels");
        if(f.exists()) {
            try {
                try(ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f))){
                    Currlevels = (ArrayList<Level>) ois.readObject();
                }
            } catch (Exception e) {
            }
        }
        new Download().execute("http://cards.example/Cards/levels.php");
    }
    void saveFiles(){
        File f = new File(getFilesDir().getPath()+"levels");
        try {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(Currlevels);
            oos.flush();
            oos.close();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        saveFiles();
        super.onDestroy();
    }

    boolean CheckExists(String name){
        for(Level l:Currlevels){
            if(l.Name.equals(name))return true;
        }
        return false;
    }
    /**
     * Returns null both for a level already owned, matched by Name, and for any entry that fails,
     * such as a missing key or a failed thumbnail download; callers drop nulls. Thumb holds the
     * local path of the downloaded thumbnail.
     */
    Level fromJsonObj(JSONObject jsonObj){
        Level level=null;
        try {
            if (!CheckExists(jsonObj.getString("levelName"))) {
                //download image

                level = new Level();
                level.Name = jsonObj.getString("levelName");

                level.Thumb = ContentManager.downloadFileReturnPath(jsonObj.getString("thumbnail"), filesPath);
                level.sprite = jsonObj.getString("spriteSheet");
                level.BackgroundColor = jsonObj.getString("bgColor");
            }
        }catch (Exception e){
            level = null;
        }
        return level;
    }
    /**
     * A parse error ends the loop, but entries added before it stay in levels.
     */
    void loadJSONLevels(String jsonResponse){
        try {
            JSONObject JObj = new JSONObject(jsonResponse);
            JSONArray JArray = JObj.getJSONArray("levels");
            for (int i = 0; i < JArray.length(); i++) {
                Level l = fromJsonObj(JArray.optJSONObject(i));
                if (l != null) levels.add(l);
            }
        }
        catch (Exception e){

        }

    }

    /**
     * With nothing new to offer, a single placeholder Level named "nomore" is shown instead of an
     * empty list.
     */
    public void createList(){

        if (levels.size() > 0){
            lv.setAdapter(new LevelDownloadAdapter(this, levels));
        }
        else{
            Level l = new Level();
            levels.add(l);
            l.Name = "nomore";
            lv.setAdapter(new LevelDownloadAdapter(this, levels));
        }
    }
    private class Download extends AsyncTask<String, String, String>{
        HttpURLConnection connection;
        String jsonResponse ="";
        boolean fail = false;
        @Override
        protected String doInBackground(String... url) {
            URL urlToRequest = null;
            try {
                urlToRequest = new URL(url[0]);
            } catch (Exception e) {
                fail = true;
                return jsonResponse;
            }
            try {
                connection = (HttpURLConnection) urlToRequest.openConnection();
                InputStream in = connection.getInputStream();
                jsonResponse = ContentManager.convertStreamToString(in);
            }
            catch (Exception e){
                fail = true;
            }
            finally {
                try{
                    connection.disconnect();
                }
                catch (Exception e){}
            }
            // Parsing runs here, off the UI thread, because fromJsonObj downloads each thumbnail.
            if (!fail){
                loadJSONLevels(jsonResponse);
            }
            return jsonResponse;

        }

        @Override
        protected void onPostExecute(String s) {
            createList();
            super.onPostExecute(s);
        }
    }

    private class DownloadLevel extends AsyncTask<Level, String, Level>{

        @Override
        protected Level doInBackground(Level... level) {
            try {
                // The sprite field held the remote sprite-sheet address from the catalog and is
                // overwritten with the local file path.
                level[0].sprite = ContentManager.downloadFileReturnPath(level[0].sprite, filesPath);
                return level[0];
            }
            catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(Level l) {
            if(l!=null) {
                Currlevels.add(l);
            }
        }
    }


    /**
     * The clicked view carries its Level as its tag; disabling it keeps the same level from being
     * queued twice.
     */
    public void DownloadLvl(View v){
        new DownloadLevel().execute((Level)v.getTag());
        v.setEnabled(false);
    }

    /**
     * Saves first so LevelList, which reads the levels file in onCreate, sees the new downloads.
     */
    public void Done(View view) {
        saveFiles();
        Intent i = new Intent(this, LevelList.class);
        startActivity(i);
        this.finish();
    }
}
