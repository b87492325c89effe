package com.lanvitro.noenemy.ui.bookpresent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import b.b.b_2;
import b.b.c_2;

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
   * Assigns each view field PresentActivity uses by id. Clicks on collect, backFeedback,
   * pleaseread, back and feedback all go to target.click, which tells them apart by id.
   */
  @UiThread
  public PresentActivity_ViewBinding(final PresentActivity target, View source) {

    target.followpersons = c_2.b(source, R.id.followpersons, "field 'followpersons'", TextView.class);
    target.wordscount = c_2.b(source, R.id.wordscount, "field 'wordscount'", TextView.class);
    target.cover = c_2.b(source, R.id.cover, "field 'cover'", ImageView.class);
    target.bookTitle = c_2.b(source, R.id.bookTitle, "field 'bookTitle'", TextView.class);
    target.bookWriteBy = c_2.b(source, R.id.bookWriteBy, "field 'bookWriteBy'", TextView.class);
    target.finishing = c_2.b(source, R.id.finishing, "field 'finishing'", TextView.class);
    target.largetype = c_2.b(source, R.id.largetype, "field 'largetype'", TextView.class);
    target.smalltype = c_2.b(source, R.id.smalltype, "field 'smalltype'", TextView.class);
    target.simpleintrduce = c_2.b(source, R.id.simpleintrduce, "field 'simpleintrduce'", TextView.class);
    target.tags = c_2.b(source, R.id.tags, "field 'tags'", TagContainer.class);
    target.lastchapter = c_2.b(source, R.id.lastchapter, "field 'lastchapter'", TextView.class);
    target.updatetime = c_2.b(source, R.id.updatetime, "field 'updatetime'", TextView.class);
    target.givesocre = c_2.b(source, R.id.givesocre, "field 'givesocre'", TextView.class);
    target.nonepeoplesaid = c_2.b(source, R.id.nonepeoplesaid, "field 'nonepeoplesaid'", TextView.class);
    View view;
    // One lookup serves both the collect field and its click handler.
    view = c_2.a(source, R.id.collect, "field 'collect' and method 'click'");
    target.collect = c_2.a(view, R.id.collect, "field 'collect'", ImageView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
    target.loading = c_2.b(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
    target.presenttop = c_2.b(source, R.id.presenttop, "field 'presenttop'", ImageView.class);
    target.perplesex = c_2.b(source, R.id.perplesex, "field 'perplesex'", ImageView.class);
    target.listsaid = c_2.b(source, R.id.listsaid, "field 'listsaid'", RecyclerView.class);
    target.scrollview = c_2.b(source, R.id.scrollview, "field 'scrollview'", ObserverScrollview.class);
    // These three are kept as plain View because PresentActivity only sets their alpha.
    target.statusbar = c_2.a(source, R.id.statusbar, "field 'statusbar'");
    target.bar = c_2.a(source, R.id.bar, "field 'bar'");
    target.backBlack = c_2.a(source, R.id.backBlack, "field 'backBlack'");
    view = c_2.a(source, R.id.backFeedback, "field 'backFeedback' and method 'click'");
    target.backFeedback = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
    target.titleTop = c_2.b(source, R.id.titleTop, "field 'titleTop'", TextView.class);
    // pleaseread, back and feedback have no field; only their clicks are wired.
    view = c_2.a(source, R.id.pleaseread, "method 'click'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
    view = c_2.a(source, R.id.back, "method 'click'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
    view = c_2.a(source, R.id.feedback, "method 'click'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Nothing is released here; fields and listeners stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
