/*
 * Clips in draw() rather than onDraw(), so the background, which View.draw paints, is clipped too;
 * subclasses change only getRadiusFraction.
 */
package com.jalrazo.soundmeter.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial's back layer: shows its background clipped to a half disc whose centre is the middle
 * of the view's bottom edge.
 */
public class DashboardOuterDialView extends View {

    private final Path clipPath = new Path();

    public DashboardOuterDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The half disc's radius as a part of the largest one that fits the view.
     */
    protected float getRadiusFraction() {
        return 1f;
    }

    @Override
    public void draw(Canvas canvas) {
        // Half the width or the full height, whichever is smaller, so the half disc fits: a 300 by
        // 200 view gives radius 150.
        float radius = Math.min(getWidth() / 2f, getHeight()) * getRadiusFraction();
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight(), radius, Path.Direction.CW);
        // save and restore keep the clip from reaching anything drawn on this canvas after the
        // view.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
