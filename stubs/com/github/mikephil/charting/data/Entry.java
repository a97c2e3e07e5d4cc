/*
 * Stand-in for MPAndroidChart, which is served only off Maven Central (not reachable here). Written
 * from this project's calls; holds only the members the project code uses.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
