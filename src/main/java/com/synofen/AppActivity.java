/*
 * Hosts the Cocos2d-x game and forwards each lifecycle callback to one AdsManager, which gets this
 * activity in onCreate. Ads are torn down before the activity's own onDestroy runs, while every
 * other callback reaches them only after super has run.
 */
package com.synofen;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    AdsManager mAdsManager = new AdsManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdsManager.setupAds(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdsManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdsManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdsManager.onStop();
    }

    @Override
    protected void onDestroy() {
        mAdsManager.onDestroy();
        super.onDestroy();
    }
}
