/*
 * applySkin loads the pointer drawable and setAngle stores the angle, and both invalidate. onDraw
 * does all the geometry and draws nothing until applySkin has run.
 */
package com.jalrazo.soundmeter.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalrazo.soundmeter.skin.colors.SkinColors;

/**
 * The needle: the skin's pointer drawable, drawn upright with its hub (a circle as wide as the
 * drawable, at its bottom) near the middle of the view's bottom edge, then turned about the hub.
 * Angle 0 points left at 0 dB, 90 up at 60 dB, 180 right at 120 dB.
 */
public class DashboardPointerView extends View {

    private Drawable pointer;
    private float angle;

    public DashboardPointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applySkin() {
        pointer = getResources().getDrawable(SkinColors.getPointerDrawableRes(), null);
        invalidate();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pointer == null) {
            return;
        }
        int cx = getWidth() / 2;
        // Example: a 400 by 220 view gives cx 200 and length 170. A 40 by 200 drawable is then 34
        // wide, cy is 203, and the bounds are 183, 50, 217, 220.
        int length = (int) (Math.min(cx, getHeight()) * .85f);
        // Kept in the drawable's own proportions.
        int width = length * pointer.getIntrinsicWidth() / Math.max(1, pointer.getIntrinsicHeight());
        // Half the width above the bottom edge, so the lowest point of the hub circle touches the
        // edge.
        int cy = getHeight() - width / 2;
        canvas.save();
        // Canvas rotation is clockwise: -90 turns the upright needle left, +90 right.
        canvas.rotate(angle - 90, cx, cy);
        pointer.setBounds(cx - width / 2, cy + width / 2 - length, cx + width / 2, cy + width / 2);
        pointer.draw(canvas);
        canvas.restore();
    }
}
