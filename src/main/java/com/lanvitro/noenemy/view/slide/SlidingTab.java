package com.lanvitro.noenemy.view.slide;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The home screen's tab strip: a material TabLayout, which takes its titles and current tab from
 * the ViewPager given to setupWithViewPager.
 */
public class SlidingTab extends TabLayout {

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
