/*
 * Binds RankBookActivity's title, list and loading views from the layout and sends taps on the
 * back view to the activity's click method, which finishes the activity. Each lookup throws when
 * the view is absent.
 */
package com.lanvitro.noenemy.ui.rank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

public class RankBookActivity_ViewBinding implements Unbinder {
  @UiThread
  public RankBookActivity_ViewBinding(final RankBookActivity target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.bookList, "field 'bookList'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
    View view;
    // The back view has no field; a debounced listener forwards its taps to click.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
