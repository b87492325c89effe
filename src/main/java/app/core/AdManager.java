/*
 * Loads and shows TradPlus interstitial and native ads, with a 60-second cooldown between
 * interstitial shows. loadInterstitial keeps at most one TPInterstitial, guarded by the loading
 * flag; its listener clears that instance on failure or close, and preloads a replacement after
 * close. showInterstitial and canShowInterstitial measure the cooldown from the CHAPINGTIME
 * preference and reset a time lying in the future to now through AppSettings.setChapingTime. Ad
 * clicks and ready shows pass the current time to the same setter. loadNativeAd builds a new
 * native ad on each call and shows it in the given container once it loads.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.lanvitro.noenemy.RootApp;
import com.wudixs.godrdsuinvin.R;

import app.reader.util.AppUtils;
import app.prefs.AppSettings;
import app.prefs.PrefStore;

public class AdManager {

    public static AdManager instance;
    /**
     * Both ad unit ids are read from string resources when the class is first initialised.
     */
    public static final String nativeAdId = RootApp.getStringById(R.string.appnative);
    public static final String interstitialAdId = RootApp.getStringById(R.string.appinterstial);
    public static boolean initialized = false;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    public TPNative nativeAd;
    public TPInterstitial interstitialAd;

    /**
     * True from loadInterstitial until onAdLoaded or onAdFailed, so overlapping load requests are
     * dropped.
     */
    public boolean loading;
    /**
     * Read by the load callback rather than captured, so a show requested while loading also takes
     * effect.
     */
    public boolean showWhenLoaded;
    /**
     * Holds the source of the last loaded interstitial and is logged on each show; it keeps this
     * default until a load succeeds.
     */
    public String adSourceName = "audience-network";

    public void saveShowTime() {
        AppSettings.setChapingTime(System.currentTimeMillis());
    }

    /**
     * A call during a load returns at once and its showWhenLoaded is not recorded; with an
     * existing ad it shows or does nothing, and only without one does it create and load.
     */
    public void loadInterstitial(Activity activity, boolean showWhenLoaded, String pos) {
        if (loading) {
            return;
        }
        if (interstitialAd != null ) {
            if (showWhenLoaded) {
                showInterstitial(activity, pos);
            }
            return;
        }
        this.showWhenLoaded = showWhenLoaded;
        loading = true;
        interstitialAd = new TPInterstitial(activity, interstitialAdId, false);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo info) {
                AppUtils.logEvent("in_insert_load","a_id ", AdManager.interstitialAdId,"return","done","a_type",info.adSourceName);
                loading = false;
                adSourceName =info.adSourceName;
                // A show started by the load callback is logged under "in_insert_back_show" rather
                // than the caller's pos.
                if (AdManager.this.showWhenLoaded) {
                    showInterstitial(activity, "in_insert_back_show");
                }
            }

            @Override
            public void onAdImpression(TPAdInfo info) {
            }

            @Override
            public void onAdFailed(TPAdError error) {
                loading = false;
                if(error!=null) {
                    AppUtils.logEvent("in_insert_load","a_id ", AdManager.interstitialAdId,"return","fail-"+error.getErrorMsg());
                }
                // Clearing the ad lets the next canShowInterstitial or loadInterstitial call start
                // a fresh load.
                interstitialAd = null;
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                AppUtils.logEvent("in_insert_click","a_id ", AdManager.interstitialAdId,"a_type",info.adSourceName);
                saveShowTime();
            }

            @Override
            public void onAdVideoError(TPAdInfo info, TPAdError error) {

            }

            @Override
            public void onAdClosed(TPAdInfo info) {
                // After a close the ad is dropped and a new one preloaded without showing, so the
                // next show can find it ready.
                interstitialAd = null;
                reloadInterstitial(activity);
            }
        });
        interstitialAd.loadAd();
    }

    public void reloadInterstitial(Activity activity) {
        loadInterstitial(activity,false, "");
    }

    /**
     * Each call replaces nativeAd; the final local tpNative lets this listener show the ad it
     * belongs to even after a later call replaces the field.
     */
    public void loadNativeAd(Activity activity, ViewGroup target) {
        final TPNative tpNative = nativeAd = new TPNative(activity, nativeAdId);
        nativeAd.setAdListener(new NativeAdListener(){
            @Override
            public void onAdLoaded(TPAdInfo info,TPBaseAd ad) {
                super.onAdLoaded(info,ad);
                // 加载成功后显示容器并展示广告
                AppUtils.logEvent("in_native_load","a_id ", AdManager.nativeAdId,"return","done","a_type",info.adSourceName);
                try {
                    // The container becomes visible only after a successful load; on failure its
                    // visibility is left unchanged.
                    target.setVisibility(View.VISIBLE);

                    // An exception here skips the "in_native_show" event.
                    tpNative.showAd(target, com.tradplus.ads.open.R.layout.tp_native_ad_list_item,"");

                    AppUtils.logEvent("in_native_show","a_id ", AdManager.nativeAdId,"a_type",info.adSourceName);
                }catch (Exception e) {

                }
            }

            @Override
            public void onAdLoadFailed(TPAdError error) {
                super.onAdLoadFailed(error);
                if(error!=null) {
                    AppUtils.logEvent("in_native_load","a_id ", AdManager.nativeAdId,"return","errlog"+error.getErrorMsg());
                }
            }

            @Override
            public void onAdClicked(TPAdInfo info) {
                super.onAdClicked(info);
                AppUtils.logEvent("in_native_click","a_id ", AdManager.nativeAdId,"a_type",info.adSourceName);
                saveShowTime();
            }

        });

        nativeAd.loadAd();
    }


    /**
     * Besides answering, this starts a background load when no ad exists and none is loading. It
     * returns true only if 60000 ms have passed, an ad exists and it is ready. With no stored time
     * the default 0 makes interval the whole current epoch time, so the cooldown passes.
     */
    public boolean canShowInterstitial(Activity activity) {
        long time = PrefStore.getInstance().prefs.getLong("CHAPINGTIME",0L);
        long interval = System.currentTimeMillis() - time;

        if (interval < 0) {
            AppSettings.setChapingTime(System.currentTimeMillis());
        }
        if (interstitialAd == null && !loading) {
            loadInterstitial(activity, false, "");
        }
        return  (interval>= 60000L && interstitialAd != null && interstitialAd.isReady());
    }

    public void showInterstitial(Activity activity, String pos) {
        long time = PrefStore.getInstance().prefs.getLong("CHAPINGTIME",0L);
        long interval = System.currentTimeMillis() - time;
        // Example: a time stored 30000 ms ago gives interval 30000 and the call returns. A zero
        // time (never stored), a zero interval or a negative one (stored time ahead of the clock)
        // carries on.
        if (interval < 60000L && time>0 && interval >0) {
            return;
        }
        if (interval < 0) {
            AppSettings.setChapingTime(System.currentTimeMillis());
        }
        if (interstitialAd != null) {
            // The time is stored before showAd, so the cooldown starts from the request; an ad still
            // loading stores none and is shown by its load callback.
            if (interstitialAd.isReady())
                AppSettings.setChapingTime(System.currentTimeMillis());
            showWhenLoaded = true;
            AppUtils.logEvent(pos,"a_id ", AdManager.interstitialAdId,"a_type",adSourceName);
            interstitialAd.showAd(activity, interstitialAdId);
        } else {
            // With no ad, the request is forwarded as a load that shows on completion, unless a
            // load is already running.
            loadInterstitial(activity, true, pos);
        }
    }
}
