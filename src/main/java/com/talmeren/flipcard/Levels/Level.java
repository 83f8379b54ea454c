/*
 * Holds one level's display data (name, thumbnail path, sprite sheet, background color) along with
 * its finished-game stats and a passed flag for each difficulty. It is Serializable, so the whole
 * list can be passed through an Intent and written to a file. Levels built from JSON are marked as
 * asset-backed. The stat queries scan `stats`; two of them also overwrite `bestTime`, and
 * `getBestTime` sets `bestTimeLevel`, so `getBestTimeLevel` reflects the most recent `getBestTime`
 * call.
 */
package com.talmeren.flipcard.Levels;

import com.talmeren.flipcard.GameStat;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Level implements Serializable {
	/**
	 * Indexed by difficulty: 0 easy, 1 normal, 2 hard.
	 */
	public boolean passedLevels[] = { false, false, false };
	public long bestTime = 0;
	public String BackgroundColor;
	public String Thumb = "";
	public String Name = "";
	public String sprite = "";
	public boolean fromAssets = false;
	public ArrayList<GameStat> stats = new ArrayList<GameStat>(0);
	/**
	 * Stays -1 until `getBestTime` runs over a non-empty stats list.
	 */
	int bestTimeLevel = -1;

	public Level() {
	}

	/**
	 * Throws JSONException if any of the four keys is absent.
	 */
	public Level(JSONObject jsonObj) throws JSONException {
		Name = jsonObj.getString("levelName");
		Thumb = jsonObj.getString("thumbnail");
		sprite = jsonObj.getString("spriteSheet");
		BackgroundColor = jsonObj.getString("bgColor");
		fromAssets = true;
	}

	public int getBestTimeLevel() {
		return bestTimeLevel;
	}

	/**
	 * Returns null when no stat matches. Ties keep the earliest stat. Example: difficulty-1 times
	 * 5000 then 3000 return the 3000 stat and set bestTime to 3000.
	 */
	public GameStat findBestStatByDifficulty(int Difficulty) {
		GameStat best = null;
		if (stats.size() > 0) {
			ArrayList<GameStat> stats1 = new ArrayList<GameStat>(0);
			for (GameStat s : stats)
				if (s.difficulty == Difficulty)
					stats1.add(s);
			if (stats1.size() > 0) {
				bestTime = stats1.get(0).time;
				best = stats1.get(0);
				for (GameStat s : stats1)
					if (bestTime > s.time) {
						bestTime = s.time;
						best = s;
					}
			}
		}
		return best;
	}

	/**
	 * Integer division truncates: 1000 and 2001 average to 1500. Returns 0 when nothing matches.
	 */
	public long findAverage(int Difficulty) {
		long sum = 0, items = 0;
		if (stats.size() > 0) {
			for (GameStat s : stats)
				if (s.difficulty == Difficulty) {
					sum += s.time;
					items++;
				}
		}
		return items > 0 ? sum / items : 0;
	}

	public long getBestTime() {
		if (stats.size() == 0)
			return 0;
		if (stats.size() > 0) {
			bestTime = stats.get(0).time;
			for (GameStat s : stats) {
				bestTime = (bestTime > s.time) ? s.time : bestTime;
				// Takes the difficulty of any stat whose time equals the running minimum, so with
				// equal times the later stat wins. Example: (4000, easy) then (3000, hard) gives
				// 3000 on difficulty 2.
				bestTimeLevel = (bestTime < s.time) ? bestTimeLevel
						: s.difficulty;
			}
		}
		return bestTime;
	}

	public static ArrayList<Level> fromJSON(JSONArray jsonArray)
			throws JSONException {
		ArrayList<Level> levels = new ArrayList<Level>(0);
		for (int x = 0; x < jsonArray.length(); x++)
			levels.add(new Level(jsonArray.optJSONObject(x)));
		return levels;
	}
}
