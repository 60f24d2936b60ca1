// Stand-in for the AdMob SDK (the ad network can't be had here): the state of each adapter.
package com.google.android.gms.ads.initialization;

import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return Collections.singletonMap(ResponseInfo.class.getName(), new AdapterStatus());
    }
}
