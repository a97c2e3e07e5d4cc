/*
 * Carries no data of its own; ReviewHelper posts an instance whenever a review attempt ends, and
 * SkinActivity listens for it on the event bus.
 */
package com.jalrazo.soundmeter.rating.fallback;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

public class StoreRatingPrompt extends BaseRatingPrompt {

}
