/*
 * Hosts two tabs in a pager, each a HomeSonFragment for one gender, with the user's own gender
 * first. It logs a page-show event whenever a tab is selected and whenever the fragment becomes
 * visible while its pager exists. It loads no data itself, which is why createPresenter returns
 * null.
 */
package com.lanvitro.noenemy.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BasePresenter;
import app.reader.util.AppUtils;
import app.prefs.AppSettings;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.view.slide.SlidingTab;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<BasePresenter> {
    public SlidingTab tab;
    public ViewPager pager;

    /**
     * Tab titles in pager order, filled in initViews and handed to the adapter together with the
     * child fragments.
     */
    public List<String> titles = new ArrayList<>();

    // The first tab shows the user's own gender, the second the other one.
    public final void reportPageShow(int position) {
        boolean isSexMan = AppSettings.isSexMan();
        // Example: for a male user, position 0 logs "page_M" and position 1 logs "page_F"; for a
        // female user the two are swapped.
        AppUtils.logEvent("home_index_show", "cs", position == 0 ? "page_" + (isSexMan ? "M" : "F") : "page_" + (!isSexMan ? "M" : "F"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pager is null until the views are bound, so visibility changes before that log nothing.
        if (isVisibleToUser && pager != null) {
            reportPageShow(pager.getCurrentItem());
        }
    }

    @Override
    public void initViews(View view) {
        removeRestoredPages();
        // Titles and child fragments are both ordered by isSexMan, which keeps each tab title
        // paired with its gender (0 goes with manrecommend).
        titles.add(getString(isSexMan ? R.string.manrecommend : R.string.girlrecommend));
        titles.add(getString(isSexMan ? R.string.girlrecommend : R.string.manrecommend));
        List<Fragment> fragments = new ArrayList<>();
        HomeSonFragment fragment = new HomeSonFragment();
        // Example: for a female user, titles are [girlrecommend, manrecommend] and the child
        // genders are [1, 0], so index 0 always matches the user's gender.
        fragment.setGender(isSexMan ? 0 : 1);
        HomeSonFragment gfragment = new HomeSonFragment();
        gfragment.setGender(isSexMan ? 1 : 0);
        fragments.add(fragment);
        fragments.add(gfragment);
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        // The tab strip takes its labels and count from the adapter just set, so the adapter must
        // be attached first.
        tab.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only fires on a selection change; the page shown at start is logged only through
                // setUserVisibleHint.
                reportPageShow(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
