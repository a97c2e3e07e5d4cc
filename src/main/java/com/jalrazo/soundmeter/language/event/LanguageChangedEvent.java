package com.jalrazo.soundmeter.language.event;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

/**
 * Posted when a new language is stored and applied.
 */
public class LanguageChangedEvent extends BaseRatingPrompt {
}
