// Stand-in for the AdMob SDK (the ad network can't be had here): the reward a rewarded ad gives.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
