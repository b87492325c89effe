/*
 * Checks the in-app web page screen by calling its WebView callbacks by hand in the order a
 * WebView would. open starts WebActivity on the server's /policy path and keeps the fragment's
 * WebView and its Robolectric shadow. It also reads back the URL the screen loaded and reports
 * page-started, so each test begins in the loading state. One test fetches that URL itself,
 * reports the page's title and then page-finished. The other reports a load error and
 * page-finished, then taps retry.
 */
package com.lanvitro.noenemy.ui.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.lanvitro.noenemy.ui.activity.StandInCase;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.host.AppHost;

/**
 * Job: the in-app web page. Robolectric's WebView loads nothing, so the test plays the WebView: it
 * fetches the page the screen asked for from the stand-in server and calls the screen's
 * WebViewClient and WebChromeClient as a WebView does (page started, title received, page finished).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends StandInCase {
    /**
     * Set by open before each test; JUnit makes a new instance for every test, so nothing carries
     * over between them.
     */
    private WebFragment page;
    private WebView web;
    private ShadowWebView shadow;
    private String url;

    @Before
    public void open() throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.start(AppHost.current, server.baseUrl() + "/policy", "Policy");
        page = ((WebActivity) AppHost.settle(500)).webFragment;
        web = page.mWebView;
        shadow = shadowOf(web);
        // The URL the screen passed to loadUrl, which the tests hand back to every callback.
        url = shadow.getLastLoadedUrl();
        // Reporting page-started here is what makes the loading panel visible when each test
        // begins.
        shadow.getWebViewClient().onPageStarted(web, url, null);
    }

    @Test
    public void loadsThePageAndShowsItsTitle() throws Exception {
        WebActivity screen = (WebActivity) AppHost.current;
        assertEquals("Policy", screen.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, page.loading.loadingPanel.getVisibility());
        assertEquals(server.baseUrl() + "/policy", url);
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter, next() returns the whole stream as one token; (.*) takes the
            // title text within one line.
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(title.find());
            // Only this callback changes the title, replacing the "Policy" given at start with the
            // page's own title.
            shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals("Privacy policy", screen.tvTitle.getText().toString());
        assertEquals(View.GONE, page.loading.getVisibility());
    }

    @Test
    public void aFailedPageShowsRetryWhichReloads() {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, passed with the matching Chromium error text.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        // Page-finished comes after the error, as on a device, so the retry panel must survive it.
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, page.loading.retryPanel.getVisibility());
        page.loading.retryPanel.performClick();
        // After the tap no reload is left pending: the loading panel shows again and exactly one
        // reload call reached the WebView.
        assertFalse(page.pendingReload);
        assertEquals(View.VISIBLE, page.loading.loadingPanel.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
    }
}
