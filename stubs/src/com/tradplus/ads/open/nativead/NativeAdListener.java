package com.tradplus.ads.open.nativead;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;

/**
 * Stand-in for TradPlus' native-ad callbacks (com.tradplus.ads.open.nativead.NativeAdListener):
 * empty defaults the app overrides; the stand-in TPNative calls them on the main thread.
 */
public class NativeAdListener {
    public void onAdLoaded(TPAdInfo info, TPBaseAd ad) {
    }

    public void onAdLoadFailed(TPAdError error) {
    }

    public void onAdClicked(TPAdInfo info) {
    }
}
