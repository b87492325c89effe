package com.tradplus.ads.open.interstitial;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/**
 * Stand-in for TradPlus' interstitial callbacks (com.tradplus.ads.open.interstitial
 * .InterstitialAdListener), called by the stand-in TPInterstitial on the main thread.
 */
public interface InterstitialAdListener {
    void onAdLoaded(TPAdInfo info);

    void onAdImpression(TPAdInfo info);

    void onAdFailed(TPAdError error);

    void onAdClicked(TPAdInfo info);

    void onAdVideoError(TPAdInfo info, TPAdError error);

    void onAdClosed(TPAdInfo info);
}
