/*
 * Opens the main screen through StandInCase.openMain and works its views directly. The first test
 * checks that the shelf and profile tabs show server data. It then feeds startWithPosition's
 * intent back into the running activity through the kept controller, so the existing screen
 * switches tab. The second test puts the shelf into check mode with setOperateVisible. It confirms
 * that both the back key and the cancel button restore the tab bar without finishing the activity.
 */
package com.lanvitro.noenemy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lanvitro.noenemy.ui.bookcollect.CollectFragment;
import com.lanvitro.noenemy.ui.owner.OwnerFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.AppHost;

/** The main screen's own parts: its tabs, the way back to a tab, and the shelf's edit bar. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInCase {

    @Test
    public void shelfAndProfileTabsShowTheirDataAndStartWithPositionTurnsTheRunningScreen() throws Exception {
        MainActivity main = openMain();
        assertTrue(main.tabs[0].isSelected());
        CollectFragment shelf = fragment(main, CollectFragment.class);
        assertTrue(AppHost.texts(shelf.getView(), new ArrayList<>())
                .containsAll(Arrays.asList("The Iron Lantern", "Harbor City Nights", "Crown of Ash")));
        // Tab index 3 maps to pager page 3, whose fragment is the OwnerFragment read next.
        main.tabs[3].performClick();
        assertEquals(3, main.mainPager.getCurrentItem());
        assertTrue(AppHost.texts(fragment(main, OwnerFragment.class).getView(), new ArrayList<>()).contains("男生、繁體中文"));

        MainActivity.startWithPosition(main, 1);
        // CLEAR_TOP with SINGLE_TOP makes the running instance receive the intent instead of a new
        // one being created, so it is delivered through mainController.newIntent rather than
        // launched.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags());
        mainController.newIntent(intent);
        assertEquals(1, main.mainPager.getCurrentItem());
        assertTrue(main.tabs[1].isSelected());
        assertFalse(main.tabs[3].isSelected());
    }

    @Test
    public void editBarDrivesTheShelfAndBackOrCancelLeavesIt() throws Exception {
        MainActivity main = openMain();
        CollectFragment shelf = fragment(main, CollectFragment.class);
        // Switching to tab 2 first shows that setOperateVisible returns the pager to page 0, the
        // shelf, from another tab.
        main.tabs[2].performClick();
        main.setOperateVisible(true);
        assertEquals(0, main.mainPager.getCurrentItem());
        assertEquals(View.GONE, main.tabBar.getVisibility());
        assertTrue(shelf.checkMode);
        assertEquals("刪除(0)", main.deleteText.getText().toString());
        click(main.checkAllText);
        // Check-all selects all three shelf books, so the count goes from 0 to 3.
        assertEquals("刪除(3)", main.deleteText.getText().toString());

        // Back while editing only closes the edit bar; the screen stays open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, main.operateBar.getVisibility());
        assertEquals(View.VISIBLE, main.tabBar.getVisibility());
        assertFalse(shelf.checkMode);
        assertFalse(main.isFinishing());

        main.setOperateVisible(true);
        // click adds a frame after the tap so ButterKnife's debounce lets later clicks through.
        click(main.findViewById(com.wudixs.godrdsuinvin.R.id.cancelOperate));
        assertEquals(View.GONE, main.operateBar.getVisibility());
        assertFalse(shelf.checkMode);
    }
}
