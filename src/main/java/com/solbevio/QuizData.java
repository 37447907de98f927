/*
 * Static quiz tables: default names taken from the first line entry, category icon resources in
 * display order, and category names.
 */
package com.solbevio;

public final class QuizData {
    public static String[] defaultNames = TransitData.lineNames[0];
    public static Integer[] categoryIcons = new Integer[] {
    		R.drawable.geo, 
    		R.drawable.funny, 
    		R.drawable.edu, 
    		R.drawable.life,
    		R.drawable.ent,
    		R.drawable.sports,
    		R.drawable.other
    };
    public static String[] names = TransitData.categoryNames;
}
