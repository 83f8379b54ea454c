/*
 * Builds a shuffled board of four rows by h columns for difficulty 0, 1 or 2 and tracks matches on
 * it. Matched pairs are overwritten with -1, and checkWin reports a win once every cell is -1.
 */
package com.talmeren.flipcard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class Grid implements Serializable {

    private long versionUID = 1;
    private int [][] cards;
    int h = 0;
    int max = 0;
    public int getMax(){
        return max;
    }
    public int getH(){
        return h;
    }
    /**
     * The pool holds 2*(max-1) cards, exactly 4*h: difficulty 0 gives 12 for 4x3, 1 gives 16 for
     * 4x4 and 2 gives 20 for 4x5, so the loops below use up every card.
     */
    public Grid(int level){
        switch (level){
            case 0:
                h = 3;
                max = 7;
                break;
            case 1:
                h = 4;
                max = 9;
                break;
            case 2:
                h = 5;
                max = 11;
                break;
        }
        Random random = new Random(System.currentTimeMillis());
        ArrayList<Integer> mCards = new ArrayList<Integer>();
        // every card value appears twice so it can be matched
        for(int i = 1; i< max; i++){
            mCards.add(i);
            mCards.add(i);
        }
        cards = new int[4][h];
        for(int i = 0; i<4; i++){
            for(int j = 0;j<h; j++){
                // A negative nextInt gives a negative remainder, which is flipped; its size stays
                // below the pool size, so the index is always valid.
                int curslot = random.nextInt()%mCards.size();
                if( curslot < 0)curslot *= -1;
                cards[i][j] = mCards.get(curslot);
                mCards.remove(curslot);
            }
        }
    }
    public float getCard(int i,int j){
        return ((i<4 && i >= 0) && (j < h && j >= 0))? cards[i][j] : -1;
    }
    public void setfound(int card1[], int card2[]){
        if(card1.length==2 && card2.length==2) {
            if (card1[0] >= 0 && card2[0] >= 0 && card1[0] < 4 && card2[0] < 5) {
                if (card1[1] >= 0 && card2[1] >= 0 && card1[1] < 5 && card2[1] < 5) {
                    // Only a pair of equal values in two different cells is cleared, so a card
                    // cannot match itself.
                    if(cards[card1[0]][card1[1]]==cards[card2[0]][card2[1]]&&(card1[0]!=card2[0]||card1[1]!=card2[1])) {
                        cards[card1[0]][card1[1]] = -1;
                        cards[card2[0]][card2[1]] = -1;
                    }
                }
            }
        }
    }
    public boolean checkWin(){
        for(int i = 0; i<4; i++){
            for(int j = 0;j<h; j++){
                if(cards[i][j]!= -1)return  false;
            }
        }
        return true;
    }
}
