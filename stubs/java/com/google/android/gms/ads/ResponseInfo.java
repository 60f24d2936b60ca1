// Stand-in for the AdMob SDK (the ad network can't be had here): which adapter served an ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return ResponseInfo.class.getName();
    }
}
