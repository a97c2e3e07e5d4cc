/*
 * The constructor loads the stored calibration offset and builds a full-screen layout, and the
 * meter then feeds each raw reading through setDb. Every change, whether a new reading or a button
 * tap, redraws all three texts through refresh. The offset lives only in this instance until OK
 * writes it to AppPreferences.
 */
package com.jalrazo.soundmeter.adjust;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.soundmeter.adjust.event.AdjustEvent;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.Locale;

/**
 * Calibration: shows the raw reading the meter feeds in, the offset and their sum. Minus and plus
 * change the offset by 1 dB; OK stores it and posts AdjustEvent, Cancel stores nothing.
 */
public class AdjustDialog extends Dialog {

    /**
     * 0 until setDb is called, so the texts read 0 before the first reading.
     */
    private int db;
    /**
     * Taps don't bound it, so it can go negative or keep growing.
     */
    private int offset;
    private TextView rawView;
    private TextView offsetView;
    private TextView resultView;

    public AdjustDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        offset = AppPreferences.getInstance().getCalibrationOffset();
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.adjust_dialog);
        // Fills the screen rather than wrapping the layout's content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rawView = findViewById(R.id.adjust_raw_view);
        offsetView = findViewById(R.id.adjust_offset_view);
        resultView = findViewById(R.id.adjust_result_view);

        int grayColor = getContext().getResources().getColor(R.color.black_cc_color);
        setButton(R.id.minus_view, grayColor);
        setButton(R.id.plus_view, grayColor);
        setButton(R.id.cancel_view, grayColor);
        setButton(R.id.ok_view, SkinColors.getPrimaryColor());
        // Fills the texts at once, so they show the loaded offset before the first reading.
        refresh();
    }

    private void setButton(int id, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtils.dpToPx(22f));
        background.setColor(color);
        View button = findViewById(id);
        button.setBackground(background);
        button.setOnClickListener(clickListener);
    }

    /**
     * The raw reading, before the offset.
     */
    public void setDb(int db) {
        this.db = db;
        refresh();
    }

    private void refresh() {
        rawView.setText(String.format(Locale.ENGLISH, getContext().getString(R.string.adjust_measured), db));
        offsetView.setText(String.format(Locale.ENGLISH, getContext().getString(R.string.adjust_offset), offset));
        // The result is plain addition: a raw 62 with an offset of -3 reads 59.
        resultView.setText(String.format(Locale.ENGLISH, getContext().getString(R.string.adjust_result), db + offset));
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time
     * setupViews attaches it to the buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.minus_view:
                    offset--;
                    refresh();
                    break;
                case R.id.plus_view:
                    offset++;
                    refresh();
                    break;
                case R.id.ok_view:
                    // apply() updates the in-memory preferences at once, so a subscriber reading
                    // the offset on AdjustEvent already gets the new value.
                    AppPreferences.getInstance().setCalibrationOffset(offset);
                    new AdjustEvent().post();
                    dismiss();
                    break;
                case R.id.cancel_view:
                    dismiss();
                    break;
            }
        }
    };
}
