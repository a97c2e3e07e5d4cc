package com.jalrazo.soundmeter.billing.event;

import com.jalrazo.soundmeter.base.eventbus.BaseRatingPrompt;

/**
 * Posted when a completed purchase has stored the pro flag.
 */
public class BillingRefreshFinishEvent extends BaseRatingPrompt {
}
