/*
 * Looks up the fragment's views in the inflated layout, stores them in its public fields, and
 * routes taps on the refresh and searching icons to CollectFragment.click. The constructor must
 * run before the fragment uses those fields. Each lookup is required: a missing id fails at once,
 * with a message naming the field.
 */
package com.lanvitro.noenemy.ui.bookcollect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

public class CollectFragment_ViewBinding implements Unbinder {
  @UiThread
  public CollectFragment_ViewBinding(final CollectFragment target, View source) {
    View view;
    // The same view reference is reused to attach the click listener after the field has been
    // assigned.
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refresh' and method 'click'");
    target.refresh = Utils.castView(view, R.id.refresh, "field 'refresh'", ImageView.class);
    // DebouncingOnClickListener drops a tap that arrives while the previous one is still being
    // handled, so a rapid double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.searching, "field 'searching' and method 'click'");
    target.searching = Utils.castView(view, R.id.searching, "field 'searching'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These views only fill fields and get no listeners.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.collectBooks = Utils.findRequiredViewAsType(source, R.id.collectBooks, "field 'collectBooks'", RecyclerView.class);
    target.refreshItem = Utils.findRequiredViewAsType(source, R.id.refreshItem, "field 'refreshItem'", SwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
