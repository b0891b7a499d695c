// Stand-in for Google Analytics' tracker, which can't be had here: MainActivity only declares one.
package com.google.android.gms.analytics;

public class Tracker {
}
