/*
 * Stores ad unit ids, ad network choices and a few flags in a private SharedPreferences file named
 * after the app's package. Each setter writes one key with apply(), and each getter reads that key
 * back. When a key was never set, the getter falls back to a string resource or a fixed default.
 * The banner and interstitial network choices are stored as ints and converted to and from AdType
 * by paired set/get methods, so both sides must keep the same numbering. getInstance builds a new
 * object on every call, and instances share state only through the preferences file.
 */
package com.lorbebex.screenmirroring.castscreen.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbebex.screenmirroring.castscreen.R;

public class AdConfig {

    /**
     * Network choice for banners and interstitials, stored as 0 for FAN_WATERFALL, 1 for
     * ADX_WATERFALL, 2 for MEDIATION_IRONSORCE and 3 for MEDIATION_ADX.
     */
    public enum AdType {
        FAN_WATERFALL,
        MEDIATION_IRONSORCE,
        MEDIATION_ADX,
        ADX_WATERFALL
    }

    /**
     * Opened in private mode under the package name; every getter and setter goes through this one
     * file.
     */
    private SharedPreferences prefs;

    /**
     * Used only to read the default ids from string resources when a key is missing.
     */
    private Context context;

    public AdConfig(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.context = context;
    }

    /**
     * Returns a fresh object on each call rather than a cached one, so settings written through
     * one instance are read by others from the shared preferences file.
     */
    public static AdConfig getInstance(Context context) {
        return new AdConfig(context);
    }

    public void setMedBannerId(String id) {
        prefs.edit().putString("pref_medban", id).apply();
    }
    public void setMedInterstitialId(String id) {
        prefs.edit().putString("pref_medint", id).apply();
    }
    public void setMedNativeId(String id) {
        prefs.edit().putString("pref_mednat", id).apply();
    }
    public void setNativeAdId(String id) {
        prefs.edit().putString("pref_nat", id).apply();
    }
    public void setVirtualList(String list) {
        prefs.edit().putString("virtuallist", list).apply();
    }

    /**
     * ADX_WATERFALL takes the default branch and is stored as 1, the same value getBanType assumes
     * when the key is missing, so an unset key and ADX_WATERFALL read back alike.
     */
    public void setBanType(AdConfig.AdType adType) {
        switch (adType) {
            case FAN_WATERFALL:
                prefs.edit().putInt("pref_bantypemed", 0).apply();
                return;
            case MEDIATION_IRONSORCE:
                prefs.edit().putInt("pref_bantypemed", 2).apply();
                return;
            case MEDIATION_ADX:
                prefs.edit().putInt("pref_bantypemed", 3).apply();
                return;
            default:
                prefs.edit().putInt("pref_bantypemed", 1).apply();
                return;
        }
    }

    /**
     * Uses the same numbering as setBanType but its own key, so banners and interstitials can use
     * different networks.
     */
    public void setIntType(AdConfig.AdType adType) {
        switch (adType) {
            case FAN_WATERFALL:
                prefs.edit().putInt("pref_inttypemed", 0).apply();
                return;
            case MEDIATION_IRONSORCE:
                prefs.edit().putInt("pref_inttypemed", 2).apply();
                return;
            case MEDIATION_ADX:
                prefs.edit().putInt("pref_inttypemed", 3).apply();
                return;
            default:
                prefs.edit().putInt("pref_inttypemed", 1).apply();
                return;
        }
    }

    /**
     * Returns 1 until setClickThreshold stores another value.
     */
    public int getClickThreshold() {
        return prefs.getInt("click_threshold", 1);
    }

    /**
     * The resource fallback is an argument, so the resource string is looked up on every call,
     * even when the key is present.
     */
    public String getAppOpenId() {
        return prefs.getString("pref_appopen", context.getResources().getString(R.string.ads_appopen));
    }

    public boolean isBackPress() {
        return prefs.getBoolean("back_press", false);
    }

    public String getBannerId() {
        return prefs.getString("pref_ban", context.getResources().getString(R.string.ads_bannerad));
    }

    public String getCarrierKey() {
        return prefs.getString("carrierkey", "touchvpn");
    }

    public String getFanBannerId() {
        return prefs.getString("pref_fanban", context.getResources().getString(R.string.fan_ban_id));
    }

    public String getFanInterstitialId() {
        return prefs.getString("pref_fanint", context.getResources().getString(R.string.fan_int_id));
    }

    public String getFanNativeId() {
        return prefs.getString("pref_fannat", context.getResources().getString(R.string.fan_nat_id));
    }

    public String getInterstitialId() {
        return prefs.getString("pref_int", context.getResources().getString(R.string.ads_fullscreenad));
    }

    public String getMedBannerId() {
        return prefs.getString("pref_medban", context.getResources().getString(R.string.med_ban_id));
    }

    public String getMedInterstitialId() {
        return prefs.getString("pref_medint", context.getResources().getString(R.string.med_int_id));
    }

    public String getMedNativeId() {
        return prefs.getString("pref_mednat", context.getResources().getString(R.string.med_nat_id));
    }

    public String getNativeAdId() {
        return prefs.getString("pref_nat", context.getResources().getString(R.string.ads_native));
    }

    public String getVirtualList() {
        // Comma-separated default, returned until setVirtualList stores a value.
        return prefs.getString("virtuallist", "de,sg,no,ca,hk,jp,se,gb,au,ie,us");
    }

    /**
     * Reverse of setBanType: 0 gives FAN_WATERFALL, 2 gives MEDIATION_IRONSORCE and 3 gives
     * MEDIATION_ADX, while 1, a missing key or any other number, such as 7, gives ADX_WATERFALL.
     */
    public AdConfig.AdType getBanType() {
        int i = prefs.getInt("pref_bantypemed", 1);
        if (i == 0) {
            return AdConfig.AdType.FAN_WATERFALL;
        }
        if (i != 1) {
            return i != 2 ? i != 3 ? AdType.ADX_WATERFALL : AdConfig.AdType.MEDIATION_ADX : AdConfig.AdType.MEDIATION_IRONSORCE;
        }
        return AdConfig.AdType.ADX_WATERFALL;
    }

    /**
     * Decodes the interstitial key the same way getBanType decodes the banner key.
     */
    public AdConfig.AdType getIntType() {
        int i = prefs.getInt("pref_inttypemed", 1);
        if (i == 0) {
            return AdConfig.AdType.FAN_WATERFALL;
        }
        if (i != 1) {
            return i != 2 ? i != 3 ? AdType.ADX_WATERFALL : AdConfig.AdType.MEDIATION_ADX : AdConfig.AdType.MEDIATION_IRONSORCE;
        }
        return AdConfig.AdType.ADX_WATERFALL;
    }


    public void setClickThreshold(int threshold) {
        prefs.edit().putInt("click_threshold", threshold).apply();
    }

    public void setAppOpenId(String id) {
        prefs.edit().putString("pref_appopen", id).apply();
    }

    /**
     * isBackPress reads this flag, and CompanychoseActivity uses it to decide whether back shows
     * an interstitial before finishing.
     */
    public void setBackPress(boolean backPress) {
        prefs.edit().putBoolean("back_press", backPress).apply();
    }

    public void setBannerId(String id) {
        prefs.edit().putString("pref_ban", id).apply();
    }

    public void setCarrierKey(String key) {
        prefs.edit().putString("carrierkey", key).apply();
    }

    public void setFanBannerId(String id) {
        prefs.edit().putString("pref_fanban", id).apply();
    }

    public void setFanInterstitialId(String id) {
        prefs.edit().putString("pref_fanint", id).apply();
    }

    public void setFanNativeId(String id) {
        prefs.edit().putString("pref_fannat", id).apply();
    }

    public void setInterstitialId(String id) {
        prefs.edit().putString("pref_int", id).apply();
    }
}
