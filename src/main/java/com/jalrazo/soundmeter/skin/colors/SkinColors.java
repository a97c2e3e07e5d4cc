/*
 * Maps the skin id saved in AppPreferences to the colors, dashboard padding, pointer drawable and
 * texture bitmap the main screen draws with. Every method is static, keeps no state and reads the
 * id on each call, so results follow a new saved id at once. SkinAdapter depends on this when it
 * saves an id and then rebuilds its drawables. Each method is one switch over ids 2 to 8, with a
 * default branch for any other id. Color methods resolve resources through the application
 * instance's Resources, and some return 0 (a fully transparent color int) or null for certain ids
 * instead of a resource.
 */
package com.jalrazo.soundmeter.skin.colors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalrazo.soundmeter.SoundMeterApplication;
import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.sunfire.decibelmeter.soundmeter.R;

// Skin ids: 2 calm, 3 quality, 4 fresh, 5 steady, 6 mysterious, 7 pink, 8 dynamic; anything else is the default skin
public class SkinColors {
    /**
     * Ids 3 to 8 each return their own top color. Calm (2) is grouped with the default and returns
     * 0. Example: id 5 gives the steady top color, while id 2 or 1 gives 0.
     */
    public static int getMainTopColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_bg_top_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_bg_top_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_bg_top_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_bg_top_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_bg_top_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_bg_top_color);

            case 2:
            default:
                return 0;
        }
    }

    /**
     * Every case reads the same resource as getMainTopColor, so both methods return equal values
     * for every id.
     */
    public static int getMainTopColorAlt() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_bg_top_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_bg_top_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_bg_top_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_bg_top_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_bg_top_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_bg_top_color);

            case 2:
            default:
                return 0;
        }
    }

    /**
     * Same grouping as the top color but with each skin's bottom color. Calm and any unknown id
     * return 0.
     */
    public static int getMainBottomColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_bg_bottom_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_bg_bottom_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_bg_bottom_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_bg_bottom_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_bg_bottom_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_bg_bottom_color);

            case 2:
            default:
                return 0;
        }
    }

    /**
     * The reverse of the top and bottom colors: only calm and the default get a solid color here,
     * and ids 3 to 8 return 0. Example: id 4 gives 0 here, but fresh colors from getMainTopColor
     * and getMainBottomColor.
     */
    public static int getMainBackgroundColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_main_bg_color);

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return 0;

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_f9_color);
        }
    }

    /**
     * Calm's button uses the gray black_99 color, the same resource getScaleTextColor uses for
     * calm. The default uses black_33, as getOnSkinTextColor does.
     */
    public static int getButtonColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_99_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_button_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_button_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_button_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_button_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_button_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_button_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_33_color);
        }
    }

    /**
     * Every id yields a resource color, never 0. The default black_f4 is also getOuterDialColor's
     * default.
     */
    public static int getChartBackgroundColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_main_chart_bg_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_chart_bg_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_chart_bg_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_chart_bg_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_chart_bg_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_chart_bg_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_chart_bg_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_f4_color);
        }
    }

    /**
     * The default black_cc is the same resource getScaleLineColor falls back to.
     */
    public static int getChartDescriptionColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_main_chart_description_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_chart_description_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_chart_description_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_chart_description_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_chart_description_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_chart_description_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_chart_description_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_cc_color);
        }
    }

    /**
     * Calm uses calm's primary color and the default uses the default primary color. For those ids
     * the chart line therefore equals getPrimaryColor; ids 3 to 8 have their own line colors.
     */
    public static int getChartLineColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_primary_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_chart_line_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_chart_line_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_chart_line_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_chart_line_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_chart_line_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_chart_line_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_default_primary_color);
        }
    }

    /**
     * Uses the same grouping as isDefaultSkin: white for ids 2 to 8 and black_33 for every other
     * id.
     */
    public static int getOnSkinTextColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.white_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_33_color);
        }
    }

    /**
     * Read by SkinAdapter.initDrawables for the selection border and dot, and reused by
     * getChartLineColor for calm and the default.
     */
    public static int getPrimaryColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_primary_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_primary_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_primary_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_primary_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_primary_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_primary_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_primary_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_default_primary_color);
        }
    }

    /**
     * True for any id outside 2 to 8, including 0, 1 and negative values.
     */
    public static boolean isDefaultSkin() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return false;

            default:
                return true;
        }
    }

    /**
     * Quality uses a plain inner dial color, while ids 4 to 8 use a start color. Calm reuses
     * calm's background color, the same value getMainBackgroundColor gives for id 2.
     */
    public static int getInnerDialColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_main_bg_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_dashboard_inner_dial_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_dashboard_inner_dial_start_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_dashboard_inner_dial_start_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_dashboard_inner_dial_start_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_dashboard_inner_dial_start_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_dashboard_inner_dial_start_color);

            // The default breaks out of the switch and reaches the final return 0. The default
            // skin therefore has no inner dial color, unlike getOuterDialColor's default.
            default:
                break;
        }

        return 0;
    }

    /**
     * Ids 2 to 8 each return a start color for the outer dial. The default returns black_f4 rather
     * than 0.
     */
    public static int getOuterDialColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_calm_main_dashboard_outer_dial_start_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_dashboard_outer_dial_start_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_dashboard_outer_dial_start_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_dashboard_outer_dial_start_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_dashboard_outer_dial_start_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_dashboard_outer_dial_start_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_dashboard_outer_dial_start_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_f4_color);
        }
    }

    /**
     * Returns a drawable resource id, not a loaded drawable, and every id maps to one pointer. Any
     * unknown id gets the default pointer.
     */
    public static int getPointerDrawableRes() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return R.drawable.skin_calm_pointer;

            case 3:
                return R.drawable.skin_quality_pointer;

            case 4:
                return R.drawable.skin_fresh_pointer;

            case 5:
                return R.drawable.skin_steady_pointer;

            case 6:
                return R.drawable.skin_mysterious_pointer;

            case 7:
                return R.drawable.skin_pink_pointer;

            case 8:
                return R.drawable.skin_dynamic_pointer;

            default:
                return R.drawable.skin_default_pointer;
        }
    }

    /**
     * In pixels, converted by dpToPx. Mysterious (6) has no case and falls to
     * the default 11 dp. Example at density 3: pink is 13 dp, which is 39 px.
     */
    public static int getDashboardPaddingPx() {
        // Case order does not matter here; 3 and 2 share one branch. Example at density 2: calm or
        // quality is 8 dp, or 16 px; fresh or dynamic is 9 dp, or 18 px; steady is 10 dp, or 20
        // px.
        switch (AppPreferences.getInstance().getSkinId()) {
            case 3:
            case 2:
                return DisplayUtils.dpToPx(8.0f);

            case 4:
            case 8:
                return DisplayUtils.dpToPx(9.0f);

            case 5:
                return DisplayUtils.dpToPx(10.0f);

            case 7:
                return DisplayUtils.dpToPx(13.0f);

            default:
                return DisplayUtils.dpToPx(11.0f);
        }
    }

    /**
     * Calm uses black_66, the same resource the default skin gets from getScaleTextColor. The
     * default scale line is black_cc.
     */
    public static int getScaleLineColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_66_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_dashboard_scale_line_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_dashboard_scale_line_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_dashboard_scale_line_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_dashboard_scale_line_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_dashboard_scale_line_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_dashboard_scale_line_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_cc_color);
        }
    }

    /**
     * Calm uses black_99, the same resource as calm's button and the default description color.
     */
    public static int getScaleTextColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_99_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_dashboard_scale_text_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_dashboard_scale_text_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_dashboard_scale_text_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_dashboard_scale_text_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_dashboard_scale_text_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_dashboard_scale_text_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_66_color);
        }
    }

    /**
     * Calm uses black_66 and the default uses black_99. Ids 3 to 8 use their own description
     * colors.
     */
    public static int getDescriptionColor() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_66_color);

            case 3:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_quality_main_description_color);

            case 4:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_fresh_main_description_color);

            case 5:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_steady_main_description_color);

            case 6:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_mysterious_main_description_color);

            case 7:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_pink_main_description_color);

            case 8:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.skin_dynamic_main_description_color);

            default:
                return SoundMeterApplication.getInstance().getResources().getColor(R.color.black_99_color);
        }
    }

    /**
     * Each call decodes the resource again and returns a new Bitmap. The default branch returns
     * null, so callers must handle null for any id outside 2 to 8.
     */
    public static Bitmap getTextureBitmap() {
        switch (AppPreferences.getInstance().getSkinId()) {
            case 2:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_calm_texture);

            case 3:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_quality_texture);

            case 4:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_fresh_texture);

            case 5:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_steady_texture);

            case 6:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_mysterious_texture);

            case 7:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_pink_texture);

            case 8:
                return BitmapFactory.decodeResource(SoundMeterApplication.getInstance().getResources(), R.drawable.skin_dynamic_texture);

            default:
                return null;
        }
    }
}
