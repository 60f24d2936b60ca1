/*
 * Chooses and drives the ad network for banner, interstitial and rewarded ads, picking per ad kind
 * from a provider name read from Firebase Remote Config, where only "admob" leads to any action.
 * setupAds must run first, because it stores the activity and reads those provider names, which
 * every later call uses. Each ad kind has a setup, prepare (load) and show step. Each full-screen
 * kind holds at most one loaded ad in a field, clears it when the ad is dismissed or fails to
 * show, and starts loading the next one after a dismissal. Ad events reach the native side as
 * AndroidNDKHelper messages posted to the GL thread, with rewarded ads adding a JSON status.
 */
package com.synofen;

import android.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synofen.Astro.R;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {
	/**
	 * Log tag shared by every log call in this class.
	 */
	static final String TAG = "Firebase/Ads (AdsManager)";

    //
    // AdMob ID for Production
    //
	private static final String ADMOB_APP_ID			    = "ca-app-pub-0000000000000000~0000000000";
    /**
     * Ad unit ids used for the actual AdMob requests; the Remote Config values only pick the
     * provider and are never passed to the SDK.
     */
    private static final String ADMOB_BANNER_UNIT_ID		= "ca-app-pub-0000000000000000/1111111111";
    private static final String ADMOB_INTERSTITIAL_UNIT_ID	= "ca-app-pub-0000000000000000/2222222222";
    private static final String ADMOB_VIDEO_UNIT_ID		    = "ca-app-pub-0000000000000000/3333333333";

    private static final boolean USE_TEST_ADS = false;

	/**
	 * Provider names from Remote Config; a value other than "admob" makes the matching setup,
	 * prepare and show calls do nothing.
	 */
	private String mAdsIdForBanner;
	private String mAdsIdForInterstitial;
	private String mAdsIdForMovieReward;

	/**
	 * Set by setupAds and used by nearly every method, so calling them before setupAds fails on a
	 * null activity.
	 */
	private AppActivity		mActivity = null;
	private AdView 			mAdMobBanner = null;
	/**
	 * True after a banner load succeeds and false after one fails; prepareAdMobBanner sends no new
	 * request while it is true.
	 */
	private boolean 		mAdMobBannerLoaded = false;
	private InterstitialAd 	mAdMobInterstitial = null;
	private RewardedAd 		mAdMobVideo = null;

	/**
	 * Gates only logDebug; warnings and errors are logged regardless.
	 */
	boolean	mDebugLog = false;

    public void enableDebugLog(boolean flag) 			{ mDebugLog = flag; }
    private void logDebug(String tag, String msg) 	 	{ if (mDebugLog) { Log.d(tag, msg); } }
    private void logWarn(String tag, String msg) 	 	{ Log.w(tag, "Warning: "+msg); }
    private void logError(String tag, String msg) 	 	{ Log.e(tag, "Error: "+msg); }
    void logStackTrace(Exception e) 					{ e.printStackTrace(); }

	private void showAlert(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
		alert.setMessage(msg);
		alert.setTitle(mActivity.getString(R.string.app_name));
		alert.setNeutralButton(android.R.string.ok, null);
		alert.show();
	}

	/**
	 * getAdvertisingIdInfo blocks, so it runs on a new background thread; the id and the
	 * limit-tracking flag are only logged, and any exception is printed rather than thrown.
	 */
	private void getAdvertisingId() {
		Thread th = new Thread(new Runnable() {
			public void run() {
				try {
					// Must not run on the main thread
					AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity.getApplicationContext());

					String advertId = idInfo.getId();
					boolean optOutFlag = idInfo.isLimitAdTrackingEnabled();

					logDebug(TAG, "AdvertisingId: " + advertId);
					logDebug(TAG, "AdvertisingId Optout Flag: " + optOutFlag);
				} catch (Exception e) {
					logStackTrace(e);
				}
			}
		});
		th.start();
	}

	/**
	 * Reads whatever values Remote Config currently has activated; no fetch is started here, so
	 * fetching and activating must happen before this for fresh values.
	 */
	private void initAdsSettings() {
		// Get ads setting from firebase RemoteConfig
		FirebaseRemoteConfig firebase = FirebaseRemoteConfig.getInstance();
		mAdsIdForBanner = firebase.getString("ads_banner_id");
		mAdsIdForInterstitial = firebase.getString("ads_interstitial_id");
		mAdsIdForMovieReward = firebase.getString("ads_reward_id");
	}

	/**
	 * The activity is stored before the other steps because each of them reads it; the provider
	 * names are read here, so setup, prepare and show calls only act after this.
	 */
	public void setupAds(AppActivity activity) {
		mActivity = activity;

		getAdvertisingId();

		initAdsSettings();

		initAdMob();
		initAppLovin();
	}

    /**
     * Hides the banner through the provider dispatch; the view stays in the layout and keeps its
     * loaded ad.
     */
    protected void teardownAds() {
        showBannerAds(false);
    }

	/**
	 * Lifecycle calls reach only the banner, and only once setupAdMobBanner has created it;
	 * full-screen ads need no forwarding.
	 */
	protected void onResume() {
        if (mAdMobBanner != null)
            mAdMobBanner.resume();
	}

	protected void onPause() {
        if (mAdMobBanner != null)
            mAdMobBanner.pause();
	}

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
        if (mAdMobBanner != null)
            mAdMobBanner.destroy();
	}

    /**
     * Banner Ads
     */

    public void setupBannerAds() {
	    // Setup creates the banner view, prepare loads it and show toggles its visibility; with no
	    // setup first, prepare and show find no view and do nothing.
	    if (mAdsIdForBanner == null) {
	        return;
    	}
    	if (mAdsIdForBanner.equals("admob")) {
            setupAdMobBanner();
        }
    }

    public void prepareBannerAds() {
        if (mAdsIdForBanner == null) {
            return;
        }
        if (mAdsIdForBanner.equals("admob")) {
            prepareAdMobBanner();
        }
    }

    public void showBannerAds(boolean is_open) {
	    if (mAdsIdForBanner == null) {
	        return;
    	}
    	if (mAdsIdForBanner.equals("admob")) {
            showAdMobBanner(is_open);
        }
    }

    /**
     * Interstitial Ads
     */

    public void setupInterstitialAds() {
	    // Interstitial setup only logs; prepareInterstitialAds does the actual loading.
	    if (mAdsIdForInterstitial == null) {
	        return;
    	}
    	if (mAdsIdForInterstitial.equals("admob")) {
            setupAdMobInterstitial();
        }
    }

    public void prepareInterstitialAds() {
        if (mAdsIdForInterstitial == null) {
            return;
        }
        if (mAdsIdForInterstitial.equals("admob")) {
            prepareAdMobInterstitial();
        }
    }

    public void showInterstitialAds() {
	    if (mAdsIdForInterstitial == null) {
	        return;
    	}
    	if (mAdsIdForInterstitial.equals("admob")) {
            showAdMobInterstitial();
        }
    }

    /**
     * Movie Reward Ads
     */

    public void setupMovieRewardAds() {
	    // Rewarded setup only logs; prepareMovieRewardAds loads the ad and reports it as prepared
	    // or failed.
	    if (mAdsIdForMovieReward == null) {
	        return;
    	}
    	if (mAdsIdForMovieReward.equals("admob")) {
            setupAdMobVideo();
        }
    }

    public void prepareMovieRewardAds() {
        if (mAdsIdForMovieReward == null) {
            return;
        }
        if (mAdsIdForMovieReward.equals("admob")) {
            prepareAdMobVideo();
        }
    }

    public void showMovieRewardAds() {
	    if (mAdsIdForMovieReward == null) {
	        return;
    	}
    	if (mAdsIdForMovieReward.equals("admob")) {
            showAdMobVideo();
        }
    }

	/**
     * AdMob
     */
    private void initAdMob() {
        logDebug(TAG, "AdMob initialize");

        // Initialization runs asynchronously and its listener only logs each adapter's state;
        // later loads do not wait for it.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                logDebug(TAG, "AdMob initialization complete.");

                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                    logDebug(TAG, "AdMob adapter initialize status: " + entry.getKey() + " -> [" + entry.getValue().getInitializationState() + "] " + entry.getValue().getDescription());
                }
            }
        });
    }

    public void showMediationTestView() {
        MediationTestSuite.launch(mActivity);
    }

    /**
     * Creates the banner once; repeated calls leave the existing view alone. addContentView lays
     * it over the activity content, anchored bottom-center.
     */
    private void setupAdMobBanner() {
        logDebug(TAG, "AdMob setup banner");

        if (mAdMobBanner == null) {
            mAdMobBanner = new AdView(mActivity);

            mAdMobBanner.setAdSize(getAdSizeForBanner());
            mAdMobBanner.setAdUnitId(ADMOB_BANNER_UNIT_ID);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mActivity.addContentView(mAdMobBanner, lp);

            mAdMobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // requireNonNull throws if the loaded banner has no response info, so in that
                    // case the loaded flag below is not set.
                    logDebug(TAG, "AdMob banner ad is loaded. AdNetwork: " + Objects.requireNonNull(mAdMobBanner.getResponseInfo()).getMediationAdapterClassName());
                    mAdMobBannerLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    logError(TAG, "AdMob banner onAdFailedToLoad: " + loadAdError.getMessage());
                    mAdMobBannerLoaded = false;
                }

                @Override
                public void onAdOpened() {
                    logDebug(TAG, "AdMob banner onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    logDebug(TAG, "AdMob banner onAdClicked");
                }

                @Override
                public void onAdClosed() {
                    logDebug(TAG, "AdMob banner onAdClosed");
                }
            });
        }
    }

    /**
     * Converts the screen width to dp for an adaptive banner; e.g. widthPixels 1080 at density
     * 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSizeForBanner() {
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		// Screen width in dp
		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    private void prepareAdMobBanner() {
        logDebug(TAG, "AdMob prepare banner");

        // Skips when no view exists yet or a banner is already loaded, so repeated show calls do
        // not reload a loaded banner.
        if (mAdMobBanner != null && !mAdMobBannerLoaded) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdMobBanner.loadAd(adRequest);
        }
    }

    /**
     * Opening makes the banner visible and loads it if needed; closing sets GONE, which also frees
     * its layout space.
     */
    private void showAdMobBanner(boolean is_open) {
        logDebug(TAG, "AdMob show banner: " + is_open);
        if (mAdMobBanner != null) {
            if (is_open) {
                if (mAdMobBanner.getVisibility() != View.VISIBLE) {
                    mAdMobBanner.setVisibility(View.VISIBLE);
                }
                prepareAdMobBanner();
            } else {
                mAdMobBanner.setVisibility(View.GONE);
            }
        }
    }

    private void setupAdMobInterstitial() {
        logDebug(TAG, "AdMob setup interstitial ad");
    }

    private void prepareAdMobInterstitial() {
        logDebug(TAG, "AdMob prepare interstitial ad");
        // Loads only when no interstitial is held; the callback stores a loaded ad, and a failed
        // load leaves the field null so a later prepare can retry.
        if (mAdMobInterstitial == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(mActivity, ADMOB_INTERSTITIAL_UNIT_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mAdMobInterstitial reference will be null until
                        // an ad is loaded.
                        logDebug(TAG, "AdMob interstitial ad is loaded. AdNetwork: " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
                        mAdMobInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        logError(TAG, "AdMob Interstitial ad failed to load. Error: " + loadAdError.getMessage());
                        mAdMobInterstitial = null;
                    }
                });
        }
    }

    private void showAdMobInterstitial() {
        logDebug(TAG, "AdMob show interstitial ad");
        if (mAdMobInterstitial != null) {
            // The callback is set before show so it receives every event; dismissal clears the
            // field and loads the next ad, while a failure to show only clears it.
            mAdMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    logError(TAG, "AdMob Interstitial ad failed to show. Error: " + adError.getMessage());
                    mAdMobInterstitial = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    logDebug(TAG, "AdMob Interstitial ad is shown.");
                    // Native-side messages are posted to the GL thread so they run on the game's
                    // thread, not on the thread of the ad callback.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidNDKHelper.SendMessageWithParameters("adsWillPresentScreenNotification", null);
                        }
                    });
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    logDebug(TAG, "AdMob Interstitial ad is dismissed.");
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidNDKHelper.SendMessageWithParameters("adsDidDismissScreenNotification", null);
                        }
                    });

                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mAdMobInterstitial = null;

                    // Load next interstitial ad.
                    prepareAdMobInterstitial();
                }
            });

            // Show the ad.
            mAdMobInterstitial.show(mActivity);
        } else {
            // Nothing is shown and no load is started here, so the caller must prepare again if no
            // load is pending.
            logDebug(TAG, "AdMob Interstitial ad is not ready yet.");
        }
    }

    private void setupAdMobVideo() {
        logDebug(TAG, "AdMob setup video ad");
    }

    private void prepareAdMobVideo() {
        logDebug(TAG, "AdMob prepare video ad");
        // Rewarded status messages carry type "movie_reward" and a status of prepared, failed,
        // started, hidden or finished, so the native side can follow the ad's state.
        if (mAdMobVideo == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(mActivity, ADMOB_VIDEO_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    // The mAdMobVideo reference will be null until
                    // an ad is loaded.
                    logDebug(TAG, "AdMob rewarded ad is loaded. AdNetwork: " + rewardedAd.getResponseInfo().getMediationAdapterClassName());
                    mAdMobVideo = rewardedAd;
					mActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject params = new JSONObject();
							// put declares JSONException, so it must be caught; the message is
							// still sent with whatever params holds.
							try {
								params.put("type", "movie_reward");
								params.put("status", "prepared");
							} catch (JSONException e) {
								logStackTrace(e);
							}
							AndroidNDKHelper.SendMessageWithParameters("rewardStatusDidChangeNotification", params);
						}
					});
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					logError(TAG, "AdMob rewarded ad failed to load. Error: " + loadAdError.getMessage());
					mAdMobVideo = null;
					mActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject params = new JSONObject();
							try {
								params.put("type", "movie_reward");
								params.put("status", "failed");
							} catch (JSONException e) {
								logStackTrace(e);
							}
							AndroidNDKHelper.SendMessageWithParameters("rewardStatusDidChangeNotification", params);
						}
					});
                }
            });
        } else {
            // When an ad is already held, no request is made and no "prepared" message is sent
            // again.
            logDebug(TAG, "AdMob rewarded ad was already loaded");
        }
    }

    private void showAdMobVideo() {
        logDebug(TAG, "AdMob show video ad");
        if (mAdMobVideo != null) {
            // As with interstitials, a dismissal clears the held ad and loads the next, while a
            // failure to show only clears it and sends no status.
            mAdMobVideo.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    logError(TAG, "AdMob rewarded ad failed to show. Error: " + adError.getMessage());
                    mAdMobVideo = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    logDebug(TAG, "AdMob rewarded ad is shown.");
					mActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject params = new JSONObject();
							try {
								params.put("type", "movie_reward");
								params.put("status", "started");
							} catch (JSONException e) {
								logStackTrace(e);
							}
							AndroidNDKHelper.SendMessageWithParameters("rewardStatusDidChangeNotification", params);
							// The generic presenting message goes out alongside the rewarded
							// status, so listeners common to both ad kinds see the rewarded ad
							// too.
							AndroidNDKHelper.SendMessageWithParameters("adsWillPresentScreenNotification", null);
						}
					});
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					// Called when fullscreen content is dismissed.
					logDebug(TAG, "AdMob rewarded ad is dismissed.");
					mActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject params = new JSONObject();
							try {
								params.put("type", "movie_reward");
								params.put("status", "hidden");
							} catch (JSONException e) {
								logStackTrace(e);
							}
							AndroidNDKHelper.SendMessageWithParameters("rewardStatusDidChangeNotification", params);
							AndroidNDKHelper.SendMessageWithParameters("adsDidDismissScreenNotification", null);
						}
					});

					// Make sure to set your reference to null so you don't
					// show it a second time.
					mAdMobVideo = null;

                    // Load next rewarded ad.
                    prepareAdMobVideo();
                }
            });

            // Show the ad.
            mAdMobVideo.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    logDebug(TAG, "AdMob rewarded ad earned the reward.");
					mActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JSONObject params = new JSONObject();
							try {
								params.put("type", "movie_reward");
								params.put("status", "finished");
							} catch (JSONException e) {
								logStackTrace(e);
							}
							AndroidNDKHelper.SendMessageWithParameters("rewardStatusDidChangeNotification", params);
						}
					});
				}
			});
        } else {
            logDebug(TAG, "AdMob rewarded ad is not ready yet.");
        }
    }

    /**
     * AppLovin
     */
    private void initAppLovin() {
        logDebug(TAG, "Applovin initialize");

        // AppLovin is only initialized here; no ad from it is requested directly in this class.
        AppLovinSdk.initializeSdk(mActivity);
    }
}
