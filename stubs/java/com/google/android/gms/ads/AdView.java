// Stand-in for the AdMob SDK's banner view (the ad network can't be had here): it always fills,
// and logs under TAG when the activity pauses, resumes or destroys it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public static final String TAG = "AdView";

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;
    private ResponseInfo mResponseInfo = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize)            { mAdSize = adSize; }
    public AdSize getAdSize()                       { return mAdSize; }
    public void setAdUnitId(String adUnitId)        { mAdUnitId = adUnitId; }
    public String getAdUnitId()                     { return mAdUnitId; }
    public void setAdListener(AdListener listener)  { mAdListener = listener; }
    public ResponseInfo getResponseInfo()           { return mResponseInfo; }

    public void loadAd(AdRequest adRequest) {
        mResponseInfo = new ResponseInfo();
        // Called before loadAd returns, unlike AdMob, whose load finishes later.
        mAdListener.onAdLoaded();
    }

    public void resume()  { Log.i(TAG, "resume"); }
    public void pause()   { Log.i(TAG, "pause"); }
    public void destroy() { Log.i(TAG, "destroy"); }
}
