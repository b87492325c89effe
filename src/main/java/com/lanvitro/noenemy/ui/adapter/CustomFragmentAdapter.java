/*
 * ViewPager adapter over a caller-supplied list of fragments, with optional tab titles kept in a
 * parallel list.
 */
package com.lanvitro.noenemy.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CustomFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;
    public CustomFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }
    public List<Fragment> getFragments(){
        return fragments;
    }
    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return fragments==null? 0 :fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or empty titles give an empty title. Otherwise titles must be at least as long
        // as fragments, or get throws IndexOutOfBoundsException.
        if (titles==null || titles.isEmpty()){
            return "";
        }
        return titles.get(position);
    }

}
