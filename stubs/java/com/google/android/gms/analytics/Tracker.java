// Stand-in for Google Analytics, which is not served here: a tracker that records and sends no hit.
package com.google.android.gms.analytics;

public final class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
