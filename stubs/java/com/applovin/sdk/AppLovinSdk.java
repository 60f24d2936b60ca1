// Stand-in for the AppLovin SDK: the ad network can't be had here, so there is nothing to initialise.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
