/*
 * Forwards a WebView's loading progress and page title to the listener given at construction. Each
 * callback first runs the platform default, then forwards only while both the stored listener and
 * the fragment's own listener field are non-null. Clearing fragment.listener therefore silences
 * this client even though it still holds its own reference.
 */
package app.core.main.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lanvitro.noenemy.ui.web.WebFragment;

/**
 * Passes page progress and title to the listener given at construction, until the fragment
 * drops its listener on detach.
 */
public class WebChromeClientImpl extends WebChromeClient {
    public final WebFragment fragment;
    public final WebFragment.WebPageListener listener;

    public WebChromeClientImpl(WebFragment fragment, WebFragment.WebPageListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null && fragment.listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null && fragment.listener != null) {
            listener.onTitleChanged(title);
        }
    }
}
