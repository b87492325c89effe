package app.core.main.ui.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvitro.noenemy.ui.web.WebFragment;

/**
 * Drives the fragment's loading view: content when the page finished, error when the main page
 * failed (its retry clears pendingReload and reloads).
 */
public class WebViewClientImpl extends WebViewClient {
    public final WebFragment fragment;

    public WebViewClientImpl(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.pageLoaded = false;
    }

    /**
     * On newer platforms the default two-argument callback calls this one for the main page only.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.pendingReload = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.pageLoaded = true;
        if (fragment.pendingReload) {
            fragment.loading.showError();
        } else {
            fragment.loading.showContent();
        }
    }
}
