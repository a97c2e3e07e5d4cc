/*
 * Empty subclass of BaseRatingPrompt that SkinAdapter posts after each skin change.
 */
package com.jalrazo.soundmeter.skin.tracking;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

public class SkinSwitchTracker extends BaseRatingPrompt {
}
