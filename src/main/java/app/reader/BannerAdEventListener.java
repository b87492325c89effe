/*
 * Sends a banner ad's load, failure, click and impression events to the analytics log, and reveals
 * the activity's banner views once an ad loads. Each callback runs the superclass handler first. A
 * click also calls AdManager's saveShowTime.
 */
package app.reader;

import android.view.View;

import app.core.AdManager;
import app.reader.util.AppUtils;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.wudixs.godrdsuinvin.R;

public class BannerAdEventListener  extends BannerAdListener {
    public final SuperActivity activity;
    public final String adId;

    public BannerAdEventListener(SuperActivity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        super.onAdLoaded(tpAdInfo);
        AppUtils.logEvent("in_banner_load", "a_id ", adId,  "return", "done","a_type", tpAdInfo.adSourceName);
        // Both the banner container and the ad view become visible only here, so they stay as they
        // were when loading fails.
        activity.banner.setVisibility(View.VISIBLE);
        activity.adBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoadFailed(TPAdError tpAdError) {
        super.onAdLoadFailed(tpAdError);
        if (tpAdError != null) {
            // Failures are logged only when an error object is given. The id is read from the
            // appbanner string resource rather than from the adId field, and the SDK's message is
            // appended directly after the text errlog.
            AppUtils.logEvent("in_banner_load", "a_id ", activity.getString(R.string.appbanner),    "return","errlog"+tpAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        super.onAdClicked(tpAdInfo);
        AppUtils.logEvent("in_banner_click", "a_id ", adId, "a_type", tpAdInfo.adSourceName);
        AdManager.getInstance().saveShowTime();
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        super.onAdImpression(tpAdInfo);
        AppUtils.logEvent("in_banner_show", "a_id ",adId,  "a_type",tpAdInfo.adSourceName);
    }
}
