/*
 * Binds FindingActivity's public view fields to their layout ids and routes clicks on the
 * cleanInput, startquery and back views to target.click, all inside the constructor. The
 * "required" lookups fail at once if the layout lacks an id, and the description strings name the
 * field or method in that error. DebouncingOnClickListener drops a click that arrives right after
 * another one has been handled. unbind leaves the fields and listeners as they are.
 */
package com.lanvitro.noenemy.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.tablayout.SegmentTabLayout;
import com.wudixs.godrdsuinvin.R;

public class FindingActivity_ViewBinding implements Unbinder {
    @UiThread
    public FindingActivity_ViewBinding(FindingActivity target, View source) {
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SegmentTabLayout.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.searchInput, "field 'searchInput'", EditText.class);
        // One lookup serves both the field cast and the click listener, so the description names
        // both uses.
        View view = Utils.findRequiredView(source, R.id.cleanInput, "field 'cleanInput' and method 'click'");
        target.cleanInput = Utils.castView(view, R.id.cleanInput, "field 'cleanInput'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.click(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.startquery, "field 'startquery' and method 'click'");
        target.startquery = Utils.castView(view, R.id.startquery, "field 'startquery'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.click(p);
            }
        });
        // The searchBooks field is bound to the view with id result, not an id of its own name.
        target.searchBooks = Utils.findRequiredViewAsType(source, R.id.result, "field 'searchBooks'", RecyclerView.class);
        target.thinking = Utils.findRequiredViewAsType(source, R.id.thinking, "field 'thinking'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
        // Back has no field; its view is looked up only to attach the click handler.
        Utils.findRequiredView(source, R.id.back, "method 'click'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.click(p);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
