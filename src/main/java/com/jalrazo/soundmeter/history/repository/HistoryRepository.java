/*
 * Turns the stored history JSON into History objects with Gson and keeps the array's order as
 * written; no sorting happens here.
 */
package com.jalrazo.soundmeter.history.repository;

import com.jalrazo.soundmeter.common.AppPreferences;
import com.jalrazo.soundmeter.history.bean.History;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the saved records, newest first, from the JSON list the meter's save button writes.
 */
public class HistoryRepository {

    public List<History> loadAll() {
        String json = AppPreferences.getInstance().getHistoryJson();
        // With no stored list yet the result is an empty, mutable list, so the history screen
        // shows its empty view.
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<History>>() {}.getType());
    }
}
