package com.tradplus.ads.open.banner;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * Stand-in for TradPlus' banner callbacks (com.tradplus.ads.open.banner.BannerAdListener): empty
 * defaults the app overrides; the stand-in TPBanner calls them on the main thread.
 */
public class BannerAdListener {
    public void onAdLoaded(TPAdInfo info) {
    }

    public void onAdLoadFailed(TPAdError error) {
    }

    public void onAdClicked(TPAdInfo info) {
    }

    public void onAdImpression(TPAdInfo info) {
    }
}
