package com.calbedor.autoclub.common.analytics;

/**
 * Event reporting under the name some screens use: trackEvent is UmengEventTracker's,
 * trackEventWithParam is UmengTracker's.
 */
public class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(String eventId, String eventParam) {
        UmengEventTracker.trackEvent(eventId, eventParam);
    }

    public static void trackEventWithParam(String eventId, String eventParam) {
        UmengTracker.trackEventWithParam(eventId, eventParam);
    }
}
