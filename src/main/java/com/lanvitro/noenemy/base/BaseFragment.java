package com.lanvitro.noenemy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import app.base.BasePresenter;
import app.base.AbstractPresenter;
import app.base.BaseView;
import app.prefs.AppSettings;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    public boolean isSexMan;
    public boolean isDayMode;
    public T presenter;
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void initData();

    public abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are read before super.onCreate, from isSexMan and isDayMode respectively.
        isSexMan = AppSettings.isSexMan();
        isDayMode = AppSettings.isDayMode();

        super.onCreate(savedInstanceState);

        presenter = createPresenter();
        // A non-null presenter must also be an AbstractPresenter, or the cast throws
        // ClassCastException.
        if (presenter != null) ((AbstractPresenter) presenter).attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);

        // Binding precedes initViews so bound fields are set when it runs.
        ButterKnife.bind(this, rootView);

        initViews(rootView);
        initData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detach();
    }

    /**
     * Removes the child pages restored with a re-created screen: they have lost their gender (and
     * the sex may have changed), so they give way to the pages the screen makes anew.
     */
    public final void removeRestoredPages() {
        FragmentTransaction restored = getChildFragmentManager().beginTransaction();
        for (Fragment page : getChildFragmentManager().getFragments()) restored.remove(page);
        restored.commitNow();
    }


}
