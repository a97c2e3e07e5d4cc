/*
 * Inherits the outer dial's clipping and only shrinks the radius: in a 400 by 220 view the radius
 * of 200 becomes 110.
 */
package com.jalrazo.soundmeter.main.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dial's inner layer: a smaller half disc inside the scale's numbers.
 */
public class DashboardInnerDialView extends DashboardOuterDialView {

    public DashboardInnerDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRadiusFraction() {
        return .55f;
    }
}
