/*
 * Hosts a WebFragment that shows the url passed in the intent, under a title bar that starts from
 * the title extra and then follows page titles reported by the fragment. The activity registers
 * itself as the fragment's page listener before committing it, and it uses no presenter.
 */
package com.lanvitro.noenemy.ui.web;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.BasePresenter;

import com.lanvitro.noenemy.base.BaseActivity;
import com.wudixs.godrdsuinvin.R;

public class WebActivity extends BaseActivity<BasePresenter> implements WebFragment.WebPageListener {

    public WebFragment webFragment;
    public TextView tvTitle;
    public String title;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // url reaches the fragment through its arguments, which it reads in onCreate, and a
        // missing extra leaves it null.
        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // 初始化fragment
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        // Set before commit because the fragment hands its listener to the web chrome client when
        // its view is created.
        webFragment.setListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_web, webFragment);
        transaction.commit();
    }

    /**
     * These keys must match the ones read in initData, and a null title leaves the bar empty until
     * a page title arrives.
     */
    public static void start(@NonNull Activity context, @NonNull String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void onTitleChanged(String title) {
        // Null or empty page titles are ignored, so the last shown title stays.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
