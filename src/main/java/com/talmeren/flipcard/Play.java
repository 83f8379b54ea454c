/*
 * Runs one game. It reads the difficulty, level list, level index, sprite sheet name and its
 * source from the Intent. It then configures the renderer and board and loads a saved sound
 * setting. The board calls back `updateSelection` on each selection and `levelComplete` at the
 * end. `levelComplete` fills in the stat, records it in the level list and rewrites the saved
 * list, then opens the stat screen with the stat and finishes.
 */
package com.talmeren.flipcard;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.talmeren.flipcard.Levels.Level;

import drawing.GameBoard;
import drawing.GameRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Play extends Activity implements GameBoard.UpdateStats {
	/**
	 * The difficulty, 0 to 2; it also indexes `passedLevels`.
	 */
	int level = 0;
	GameBoard Board;
	GameStat stat;
	/**
	 * Reset on every onResume, so time spent before a pause is not counted.
	 */
	long startTime;
	ArrayList<Level> levels;
	int levelIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play);
		
		Intent i = getIntent();
		level = i.getIntExtra("level",0);
		levels = (ArrayList<Level>) i.getSerializableExtra("levels");
		// -1 means the game is not tied to a list entry, and nothing is saved on completion.
		levelIndex = i.getIntExtra("levelIndex",-1);
		
		GameRenderer renderer = new GameRenderer(this,level);
		renderer.Sheet = i.getStringExtra("sheet");
		// Falls back to "space.png" when no sheet is given.
		renderer.Sheet = ((renderer.Sheet==null)?"space.png":renderer.Sheet);
		renderer.fromAssets = i.getBooleanExtra("fromAssets",false);
		
		stat = new GameStat();stat.difficulty = level;
		
		Board = (GameBoard)findViewById(R.id.GBoard);
		Board.setLevel(level);
		Board.setRenderer(renderer);
		Board.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		
		// The name is built by appending "sound" directly to the files directory path with no
		// separator, so it must match the path the writer used.
		File f2 = new File(this.getFilesDir().getPath() + "sound");
		if (f2.exists()) {
			try {
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(f2));
				// Expects a serialized Boolean. Any failure leaves Board.sounds unchanged.
				Board.sounds = (Boolean) ois.readObject();
				ois.close();
			} catch (Exception e) {}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public void updateSelection() {stat.selections++;}

	@Override
	public void levelComplete() {
		Intent i = new Intent(this, gameStatActivity.class);
		stat.difficulty = level;
		stat.time = System.currentTimeMillis()-startTime;
		// Example: 30 selections with getMax() returning 20 gives 10 incorrect.
		stat.incorrect = stat.selections - Board.getMax();
		if (levelIndex != -1){
			Level l = levels.get(levelIndex);
			l.stats.add(stat);
			// Marks only the difficulty just played as passed.
			l.passedLevels[level] = true;
			levels.set(levelIndex, l);
		
			// Overwrites the whole saved list with the updated one; write errors are ignored and
			// the game still proceeds to the stat screen.
			File f = new File(this.getFilesDir().getPath() + "levels");
			try {
			    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
			    oos.writeObject(levels);
			    oos.flush();
			    oos.close();
			}catch (Exception e){}
		}
		i.putExtra("stat", stat);
		startActivity(i);
		finish();
	}
	
}
