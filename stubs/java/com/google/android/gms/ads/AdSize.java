// Stand-in for the AdMob SDK (the ad network can't be had here): a banner's size, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mWidth;

    private AdSize(int width) {
        mWidth = width;
    }

    // The adaptive banner keeps the width asked; its height is the network's to pick
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public int getWidth() {
        return mWidth;
    }
}
