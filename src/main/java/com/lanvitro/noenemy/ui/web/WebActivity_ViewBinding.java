/*
 * Binds the title view and back-button click of WebActivity from its layout and clears both in
 * unbind, which may run only once.
 */
package com.lanvitro.noenemy.ui.web;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wudixs.godrdsuinvin.R;
import butterknife.Unbinder;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View backView;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    // The field tvTitle is bound to the view with id title.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // This debounced click forwards the back tap to click, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Nulling target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
