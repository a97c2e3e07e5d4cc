/*
 * Runs the sound meter screen as a passive view that inflates and sizes the layout, sends every
 * button tap's view id to MainPresenter, and exposes MainView setters the presenter calls to push
 * dB text, pointer angle, min/avg/max, duration and chart entries. onCreate binds views first,
 * then registers for EventBus and creates the presenter. onStart and onStop start and stop
 * sampling. Billing, language, adjust and skin events arrive on the main thread and are mostly
 * handed to the presenter. Heights are computed from the screen size, keeping room for a banner
 * when banners are enabled.
 */
package com.jalrazo.soundmeter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jalrazo.soundmeter.ad.BannerAdActivity;
import com.jalrazo.soundmeter.ad.manager.AdSettings;
import com.jalrazo.soundmeter.adjust.event.AdjustEvent;
import com.jalrazo.soundmeter.base.eventbus.EventBusHelper;
import com.jalrazo.soundmeter.billing.event.BillingRefreshFinishEvent;
import com.jalrazo.soundmeter.common.DisplayUtils;
import com.jalrazo.soundmeter.language.event.LanguageChangedEvent;
import com.jalrazo.soundmeter.main.presenter.MainPresenter;
import com.jalrazo.soundmeter.main.view.DashboardInnerDialView;
import com.jalrazo.soundmeter.main.view.DashboardOuterDialView;
import com.jalrazo.soundmeter.main.view.DashboardPointerView;
import com.jalrazo.soundmeter.main.view.DashboardScaleView;
import com.jalrazo.soundmeter.skin.colors.SkinColors;
import com.jalrazo.soundmeter.skin.tracking.SkinSwitchTracker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BannerAdActivity implements MainView {
    // region Start
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context, when starting this screen.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    // endregion

    // region Presenter
    private MainPresenter presenter;

    @Override
    protected void initPresenter() {
        EventBusHelper.register(this);
        presenter = new MainPresenter(this);
        presenter.initialize();
        super.initPresenter();
    }
    // endregion

    // region Bind views
    private LinearLayout backgroundLayout;
    /**
     * Top and bottom background bands; adjustLayoutForAd splits the full screen height between
     * them at 32 to 68 percent.
     */
    private View topBackgroundView;
    private View bottomBackgroundView;
    private ImageView textureView;

    /**
     * Four dial layers stacked in the dashboard layout; adjustLayoutForAd gives all four the same
     * height so they overlay exactly.
     */
    private DashboardOuterDialView outerDialView;
    private DashboardInnerDialView innerDialView;
    private DashboardScaleView scaleView;
    private DashboardPointerView pointerView;
    private TextView dbValueView;
    private TextView dbNameView;

    private TextView environmentDescriptionView;

    private TextView minDbView;
    private TextView minView;
    private TextView avgDbView;
    private TextView avgView;
    private TextView maxDbView;
    private TextView maxView;

    /**
     * Line chart of recent readings; bindViews gives it a single LineDataSet at index 0, which
     * applySkin and updateChart fetch and cast.
     */
    private LineChart chartView;
    /**
     * Fixed labels under the chart and the duration text; applySkin only recolors them, and
     * setDurationText fills the duration.
     */
    private TextView chartTime0View;
    private TextView chartTime5View;
    private TextView chartTime10View;
    private TextView chartTime15View;
    private TextView chartDbView;
    private TextView chartDurationView;
    private TextView chartSecView;

    private ImageView resetIconView;
    private TextView resetNameView;
    private ImageView playPauseIconView;
    private TextView playPauseNameView;
    private ImageView adjustIconView;
    private TextView adjustNameView;
    private ImageView environmentIconView;
    private TextView environmentNameView;
    private ImageView saveIconView;
    private TextView saveNameView;
    private ImageView historyIconView;
    /**
     * Indicator whose visibility the presenter sets through setHistoryDotVisibility; applySkin
     * draws it as a rounded rectangle in the chart line color.
     */
    private View historyDotView;
    private TextView historyNameView;

    /**
     * Top bar icons; the pro icon's visibility is controlled by the presenter through
     * setProVisibility.
     */
    private ImageView settingsView;
    private ImageView proView;
    private ImageView skinView;

    @Override
    protected void bindViews() {
        // The layout must be inflated before the findViewById calls below, or each lookup returns
        // null.
        setContentView(R.layout.activity_main);
        backgroundLayout = findViewById(R.id.bg_layout);
        topBackgroundView = findViewById(R.id.bg_top_view);
        bottomBackgroundView = findViewById(R.id.bg_bottom_view);
        textureView = findViewById(R.id.texture_view);
        outerDialView = findViewById(R.id.dashboard_outer_dial_view);
        innerDialView = findViewById(R.id.dashboard_inner_dial_view);
        scaleView = findViewById(R.id.dashboard_scale_view);
        pointerView = findViewById(R.id.dashboard_pointer_view);
        dbValueView = findViewById(R.id.db_value_view);
        dbNameView = findViewById(R.id.db_name_view);

        environmentDescriptionView = findViewById(R.id.environment_description_view);

        minDbView = findViewById(R.id.min_db_view);
        minView = findViewById(R.id.min_view);
        avgDbView = findViewById(R.id.avg_db_view);
        avgView = findViewById(R.id.avg_view);
        maxDbView = findViewById(R.id.max_db_view);
        maxView = findViewById(R.id.max_view);

        chartView = findViewById(R.id.chart_view);
        // The chart is display-only: description, touch, drag and scale are all off, so it never
        // reacts to input.
        chartView.getDescription().setEnabled(false);
        chartView.setTouchEnabled(false);
        chartView.setDragEnabled(false);
        chartView.setScaleEnabled(false);
        chartTime0View = findViewById(R.id.chart_time_0_view);
        chartTime5View = findViewById(R.id.chart_time_5_view);
        chartTime10View = findViewById(R.id.chart_time_10_view);
        chartTime15View = findViewById(R.id.chart_time_15_view);
        chartDbView = findViewById(R.id.chart_db_view);
        chartDurationView = findViewById(R.id.chart_duration_view);
        chartSecView = findViewById(R.id.chart_sec_view);

        // Each action row registers the shared clickListener on its container layout, so a tap
        // anywhere in the row reaches the presenter with the container's id, not the icon's or the
        // label's.
        findViewById(R.id.reset_layout).setOnClickListener(clickListener);
        resetIconView = findViewById(R.id.reset_icon_view);
        resetNameView = findViewById(R.id.reset_name_view);
        findViewById(R.id.play_pause_layout).setOnClickListener(clickListener);
        playPauseIconView = findViewById(R.id.play_pause_icon_view);
        playPauseNameView = findViewById(R.id.play_pause_name_view);
        findViewById(R.id.adjust_layout).setOnClickListener(clickListener);
        adjustIconView = findViewById(R.id.adjust_icon_view);
        adjustNameView = findViewById(R.id.adjust_name_view);
        findViewById(R.id.environment_layout).setOnClickListener(clickListener);
        environmentIconView = findViewById(R.id.environment_icon_view);
        environmentNameView = findViewById(R.id.environment_name_view);
        findViewById(R.id.save_layout).setOnClickListener(clickListener);
        saveIconView = findViewById(R.id.save_icon_view);
        saveNameView = findViewById(R.id.save_name_view);
        findViewById(R.id.history_layout).setOnClickListener(clickListener);
        historyIconView = findViewById(R.id.history_icon_view);
        historyDotView = findViewById(R.id.history_dot_view);
        historyNameView = findViewById(R.id.history_name_view);

        settingsView = findViewById(R.id.settings_view);
        settingsView.setOnClickListener(clickListener);
        proView = findViewById(R.id.pro_view);
        proView.setOnClickListener(clickListener);
        skinView = findViewById(R.id.skin_view);
        skinView.setOnClickListener(clickListener);

        // Configure the chart:
        // Disable all grid lines and labels on the x-axis
        XAxis xAxis = chartView.getXAxis();
        // Fixes the x range at 0 to 150, so entries with x beyond 150 fall outside the plotted
        // area; the axis itself is hidden.
        xAxis.setAxisMaximum(150f);
        xAxis.setEnabled(false);
        // Configure the y-axis
        YAxis axisLeft = chartView.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisLineColor(Color.TRANSPARENT);
        axisLeft.setTextSize(10f);
        // The y range is fixed at 0 to 120, so the scale stays still as readings change, and
        // values above 120 fall outside the visible range.
        axisLeft.setAxisMaximum(120f);
        axisLeft.setAxisMinimum(0f);
        // Disable the axis on the right
        chartView.getAxisRight().setEnabled(false);
        // Disable the legend
        chartView.getLegend().setEnabled(false);
        // Add a dataset
        LineDataSet lineDataSet = new LineDataSet(new ArrayList<Entry>(), "");
        // The dataset starts empty; values, circles and highlight are off, and the line is a
        // filled cubic curve of width 2 whose fill drawable is set later in applySkin.
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        // This LineData holds exactly one dataset, at index 0; applySkin and updateChart both
        // depend on it existing.
        chartView.setData(lineData);

        // Adjust dashboard and other layouts
        if(AdSettings.isBannerEnabled()) {
            adjustLayoutForAd(DisplayUtils.dpToPx(50f));
        } else {
            adjustLayoutForAd(0);
        }

        super.bindViews();
    }

    /**
     * On this callback the layout is recomputed with no ad space, the same as when banners are
     * disabled, giving the reserved room back to the content.
     */
    @Override
    public void onFallbackFailed() {
        adjustLayoutForAd(0);
    }

    @Override
    public String getPrimaryAdUnitId() {
        return "YOUR_PRIMARY_AD_UNIT_ID";
    }

    @Override
    public String getFallbackAdUnitId() {
        return "YOUR_FALLBACK_AD_UNIT_ID";
    }

    /**
     * Sizes the screen's blocks as fractions of the screen height so they scale with the device.
     * adSize is the pixel height kept for the banner and affects only layoutHeight and the last
     * spacer. Each block changes its height and then reassigns its LayoutParams so the new height
     * is applied.
     */
    private void adjustLayoutForAd(int adSize) {
        int screenHeight = DisplayUtils.getScreenHeight();

        // Size the background views
        LinearLayout.LayoutParams topBackgroundViewLayoutParams = (LinearLayout.LayoutParams) topBackgroundView.getLayoutParams();
        topBackgroundViewLayoutParams.height = (int) (screenHeight * .32f);
        topBackgroundView.setLayoutParams(topBackgroundViewLayoutParams);

        LinearLayout.LayoutParams bottomBackgroundViewLayoutParams = (LinearLayout.LayoutParams) bottomBackgroundView.getLayoutParams();
        // The bottom band takes the rest, so the two bands always add up to screenHeight; for
        // example, 2000 px gives 640 and 1360.
        bottomBackgroundViewLayoutParams.height = screenHeight - topBackgroundViewLayoutParams.height;
        bottomBackgroundView.setLayoutParams(bottomBackgroundViewLayoutParams);

        // Content height is the screen minus 10 dp at top and bottom and minus the banner. For
        // example, 2000 px at 3x density with a banner gives 2000 - 60 - 150 = 1790, so the
        // dashboard gets (int)(1790 * .322) = 576 px.
        int layoutHeight = screenHeight - (2 * DisplayUtils.dpToPx(10f)) - adSize;
        RelativeLayout dashboardLayout = findViewById(R.id.dashboard_layout);
        LinearLayout.LayoutParams dashboardLayoutLayoutParams = (LinearLayout.LayoutParams) dashboardLayout.getLayoutParams();
        dashboardLayoutLayoutParams.height = (int) (layoutHeight * .322f);
        dashboardLayout.setLayoutParams(dashboardLayoutLayoutParams);

        RelativeLayout.LayoutParams outerDialViewLayoutParams = (RelativeLayout.LayoutParams) outerDialView.getLayoutParams();
        int dialPadding = DisplayUtils.dpToPx(16f);
        // Dial height is the smaller of half the padded screen width and the dashboard height less
        // 24 dp and one padding. For example, width 1080 at 3x gives (1080 - 96) / 2 = 492 against
        // 576 - 72 - 48 = 456, so the height is 456 px.
        outerDialViewLayoutParams.height = Math.min(
                (DisplayUtils.getScreenWidth() - (2 *dialPadding)) / 2,
                dashboardLayoutLayoutParams.height - DisplayUtils.dpToPx(24f) - dialPadding
        );
        outerDialView.setLayoutParams(outerDialViewLayoutParams);

        RelativeLayout.LayoutParams innerDialViewLayoutParams = (RelativeLayout.LayoutParams) innerDialView.getLayoutParams();
        // The inner dial, scale and pointer copy the outer dial's height so all four layers line
        // up.
        innerDialViewLayoutParams.height = outerDialViewLayoutParams.height;
        innerDialView.setLayoutParams(innerDialViewLayoutParams);

        RelativeLayout.LayoutParams scaleViewLayoutParams = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
        scaleViewLayoutParams.height = innerDialViewLayoutParams.height;
        scaleView.setLayoutParams(scaleViewLayoutParams);

        RelativeLayout.LayoutParams pointerViewLayoutParams = (RelativeLayout.LayoutParams) pointerView.getLayoutParams();
        pointerViewLayoutParams.height = innerDialViewLayoutParams.height;
        pointerView.setLayoutParams(pointerViewLayoutParams);

        View space1View = findViewById(R.id.space_1_view);
        LinearLayout.LayoutParams space1ViewLayoutParams = (LinearLayout.LayoutParams) space1View.getLayoutParams();
        // Spacers between blocks are fixed fractions of the content height; with 1790 px they get
        // 53, 62, 50 and 50 px after truncation.
        space1ViewLayoutParams.height = (int) (layoutHeight * .03f);
        space1View.setLayoutParams(space1ViewLayoutParams);

        View space2View = findViewById(R.id.space_2_view);
        LinearLayout.LayoutParams space2ViewLayoutParams = (LinearLayout.LayoutParams) space2View.getLayoutParams();
        space2ViewLayoutParams.height = (int) (layoutHeight * .035f);
        space2View.setLayoutParams(space2ViewLayoutParams);

        View space3View = findViewById(R.id.space_3_view);
        LinearLayout.LayoutParams space3ViewLayoutParams = (LinearLayout.LayoutParams) space3View.getLayoutParams();
        space3ViewLayoutParams.height = (int) (layoutHeight * .028f);
        space3View.setLayoutParams(space3ViewLayoutParams);

        View space4View = findViewById(R.id.space_4_view);
        LinearLayout.LayoutParams space4ViewLayoutParams = (LinearLayout.LayoutParams) space4View.getLayoutParams();
        // Reuses space 3's height so these two gaps always stay equal.
        space4ViewLayoutParams.height = space3ViewLayoutParams.height;
        space4View.setLayoutParams(space4ViewLayoutParams);

        View space5View = findViewById(R.id.space_5_view);
        LinearLayout.LayoutParams space5ViewLayoutParams = (LinearLayout.LayoutParams) space5View.getLayoutParams();
        // With a banner, the last gap uses half the fraction: 0.023 of 1790 gives 41 px. Without a
        // banner, layoutHeight is 1940, and 0.046 of it gives 89 px.
        if (adSize > 0) {
            space5ViewLayoutParams.height = (int) (layoutHeight * 0.023f);
        } else {
            space5ViewLayoutParams.height = (int) (layoutHeight * 0.046f);
        }
        space5View.setLayoutParams(space5ViewLayoutParams);
    }

    /**
     * Created together with the instance, so it already exists when bindViews attaches it; each
     * clickable view forwards only its id, and the presenter decides what happens.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };
    // endregion

    // region Events
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and presenter are set up here, so both exist before onStart calls startSampling.
        setupUi();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to the destroyed activity and from
        // keeping a reference to it; presenter is still used afterwards for tracking.
        super.onDestroy();
        EventBusHelper.unregister(this);
        presenter.trackScreenView();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back closes the screen only if the presenter does
        // so.
        presenter.close();
    }

    /**
     * All subscribers run on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.refreshProState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageChangedEvent event) {
        // Reapplies the layout direction from the current configuration to the whole window, so
        // switching between left-to-right and right-to-left languages flips the layout without
        // recreating the activity.
        getWindow().getDecorView().setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustEvent(AdjustEvent event) {
        // An adjust event is handled through the same presenter path used on resume.
        presenter.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinSwitchTracker event) {
        // A skin switch asks the presenter to refresh the view.
        presenter.refreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sampling follows visibility: it starts each time the activity becomes visible, and
        // onStop pairs every start with stopSampling.
        presenter.startSampling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopSampling();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The presenter receives the raw request code, permissions and results to act on.
        presenter.onPermissionsResult(requestCode, permissions, grantResults);
    }
    // endregion

    // region MainView
    @Override
    public void setMinDb(String minDb) {
        // The text setters only assign text the presenter has already formatted; no number
        // handling happens here.
        minDbView.setText(minDb);
    }

    @Override
    public void setAvgDb(String avgDb) {
        avgDbView.setText(avgDb);
    }

    @Override
    public void setMaxDb(String maxDb) {
        maxDbView.setText(maxDb);
    }

    @Override
    public void setProVisibility(int visibility) {
        proView.setVisibility(visibility);
    }

    @Override
    public void setDurationText(String durationText) {
        chartDurationView.setText(durationText);
    }

    @Override
    public void setPointerAngle(float angle) {
        // The angle goes straight to the pointer view, which redraws at it.
        pointerView.setAngle(angle);
    }

    @Override
    public void setDbValue(String dbValue) {
        dbValueView.setText(dbValue);
    }

    @Override
    public void updatePlayPauseIcon() {
        // Picks the icon and label from presenter.isRunning and tints the icon with the current
        // skin's button color; a new drawable is created on every call.
        int skinIconColor = SkinColors.getButtonColor();
        if (presenter.isRunning()) {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_play, getTheme());
            drawable.setTint(skinIconColor);
            playPauseIconView.setImageDrawable(drawable);
            playPauseNameView.setText(R.string.main_play);
        } else {
            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_pause, getTheme());
            drawable.setTint(skinIconColor);
            playPauseIconView.setImageDrawable(drawable);
            playPauseNameView.setText(R.string.main_pause);
        }
    }

    @Override
    public void setEnvironmentDescription(String environmentDescription) {
        environmentDescriptionView.setText(environmentDescription);
    }

    @Override
    public void setHistoryDotVisibility(int visibility) {
        historyDotView.setVisibility(visibility);
    }

    @Override
    public void applySkin() {
        // Reads every color from SkinColors again and repaints the whole screen, so calling this
        // after a skin switch fully replaces the old look.
        int color = SkinColors.getButtonColor();
        int textColor = SkinColors.getOnSkinTextColor();
        int descriptionColor = SkinColors.getDescriptionColor();
        int chartDbColor = SkinColors.getChartDescriptionColor();
        int lineColor = SkinColors.getChartLineColor();

        // Apply background
        backgroundLayout.setBackgroundColor(SkinColors.getMainBackgroundColor());
        topBackgroundView.setBackgroundColor(SkinColors.getMainTopColor());
        // The bottom band fades from the alternate top color to the bottom color, from top to
        // bottom.
        GradientDrawable bottomBackgroundViewGradientDrawable = new GradientDrawable();
        bottomBackgroundViewGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomBackgroundViewGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        bottomBackgroundViewGradientDrawable.setColors(new int[] {SkinColors.getMainTopColorAlt(), SkinColors.getMainBottomColor()});
        bottomBackgroundView.setBackground(bottomBackgroundViewGradientDrawable);

        // Apply texture
        Bitmap bitmap = SkinColors.getTextureBitmap();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // The texture bitmap is tiled in both directions to fill the view instead of being
        // stretched.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textureView.setBackground(bitmapDrawable);

        // Apply Dashboard
        GradientDrawable outerDialViewGradientDrawable = new GradientDrawable();
        outerDialViewGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        outerDialViewGradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        // The outer dial fades from the skin's dial color at the top to transparent at the bottom.
        outerDialViewGradientDrawable.setColors(new int[] {SkinColors.getOuterDialColor(),
                Color.TRANSPARENT});
        outerDialView.setBackground(outerDialViewGradientDrawable);

        innerDialView.setBackgroundColor(SkinColors.getInnerDialColor());

        scaleView.applySkin();
        pointerView.applySkin();

        dbValueView.setTextColor(textColor);
        dbNameView.setTextColor(textColor);

        environmentDescriptionView.setTextColor(descriptionColor);

        minDbView.setTextColor(textColor);
        minView.setTextColor(descriptionColor);
        avgDbView.setTextColor(textColor);
        avgView.setTextColor(descriptionColor);
        maxDbView.setTextColor(textColor);
        maxView.setTextColor(descriptionColor);

        // The grid background has to be enabled for the background color below to be drawn.
        chartView.setDrawGridBackground(true);
        chartView.setGridBackgroundColor(SkinColors.getChartBackgroundColor());

        chartView.getAxisLeft().setTextColor(descriptionColor);

        // Fetches the dataset created in bindViews and recolors it in place: the line takes
        // lineColor, and the fill becomes a gradient from lineColor to transparent.
        LineDataSet dataSet = (LineDataSet) chartView.getData().getDataSetByIndex(0);
        dataSet.setColor(lineColor);
        GradientDrawable firstLineChartGradient = new GradientDrawable();
        firstLineChartGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        firstLineChartGradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        firstLineChartGradient.setColors(new int[] {lineColor,
                Color.TRANSPARENT});
        dataSet.setFillDrawable(firstLineChartGradient);

        chartTime0View.setTextColor(descriptionColor);
        chartTime5View.setTextColor(descriptionColor);
        chartTime10View.setTextColor(descriptionColor);
        chartTime15View.setTextColor(descriptionColor);
        chartDbView.setTextColor(chartDbColor);
        chartDurationView.setTextColor(chartDbColor);
        chartSecView.setTextColor(chartDbColor);

        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_reset, getTheme());
        drawable.setTint(color);
        resetIconView.setImageDrawable(drawable);
        resetNameView.setTextColor(color);
        // Makes the same icon choice as updatePlayPauseIcon, so a skin change also recolors the
        // play/pause icon.
        if (presenter.isRunning()) {
            drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_play, getTheme());
            drawable.setTint(color);
            playPauseIconView.setImageDrawable(drawable);
            playPauseNameView.setText(R.string.main_play);
        } else {
            drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_pause, getTheme());
            drawable.setTint(color);
            playPauseIconView.setImageDrawable(drawable);
            playPauseNameView.setText(R.string.main_pause);
        }
        playPauseNameView.setTextColor(color);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_adjust, getTheme());
        drawable.setTint(color);
        adjustIconView.setImageDrawable(drawable);
        adjustNameView.setTextColor(color);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_environment, getTheme());
        drawable.setTint(color);
        environmentIconView.setImageDrawable(drawable);
        environmentNameView.setTextColor(color);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_save, getTheme());
        drawable.setTint(color);
        saveIconView.setImageDrawable(drawable);
        saveNameView.setTextColor(color);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_history, getTheme());
        drawable.setTint(color);
        historyIconView.setImageDrawable(drawable);
        // The history dot is a rectangle with 3 dp rounded corners in the chart line color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(3f));
        gradientDrawable.setColor(lineColor);
        historyDotView.setBackground(gradientDrawable);
        historyNameView.setTextColor(color);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_settings, getTheme());
        drawable.setTint(color);
        settingsView.setImageDrawable(drawable);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_pro, getTheme());
        drawable.setTint(color);
        proView.setImageDrawable(drawable);

        drawable = VectorDrawableCompat.create(getResources(), R.drawable.main_skin, getTheme());
        drawable.setTint(color);
        skinView.setImageDrawable(drawable);
    }

    @Override
    public void updateChart(List<Entry> values) {
        // Update graph
        LineDataSet dataSet = (LineDataSet) chartView.getData().getDataSetByIndex(0);
        dataSet.setValues(values);
        // The provider now has different data
        chartView.getData().notifyDataChanged();
        chartView.notifyDataSetChanged();
        chartView.invalidate();
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter the Activity for calls that need one.
        return this;
    }
    // endregion

    // region Setup UI
    private void setupUi() {
        // Order matters: views and the chart dataset must exist before the presenter is created
        // and starts calling MainView methods.
        bindViews();
        initPresenter();
    }
    // endregion
}
