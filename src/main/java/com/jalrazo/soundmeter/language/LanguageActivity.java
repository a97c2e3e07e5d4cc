/*
 * Builds one CheckedTextView row per entry of LanguageResolver.LANGUAGES, labels it with that
 * language's name resource, tags it with its code, and checks the row whose code equals the stored
 * one. Every row and the back view share one listener. The back view only finishes, while any row
 * first stores and applies its code. The stored choice is read once in onCreate, so the checks
 * show it as it was when the screen opened.
 */
package com.jalrazo.soundmeter.language;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.jalrazo.soundmeter.base.BaseActivity;
import com.jalrazo.soundmeter.language.event.LanguageChangedEvent;
import com.jalrazo.soundmeter.language.helper.LanguageResolver;
import com.sunfire.decibelmeter.soundmeter.R;

/**
 * Lists the app's languages with the current one checked. A tap stores and applies the choice,
 * tells open screens through LanguageChangedEvent, and closes.
 */
public class LanguageActivity extends BaseActivity {

    private LanguageResolver languageResolver = new LanguageResolver();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.back_view) {
                // The tag set in onCreate is the language code, so every view wired to this
                // listener, except back, must carry one.
                chooseLanguage((String) v.getTag());
            }
            finish();
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, LanguageActivity.class);
        context.startActivity(intent);
    }

    private void chooseLanguage(String language) {
        // Stored before applying, because applyLanguage reads the code back from AppPreferences
        // instead of taking it as an argument.
        languageResolver.setLanguage(language);
        languageResolver.applyLanguage(this);
        new LanguageChangedEvent().post();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        findViewById(R.id.back_view).setOnClickListener(clickListener);

        LinearLayout listLayout = findViewById(R.id.language_list_layout);
        String current = languageResolver.getLanguage();
        for (String language : LanguageResolver.LANGUAGES) {
            CheckedTextView row = (CheckedTextView) getLayoutInflater().inflate(R.layout.item_language, listLayout, false);
            row.setText(languageResolver.getLanguageNameRes(language));
            row.setChecked(language.equals(current));
            row.setTag(language);
            row.setOnClickListener(clickListener);
            listLayout.addView(row);
        }
    }

}
