// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by the registry), written
// from this app's callers: colour palettes for data sets (this
// stand-in's own colours).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Holds five palettes and getHoloBlue only, while the library's class also has colour helpers such
 * as rgb from a hex string.
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(200, 230, 160), Color.rgb(250, 250, 170), Color.rgb(250, 210, 160), Color.rgb(170, 220, 240), Color.rgb(250, 170, 170)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 150, 20), Color.rgb(250, 210, 40), Color.rgb(100, 190, 80), Color.rgb(50, 130, 200)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 50), Color.rgb(250, 190, 0), Color.rgb(100, 160, 50), Color.rgb(40, 120, 180), Color.rgb(140, 80, 160)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(210, 250, 240), Color.rgb(150, 220, 220), Color.rgb(120, 190, 200), Color.rgb(60, 140, 160), Color.rgb(40, 90, 120)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(180, 150, 200), Color.rgb(150, 180, 220), Color.rgb(240, 190, 170), Color.rgb(200, 220, 170), Color.rgb(230, 200, 220)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
