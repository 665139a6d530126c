/*
 * Robolectric tests of the ad flow for each ad type: MainApplication's interstitials, AdConfig,
 * AdHelper's native containers and a screen's back button. Each test writes a type into the shared
 * AdConfig, places loaded ads directly into MainApplication's static slots and fires the captured
 * full-screen callbacks by hand, counting how often the continuation runs. Those slots and the
 * show count are static, so resetAds clears them before and after every test. The tests expect
 * loads started in this environment to yield no ad, so any ad that shows is one a test placed.
 */
package com.lorbebex.screenmirroring.castscreen;

import static com.lorbebex.screenmirroring.castscreen.ads.AdConfig.AdType.ADX_WATERFALL;
import static com.lorbebex.screenmirroring.castscreen.ads.AdConfig.AdType.FAN_WATERFALL;
import static com.lorbebex.screenmirroring.castscreen.ads.AdConfig.AdType.MEDIATION_ADX;
import static com.lorbebex.screenmirroring.castscreen.ads.AdConfig.AdType.MEDIATION_IRONSORCE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.sdk.g.e_2;
import com.ironsource.sdk.h.b;
import com.ironsource.sdk.h.c;
import com.lorbebex.screenmirroring.castscreen.acremote.CompanySelectionActivity;
import com.lorbebex.screenmirroring.castscreen.ads.AdConfig;
import com.lorbebex.screenmirroring.castscreen.ads.AdConfig.AdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private AdConfig config;
    /**
     * Counts how many times the continuation passed by show has run; tests reset it before they
     * count.
     */
    private int calls;

    /** A loaded AdMob interstitial, as the ad network would hand it over. */
    static class LoadedAd extends InterstitialAd {
        int shown;
        FullScreenContentCallback callback;

        @Override
        public void show(Activity activity) {
            shown++;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }
    }

    /** A loaded Audience Network interstitial. */
    static class LoadedFanAd extends com.facebook.ads.InterstitialAd {
        int shown;

        LoadedFanAd(Activity activity) {
            super(activity, "placement");
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public boolean show() {
            shown++;
            return true;
        }
    }

    @Before
    public void setUp() {
        // Clears the static ad state first, since an earlier test in the same run can leave ads or
        // a nonzero show count behind.
        resetAds();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same AdConfig object that MainApplication reads, so the setters called here steer
        // the code under test.
        config = MainApplication.getAdConfig();
    }

    @After
    public void resetAds() {
        MainApplication.adxInterstitial = null;
        MainApplication.adxWaterfallInterstitial = null;
        MainApplication.fanInterstitial = null;
        MainApplication.adxLoadCallback = null;
        MainApplication.adxWaterfallLoadCallback = null;
        MainApplication.adShowCount = 0;
    }

    /**
     * Returns showInterstitial's result, which these tests expect to be true only when an ad went
     * on screen; the continuation just increments calls.
     */
    private boolean show() {
        return MainApplication.showInterstitial(() -> calls++, activity);
    }

    @Test
    public void adTypesRoundTripAndIdsFallBackToResources() {
        // A fresh config defaults both the banner and the interstitial type to ADX_WATERFALL.
        assertEquals(ADX_WATERFALL, config.getBanType());
        assertEquals(ADX_WATERFALL, config.getIntType());
        AdType[] types = AdType.values();
        for (int i = 0; i < types.length; i++) {
            config.setBanType(types[i]);
            // Pairs each banner type with the next interstitial type, wrapping through the modulo
            // so the last index pairs with types[0]; this shows the two settings are stored apart.
            config.setIntType(types[(i + 1) % types.length]);
            assertEquals(types[i], config.getBanType());
            assertEquals(types[(i + 1) % types.length], config.getIntType());
        }
        // Stored values out of range, 7 and -1, must read back as ADX_WATERFALL rather than fail.
        activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                .putInt("pref_bantypemed", 7).putInt("pref_inttypemed", -1).commit();
        assertEquals(ADX_WATERFALL, config.getBanType());
        assertEquals(ADX_WATERFALL, config.getIntType());

        String[] ids = {config.getAppOpenId(), config.getBannerId(), config.getInterstitialId(), config.getNativeAdId(),
                config.getFanBannerId(), config.getFanInterstitialId(), config.getFanNativeId(),
                config.getMedBannerId(), config.getMedInterstitialId(), config.getMedNativeId()};
        int[] res = {R.string.ads_appopen, R.string.ads_bannerad, R.string.ads_fullscreenad, R.string.ads_native,
                R.string.fan_ban_id, R.string.fan_int_id, R.string.fan_nat_id,
                R.string.med_ban_id, R.string.med_int_id, R.string.med_nat_id};
        // Each id getter must equal the string resource at the same index.
        for (int i = 0; i < res.length; i++) assertEquals(activity.getString(res[i]), ids[i]);
    }

    @Test
    public void withoutAdCallbackRunsAtOnce() {
        for (AdType type : AdType.values()) {
            config.setIntType(type);
            MainApplication.loadInterstitial(activity);
            // Idling the main looper first runs whatever the load posted, so show sees a finished
            // load attempt.
            shadowOf(Looper.getMainLooper()).idle();
            int before = calls;
            // With no ad held, show returns false and runs the continuation synchronously, exactly
            // once per call.
            assertFalse(show());
            assertEquals(type.name(), before + 1, calls);
        }
    }

    @Test
    public void loadedAdShowsAtClickThresholdAndContinuesOnDismiss() {
        // Threshold 3 traced: calls one and two run the continuation without the ad (calls 2,
        // shown 0). Call three shows the ad, holds the continuation back and resets adShowCount to
        // 0. The dismiss runs it (3), and the next call counts from one again and runs at once
        // (4).
        config.setClickThreshold(3);
        for (AdType type : new AdType[] {ADX_WATERFALL, MEDIATION_ADX}) {
            config.setIntType(type);
            MainApplication.loadInterstitial(activity);
            LoadedAd ad = new LoadedAd();
            // MEDIATION_ADX is served from adxInterstitial, ADX_WATERFALL from
            // adxWaterfallInterstitial.
            if (type == ADX_WATERFALL) MainApplication.adxWaterfallInterstitial = ad;
            else MainApplication.adxInterstitial = ad;
            // Zeroed for each type so the count left by the previous pass does not shift the
            // threshold.
            MainApplication.adShowCount = 0;
            calls = 0;
            assertFalse(show());
            assertFalse(show());
            assertEquals(2, calls);
            assertEquals(0, ad.shown);
            assertTrue(show());
            assertEquals(1, ad.shown);
            assertEquals(2, calls);
            assertEquals(0, MainApplication.adShowCount);
            ad.callback.onAdDismissedFullScreenContent();
            assertEquals(3, calls);
            assertFalse(show());
            assertEquals(4, calls);
        }
    }

    @Test
    public void adThatFailsToShowContinuesAndRequestsAnother() {
        for (AdType type : AdType.values()) {
            config.setIntType(type);
            MainApplication.loadInterstitial(activity);
            shadowOf(Looper.getMainLooper()).idle();
            LoadedAd ad = new LoadedAd();
            // Every type except MEDIATION_ADX is served from the waterfall slot here, including
            // the Audience Network and ironSource types falling back to it.
            if (type == MEDIATION_ADX) MainApplication.adxInterstitial = ad;
            else MainApplication.adxWaterfallInterstitial = ad;
            int[] requests = {0};
            // Both load callbacks are replaced by one that counts failures; a failed show is
            // expected to cause exactly one reload, which reports its failure here.
            MainApplication.adxLoadCallback = MainApplication.adxWaterfallLoadCallback = new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    requests[0]++;
                }
            };
            calls = 0;
            assertTrue(type.name(), show());
            // A failed show must still let the user go on: the continuation runs once.
            ad.callback.onAdFailedToShowFullScreenContent(new AdError(1, "expired"));
            assertEquals(type.name(), 1, calls);
            assertEquals(type.name(), 1, requests[0]);
        }
    }

    @Test
    public void audienceNetworkAdContinuesOnDismissAndLoadsAnother() {
        config.setIntType(FAN_WATERFALL);
        MainApplication.loadInterstitial(activity);
        LoadedFanAd ad = new LoadedFanAd(activity);
        MainApplication.fanInterstitial = ad;
        calls = 0;
        assertTrue(show());
        assertEquals(1, ad.shown);
        assertEquals(0, calls);
        // The dismiss goes through MainApplication's static listener; afterwards the slot must
        // hold a different ad object than the one just shown.
        MainApplication.fanShowListener.onInterstitialDismissed(ad);
        assertEquals(1, calls);
        assertNotSame(ad, MainApplication.fanInterstitial);
    }

    @Test
    public void fanAndIronSourceShowWaterfallAdWhenTheirsIsNotReady() {
        for (AdType type : new AdType[] {FAN_WATERFALL, MEDIATION_IRONSORCE}) {
            config.setIntType(type);
            MainApplication.loadInterstitial(activity);
            shadowOf(Looper.getMainLooper()).idle();
            LoadedAd ad = new LoadedAd();
            // Only the waterfall slot is filled, so for both types the ad shown must come from it.
            MainApplication.adxWaterfallInterstitial = ad;
            calls = 0;
            assertTrue(show());
            assertEquals(1, ad.shown);
            assertEquals(0, calls);
            ad.callback.onAdDismissedFullScreenContent();
            assertEquals(1, calls);
        }
    }

    @Test
    public void fanAndIronSourceLoadFailuresRequestWaterfallAd() {
        for (AdType type : new AdType[] {FAN_WATERFALL, MEDIATION_IRONSORCE}) {
            config.setIntType(type);
            // A waterfall ad placed before loading must not survive the load round for these
            // types: show returns false, runs the continuation at once and never shows that ad.
            LoadedAd stale = new LoadedAd();
            MainApplication.adxWaterfallInterstitial = stale;
            MainApplication.loadInterstitial(activity);
            shadowOf(Looper.getMainLooper()).idle();
            calls = 0;
            assertFalse(type.name(), show());
            assertEquals(1, calls);
            assertEquals(0, stale.shown);
        }
    }

    @Test
    public void failedNativeAdsHideTheirContainers() {
        for (AdType type : new AdType[] {FAN_WATERFALL, ADX_WATERFALL}) {
            config.setBanType(type);
            LinearLayout admob = new LinearLayout(activity), banner = new LinearLayout(activity);
            NativeAdLayout fan = new NativeAdLayout(activity);
            // No load succeeds here, so every container not hidden by the type choice must be
            // hidden by a failure handler; all three end GONE for both types.
            AdHelper.loadNativeAd(activity, admob, fan);
            AdHelper.showNativeBanner(activity, banner);
            assertEquals(type.name(), View.GONE, admob.getVisibility());
            assertEquals(type.name(), View.GONE, fan.getVisibility());
            assertEquals(type.name(), View.GONE, banner.getVisibility());
        }
    }

    @Test
    public void fetchedItemIsPassedOnAndTimeRecorded() throws Exception {
        List<Object> heard = new ArrayList<>();
        b store = new b();
        // The wrapped listener's single-item callback must receive the very same item and leave a
        // lastReferencedTime under the item's name, falling between the two clock reads. The error
        // callback must pass on the same error object and leave no entry for its item.
        com.ironsource.sdk.k.c listener = store.wrap(new com.ironsource.sdk.k.c() {
            @Override
            public void a(c item) {
                heard.add(item);
            }

            @Override
            public void a(c item, e_2 error) {
                heard.add(error);
            }
        });
        c item = new c("banner");
        long before = System.currentTimeMillis();
        listener.a(item);
        assertSame(item, heard.get(0));
        long time = store.d.get("banner").getLong("lastReferencedTime");
        assertTrue(before <= time && time <= System.currentTimeMillis());

        e_2 error = new e_2("timeout");
        listener.a(new c("video"), error);
        assertSame(error, heard.get(1));
        assertNull(store.d.get("video"));
    }

    @Test
    public void backPressShowsAdFirstWhenConfigured() {
        // With backPress on, the back button shows the waterfall ad, and the screen finishes only
        // once that ad is dismissed.
        config.setBackPress(true);
        CompanySelectionActivity screen = Robolectric.buildActivity(CompanySelectionActivity.class).setup().get();
        LoadedAd ad = new LoadedAd();
        MainApplication.adxWaterfallInterstitial = ad;
        screen.findViewById(R.id.back_main).performClick();
        assertEquals(1, ad.shown);
        assertFalse(screen.isFinishing());
        ad.callback.onAdDismissedFullScreenContent();
        assertTrue(screen.isFinishing());

        // With backPress off, the screen finishes at once and the placed ad is never shown.
        config.setBackPress(false);
        screen = Robolectric.buildActivity(CompanySelectionActivity.class).setup().get();
        MainApplication.adxWaterfallInterstitial = ad = new LoadedAd();
        screen.findViewById(R.id.back_main).performClick();
        assertEquals(0, ad.shown);
        assertTrue(screen.isFinishing());
    }
}
