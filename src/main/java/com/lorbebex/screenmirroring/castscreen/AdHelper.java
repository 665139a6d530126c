package com.lorbebex.screenmirroring.castscreen;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorbebex.screenmirroring.castscreen.ads.AdConfig;

/**
 * Native ads for the screens. The network follows the banner type of MainApplication's AdConfig:
 * Audience Network for FAN_WATERFALL, AdMob for every other type. A container whose ad fails to
 * load is hidden.
 */
public class AdHelper {

    /**
     * Read on each call, so a banner type changed in AdConfig applies to the next load.
     */
    private static final String TAG = "AdHelper";

    /**
     * Loads a native ad into one of the two containers and hides the other: the Audience Network
     * layout for FAN_WATERFALL, else the AdMob LinearLayout.
     */
    public static void loadNativeAd(Activity activity, LinearLayout admobNative, NativeAdLayout nativeAdContainer) {
        if (MainApplication.getAdConfig().getBanType() == AdConfig.AdType.FAN_WATERFALL) {
            // The other network's container is hidden before loading, so only the chosen network's
            // container can ever show.
            admobNative.setVisibility(View.GONE);
            loadFanNative(activity, nativeAdContainer);
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            loadAdmobNative(activity, admobNative);
        }
    }

    /**
     * Loads a native ad into the banner container, from whichever network the banner type names.
     */
    public static void showNativeBanner(Activity activity, LinearLayout admobNativeBanner) {
        // Unlike loadNativeAd, one container serves both networks, so nothing is hidden up front;
        // only a failed load hides it.
        if (MainApplication.getAdConfig().getBanType() == AdConfig.AdType.FAN_WATERFALL) {
            loadFanNative(activity, admobNativeBanner);
        } else {
            loadAdmobNative(activity, admobNativeBanner);
        }
    }

    /**
     * Requests one AdMob native ad. On success the container's content is replaced by the headline
     * and it is shown; on failure it is hidden. Both listeners act on the container captured here.
     */
    private static void loadAdmobNative(Activity activity, final ViewGroup container) {
        AdConfig adConfig = MainApplication.getAdConfig();
        // Mediation has its own native unit; the AdMob waterfall and ironSource use the plain one.
        String adUnitId = adConfig.getBanType() == AdConfig.AdType.MEDIATION_ADX
                ? adConfig.getMedNativeId() : adConfig.getNativeAdId();
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Only the headline is used; the ad's other assets are not put on screen.
                        showHeadline(container, nativeAd.getHeadline());
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "AdMob native ad not loaded: " + loadAdError.getMessage());
                        container.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Audience Network counterpart of loadAdmobNative, with the same show-or-hide result. The
     * headline is read from nativeAd, the object that was loaded, not from the listener's
     * argument.
     */
    private static void loadFanNative(Activity activity, final ViewGroup container) {
        final com.facebook.ads.NativeAd nativeAd =
                new com.facebook.ads.NativeAd(activity, MainApplication.getAdConfig().getFanNativeId());
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "Audience Network native ad not loaded: " + adError.getErrorMessage());
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                showHeadline(container, nativeAd.getAdHeadline());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        }).build());
    }

    /**
     * The smallest view of a loaded ad: its headline, in place of whatever the container held.
     */
    private static void showHeadline(ViewGroup container, String headline) {
        TextView headlineView = new TextView(container.getContext());
        headlineView.setText(headline);
        // Removing first means a second loaded ad replaces the earlier headline instead of
        // stacking below it.
        container.removeAllViews();
        container.addView(headlineView);
        // Made visible here because loadNativeAd or an earlier failed load may have hidden the
        // container.
        container.setVisibility(View.VISIBLE);
    }
}
