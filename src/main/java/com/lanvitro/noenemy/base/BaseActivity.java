/*
 * Base class for presenter-backed screens: subclasses supply the layout id, the presenter and the
 * view and data setup, and onCreate runs these in a fixed order. It applies the saved language,
 * sets the layout, records this activity in ActivityTracker by weak reference, binds views and
 * links the presenter before initViews and initData. onDestroy removes the tracker entry and
 * detaches the presenter.
 */
package com.lanvitro.noenemy.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import app.base.BasePresenter;
import app.base.AbstractPresenter;
import app.base.BaseView;
import app.core.ActivityTracker;
import app.prefs.AppSettings;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;

import java.lang.ref.WeakReference;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    public T presenter;
    /**
     * Reloaded from AppSettings on every resume, so a setting changed on another screen shows up
     * once this screen returns.
     */
    public boolean isSexMan;

    public void refreshState() {
        isSexMan = AppSettings.isSexMan();
        AppSettings.isDayMode();
    }

    /**
     * From API 23, true sets the light status bar (dark icons) and false clears it.
     * setSystemUiVisibility replaces the whole flag set, so any other system UI flags are cleared
     * too.
     */
    public void setLightStatusBar(boolean dark){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏亮色且黑色字体
            if (dark){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public int getColorById(int colorId) {
        return this.getResources().getColor(colorId);
    }


    public abstract int getLayoutId();
    public abstract void initViews();
    public abstract void initData();
    public abstract T createPresenter();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Applied before super.onCreate so resources loaded during creation use the stored
        // language; "zh_tw" is used when none is saved.
        LanguageUtils.setLanguage(this, PrefStore.getInstance().prefs.getString("YUYAN", "zh_tw"));

        super.onCreate(savedInstanceState);

        int layoutId = getLayoutId();
        // A layout id of 0 or less skips setContentView.
        if (layoutId > 0) setContentView(layoutId);

        ActivityTracker.getInstance().activities.add(new WeakReference<Activity>(this));

        ButterKnife.bind(this);
        presenter = createPresenter();
        // A non-null presenter must also be an AbstractPresenter, or the cast throws
        // ClassCastException.
        if (presenter != null) ((AbstractPresenter) presenter).view = this;

        initViews();
        initData();

        setLightStatusBar(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityTracker mTracker = ActivityTracker.getInstance();
        for (WeakReference<Activity> ref : mTracker.activities) {
            Activity activity = ref.get();
            // Removes only the first entry for this activity and breaks at once, so the loop does
            // not go on over the collection it just changed.
            if (activity != null && activity == this) {
                mTracker.activities.remove(ref);
                break;
            }
        }

        if (presenter != null) presenter.detach();
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }
}
