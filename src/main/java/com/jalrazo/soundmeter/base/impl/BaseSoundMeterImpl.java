/*
 * Subclasses BaseRatingPrompt and adds no members of its own.
 */
package com.jalrazo.soundmeter.base.impl;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

public class BaseSoundMeterImpl extends BaseRatingPrompt {

}
