/*
 * PagerAdapter over a fixed list of prebuilt views. The page count is the list size, and each view
 * is its own page key.
 */
package com.lanvitro.noenemy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CustomViewAdapter extends PagerAdapter {

    public List<View> views;
    public CustomViewAdapter(List<View> views) {
        this.views=views;
    }
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view==object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view leaves the container but stays in the list, so the same instance can be added
        // again when the page returns.
        container.removeView(views.get(position));
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adding fails if the view already has a parent, so the views must be supplied detached.
        container.addView(views.get(position));
        return views.get(position);
    }
}
