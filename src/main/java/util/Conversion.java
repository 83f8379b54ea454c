/*
 * Converts values to display forms: a hex color string to an RGBA float array, a millisecond count
 * to hours:minutes:seconds text, and a 16-float matrix to rows of text.
 */
package util;

public class Conversion {

    public static float[] hexToFloatColor(String c) {
        float[] f = {0f, 0f, 0f, 1f};
        f[0] = Integer.parseInt(c.substring(0, 2), 16) / 255f;
        f[1] = Integer.parseInt(c.substring(2, 4), 16) / 255f;
        // substring(4) takes every character after the fourth, so blue reads the rest of the
        // string.
        f[2] = Integer.parseInt(c.substring(4), 16) / 255f;
        return f;
    }

    public static String milsToTime(long time) {
        int mils = (int) (time % 60000);
        int sinceMinutes = (int) (time - mils) / 60000;
        // For example, 3725000 ms gives 5000 leftover ms and 62 whole minutes, so 60 here, hours
        // 1, minutes 2, and the result is "1:2:05".
        int minutes = sinceMinutes - (sinceMinutes % 60);
        int hours = minutes / 60;
        minutes = sinceMinutes % 60;
        String f = "";
        f += hours;
        f += ":" + minutes;
        // Only seconds are zero-padded, and leftover milliseconds are dropped.
        if (mils / 1000 < 10) {
            f += ":0" + mils / 1000;
        } else {
            f += ":" + mils / 1000;
        }
        return f;
    }
    
    // Formats a 4x4 matrix as four rows of four values.
    public static String mattostr(float[] m){
        String s = "";
        int i =0;
        int u =0;
        while(i<16){
            // u is the column within the current row and resets to 0 after the fourth value.
            if(u==0){
                s+="{"+Float.toString(m[i])+",";
                u++;
            }
            else if(u == 3){
                s+=(Float.toString(m[i])+"}\n");
                u=0;
            }
            else{
                s+=(Float.toString(m[i]) +",");
                u++;
            }
            i++;
        }
        return s;
    }
}
