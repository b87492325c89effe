/*
 * Exercises the profile tab, reached as tab index 3 of the main screen. Reading time, ranking and
 * day are seeded in PrefStore before the screen opens. One test keeps today's date so the stored
 * values show as they are, while another stores a past day so the ranking is drawn again and
 * today's time is reset. The rows are driven by clicks: day/night mode, share, policy, cache
 * clearing through a ConfirmDialog, and a profile edit that saves sex and script and recreates the
 * main screen.
 */
package com.lanvitro.noenemy.ui.owner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.prefs.AppSettings;
import app.prefs.DateUtils;
import app.prefs.PrefStore;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ProfileEditDialog;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.lanvitro.noenemy.view.OwnerItem;
import com.wudixs.godrdsuinvin.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OwnerFragmentTest extends StandInCase {

    public static OwnerFragment openProfile() throws Exception {
        MainActivity main = openMain();
        click(main.tabs[3]);
        return fragment(main, OwnerFragment.class);
    }

    /**
     * Returns the text on the right side of a profile row, such as the mode name or the cache
     * size.
     */
    public static String right(OwnerItem row) {
        return row.rightContent.getText().toString();
    }

    @Test
    public void showsReadingTimeAndRankingAndItsRowsWork() throws Exception {
        // Stores 5 hours plus 60000 ms in total and 40 minutes for today, both in ms, with
        // DATETODAY set to today so these values are kept; the expected total line holds 5 and
        // today 40, so the extra minute is not shown.
        PrefStore.getInstance().editor.putLong("ALLREAD", 5 * 3600000L + 60000).putLong("TODAYREAD", 40 * 60000L)
                .putString("DATETODAY", DateUtils.todayDate()).putInt("RANKING", 123456).commit();
        // A 5000-byte file in the cache's covers folder makes the cache size nonzero, and its
        // deletion shows that clearing worked.
        File cover = new File(RootApp.instance.getCacheDir(), "covers/b001.png");
        cover.getParentFile().mkdirs();
        java.nio.file.Files.write(cover.toPath(), new byte[5000]);
        OwnerFragment profile = openProfile();
        MainActivity main = (MainActivity) profile.getActivity();
        assertEquals("累計閱讀5小時，今日閱讀40分鐘", profile.totalRead.getText().toString());
        assertEquals("今日閱讀排名：123456", profile.tvRanking.getText().toString());
        assertEquals("男生、繁體中文", profile.userSet.getText().toString());
        // Showing the profile records this event with an empty payload.
        assertTrue(events().contains("home_uzone_show {}"));

        assertEquals("日間模式", right(profile.daynight));
        click(profile.daynight);
        // After one click, day mode is on and the row's text has changed.
        assertTrue(AppSettings.isDayMode());
        assertEquals("夜間模式", right(profile.daynight));
        // The main activity is still registered in RootApp.activityViews after the mode switch.
        assertTrue(RootApp.instance.activityViews.containsKey(main));

        click(profile.rootView.findViewById(R.id.ownershare));
        // The started intent is a chooser; the ACTION_SEND intent it wraps is read from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("我在用這款小說閱讀器，一起來看書吧：https://play.google.com/store/apps/details?id=YOUR_APP_ID",
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(profile.rootView.findViewById(R.id.ownerpolicy));
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://privacy.example/policy", policy.getStringExtra("url"));

        // The size is nonzero because of the cover file written above.
        assertNotEquals("0 B", right(profile.ownerchche));
        click(profile.ownerchche);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("清除緩存", confirm.titleText.getText().toString());
        // Confirming deletes the cover file, resets the row to 0 B and shows a toast.
        click(confirm.confirmButton);
        assertFalse(cover.exists());
        assertEquals("0 B", right(profile.ownerchche));
        assertEquals("緩存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewDayDrawsTheRankingAgainAndStartsTodayAtZero() throws Exception {
        // A stored day other than today, with 40 minutes read and ranking 5, makes opening the
        // profile treat today as a new day.
        PrefStore.getInstance().editor.putString("DATETODAY", "2020-01-01").putLong("TODAYREAD", 40 * 60000L).putInt("RANKING", 5).commit();
        OwnerFragment profile = openProfile();
        int ranking = PrefStore.getInstance().getInt("RANKING", 0);
        // The new ranking must lie in 100000..299999, so the stored 5 cannot survive.
        assertTrue(ranking >= 100000 && ranking <= 299999);
        // The default of -1 makes a missing key fail instead of passing as 0, so today's time must
        // actually be stored as zero.
        assertEquals(0L, PrefStore.getInstance().prefs.getLong("TODAYREAD", -1));
        assertEquals("今日閱讀排名：" + ranking, profile.tvRanking.getText().toString());
        // The same day keeps it.
        mainController.pause().resume();
        assertEquals(ranking, PrefStore.getInstance().getInt("RANKING", 0));
    }

    @Test
    public void profileEditSavesAndRecreatesTheMainScreenInSimplifiedScript() throws Exception {
        OwnerFragment profile = openProfile();
        click(profile.rootView.findViewById(R.id.modifySet));
        ProfileEditDialog dialog = (ProfileEditDialog) ShadowDialog.getLatestDialog();
        // setNv picks the girls' setting and languageJan the simplified script, as the saved
        // values below show.
        dialog.findViewById(R.id.setNv).performClick();
        dialog.findViewById(R.id.languageJan).performClick();
        click(dialog.confirmView);
        assertFalse(dialog.isShowing());
        assertFalse(AppSettings.isSexMan());
        assertEquals("zh_cn", PrefStore.getInstance().getString("YUYAN", ""));
        // mainController now holds a new activity, recreated after the confirm, whose texts use
        // the simplified script.
        MainActivity again = mainController.get();
        assertNotSame(profile.getActivity(), again);
        assertEquals("书架", again.tabs[0].getText().toString());
        assertEquals("女生、简体中文", fragment(again, OwnerFragment.class).userSet.getText().toString());
    }
}
