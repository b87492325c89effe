/*
 * Shows one url in a WebView with JavaScript, DOM storage, database storage and geolocation turned
 * on and an extended user agent. The url comes from the arguments read in onCreate. onCreateView
 * binds the views, configures the WebView, starts the load and shows the loading state. The page
 * listener set by the host is passed to the chrome client when the view is created and cleared on
 * detach.
 */
package com.lanvitro.noenemy.ui.web;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import app.core.main.ui.web.WebChromeClientImpl;
import app.core.main.ui.web.WebViewClientImpl;

import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

/**
 * 基于Fragment的WebView
 */
public class WebFragment extends Fragment {

    public WebView mWebView;
    public MultipleStatusView loading;

    public WebPageListener listener;

    /**
     * url地址
     */
    public String url;
    public boolean pendingReload;
    public boolean pageLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments url stays null.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        // 绑定视图
        ButterKnife.bind(this, view);
        // Runs after binding, which fills mWebView and loading, since using them earlier would
        // throw a NullPointerException.
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置使用支持javaScript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置滚动条的样式
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // 设置监听器
        mWebView.setWebViewClient(new WebViewClientImpl(this));
        // The listener is read here, so setListener must come before view creation, and a later
        // call changes only this fragment's field.
        mWebView.setWebChromeClient(new WebChromeClientImpl(this, listener));
        // 设置使用宽视角
        mWebView.getSettings().setUseWideViewPort(true);
        // 否可以保存密码
        mWebView.getSettings().setSavePassword(false);
        // 添加User Agent
        String orgWebUserAgent = mWebView.getSettings().getUserAgentString();
        // Appends a marker to the default agent, so an agent string S becomes S followed by ";
        // MYAPP".
        String newWebUserAgent = orgWebUserAgent + "; MYAPP";
        mWebView.getSettings().setUserAgentString(newWebUserAgent);
        // 布局算法,设置为只渲染一列宽度
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 开启数据库存储
        mWebView.getSettings().setDatabaseEnabled(true);
        // App-private directory named database, used below as the geolocation database path.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        mWebView.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        mWebView.getSettings().setGeolocationDatabasePath(dir);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        // 载入目标页面
        mWebView.loadUrl(url);

        // Loading shows right after the load starts, and retry clears pendingReload, shows loading
        // again and reloads the current page.
        loading.showLoading();
        loading.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingReload = false;
                loading.showLoading();
                mWebView.reload();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference held in this field once the fragment is detached.
        listener = null;
    }

    /**
     * Web页加载的监听接口
     */
    public interface WebPageListener {
        void onProgressChanged(int newProgress);

        void onTitleChanged(String title);
    }

    /**
     * Must be called before the view is created for the chrome client to receive this listener.
     */
    public void setListener(WebPageListener listener) {
        this.listener = listener;
    }

}
