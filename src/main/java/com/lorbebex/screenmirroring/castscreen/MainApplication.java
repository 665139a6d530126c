/*
 * Keeps app-wide interstitial state in static fields and picks the ad network from AdConfig, which
 * onCreate loads before any activity runs. loadInterstitial requests an ad for the configured type
 * and parks it in a static field through a load callback. showInterstitial counts calls in
 * adShowCount and shows a ready ad once the count reaches the click threshold; otherwise it runs
 * the caller's ActionCallback at once. When an ad is shown, the callback runs only after the ad is
 * dismissed or fails to show, and a new ad is requested then. The Audience Network and IronSource
 * paths fall back to the AdMob ad in adxWaterfallInterstitial when their own ad fails to load or
 * is not ready.
 */
package com.lorbebex.screenmirroring.castscreen;

import android.app.Activity;
import android.app.Application;

import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;
import com.lorbebex.screenmirroring.castscreen.ads.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class MainApplication extends Application {

    public static AppOpenManager appOpenManager;
    /**
     * Load callback and loaded ad for MEDIATION_ADX. The ad field stays null until a load
     * succeeds, and is set back to null on a failed load and once the ad has been shown.
     */
    public static InterstitialAdLoadCallback adxLoadCallback;
    public static InterstitialAd adxInterstitial;
    /**
     * Load callback and ad for the waterfall id. They are shared by ADX_WATERFALL and by the
     * load-failure fallbacks of the Audience Network and IronSource types.
     */
    public static InterstitialAdLoadCallback adxWaterfallLoadCallback;
    public static InterstitialAd adxWaterfallInterstitial;
    /**
     * Created as soon as an Audience Network load starts, so being non-null does not mean an ad is
     * ready.
     */
    public static com.facebook.ads.InterstitialAd fanInterstitial;
    /**
     * Listener of the Audience Network ad being shown. An Audience Network ad reports only to the
     * listener it was loaded with, and that one hands dismiss on to this.
     */
    public static InterstitialAdListener fanShowListener;
    /**
     * Counts calls since the last shown ad, shared by every type. It grows on each
     * showInterstitial call and resets to 0 only when an ad is shown. Example with threshold 3:
     * calls 1 and 2 pass straight through, and call 3 shows an ad if one is ready. If none is, the
     * count keeps rising and the first later call with a ready ad shows it.
     */
    public static int adShowCount;
    /**
     * Set once in onCreate; every load and show reads the type, ids and threshold from it.
     */
    private static AdConfig adConfig;

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    public static void loadInterstitial(Activity context) {
        // Rebuilt on every call, before the switch, because the waterfall branch and the fallbacks
        // in the Audience Network and IronSource branches all pass it. The method only starts a
        // load; the ad arrives asynchronously, so an immediate show may still find nothing ready.
        adxWaterfallLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adxWaterfallInterstitial = null;
            }
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                adxWaterfallInterstitial = interstitialAd;
            }
        };
        // A type with no case here loads nothing.
        switch (getAdConfig().getIntType()) {
            case MEDIATION_ADX:
                adxLoadCallback = new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        adxInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        adxInterstitial = interstitialAd;
                    }
                };
                AdRequest adRequest = new AdRequest.Builder().build();
                // This type uses its own ad unit id, separate from the waterfall id that the other
                // branches load.
                InterstitialAd.load(context, getAdConfig().getMedInterstitialId(), adRequest, adxLoadCallback);
                break;

            case ADX_WATERFALL:
                AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                break;

            case FAN_WATERFALL:
                // Each call creates a new Audience Network object and replaces the previous one in
                // fanInterstitial.
                fanInterstitial = new com.facebook.ads.InterstitialAd(context, getAdConfig().getFanInterstitialId());
                // The listener goes in with the load config, so a failed load reaches onError and
                // its AdMob fallback.
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Forwards to the listener that showInterstitial assigns when it shows
                        // this ad.
                        fanShowListener.onInterstitialDismissed(ad);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Fall back to the AdMob waterfall interstitial
                        AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());
                break;

            case MEDIATION_IRONSORCE:
                // setInterstitialListener replaces the single listener IronSource holds, so the
                // one installed here is swapped out by showInterstitial once an ad is shown. Its
                // only active method is the load-failure fallback to the waterfall ad.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {

                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                    }

                    @Override
                    public void onInterstitialAdOpened() {

                    }

                    @Override
                    public void onInterstitialAdClosed() {

                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {

                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                    }

                    @Override
                    public void onInterstitialAdClicked() {

                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when an ad is being shown; actionCallback then runs later, from the ad's
     * dismiss or show-failure callback. Returns false after running actionCallback at once. For a
     * type with no case, it returns false and actionCallback does not run.
     */
    public static boolean showInterstitial(ActionCallback actionCallback, Activity context) {
        switch (getAdConfig().getIntType()) {
            case MEDIATION_ADX:
                // The count is raised before the readiness check, so calls made while no ad is
                // loaded still add to it.
                adShowCount++;
                if (adShowCount >= getAdConfig().getClickThreshold() && adxInterstitial != null) {
                    adShowCount = 0;
                    adxInterstitial.show(context);
                    // Clearing the field on show stops the same ad from passing the null check
                    // again. Dismissal requests a replacement with the same mediation id and
                    // callback, then runs the pending action.
                    adxInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            adxInterstitial = null;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getMedInterstitialId(), adRequest, adxLoadCallback);
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // On show failure, as on dismiss, a new ad is requested and the pending
                            // navigation runs.
                            adxInterstitial = null;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getMedInterstitialId(), adRequest, adxLoadCallback);
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            adxInterstitial = null;
                        }
                    });
                    return true;
                } else {
                    actionCallback.onComplete();
                    return false;
                }

            case ADX_WATERFALL:
                adShowCount++;
                // Same flow as the case above, but with the waterfall id, field and load callback.
                if (adShowCount >= getAdConfig().getClickThreshold() && adxWaterfallInterstitial != null) {
                    adShowCount = 0;
                    adxWaterfallInterstitial.show(context);
                    adxWaterfallInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            adxWaterfallInterstitial = null;
                            AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            adxWaterfallInterstitial = null;
                            AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            adxWaterfallInterstitial = null;
                        }
                    });
                    return true;
                } else {
                    actionCallback.onComplete();
                    return false;
                }

            case FAN_WATERFALL:
                adShowCount++;
                // isAdLoaded is checked because fanInterstitial is non-null from the moment a load
                // starts.
                if (adShowCount >= getAdConfig().getClickThreshold() && fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                    adShowCount = 0;
                    fanInterstitial.show();

                    // Replaced on every shown Audience Network ad, so a dismiss reaches the
                    // callback of the latest show.
                    fanShowListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // A new Audience Network ad is loaded, with the listener, for the next
                            // show.
                            loadInterstitial(context);
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };
                    return true;
                } else {
                    // When the Audience Network ad is not ready, the AdMob waterfall ad is tried
                    // under the same threshold; the load listener's onError is what fills that
                    // field. If the count is still below the threshold, neither ad is shown and
                    // the action runs at once.
                    if (adShowCount >= getAdConfig().getClickThreshold() && adxWaterfallInterstitial != null) {
                        adShowCount = 0;
                        adxWaterfallInterstitial.show(context);
                        adxWaterfallInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                adxWaterfallInterstitial = null;
                                AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                                actionCallback.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                adxWaterfallInterstitial = null;
                                AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                                actionCallback.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adxWaterfallInterstitial = null;
                            }
                        });
                        return true;
                    } else {
                        actionCallback.onComplete();
                        return false;
                    }
                }

            case MEDIATION_IRONSORCE:
                adShowCount++;
                // IronSource keeps the loaded ad inside its SDK, so readiness is asked of the SDK
                // rather than read from a field.
                if (adShowCount >= getAdConfig().getClickThreshold() && IronSource.isInterstitialReady()) {
                    adShowCount = 0;
                    IronSource.showInterstitial();
                    // Closing or a failed show reloads through IronSource and then runs the
                    // pending action. A failure of that reload falls back to the AdMob waterfall
                    // ad.
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {

                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                            InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                        }

                        @Override
                        public void onInterstitialAdOpened() {

                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            IronSource.loadInterstitial();
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            IronSource.loadInterstitial();
                            actionCallback.onComplete();
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });
                    return true;
                } else {
                    // The same waterfall fallback as in the Audience Network case.
                    if (adShowCount >= getAdConfig().getClickThreshold() && adxWaterfallInterstitial != null) {
                        adShowCount = 0;
                        adxWaterfallInterstitial.show(context);
                        adxWaterfallInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                adxWaterfallInterstitial = null;
                                AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                                actionCallback.onComplete();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                adxWaterfallInterstitial = null;
                                AdRequest adxWaterfallAdRequest = new AdRequest.Builder().build();
                                InterstitialAd.load(context, getAdConfig().getInterstitialId(), adxWaterfallAdRequest, adxWaterfallLoadCallback);
                                actionCallback.onComplete();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adxWaterfallInterstitial = null;
                            }
                        });
                        return true;
                    } else {
                        actionCallback.onComplete();
                        return false;
                    }
                }
        }
        // Reached only by a type with no case, since each case returns on every branch.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // loadInterstitial and showInterstitial both dereference this config, so it is set here in
        // Application.onCreate, which runs before any activity is created.
        adConfig = AdConfig.getInstance(this);
        appOpenManager = new AppOpenManager(this);
    }
}
