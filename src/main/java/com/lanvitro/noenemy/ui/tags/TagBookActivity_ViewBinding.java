/*
 * Binds the views of TagBookActivity from its layout and wires the back button, then undoes both
 * in unbind. The constructor assigns each public view field by id and adds one click listener, and
 * unbind clears them all and may run only once.
 */
package com.lanvitro.noenemy.ui.tags;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.wudixs.godrdsuinvin.R;

public class TagBookActivity_ViewBinding implements Unbinder {
  private TagBookActivity target;

  private View backView;

  @UiThread
  public TagBookActivity_ViewBinding(final TagBookActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup needs a view with this id and type, and the quoted text names the member in the
    // failure message.
    target.topTag = Utils.findRequiredViewAsType(source, R.id.topTag, "field 'topTag'", TagContainer.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.bookList, "field 'bookList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onButtonClick' and method 'click'");
    backView = view;
    // ButterKnife debounces this listener so a quick double tap fires once, and one tap calls
    // onButtonClick and then click, both of which finish the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick(clickedView);
        target.click(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TagBookActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTag = null;
    target.title = null;
    target.bookList = null;
    target.refreshLayout = null;
    target.loading = null;

    // Removing the listener drops its hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
