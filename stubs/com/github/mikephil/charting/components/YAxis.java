/*
 * Stand-in for MPAndroidChart, which is served only off Maven Central (not reachable here). Written
 * from this project's calls; holds only the members the project code uses.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
