package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Stand-in for TradPlus' full-screen ad (com.tradplus.ads.open.interstitial.TPInterstitial). No ad
 * network is asked: a load reports, on the main thread, loaded once TradPlusSdk.initSdk has run and
 * failed before that. A shown ad is a full-screen dialog holding a TextView that says it is an ad
 * placeholder; tapping it reports a click, dismissing it reports the close. One load shows once.
 */
public class TPInterstitial {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    /** Set by a successful load, cleared when the ad is shown. */
    private TPAdInfo loaded;

    /** The third argument is the vendor's auto-reload switch; the app passes false. */
    public TPInterstitial(Context context, String adUnitId, boolean autoReload) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!TradPlusSdk.isInitialized()) {
                listener.onAdFailed(new TPAdError("TradPlus SDK not initialised"));
                return;
            }
            loaded = new TPAdInfo(adUnitId);
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity, String sceneId) {
        if (loaded == null) {
            return;
        }
        final TPAdInfo info = loaded;
        loaded = null;
        TextView view = new TextView(activity);
        view.setText("Ad placeholder");
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> listener.onAdClicked(info));
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClosed(info));
        dialog.show();
        listener.onAdImpression(info);
    }
}
