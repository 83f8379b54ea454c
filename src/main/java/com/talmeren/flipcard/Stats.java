/*
 * Serializable holder that appends GameStat records to a list.
 */
package com.talmeren.flipcard;

import java.io.Serializable;
import java.util.ArrayList;

public class Stats implements Serializable{
	ArrayList<GameStat> gameStats = new ArrayList<GameStat>(0);
	
	public void add(GameStat s){
		gameStats.add(s);
	}
}
