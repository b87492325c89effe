/*
 * Animation callbacks for showing a SuperActivity's background. The status bar color is applied as
 * the animation starts, and only after it ends does a tap on the background view hide the menu.
 */
package app.reader;

import android.view.animation.Animation;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public class BackgroundShowListener implements Animation.AnimationListener {
    public final SuperActivity activity;

    public BackgroundShowListener(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.bgview.setOnClickListener((v)->activity.hideMenu());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
