/*
 * Subclasses carry no data; their type alone tells subscribers which event happened.
 */
package com.jalrazo.soundmeter.base.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's events: an instance posts itself on the default bus.
 */
public class BaseRatingPrompt {

    public void post() {
        EventBus.getDefault().post(this);
    }

}
