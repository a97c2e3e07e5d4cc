/*
 * Plain data holder that Gson fills from the stored JSON list by matching field names, so renaming
 * a field makes older stored records leave it unset. A key missing from the JSON leaves currentDb
 * at 0 and the strings null. Nothing checks the values; HistoryAdapter reads them through the
 * getters when it binds a row.
 */
package com.jalrazo.soundmeter.history.bean;

/**
 * One saved reading, stored in the history JSON list. The current value is an int; min, average,
 * max and duration are kept as the meter showed them, e.g. "56 dB" and "00:01:05".
 */
public class History {
    private String id;
    private String date;
    /**
     * An int, unlike the other levels, so HistoryAdapter formats it itself through common_db.
     */
    private int currentDb;
    private String minDb;
    private String avgDb;
    private String maxDb;
    private String duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCurrentDb() {
        return currentDb;
    }

    public void setCurrentDb(int currentDb) {
        this.currentDb = currentDb;
    }

    public String getMinDb() {
        return minDb;
    }

    public void setMinDb(String minDb) {
        this.minDb = minDb;
    }

    public String getAvgDb() {
        return avgDb;
    }

    public void setAvgDb(String avgDb) {
        this.avgDb = avgDb;
    }

    public String getMaxDb() {
        return maxDb;
    }

    public void setMaxDb(String maxDb) {
        this.maxDb = maxDb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
