/*
 * Turns each Level into a list row. A level named "Download" gets a separate "more" layout. Every
 * other level shows its name, an icon per difficulty enabled when that difficulty is passed, its
 * best time and difficulty, and a thumbnail. The `best` array, set from outside this class, marks
 * which row holds the highlighted best for each difficulty. For those rows the icon is activated
 * and the text is replaced with that difficulty's best time.
 */
package com.talmeren.flipcard.Levels;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmeren.flipcard.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import util.Conversion;

public class LevelAdapter extends ArrayAdapter<Level> {
	private final Context context;
	public final ArrayList<Level> levels;
	private final Resources res;
	private final AssetManager assetmgr;
	/**
	 * best[d] is the list position to highlight for difficulty d; -1 matches no row.
	 */
	public int best[] = { -1, -1, -1 };

	public LevelAdapter(Context context, ArrayList<Level> objects) {
		super(context, R.layout.level_list_row, objects);
		this.context = context;
		this.levels = objects;
		res = context.getResources();
		assetmgr = res.getAssets();
	}

	public String getLevelSprite(int position) {
		return levels.get(position).sprite;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Level lvl = levels.get(position);
		// A fresh row is inflated on every call; convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;
		if (lvl.Name.equals("Download"))
			rowView = inflater.inflate(R.layout.level_list_more, parent, false);
		else {
			rowView = inflater
					.inflate(R.layout.level_list_row, parent, false);
			ImageView easy = (ImageView) rowView
					.findViewById(R.id.LevelList_lv1);
			ImageView normal = (ImageView) rowView
					.findViewById(R.id.LevelList_lv2);
			ImageView hard = (ImageView) rowView
					.findViewById(R.id.LevelList_lv3);
			TextView difficulty = (TextView) rowView
					.findViewById(R.id.LevelList_Difficulty);
			TextView name = (TextView) rowView.findViewById(R.id.lvlName);
			TextView bestTime = (TextView) rowView
					.findViewById(R.id.LevelList_BestTime);
			ImageView thumb = (ImageView) rowView.findViewById(R.id.Thumb);
			name.setText(lvl.Name);
			try {
				easy.setEnabled(lvl.passedLevels[0]);
				normal.setEnabled(lvl.passedLevels[1]);
				hard.setEnabled(lvl.passedLevels[2]);
			} catch (Exception e) {
			}
			// A result of 0 means the level has no stats. This call also sets bestTimeLevel, which
			// the branches below read.
			if (lvl.getBestTime() == 0) {
				bestTime.setText("--:--:--");
				difficulty.setText(" ");
			} else {
				bestTime.setText(Conversion.milsToTime(lvl.getBestTime()));
				if (lvl.getBestTimeLevel() == 0)
					difficulty.setText("on easy");
				else if (lvl.getBestTimeLevel() == 1)
					difficulty.setText("on normal");
				else if (lvl.getBestTimeLevel() == 2)
					difficulty.setText("on hard");
				// The checks run easy, normal, hard, so a row marked for several difficulties ends
				// up showing the last one. Each branch expects the level to have a stat at that
				// difficulty, since findBestStatByDifficulty returns null otherwise.
				if (best[0] == position) {
					easy.setActivated(true);
					difficulty.setText("on easy");
					bestTime.setText(Conversion.milsToTime(lvl.findBestStatByDifficulty(0).time));
				}
				if (best[1] == position) {
					normal.setActivated(true);
					difficulty.setText("on normal");
					bestTime.setText(Conversion.milsToTime(lvl.findBestStatByDifficulty(1).time));
				}
				if (best[2] == position) {
					hard.setActivated(true);
					difficulty.setText("on hard");
					bestTime.setText(Conversion.milsToTime(lvl.findBestStatByDifficulty(2).time));
				}
			}
			InputStream istr = null;
			try {
				// Asset-backed levels open Thumb as an asset path; other levels treat Thumb as a
				// filesystem path.
				if (lvl.fromAssets)
					istr = assetmgr.open(lvl.Thumb);
				else
					istr = new FileInputStream(lvl.Thumb);
				thumb.setImageBitmap(BitmapFactory.decodeStream(istr));
				istr.close();
				// Only reached after the bitmap has been set.
				thumb.setEnabled(false);
			} catch (Exception e) {
				// Closes the stream if it was opened. On any failure the thumbnail is left unset.
				try {istr.close();} catch (Exception e1) {}
			}
		}
		return rowView;
	}

}
