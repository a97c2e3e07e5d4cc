/*
 * A full-screen dialog that builds one row per EnvironmentLevels band when constructed, then on
 * every setDb shows the reading with its description and highlights the row of its band. The views
 * exist from the constructor, so setDb can be called before or after show(). The highlight is a
 * single shared rounded drawable moved from row to row.
 */
package com.jalrazo.soundmeter.environment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.environment.util.EnvironmentLevels;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.Locale;

/**
 * The live reading, what it compares to, and every reference band with the reading's own band
 * marked in the skin's primary colour.
 */
public class EnvironmentDialog extends Dialog {

    private TextView dbView;
    private TextView descriptionView;
    private LinearLayout levelsLayout;
    /**
     * One instance serves every setDb call; only the current band's row holds it.
     */
    private GradientDrawable markDrawable;

    public EnvironmentDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.environment_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dbView = findViewById(R.id.environment_db_view);
        descriptionView = findViewById(R.id.environment_description_view);
        levelsLayout = findViewById(R.id.environment_levels_layout);

        markDrawable = new GradientDrawable();
        markDrawable.setCornerRadius(DisplayUtils.dpToPx(6f));
        markDrawable.setColor(SkinColors.getPrimaryColor());

        int padding = DisplayUtils.dpToPx(4f);
        // Rows are added in band order, so child i is band i; setDb depends on the layout holding
        // exactly these children.
        for (int i = 0; i < EnvironmentLevels.getBandCount(); i++) {
            TextView bandView = new TextView(getContext());
            bandView.setText(getContext().getString(R.string.environment_band,
                    EnvironmentLevels.getBandRange(i), EnvironmentLevels.getBandDescription(i)));
            // 8dp at the sides and 4dp above and below.
            bandView.setPadding(padding * 2, padding, padding * 2, padding);
            levelsLayout.addView(bandView);
        }

        TextView closeView = findViewById(R.id.close_view);
        GradientDrawable closeDrawable = new GradientDrawable();
        closeDrawable.setCornerRadius(DisplayUtils.dpToPx(22f));
        closeDrawable.setColor(SkinColors.getPrimaryColor());
        closeView.setBackground(closeDrawable);
        // Close only dismisses; nothing is stored.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The calibrated reading.
     */
    public void setDb(int db) {
        // Locale.ENGLISH keeps Latin digits in every language.
        dbView.setText(String.format(Locale.ENGLISH,
                SoundMeterApplication.getInstance().getString(R.string.common_db), db));
        descriptionView.setText(EnvironmentLevels.getDescription(db));
        // For 65 dB the index is 5, the 61-70 dB row.
        int band = EnvironmentLevels.getBandIndex(db);
        for (int i = 0; i < levelsLayout.getChildCount(); i++) {
            TextView bandView = (TextView) levelsLayout.getChildAt(i);
            // Every row is reset, so the previous reading's mark is removed.
            bandView.setBackground(i == band ? markDrawable : null);
            // White text on the marked row, dark text on the rest.
            bandView.setTextColor(getContext().getResources().getColor(
                    i == band ? R.color.white_color : R.color.black_33_color));
        }
    }
}
