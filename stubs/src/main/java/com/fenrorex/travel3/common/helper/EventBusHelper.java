package com.fenrorex.travel3.common.helper;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the maker's common library: EventBus.getDefault() behind static calls. A page
 * may register again on a second attach, so register skips a subscriber already registered.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
