/*
 * Connects a SuperActivity to its inflated layout by looking up each required view by id and
 * storing it in the activity's matching field. Four views (upChapterList, feedback, backLoading
 * and back) also get click listeners, and all of them forward to the same target.click method,
 * which tells them apart by the view it receives. All lookups happen in the constructor, so the
 * fields are usable once it returns.
 */
package com.lanvitro.noenemy.ui.content;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.bookcontent.view.OperateCenter;
import com.lanvitro.noenemy.bookcontent.view.OperateGuide;
import com.lanvitro.noenemy.bookcontent.view.OpetateSetting;
import com.lanvitro.noenemy.view.FastRecyclerView;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

public class SuperActivity_ViewBinding implements Unbinder {
    @UiThread
    public SuperActivity_ViewBinding(final SuperActivity target, View source) {
        // A required lookup throws IllegalStateException when the id is absent; the quoted text
        // names the field in that error message.
        target.readBackground = Utils.findRequiredView(source, R.id.readBackground, "field 'readBackground'");
        target.opetateSetting = Utils.findRequiredViewAsType(source, R.id.opetateSetting, "field 'opetateSetting'", OpetateSetting.class);
        target.operateGuide = Utils.findRequiredViewAsType(source, R.id.settingGuide, "field 'operateGuide'", OperateGuide.class);
        target.readcontent = Utils.findRequiredViewAsType(source, R.id.readcontent, "field 'readcontent'", ContentPage.class);
        // The view is found first and then cast separately so that the same reference can both
        // fill the field and take the click listener.
        View view = Utils.findRequiredView(source, R.id.upChapterList, "field 'upChapterList' and method 'click'");
        target.upChapterList = Utils.castView(view, R.id.upChapterList, "field 'upChapterList'", ImageView.class);
        // The debouncing listener drops repeat clicks that arrive in quick succession before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // Every clickable view goes to this one method; the view it is given is what lets
                // click choose the action.
                target.click(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'click'");
        target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.click(source);
            }
        });
        target.bookTitle = Utils.findRequiredViewAsType(source, R.id.bookTitle, "field 'bookTitle'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MultipleStatusView.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", RelativeLayout.class);
        target.bgview = Utils.findRequiredView(source, R.id.bgview, "field 'bgview'");
        target.barTop = Utils.findRequiredView(source, R.id.barTop, "field 'barTop'");
        // The field is named chapters, but the view comes from the fastScroll id.
        target.chapters = Utils.findRequiredViewAsType(source, R.id.fastScroll, "field 'chapters'", FastRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.backLoading, "field 'backLoading' and method 'click'");
        target.backLoading = Utils.castView(view, R.id.backLoading, "field 'backLoading'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.click(source);
            }
        });
        target.talkLoading = Utils.findRequiredView(source, R.id.talkLoading, "field 'talkLoading'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", FrameLayout.class);
        target.operateCenter = Utils.findRequiredViewAsType(source, R.id.operateCenter, "field 'operateCenter'", OperateCenter.class);
        target.fastNavi = Utils.findRequiredView(source, R.id.fastNavi, "field 'fastNavi'");
        // Back is bound only for its click and is not stored in any field of the target.
        view = Utils.findRequiredView(source, R.id.back, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.click(source);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
