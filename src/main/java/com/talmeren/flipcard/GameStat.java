/*
 * Serializable record of one game's result: its difficulty index, the number of card selections,
 * how many were incorrect, and the elapsed time in milliseconds.
 */
package com.talmeren.flipcard;

import java.io.Serializable;

public class GameStat implements Serializable {
    public int difficulty = 0;
    public int selections = 0;
    public int incorrect = 0;
    public long time = 0;//in ms;

    public GameStat() {

    }

    public GameStat(int difficulty, int selections, int incorrect, long time) {
        this.difficulty = difficulty;
        this.selections = selections;
        this.incorrect = incorrect;
        this.time = time;
    }
}
