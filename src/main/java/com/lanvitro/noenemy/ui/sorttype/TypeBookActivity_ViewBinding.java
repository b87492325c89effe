/*
 * Connects TypeBookActivity to its layout: it sets each view field by id from the source view and
 * attaches click handlers. Utils.findRequiredViewAsType and findRequiredView fail when an id is
 * not found or, for the typed call, when the view is of another type. The back view calls
 * onButtonClick and then click, while arrowLayout calls only click. The fields must be set before
 * the activity's initViews and initData use them.
 */
package com.lanvitro.noenemy.ui.sorttype;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.ExpandLayout;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.pullrefresh.TwinklingRefreshLayout;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.wudixs.godrdsuinvin.R;

public class TypeBookActivity_ViewBinding implements Unbinder {

  @UiThread
  public TypeBookActivity_ViewBinding(final TypeBookActivity target, View source) {
    target.topTag = Utils.findRequiredViewAsType(source, R.id.topTag, "field 'topTag'", TagContainer.class);
    target.bottomTag = Utils.findRequiredViewAsType(source, R.id.bottomTag, "field 'bottomTag'", TagContainer.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bookList = Utils.findRequiredViewAsType(source, R.id.bookList, "field 'bookList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.choosType = Utils.findRequiredViewAsType(source, R.id.choosType, "field 'choosType'", TextView.class);
    target.arrowExpand = Utils.findRequiredViewAsType(source, R.id.arrowExpand, "field 'arrowExpand'", ImageView.class);
    target.topExpand = Utils.findRequiredViewAsType(source, R.id.topExpand, "field 'topExpand'", ExpandLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
    target.typeBookLoading = Utils.findRequiredViewAsType(source, R.id.typeBookLoading, "field 'typeBookLoading'", MultipleStatusView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onButtonClick' and method 'click'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap runs both handlers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrowLayout, "method 'click'");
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
