package com.tradplus.ads.base.bean;

/**
 * Stand-in for TradPlus' loaded native ad object (com.tradplus.ads.base.bean.TPBaseAd). The app only
 * receives it in NativeAdListener.onAdLoaded and reads nothing from it.
 */
public class TPBaseAd {
}
