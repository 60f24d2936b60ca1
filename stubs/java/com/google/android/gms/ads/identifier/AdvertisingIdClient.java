// Stand-in for Google Play services' advertising id (the device's Play services are not here):
// one random id for this run, ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String sId = UUID.randomUUID().toString();

    /**
     * Main-thread calls work here, unlike Play services'.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(sId, false);
    }

    public static class Info {
        private final String mId;
        private final boolean mLimitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            mId = id;
            mLimitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return mId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return mLimitAdTrackingEnabled;
        }
    }
}
