/*
 * Base activity that tints the system status bar from a color resource and picks light or dark bar
 * icons to match it. onCreate takes the resource id from getStatusBarColorRes, which subclasses
 * override, stores it in statusBarColor and applies it through the shared ReadThemeView.
 * setSupportActionBar reuses the same resource as the toolbar background.
 */
package com.lanvitro.noenemy.ui.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.base.BasePresenter;
import app.reader.util.AppUtils;

import app.ui.style.ReadThemeView;

import com.lanvitro.noenemy.base.BaseActivity;
import com.wudixs.godrdsuinvin.R;

public abstract class StatusBarActivity<T extends BasePresenter> extends BaseActivity<T> {
    public ReadThemeView statusBarHelper;
    /**
     * Holds a color resource id, not a resolved color, so each use goes through
     * getResources().getColor or setBackgroundResource.
     */
    public int statusBarColor;
    public void applyStatusBarColor(){
        try {
            statusBarHelper.barParams.statusBarColor = getResources().getColor(statusBarColor);
            // Light colors get light-bar mode with 0.2; any other color gets false with 0.
            if (AppUtils.isLightColor(getResources().getColor(statusBarColor))){
                statusBarHelper.setLightStatusBar(true,0.2f);
            }else {
                if (AppUtils.isLightColor(getResources().getColor(statusBarColor))) {
                    statusBarHelper.setLightStatusBar(true, 0.2f);
                } else {
                    statusBarHelper.setLightStatusBar(false, 0f);
                }
            }
            // The extra color and dark-bar calls run only where ReadThemeView reports support, and
            // apply() then pushes all the settings at once.
            if (ReadThemeView.isSupported()){
                statusBarHelper.setStatusBarColor(getResources().getColor(statusBarColor));
                if (AppUtils.isLightColor(getResources().getColor(statusBarColor))){
                    statusBarHelper.setDarkStatusBar(true, 0.3f);
                }else {
                    statusBarHelper.setDarkStatusBar(false, 0.3f);
                }
            }
            statusBarHelper.apply();
        } catch (Exception e) {
        }
    }
    public int getStatusBarColorRes() {
        return R.color.colorPrimary;
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ReadThemeView.getInstance(this).apply();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }
        statusBarHelper= ReadThemeView.getInstance(this);
        // The id must be set before applyStatusBarColor and before any setSupportActionBar call,
        // because both read this field.
        statusBarColor=getStatusBarColorRes();
        applyStatusBarColor();
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        if(toolbar!=null){
            toolbar.setBackgroundResource(statusBarColor);
        }
        super.setSupportActionBar(toolbar);
    }
}
