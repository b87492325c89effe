/*
 * Works like BackgroundShowListener, but applies the status bar color a second time at the end of
 * the animation. This happens after the click handler that hides the menu is attached to the
 * background view.
 */
package app.reader;

import android.view.animation.Animation;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public class BackgroundShowRefreshListener implements Animation.AnimationListener {
    public final SuperActivity activity;

    public BackgroundShowRefreshListener(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bgview.setOnClickListener((v)->activity.hideMenu());
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
