/*
 * Shows every stored History record in a vertical list, or an empty-state view when there are
 * none. onCreate loads the records once through HistoryRepository and hands that same list to
 * HistoryAdapter for the rows. Nothing reloads the list later, so a record saved while this screen
 * is open appears only when the screen is opened again. The back view only finishes the screen.
 */
package com.jalrazo.soundmeter.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.history.adapter.HistoryAdapter;
import com.jalrazo.soundmeter.history.bean.History;
import com.jalrazo.soundmeter.history.repository.HistoryRepository;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.List;

/**
 * The saved records, newest first, as the save button stored them.
 */
public class HistoryActivity extends BaseActivity {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, HistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<History> records = new HistoryRepository().loadAll();
        RecyclerView recyclerView = findViewById(R.id.history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter(this, records));
        // The empty view is driven by the same list the adapter got, so the two always agree: zero
        // records shows it, and one or more hide it.
        findViewById(R.id.history_empty_view).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
