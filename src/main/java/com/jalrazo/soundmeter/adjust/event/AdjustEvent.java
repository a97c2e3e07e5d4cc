package com.jalrazo.soundmeter.adjust.event;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

/**
 * Posted when a new calibration offset is stored.
 */
public class AdjustEvent extends BaseRatingPrompt {
}
