package com.synofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private static final String WILL_PRESENT = "adsWillPresentScreenNotification null";
    private static final String DID_DISMISS = "adsDidDismissScreenNotification null";

    /**
     * JUnit makes a new test object for each test, so each test drives its own activity through
     * this controller.
     */
    private final ActivityController<AppActivity> mController = Robolectric.buildActivity(AppActivity.class);

    private AppActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so onCreate has already
        // given the activity to AdsManager.
        return mController.setup().get();
    }

    private static AdView findBanner(AppActivity activity) {
        // Only direct children of the content frame are searched, so a banner nested any deeper
        // would give null.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> logMessages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    // What the game received through AndroidNDKHelper
    private static List<String> gameMessages() {
        return logMessages(AndroidNDKHelper.TAG);
    }

    private static String reward(String status) {
        // For example, reward("started") expects rewardStatusDidChangeNotification
        // {"type":"movie_reward","status":"started"}.
        return "rewardStatusDidChangeNotification {\"type\":\"movie_reward\",\"status\":\"" + status + "\"}";
    }

    @Test
    public void startSetsUpAds() {
        AppActivity activity = launch();
        activity.mAdsManager.setupBannerAds();
        assertNotNull(findBanner(activity));
    }

    @Test
    public void bannerStandsAtBottomAndFollowsTheActivity() {
        AppActivity activity = launch();
        activity.mAdsManager.setupBannerAds();
        AdView banner = findBanner(activity);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The banner is expected to be as wide as the screen, measured in dp.
        assertEquals(activity.getResources().getConfiguration().screenWidthDp, banner.getAdSize().getWidth());
        assertEquals("ca-app-pub-0000000000000000/1111111111", banner.getAdUnitId());

        activity.mAdsManager.showBannerAds(true);
        // Showing loads an ad into the banner, so its response info is no longer null.
        assertNotNull(banner.getResponseInfo());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Hiding uses GONE, not INVISIBLE, so the banner also gives up its space in the layout.
        activity.mAdsManager.showBannerAds(false);
        assertEquals(View.GONE, banner.getVisibility());

        // Clearing the log here means only the lifecycle calls made below are counted.
        ShadowLog.clear();
        mController.pause().resume().pause().stop().destroy();
        // The stop step has no entry, so the banner is expected to be told nothing when the
        // activity stops.
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), logMessages(AdView.TAG));
    }

    @Test
    public void interstitialShowsThenDismissesAndLoadsNext() {
        AdsManager ads = launch().mAdsManager;
        // With no interstitial prepared, showing one must send the game nothing.
        ads.showInterstitialAds();
        assertTrue(gameMessages().isEmpty());

        ads.prepareInterstitialAds();
        ads.showInterstitialAds();
        assertEquals(Arrays.asList(WILL_PRESENT, DID_DISMISS), gameMessages());
        // This second show works without another prepare, so an ad has been loaded again after the
        // first one was dismissed.
        ads.showInterstitialAds();
        assertEquals(Arrays.asList(WILL_PRESENT, DID_DISMISS, WILL_PRESENT, DID_DISMISS), gameMessages());
    }

    @Test
    public void rewardedVideoReportsEachStatusAndLoadsNext() {
        AdsManager ads = launch().mAdsManager;
        ads.prepareMovieRewardAds();
        ads.showMovieRewardAds();
        // Each rewarded step reaches the game in this order, and the final "prepared" shows that
        // the next video was loaded after the dismissal.
        assertEquals(Arrays.asList(reward("prepared"), reward("started"), WILL_PRESENT, reward("finished"),
                reward("hidden"), DID_DISMISS, reward("prepared")), gameMessages());
    }

    @Test
    public void mediationTestViewOpensTheSuite() {
        AppActivity activity = launch();
        activity.mAdsManager.showMediationTestView();
        // The mediation suite is opened by starting an activity with its launch action, which the
        // shadow activity records.
        assertEquals(MediationTestSuite.ACTION_LAUNCH, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void gameCallsBeforeSetupDoNothing() {
        // No activity is ever given to this AdsManager, so each call must return without effect
        // and without throwing.
        AdsManager ads = new AdsManager();
        ads.setupBannerAds();
        ads.prepareBannerAds();
        ads.showBannerAds(true);
        ads.setupInterstitialAds();
        ads.prepareInterstitialAds();
        ads.showInterstitialAds();
        ads.setupMovieRewardAds();
        ads.prepareMovieRewardAds();
        ads.showMovieRewardAds();
        assertTrue(gameMessages().isEmpty());
    }
}
