package com.lanvitro.noenemy.ui.end;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wudixs.godrdsuinvin.R;

/**
 * Binds EndActivity's title text and book list by id and sends clicks on back and getmore to the
 * activity's onClick, which chooses the action from the view's id. Neither clickable view is
 * stored in a field.
 */
public class EndActivity_ViewBinding implements Unbinder {
    @UiThread
    public EndActivity_ViewBinding(final EndActivity target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.recyclerBooks = Utils.findRequiredViewAsType(source, R.id.recyclerBooks, "field 'recyclerBooks'", RecyclerView.class);
        View view;
        // Looked up only to attach the listener; a missing view throws an error whose message
        // names the onClick method.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.getmore, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
