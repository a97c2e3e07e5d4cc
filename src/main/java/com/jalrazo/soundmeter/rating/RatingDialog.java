/*
 * Full-screen rating prompt. The constructor lays out the dialog and stamps its show time at once,
 * so the stamp marks creation, not a call to show. Cancel only dismisses. OK dismisses and marks
 * the app as rated and rating-unlocked. It then either opens this app's own store listing or asks
 * ReviewHelper for a review, depending on AppBootstrapper's rating_to_play flag.
 */
package com.jalrazo.soundmeter.rating;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.common.market.MarketUtils;
import com.jalrazo.soundmeter.config.AppBootstrapper;
import com.jalrazo.soundmeter.rating.review.ReviewHelper;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.sunfire.decibelmeter.soundmeter.R;

public class RatingDialog extends Dialog {

    private Activity activity;

    public RatingDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.rating_dialog);
        // After the content is set, the window is stretched to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView cancelView = findViewById(R.id.cancel_view);
        GradientDrawable cancelBackground = new GradientDrawable();
        // Both buttons get 22dp rounded backgrounds: cancel uses a fixed color resource and OK the
        // current skin's primary color.
        cancelBackground.setCornerRadius(DisplayUtils.dpToPx(22f));
        cancelBackground.setColor(getContext().getResources().getColor(R.color.black_cc_color));
        cancelView.setBackground(cancelBackground);
        cancelView.setOnClickListener(clickListener);
        TextView okView = findViewById(R.id.ok_view);
        GradientDrawable okBackground = new GradientDrawable();
        okBackground.setCornerRadius(DisplayUtils.dpToPx(22f));
        okBackground.setColor(SkinColors.getPrimaryColor());
        okView.setBackground(okBackground);
        okView.setOnClickListener(clickListener);

        ImageView image = findViewById(R.id.rating_top_view);

        // The top image spans the screen width minus 30dp on each side, and its height is 32% of
        // that width. If dpToPx(30f) were 90, a 1080 px screen gives width 900 and height 288.
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30f) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.32f);
        image.setLayoutParams(layoutParams);

        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
    }

    /**
     * Guarded by isShowing, so a tap on a dialog that is no longer showing does not dismiss it
     * again.
     */
    private void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void onOkClicked() {
        if (isShowing()) {
            dismiss();
        }

        // Both flags are saved before the store or review flow starts, whichever branch runs.
        AppPreferences.getInstance().setRated(true);
        AppPreferences.getInstance().setRatingUnlocked(true);

        if (AppBootstrapper.getBoolean("rating_to_play")) {
            MarketUtils.openApp(getContext(), getContext().getPackageName());
        } else {
            // Uses the activity kept from the constructor, not getContext().
            ReviewHelper.requestReview(activity);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    closeDialog();
                    break;
                case R.id.ok_view:
                    onOkClicked();
                    break;
            }
        }
    };
}
