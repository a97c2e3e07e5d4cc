/*
 * Each method checks isRegistered first, since EventBus throws when the same subscriber registers
 * twice, so callers need not track whether they did.
 */
package com.jalrazo.soundmeter.base.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens on the default bus. Repeated calls are harmless.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

}
