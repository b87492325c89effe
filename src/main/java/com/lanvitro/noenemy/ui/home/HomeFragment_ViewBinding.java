/*
 * Assigns HomeFragment's pager and tab strip from the inflated layout; each lookup throws if the
 * id is missing or the view has another type, and unbind clears nothing.
 */
package com.lanvitro.noenemy.ui.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.slide.SlidingTab;
import com.wudixs.godrdsuinvin.R;

public class HomeFragment_ViewBinding implements Unbinder {

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment fragment, View view) {
        fragment.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewPager.class);
        fragment.tab = Utils.findRequiredViewAsType(view, R.id.tab, "field 'tab'", SlidingTab.class);
    }

    @Override
    public void unbind() {
    }
}
