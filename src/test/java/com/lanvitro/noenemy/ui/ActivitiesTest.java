/*
 * Drives each listed activity through its own static start or launch helper from a plain host
 * activity, with a StandInServer on a system-chosen port behind the app. setUp starts the server,
 * clears the cached PrefStore and boots AppHost with the server before building the host; tearDown
 * stops the server. Each test calls a starter on the host. Then resumed takes the recorded intent
 * and launches it through AppHost. It checks the class, the resumed state and that the content
 * frame's first child matches the activity's layout. Finally it lets 1.5 s of queued work run.
 */
package com.lanvitro.noenemy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.prefs.PrefStore;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.ui.activity.FindingActivity;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.activity.SplashActivity;
import com.lanvitro.noenemy.ui.bookpresent.PresentActivity;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.lanvitro.noenemy.ui.end.EndActivity;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.ui.rank.RankBookActivity;
import com.lanvitro.noenemy.ui.sorttype.TypeBookActivity;
import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.wudixs.godrdsuinvin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.AppHost;
import stubs.server.StandInServer;

/**
 * Each activity in the manifest, started by its own start/launch method with the stand-in server
 * behind it, reaches onResume showing its layout and takes the server's answer without failing.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Created anew for every test and handed to AppHost.boot, so no test sees another's server.
     */
    private StandInServer server;
    /**
     * The activity whose startActivity calls are captured; presentThenReader replaces it with the
     * resumed detail screen so the reader is started from there.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one.
        server = StandInServer.start(0);
        // Cleared before AppHost.boot so the boot does not pick up a store cached by an earlier
        // test.
        PrefStore.instance = null;
        AppHost.boot(server);
        // A bare, fully set-up Activity used only as the caller of the start helpers; Robolectric
        // records what it starts instead of running it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches what host last started, checks it is resumed with its layout, lets its loads land. */
    private Activity resumed(Class<? extends Activity> type) throws Exception {
        // Takes the next intent recorded from host, so exactly the starter's intent must have been
        // sent since the last call; with none recorded this is null and the launch cannot proceed.
        Activity activity = AppHost.launch(shadowOf(host).getNextStartedActivity());
        assertEquals(type, activity.getClass());
        assertTrue(activity.isResumed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // getLayoutId belongs to BaseActivity, so every class passed here must extend it or this
        // cast throws.
        int layout = ((BaseActivity<?>) activity).getLayoutId();
        // Inflating the same id again, unattached, gives a reference view; only classes are
        // compared, since a new instance never equals the one on screen.
        assertEquals(LayoutInflater.from(activity).inflate(layout, content, false).getClass(), content.getChildAt(0).getClass());
        // Lets the activity's loads from the server arrive and be handled, so an exception while
        // taking the answer fails this test rather than a later one.
        AppHost.settle(1500);
        return activity;
    }

    @Test
    public void splash() throws Exception {
        // The launcher intent for the app's own package, which resumed then expects to be
        // SplashActivity.
        host.startActivity(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        resumed(SplashActivity.class);
    }

    @Test
    public void main() throws Exception {
        // Position 1 opens the main screen on its second tab.
        MainActivity.startWithPosition(host, 1);
        resumed(MainActivity.class);
    }

    @Test
    public void finding() throws Exception {
        FindingActivity.start(host);
        resumed(FindingActivity.class);
    }

    @Test
    public void presentThenReader() throws Exception {
        PresentActivity.start(host, "b001");
        // Making the detail screen the host means the read button's intent is recorded from it,
        // where resumed will look next.
        host = resumed(PresentActivity.class);
        // The detail's read button; clicking it should start SuperActivity.
        host.findViewById(R.id.pleaseread).performClick();
        resumed(SuperActivity.class);
    }

    @Test
    public void end() throws Exception {
        EndActivity.start(host, "The Iron Lantern");
        resumed(EndActivity.class);
    }

    @Test
    public void feedback() throws Exception {
        FeedbackActivity.start(host, "The Iron Lantern", "b001", "0", true);
        resumed(FeedbackActivity.class);
    }

    @Test
    public void rank() throws Exception {
        RankBookActivity.launch(host, "m_hot", "Most followed", 0);
        resumed(RankBookActivity.class);
    }

    @Test
    public void type() throws Exception {
        TypeBookActivity.start(host, "Fantasy", 0);
        resumed(TypeBookActivity.class);
    }

    @Test
    public void tag() throws Exception {
        TagBookActivity.start(host, "cultivation", 0);
        resumed(TagBookActivity.class);
    }

    @Test
    public void web() throws Exception {
        WebActivity.start(host, "https://privacy.example/policy", "Privacy");
        resumed(WebActivity.class);
    }
}
