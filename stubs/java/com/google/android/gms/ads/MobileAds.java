// Stand-in for the AdMob SDK (the ad network can't be had here): initialising reports its one adapter.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once here, unlike AdMob.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
