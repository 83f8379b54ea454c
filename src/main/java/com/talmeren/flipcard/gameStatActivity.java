/*
 * Shows the result of a finished game received as the "stat" extra. It displays the difficulty
 * name, selection and incorrect counts, elapsed time, and a circle graph and percentage of correct
 * selections. At the same time it loads an interstitial ad behind a "Loading" dialog. The dialog
 * closes when the ad loads or fails, and the ad is shown once loaded. `dismiss` and `NextLvl`
 * either close the screen or go to the level list.
 */
package com.talmeren.flipcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import drawing.CircleGraph;

import java.text.DecimalFormat;

import util.Conversion;

public class gameStatActivity extends Activity {
	GameStat stat;
	CircleGraph graph;
	InterstitialAd interstitialAd;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_game_stat);
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("Loading");
		progressDialog.show();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		// The listener covers loads that finish after onCreate; the show() at the end covers an ad
		// that is already loaded.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				progressDialog.dismiss();
			}
			@Override
			public void onAdLoaded() {
				progressDialog.dismiss();
				show();
			}
		});
		Intent i = getIntent();
		TextView Difficulty = (TextView) findViewById(R.id.Difficulty);
		TextView Selections = (TextView) findViewById(R.id.Selections);
		TextView Incorrect = (TextView) findViewById(R.id.Incorrect);
		TextView Time = (TextView) findViewById(R.id.Time);
		TextView percent = (TextView) findViewById(R.id.Graph_Percent);
		stat = (GameStat) i.getSerializableExtra("stat");
		if (stat != null) {
			String dif = "";
			// Any other value leaves the difficulty text empty.
			switch (stat.difficulty) {
			case 0:
				dif = "easy";
				break;
			case 1:
				dif = "normal";
				break;
			case 2:
				dif = "hard";
				break;
			}
			Difficulty.setText(dif);
			Selections.setText(Integer.toString(stat.selections));
			Incorrect.setText(Integer.toString(stat.incorrect));
			Time.setText(Conversion.milsToTime(stat.time));
			graph = (CircleGraph) findViewById(R.id.Graph);
			// A full green entry, then a red entry for the incorrect share. Example: 5 incorrect
			// out of 20 selections gives 0.25 red and a label of "75.0%".
			graph.addEntry(1.f, Conversion.hexToFloatColor("00ff00"));
			graph.addEntry((float) stat.incorrect / stat.selections,
					Conversion.hexToFloatColor("ff0000"));
			percent.setText(new DecimalFormat("0.0")
					.format(100 - ((float) stat.incorrect / stat.selections) * 100)
					+ "%");
		}
		show();
	}
	void show(){
		// Does nothing until the ad has loaded, so the call at the end of onCreate usually has no
		// effect.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}
	/**
	 * Takes a View so it fits the signature of a layout click handler.
	 */
	public void dismiss(View view) {
		finish();
	}

	/**
	 * Opens the level list and finishes this screen so Back does not return to it.
	 */
	public void NextLvl(View view) {
		Intent i = new Intent(this, LevelList.class);
		startActivity(i);
		finish();
	}
}
