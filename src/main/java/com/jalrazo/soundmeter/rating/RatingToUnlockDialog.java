/*
 * Full-screen prompt offering to unlock by rating. It uses the same layout and button styling as
 * RatingDialog but keeps its own show-time stamp, written at construction. OK dismisses and saves
 * only the rating-unlocked flag. When AppBootstrapper's rating_to_play flag is on, it opens this
 * app's store listing and, 500 ms later on the main looper, calls the UnlockListener if one is
 * set. When the flag is off, it asks ReviewHelper for a review and the listener is never called.
 */
package com.jalrazo.soundmeter.rating;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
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

public class RatingToUnlockDialog extends Dialog {

    private Activity activity;
    /**
     * Optional. It is read when the delayed runnable fires, so a listener set or replaced before
     * then is the one notified.
     */
    private UnlockListener unlockListener;

    public RatingToUnlockDialog(Activity activity) {
        super(activity, R.style.CommonDialogStyle);
        this.activity = activity;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.rating_to_unlock_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView cancelView = findViewById(R.id.cancel_view);
        GradientDrawable cancelBackground = new GradientDrawable();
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

        // Same sizing as the rating dialog: screen width minus 30dp per side, height 32% of it. A
        // 900 px width gives a 288 px height.
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30f) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.32f);
        image.setLayoutParams(layoutParams);

        // Separate from RatingDialog's stamp, so each prompt's last creation time is tracked
        // independently.
        AppPreferences.getInstance().setRatingToUnlockDialogShowTime(System.currentTimeMillis());
    }

    /**
     * Cancel only dismisses; no flag is saved and the listener is not called.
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

        // Unlike RatingDialog, the rated flag is not set here; only the unlock is saved, and it is
        // saved before either branch runs.
        AppPreferences.getInstance().setRatingUnlocked(true);

        if (AppBootstrapper.getBoolean("rating_to_play")) {
            MarketUtils.openApp(getContext(), getContext().getPackageName());

            // Notify the listener shortly after the store page is opened
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Needed because setting a listener is optional; without one the delayed call
                    // does nothing.
                    if (unlockListener != null) {
                        unlockListener.onUnlocked();
                    }
                }
            }, 500);
        } else {
            // In this branch the listener is not notified, though the unlock flag has already been
            // saved.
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

    /**
     * Returns the dialog itself, so it can be chained right after the constructor.
     */
    public RatingToUnlockDialog setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
        return this;
    }

    /**
     * Called at most once per OK tap, and only on the store-listing branch.
     */
    public interface UnlockListener {
        void onUnlocked();
    }
}
