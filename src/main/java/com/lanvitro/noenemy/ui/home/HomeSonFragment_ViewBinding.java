/*
 * Assigns HomeSonFragment's banner, both book lists and the status view from the inflated layout,
 * each lookup throwing if its id is missing or has another type. It also sends clicks on the
 * searching view to fragment.click through butterknife's DebouncingOnClickListener, which drops
 * rapid repeat clicks so a double tap does not open search twice.
 */
package com.lanvitro.noenemy.ui.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.banner.Banner;
import com.wudixs.godrdsuinvin.R;

public class HomeSonFragment_ViewBinding implements Unbinder {

    @UiThread
    public HomeSonFragment_ViewBinding(final HomeSonFragment fragment, View view) {
        fragment.banner = Utils.findRequiredViewAsType(view, R.id.banner, "field 'banner'", Banner.class);
        fragment.friendsbooks = Utils.findRequiredViewAsType(view, R.id.friendsbooks, "field 'friendsbooks'", RecyclerView.class);
        fragment.wondfulbooks = Utils.findRequiredViewAsType(view, R.id.wondfulbooks, "field 'wondfulbooks'", RecyclerView.class);
        fragment.loading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", MultipleStatusView.class);
        // The searching view is looked up only to attach its click listener; it is not stored on
        // the fragment.
        View view1 = Utils.findRequiredView(view, R.id.searching, "method 'click'");
        view1.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                fragment.click(view);
            }
        });
    }

    /**
     * unbind neither clears the fragment's fields nor removes the click listener.
     */
    @Override
    public void unbind() {
    }
}
