// Stand-in for the AdMob SDK (the ad network can't be had here): an adapter's state, always ready.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public enum State { NOT_READY, READY }

    public State getInitializationState() {
        return State.READY;
    }

    public String getDescription() {
        return "Stand-in adapter";
    }
}
