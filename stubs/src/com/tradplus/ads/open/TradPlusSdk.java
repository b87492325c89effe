package com.tradplus.ads.open;

import android.content.Context;

/**
 * Stand-in for the TradPlus ad SDK entry point (com.tradplus.ads.open.TradPlusSdk), which is not
 * served by any package registry. No ad service is contacted: initSdk only records that the app
 * started the SDK, and the stand-in ad objects (TPInterstitial, TPNative, TPBanner) load only after
 * that and show a plain placeholder view.
 */
public class TradPlusSdk {

    private static boolean initialized;

    /** Chooses the vendor's China servers; the stand-in talks to no server, so nothing changes. */
    public static void setCnServer(boolean cnServer) {
    }

    public static void initSdk(Context context, String appId) {
        initialized = true;
    }

    /** Used by the stand-in ad objects: a load before initSdk fails. */
    public static boolean isInitialized() {
        return initialized;
    }
}
