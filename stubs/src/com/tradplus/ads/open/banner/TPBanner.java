package com.tradplus.ads.open.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Stand-in for TradPlus' banner view (com.tradplus.ads.open.banner.TPBanner). No ad network is asked:
 * loadAd reports, on the main thread, failed before TradPlusSdk.initSdk has run; otherwise the banner
 * holds a TextView saying it is an ad placeholder and reports loaded and shown. Tapping it reports a
 * click.
 */
public class TPBanner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        handler.post(() -> {
            if (!TradPlusSdk.isInitialized()) {
                listener.onAdLoadFailed(new TPAdError("TradPlus SDK not initialised"));
                return;
            }
            TPAdInfo info = new TPAdInfo(adUnitId);
            TextView view = new TextView(getContext());
            view.setText("Ad placeholder");
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> listener.onAdClicked(info));
            removeAllViews();
            addView(view);
            listener.onAdLoaded(info);
            listener.onAdImpression(info);
        });
    }

    /** Drops pending callbacks and the listener, so a destroyed reader hears nothing more. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
