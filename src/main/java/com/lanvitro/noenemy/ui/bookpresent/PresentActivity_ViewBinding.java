/*
 * Binds PresentActivity's view fields to layout ids and wires its click handler. Each lookup goes
 * through butterknife's findRequiredView helpers, which throw if the id is absent from the layout.
 * Five ids, namely collect, backFeedback, pleaseread, back and feedback, get a
 * DebouncingOnClickListener that forwards to target.click, where a switch on the view id picks the
 * action. The activity uses these fields without null checks, so this binding must run before
 * initViews or any presenter callback.
 */
package com.lanvitro.noenemy.ui.bookpresent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.ObserverScrollview;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.wudixs.godrdsuinvin.R;

/**
 * 详情页面
 */

public class PresentActivity_ViewBinding implements Unbinder {

  /**
   * Fields are assigned straight onto target, so they must be visible to this class, as
   * PresentActivity's public fields are.
   */
  @UiThread
  public PresentActivity_ViewBinding(final PresentActivity target, View source) {

    target.followpersons = Utils.findRequiredViewAsType(source, R.id.followpersons, "field 'followpersons'", TextView.class);
    target.wordscount = Utils.findRequiredViewAsType(source, R.id.wordscount, "field 'wordscount'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.bookTitle, "field 'bookTitle'", TextView.class);
    target.bookWriteBy = Utils.findRequiredViewAsType(source, R.id.bookWriteBy, "field 'bookWriteBy'", TextView.class);
    target.finishing = Utils.findRequiredViewAsType(source, R.id.finishing, "field 'finishing'", TextView.class);
    target.largetype = Utils.findRequiredViewAsType(source, R.id.largetype, "field 'largetype'", TextView.class);
    target.smalltype = Utils.findRequiredViewAsType(source, R.id.smalltype, "field 'smalltype'", TextView.class);
    target.simpleintrduce = Utils.findRequiredViewAsType(source, R.id.simpleintrduce, "field 'simpleintrduce'", TextView.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TagContainer.class);
    target.lastchapter = Utils.findRequiredViewAsType(source, R.id.lastchapter, "field 'lastchapter'", TextView.class);
    target.updatetime = Utils.findRequiredViewAsType(source, R.id.updatetime, "field 'updatetime'", TextView.class);
    target.givesocre = Utils.findRequiredViewAsType(source, R.id.givesocre, "field 'givesocre'", TextView.class);
    target.nonepeoplesaid = Utils.findRequiredViewAsType(source, R.id.nonepeoplesaid, "field 'nonepeoplesaid'", TextView.class);
    View view;
    // collect needs both a field and a listener, so it is fetched as a plain View, cast for the
    // field, and given the listener on the same instance.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'click'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", ImageView.class);
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on the shelf
    // icon does not toggle it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
    target.presenttop = Utils.findRequiredViewAsType(source, R.id.presenttop, "field 'presenttop'", ImageView.class);
    target.perplesex = Utils.findRequiredViewAsType(source, R.id.perplesex, "field 'perplesex'", ImageView.class);
    target.listsaid = Utils.findRequiredViewAsType(source, R.id.listsaid, "field 'listsaid'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObserverScrollview.class);
    target.statusbar = Utils.findRequiredView(source, R.id.statusbar, "field 'statusbar'");
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    target.backBlack = Utils.findRequiredView(source, R.id.backBlack, "field 'backBlack'");
    // backFeedback is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.backFeedback, "field 'backFeedback' and method 'click'");
    target.backFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.titleTop, "field 'titleTop'", TextView.class);
    // pleaseread, back and feedback are only wired to click and have no field, and the view
    // variable is reused for each.
    view = Utils.findRequiredView(source, R.id.pleaseread, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * unbind does nothing, so the fields and listeners stay attached after it is called.
   */
  @Override
  public void unbind() {
  }
}
