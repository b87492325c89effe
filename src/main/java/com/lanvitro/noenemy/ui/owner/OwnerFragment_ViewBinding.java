/*
 * Binds OwnerFragment's view fields to views in the inflated layout and routes every tappable row
 * to the fragment's single click method. The ownerchche and daynight views are both stored in
 * fields and given listeners. The policy, share, profile and feedback rows only get listeners. The
 * constructor must run before the fragment reads those fields.
 */
package com.lanvitro.noenemy.ui.owner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitro.noenemy.view.OwnerItem;
import com.wudixs.godrdsuinvin.R;

public class OwnerFragment_ViewBinding implements Unbinder {
  @UiThread
  public OwnerFragment_ViewBinding(final OwnerFragment target, View source) {
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.totalRead = Utils.findRequiredViewAsType(source, R.id.totalRead, "field 'totalRead'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tvRanking, "field 'tvRanking'", TextView.class);
    target.userSet = Utils.findRequiredViewAsType(source, R.id.userSet, "field 'userSet'", TextView.class);
    View view;
    // The view is looked up once, then cast into the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.ownerchche, "field 'ownerchche' and method 'click'");
    target.ownerchche = Utils.castView(view, R.id.ownerchche, "field 'ownerchche'", OwnerItem.class);
    // DebouncingOnClickListener drops repeat taps that arrive before the next frame. This prevents
    // double dialogs or double launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.daynight, "field 'daynight' and method 'click'");
    target.daynight = Utils.castView(view, R.id.daynight, "field 'daynight'", OwnerItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These rows have no field; each one only forwards taps to click, which tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.ownerpolicy, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ownershare, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifySet, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nothing is released here; the target keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
