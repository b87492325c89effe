/*
 * Binds the views of the book-category layout into BookLibFragment's fields and routes clicks on
 * the six labels and the search view to its click method. Each lookup throws when its id is absent
 * from source, so the layout must contain pager, tab, label1 to label6 and searching.
 */
package com.lanvitro.noenemy.ui.booklib;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.tablayout.SegmentTabLayout;
import com.wudixs.godrdsuinvin.R;

public class BookLibFragment_ViewBinding implements Unbinder {
  @UiThread
  public BookLibFragment_ViewBinding(BookLibFragment target, View source) {
    // findRequiredViewAsType also checks the view's type, so these ids must point to a ViewPager
    // and a SegmentTabLayout.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SegmentTabLayout.class);
    // The same view fills label1 and gets the click listener, so the lookup message names both the
    // field and the method.
    View view1 = Utils.findRequiredView(source, R.id.label1, "field 'label1' and method 'click'");
    target.label1 = Utils.castView(view1, R.id.label1, "field 'label1'", TextView.class);
    // DebouncingOnClickListener ignores clicks that arrive in quick succession.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.label2, "field 'label2' and method 'click'");
    target.label2 = Utils.castView(view2, R.id.label2, "field 'label2'", TextView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.label3, "field 'label3' and method 'click'");
    target.label3 = Utils.castView(view3, R.id.label3, "field 'label3'", TextView.class);
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.label4, "field 'label4' and method 'click'");
    target.label4 = Utils.castView(view4, R.id.label4, "field 'label4'", TextView.class);
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    View view5 = Utils.findRequiredView(source, R.id.label5, "field 'label5' and method 'click'");
    target.label5 = Utils.castView(view5, R.id.label5, "field 'label5'", TextView.class);
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    View view6 = Utils.findRequiredView(source, R.id.label6, "field 'label6' and method 'click'");
    target.label6 = Utils.castView(view6, R.id.label6, "field 'label6'", TextView.class);
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The search view has no field; it is looked up only to forward its clicks, which click turns
    // into a FindingActivity start.
    View view7 = Utils.findRequiredView(source, R.id.searching, "method 'click'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  /**
   * unbind does nothing here: the fragment's view fields and the click listeners stay set after it
   * is called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
