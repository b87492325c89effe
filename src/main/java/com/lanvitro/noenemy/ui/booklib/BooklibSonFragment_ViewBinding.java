/*
 * Binds the three lists and the status view of the book-category page into BooklibSonFragment's
 * fields; each lookup throws when its id is missing or has a different view type.
 */
package com.lanvitro.noenemy.ui.booklib;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

public class BooklibSonFragment_ViewBinding implements Unbinder {
  @UiThread
  public BooklibSonFragment_ViewBinding(BooklibSonFragment target, View source) {
    target.bookTypes = Utils.findRequiredViewAsType(source, R.id.bookTypes, "field 'bookTypes'", RecyclerView.class);
    target.bookLabels = Utils.findRequiredViewAsType(source, R.id.bookLabels, "field 'bookLabels'", RecyclerView.class);
    target.bookRanks = Utils.findRequiredViewAsType(source, R.id.bookRanks, "field 'bookRanks'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
  }

  /**
   * Nothing is cleared on unbind, so the fields keep their views.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
