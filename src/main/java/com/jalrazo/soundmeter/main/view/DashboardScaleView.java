/*
 * applySkin sets both paints' colours and the padding from SkinColors, then invalidates. Until it
 * runs, the paints keep their default black and the padding is 0. onDraw recomputes every mark
 * from the current size on a circle centred at the middle of the bottom edge.
 */
package com.jalrazo.soundmeter.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.skin.colors.SkinColors;

/**
 * The 0 to 120 dB scale along the dial's half circle: 0 on the left, 120 on the right, a tick
 * every 5 dB, a longer one every 10 dB and a number every 20 dB.
 */
public class DashboardScaleView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int padding;

    public DashboardScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(1.5f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPx(11f));
    }

    public void applySkin() {
        linePaint.setColor(SkinColors.getScaleLineColor());
        textPaint.setColor(SkinColors.getScaleTextColor());
        padding = SkinColors.getDashboardPaddingPx();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight();
        float radius = Math.min(cx, cy) - padding;
        float shortTick = DisplayUtils.dpToPx(5f);
        float longTick = DisplayUtils.dpToPx(10f);
        float textRadius = radius - longTick - textPaint.getTextSize();
        for (int db = 0; db <= 120; db += 5) {
            // 0 dB maps to pi (left), 60 to pi/2 (up) and 120 to 0 (right). The y values subtract
            // the sine because screen y grows downward.
            double angle = Math.PI * (1 - db / 120.0);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // From 0 to 120 in steps of 5 that is 25 ticks, 13 of them long, and 7 numbers.
            float tick = db % 10 == 0 ? longTick : shortTick;
            canvas.drawLine(cx + radius * cos, cy - radius * sin,
                    cx + (radius - tick) * cos, cy - (radius - tick) * sin, linePaint);
            // Adding .35 of the text size lowers the baseline so the digits' middle sits near the
            // point on the arc. At 0 and 120 the sine is 0, so that baseline would fall below cy,
            // and cy minus the descent is used instead.
            if (db % 20 == 0) {
                // Kept above the bottom edge, where the 0 and 120 numbers would be cut.
                float baseline = Math.min(cy - textRadius * sin + textPaint.getTextSize() * .35f,
                        cy - textPaint.descent());
                canvas.drawText(String.valueOf(db), cx + textRadius * cos, baseline, textPaint);
            }
        }
    }
}
