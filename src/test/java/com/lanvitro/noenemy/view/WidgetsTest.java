/*
 * Checks custom widgets by feeding them touch events and clicks, then reading their fields and
 * callbacks. The first test is the only one that goes through the app. It clears three singletons,
 * boots AppHost against a server, then stops the server and drops the network so that a category
 * screen opens on its no-network panel. It then restores both and exercises retry, load-more,
 * spring-back and refresh. The other tests build one widget on a bare activity, log callbacks as
 * strings in calls and assert their order. stop drains the main looper, then stops a server if one
 * started.
 */
package com.lanvitro.noenemy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.cache.CacheManager;
import app.callback.banner.BannerHolder;
import app.data.DatabaseManager;
import app.prefs.PrefStore;

import com.lanvitro.noenemy.network.bean.HomeTop;
import com.lanvitro.noenemy.ui.sorttype.CategoryListTest;
import com.lanvitro.noenemy.ui.sorttype.TypeBookActivity;
import com.lanvitro.noenemy.view.banner.Banner;
import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;
import com.lanvitro.noenemy.view.tablayout.SegmentTabLayout;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.lanvitro.noenemy.view.tag.TagView;
import com.wudixs.godrdsuinvin.R;

import core.reader.app.widget.tablayout.listener.OnTabSelectListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/** The widgets' own rules (retry, pull thresholds, reselect, tap order, clamping), as screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Only the first test starts a server; in the others it stays null, which stop checks.
     */
    private StandInServer server;
    /**
     * Callback log shared by the listener lambdas in each test; it starts empty because each test
     * gets a new instance.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void stop() {
        // Runs whatever work the test left queued on the main looper before the server goes away.
        ShadowLooper.idleMainLooper();
        if (server != null) server.stop();
    }

    /** One finger stroke from fromY to toY, at the view's middle. */
    static void stroke(View view, float fromY, float toY) {
        // All three events share one timestamp and one x, so the gesture is a straight vertical
        // drag of toY - fromY pixels, negative when upward.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // A single MOVE covers the whole distance, so the widget sees the full travel in one step.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** A category screen opened offline: no-network panel, retry; then pulls on its book list. */
    @Test
    public void statusViewRetryAndPullGesturesOnACategoryScreen() throws Exception {
        // Cleared static instances keep state from another test out of this one.
        PrefStore.instance = null;
        CacheManager.instance = null;
        DatabaseManager.instance = null;
        server = StandInServer.start(0);
        AppHost.boot(server);
        // Stopped at once, so no request can succeed; together with the missing network this makes
        // the screen show the no-network hint.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network info can be put back before retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        TypeBookActivity.start(AppHost.current, "Fantasy", 0);
        TypeBookActivity screen = (TypeBookActivity) AppHost.settle(1500);
        MultipleStatusView types = screen.typeBookLoading;
        assertEquals(View.VISIBLE, types.retryPanel.getVisibility());
        assertEquals(screen.getString(R.string.no_network_view_hint), types.retryHint.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The new server may be on another port, so pointAt moves the app's base URL to it before
        // retry.
        server = CategoryListTest.serverWithMoreBooks();
        AppHost.pointAt(server);
        types.retryPanel.performClick();
        // The panels switch as soon as retry is tapped, before any response comes back.
        assertEquals(View.VISIBLE, types.loadingPanel.getVisibility());
        assertEquals(View.GONE, types.retryPanel.getVisibility());
        AppHost.settle(1500);
        // Both status views wrap no content: showContent takes them away.
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(View.GONE, screen.loading.getVisibility());
        assertEquals(20, screen.bookAdapter.getItemCount());

        TwinklingRefreshLayout refresh = screen.refreshLayout;
        // The content moves half the finger's travel, so a stroke of 3 * pull moves it 1.5 * pull,
        // past this height, while a stroke of pull moves it only pull / 2.
        int pull = refresh.pullHeight;
        // Starts 10 px above the bottom edge so the DOWN lands inside the layout.
        int bottom = refresh.getHeight() - 10;
        // Pulled up while the list can still scroll, the list takes it; at its end, it loads more.
        stroke(refresh, bottom, bottom - 3 * pull);
        // The list sits at its top with 20 rows, so it takes this drag and load-more does not
        // start.
        assertFalse(refresh.loadingMore);
        // Row 19 is the last of the first page's 20, so the next upward drag reaches the list's
        // end.
        screen.bookList.scrollToPosition(19);
        AppHost.settle(300);
        stroke(refresh, bottom, bottom - 3 * pull);
        // Load-more starts during the stroke itself; after the settle it has finished and added
        // the remaining 6 books, 20 + 6 = 26.
        assertTrue(refresh.loadingMore);
        AppHost.settle(1000);
        assertFalse(refresh.loadingMore);
        assertEquals(26, screen.bookAdapter.getItemCount());
        // The first drag on the list also folded the category header away, leaving no blank space.
        assertEquals(0, ((View) screen.topExpand.getParent()).getHeight());

        // The content follows half the finger's travel; released short of the header, it springs back.
        screen.bookList.scrollToPosition(0);
        AppHost.settle(300);
        // Travel of pull moves the content pull / 2, short of the threshold, so it returns to 0
        // and nothing reloads: the count stays 26.
        stroke(refresh, 10, 10 + pull);
        AppHost.settle(500);
        assertEquals(0f, screen.bookList.getTranslationY(), 0.01f);
        assertEquals(26, screen.bookAdapter.getItemCount());
        // Past it, the screen refreshes: back to the first page.
        stroke(refresh, 10, 10 + 3 * pull);
        AppHost.settle(1000);
        // The refresh reloads the first page only, so 26 rows fall back to 20, and refreshing is
        // cleared once it is done.
        assertEquals(20, screen.bookAdapter.getItemCount());
        assertFalse(refresh.refreshing);
    }

    @Test
    public void tagTapReportsClickThenSelectAndOneTagIsSelected() {
        // A null attribute set is enough here; setTags adds one child per string, in order, so
        // child 2 is "c".
        TagContainer tags = new TagContainer(Robolectric.buildActivity(Activity.class).setup().get(), null);
        tags.setTags(new String[]{"a", "b", "c"});
        tags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override public void onTagClick(int position, String text) { calls.add("click " + position + text); }
            @Override public void onTagSelected(int position, String text) { calls.add("select " + position + text); }
            @Override public void onTagLongClick(int position, String text) { calls.add("long " + position + text); }
        });
        tags.getChildAt(2).performClick();
        tags.getChildAt(1).performLongClick();
        // A click reports click and then select for the same tag, while a long press reports only
        // long.
        assertEquals(Arrays.asList("click 2c", "select 2c", "long 1b"), calls);
        tags.selectTag(0);
        tags.selectTag(2);
        // Selecting tag 2 cleared tag 0, so at most one tag is selected at a time.
        assertFalse(tags.getChildAt(0).isSelected());
        assertTrue(tags.getChildAt(2).isSelected());
    }

    @Test
    public void segmentTabTapSelectsOrReselectsAndSetCurrentTabIsSilent() {
        SegmentTabLayout tab = new SegmentTabLayout(Robolectric.buildActivity(Activity.class).setup().get(), null);
        tab.setTabData(new String[]{"m", "f"});
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override public void onTabSelect(int position) { calls.add("select " + position); }
            @Override public void onTabReselect(int position) { calls.add("reselect " + position); }
        });
        tab.getChildAt(1).performClick();
        // The second tap on the already selected tab is reported as reselect, not select.
        tab.getChildAt(1).performClick();
        // The pager's page change moves the strip back without a callback.
        tab.setCurrentTab(0);
        assertTrue(tab.getChildAt(0).isSelected());
        assertFalse(tab.getChildAt(1).isSelected());
        // Since setCurrentTab made tab 0 the selected one without a callback, this tap counts as a
        // reselect of 0.
        tab.getChildAt(0).performClick();
        assertEquals(Arrays.asList("select 1", "reselect 1", "reselect 0"), calls);
    }

    @Test
    public void bannerTapReportsItsPositionAndAutoplayWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(activity, null);
        activity.setContentView(banner);
        List<HomeTop> tops = Arrays.asList(new HomeTop(), new HomeTop(), new HomeTop());
        // A one-element array lets the lambda store the list it receives.
        List[] got = {null};
        banner.setAutoPlay(true).setPages(tops, new BannerHolder()).start()
                .setOnBannerItemListener((list, position) -> { got[0] = list; calls.add("tap " + position); });
        // The tapped page reports its own index, together with the very list given to setPages.
        banner.pageViews.get(2).performClick();
        assertSame(tops, got[0]);
        assertEquals(Arrays.asList("tap 2"), calls);
        int[] seen = new int[3];
        // Each pass idles the looper 100 ms past PLAY_DELAY, enough for one autoplay step;
        // starting on page 0 of three, the pager shows 1, then 2, then wraps to 0.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Banner.PLAY_DELAY + 100));
            seen[i] = banner.pager.getCurrentItem();
        }
        assertEquals("[1, 2, 0]", Arrays.toString(seen));
    }

    @Test
    public void ratingReportsOnlyOnLiftClampedAndIgnoresTouchWithoutListener() {
        RatingView stars = new RatingView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Laid out 500 px wide, since the score is read from the touch's x position.
        stars.layout(0, 0, 500, 100);
        // A review row only shows its score.
        stars.setScore(2);
        // With no listener set, a tap at x 50 leaves the score at 2.
        stroke(stars, 50, 50);
        assertEquals(2f, stars.getScore(), 0);
        stars.setOnScoreChangeListener(score -> calls.add("score " + score));
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 700, 50, 0));
        // The score follows the finger during the move but is held at 4 with x 700 past the right
        // edge, and no callback fires yet.
        assertEquals(4f, stars.getScore(), 0);
        assertTrue(calls.isEmpty());
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -30, 50, 0));
        // Lifted at x -30, left of the view, the score clamps to 0 and is reported once, on
        // ACTION_UP only.
        assertEquals(Arrays.asList("score 0"), calls);
    }
}
