/*
 * Draws the image first through ImageView, then the label over it, centred horizontally with its
 * descent ending at the bottom edge.
 */
package com.jalrazo.soundmeter.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.skin.colors.SkinColors;

/**
 * An icon button with its word, the content description, drawn under the icon in the skin's
 * button colour, so the word hides and shows with the button. The layout's bottom padding keeps
 * room for it.
 */
public class LabeledIconView extends ImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPx(10f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No content description means no label. The colour is read from SkinColors on every draw,
        // so a skin change shows at the next redraw.
        if (getContentDescription() != null) {
            textPaint.setColor(SkinColors.getButtonColor());
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    getHeight() - textPaint.descent(), textPaint);
        }
    }
}
