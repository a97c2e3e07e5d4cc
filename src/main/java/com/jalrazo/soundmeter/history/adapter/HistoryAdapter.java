/*
 * Binds each History to one history_recycler_item row. The date goes in as stored, the current
 * level through the common_db format, min, average and max through history_stats, and the duration
 * through history_duration. The adapter keeps the caller's list rather than a copy, so that list's
 * size and order are the rows. Each view holder looks up its four text views once when it is
 * created, and onBindViewHolder only fills them.
 */
package com.jalrazo.soundmeter.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrazo.soundmeter.history.bean.History;
import com.sunfire.decibelmeter.soundmeter.R;

import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private final Context context;
    private final List<History> records;

    public HistoryAdapter(Context context, List<History> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.history_recycler_item, viewGroup, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder viewHolder, int position) {
        History record = records.get(position);
        viewHolder.dateView.setText(record.getDate());
        // Locale.ENGLISH fixes how String.format writes the int, so the number's formatting does
        // not follow the default locale that LanguageResolver.applyLanguage sets.
        viewHolder.dbView.setText(String.format(Locale.ENGLISH, context.getString(R.string.common_db), record.getCurrentDb()));
        // The three values are strings kept as the meter showed them, so they are inserted
        // unchanged whatever the locale.
        viewHolder.statsView.setText(context.getString(R.string.history_stats,
                record.getMinDb(), record.getAvgDb(), record.getMaxDb()));
        viewHolder.durationView.setText(context.getString(R.string.history_duration, record.getDuration()));
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView;
        private final TextView dbView;
        private final TextView statsView;
        private final TextView durationView;

        HistoryViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date_view);
            dbView = itemView.findViewById(R.id.db_view);
            statsView = itemView.findViewById(R.id.stats_view);
            durationView = itemView.findViewById(R.id.duration_view);
        }
    }
}
