package com.tradplus.ads.open.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.R;
import com.tradplus.ads.open.TradPlusSdk;

/**
 * Stand-in for TradPlus' native ad (com.tradplus.ads.open.nativead.TPNative). No ad network is asked:
 * a load reports, on the main thread, loaded once TradPlusSdk.initSdk has run and failed before that.
 * showAd puts the given layout (tp_native_ad_list_item) into the container with its title saying it
 * is an ad placeholder; tapping it reports a click.
 */
public class TPNative {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;
    private TPAdInfo loaded;

    public TPNative(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (!TradPlusSdk.isInitialized()) {
                listener.onAdLoadFailed(new TPAdError("TradPlus SDK not initialised"));
                return;
            }
            loaded = new TPAdInfo(adUnitId);
            listener.onAdLoaded(loaded, new TPBaseAd());
        });
    }

    public void showAd(ViewGroup container, int layoutId, String sceneId) {
        if (loaded == null) {
            return;
        }
        final TPAdInfo info = loaded;
        View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        ((TextView) view.findViewById(R.id.tp_native_title)).setText("Ad placeholder");
        view.setOnClickListener(v -> listener.onAdClicked(info));
        container.removeAllViews();
        container.addView(view);
    }
}
