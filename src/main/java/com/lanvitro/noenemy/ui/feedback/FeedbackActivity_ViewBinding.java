package com.lanvitro.noenemy.ui.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wudixs.godrdsuinvin.R;

/**
 * Binds FeedbackActivity's type list, text field, submit button and book title by id, and sends
 * clicks on the submit button and on back to the activity's onClick. The activity tells the two
 * apart by view id. The submit button is both stored and clickable, while back is bound only for
 * its click.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        target.recyclerFeedback = Utils.findRequiredViewAsType(source, R.id.recyclerFeedback, "field 'recyclerFeedback'", RecyclerView.class);
        target.etFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'etFeedback'", AppCompatEditText.class);
        View view;
        // One lookup fills the tvPostDesc field and also receives the click listener, so that the
        // field and the listener refer to the same view.
        view = Utils.findRequiredView(source, R.id.tvPostDesc, "field 'tvPostDesc' and method 'onClick'");
        target.tvPostDesc = Utils.castView(view, R.id.tvPostDesc, "field 'tvPostDesc'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
        target.bookTitle = Utils.findRequiredViewAsType(source, R.id.bookTitle, "field 'bookTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        // Repeat clicks in quick succession are dropped before onClick runs, so a double tap on
        // back calls finish only once.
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
