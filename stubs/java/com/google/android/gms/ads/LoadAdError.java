// Stand-in for the AdMob SDK (the ad network can't be had here): an error loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
