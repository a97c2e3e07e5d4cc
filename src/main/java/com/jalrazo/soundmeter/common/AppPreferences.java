/*
 * Keeps the app's persisted settings, from the calibration offset, rating prompt state, launch
 * count and saved history to the pro flag, agreement flags, skin and language, in one private
 * SharedPreferences file. The singleton has no fields; each getter names a key and the default
 * returned when it is missing, and each setter writes one key with apply().
 */
package com.jalrazo.soundmeter.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrazo.soundmeter.SoundMeterApplication;

/**
 * The app's stored values, one key each, in one preferences file. The store is looked up on every
 * call, so it always belongs to the running application.
 */
public class AppPreferences {

    /**
     * Holds no state; any instance would behave the same.
     */
    private static AppPreferences instance;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    /**
     * getContext() is null before the application's onCreate, so any accessor called earlier
     * throws a NullPointerException.
     */
    private SharedPreferences getPreferences() {
        return SoundMeterApplication.getContext().getSharedPreferences("sound_meter_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 0 when never stored, so readings are shown uncorrected.
     */
    public int getCalibrationOffset() {
        return getPreferences().getInt("calibration_offset", 0);
    }

    public void setCalibrationOffset(int offset) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putInt("calibration_offset", offset).apply();
    }

    public boolean isRated() {
        return getPreferences().getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        getPreferences().edit().putBoolean("rated", rated).apply();
    }

    public boolean isRatingDismissed() {
        return getPreferences().getBoolean("rating_dismissed", false);
    }

    public int getLaunchCount() {
        return getPreferences().getInt("launch_count", 0);
    }

    public void setLaunchCount(int launchCount) {
        getPreferences().edit().putInt("launch_count", launchCount).apply();
    }

    /**
     * The time RatingDialog last stored through setRatingDialogShowTime, 0 when never.
     */
    public long getLastRatingPromptTime() {
        return getPreferences().getLong("rating_dialog_show_time", 0);
    }

    public void setRatingDialogShowTime(long time) {
        getPreferences().edit().putLong("rating_dialog_show_time", time).apply();
    }

    /**
     * Kept under its own key, so it never changes what getLastRatingPromptTime returns.
     */
    public void setRatingToUnlockDialogShowTime(long time) {
        getPreferences().edit().putLong("rating_to_unlock_dialog_show_time", time).apply();
    }

    public boolean hasNewHistory() {
        return getPreferences().getBoolean("has_new_history", false);
    }

    public void setHasNewHistory(boolean hasNewHistory) {
        getPreferences().edit().putBoolean("has_new_history", hasNewHistory).apply();
    }

    /**
     * The saved records as a JSON list, null when none was saved.
     */
    public String getHistoryJson() {
        return getPreferences().getString("history_json", null);
    }

    public void setHistoryJson(String json) {
        // A null json removes the key, so getHistoryJson returns null again.
        getPreferences().edit().putString("history_json", json).apply();
    }

    /**
     * False until something stores true; BillingManager does so after a completed pro purchase.
     */
    public boolean isPro() {
        return getPreferences().getBoolean("pro", false);
    }

    public void setPro(boolean pro) {
        getPreferences().edit().putBoolean("pro", pro).apply();
    }

    public boolean isProtocolAgreed() {
        return getPreferences().getBoolean("protocol_agreed", false);
    }

    public boolean isPolicyAgreed() {
        return getPreferences().getBoolean("policy_agreed", false);
    }

    /**
     * 0 when no agreement time was stored.
     */
    public long getProtocolAgreedTime() {
        return getPreferences().getLong("protocol_agreed_time", 0);
    }

    /**
     * True once a rating dialog's OK has stored setRatingUnlocked(true).
     */
    public boolean isSkinUnlocked() {
        return getPreferences().getBoolean("skin_unlocked", false);
    }

    /**
     * Writes the skin_unlocked key that isSkinUnlocked reads, despite the different name.
     */
    public void setRatingUnlocked(boolean unlocked) {
        getPreferences().edit().putBoolean("skin_unlocked", unlocked).apply();
    }

    /**
     * Skin 1 when none was chosen.
     */
    public int getSkinId() {
        return getPreferences().getInt("skin_id", 1);
    }

    public void setSkinId(int skinId) {
        getPreferences().edit().putInt("skin_id", skinId).apply();
    }

    /**
     * English unless a language was stored.
     */
    public String getLanguage() {
        return getPreferences().getString("language", "en");
    }

    public void setLanguage(String language) {
        getPreferences().edit().putString("language", language).apply();
    }

}
