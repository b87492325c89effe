/*
 * Binds SplashActivity's views the way Butterknife-generated code does. The constructor looks up
 * each id in source, casts it into the target's public fields, and wraps nextPage and zhengce
 * clicks in DebouncingOnClickListener, which forwards to clickView. The guide-page views are not
 * bound here; initData finds them itself.
 */
package com.lanvitro.noenemy.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.wudixs.godrdsuinvin.R;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Each findRequired call throws if the id is missing or has the wrong type, so activity_splash
     * must contain every id used below.
     */
    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        target.guidePager = Utils.findRequiredViewAsType(source, R.id.guidePager, "field 'guidePager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.nextPage, "field 'nextPage' and method 'clickView'");
        target.nextPage = Utils.castView(view, R.id.nextPage, "field 'nextPage'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhengce, "field 'zhengce' and method 'clickView'");
        target.zhengce = Utils.castView(view, R.id.zhengce, "field 'zhengce'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
        target.splashSlogn = Utils.findRequiredViewAsType(source, R.id.splashSlogn, "field 'splashSlogn'", TextView.class);
        target.guide=Utils.findRequiredView(source,R.id.guide,"field 'guide'");
    }
    /**
     * Nothing is released here, so the target keeps its view references and listeners after
     * unbind.
     */
    @Override
    public void unbind() {

    }
}
