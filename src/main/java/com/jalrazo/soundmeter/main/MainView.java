/*
 * Declares what the presenter may call on the sound meter screen, covering readings, pointer,
 * min/avg/max, chart, skin, indicators, banner hiding and closing.
 */
package com.jalrazo.soundmeter.main;

import android.app.Activity;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface MainView {
    /**
     * In an Activity, this is satisfied by Activity.finish.
     */
    void finish();

    Activity getActivity();

    void applySkin();

    void setPointerAngle(float angle);

    void setDbValue(String value);

    void updatePlayPauseIcon();

    void setEnvironmentDescription(String description);

    void setHistoryDotVisibility(int visibility);

    void setMinDb(String value);

    void setAvgDb(String value);

    void setMaxDb(String value);

    void setProVisibility(int visibility);

    void hideBanner();

    void setDurationText(String durationText);

    void updateChart(List<Entry> values);
}
