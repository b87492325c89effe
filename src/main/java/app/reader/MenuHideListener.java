/*
 * Runs at the start and end of the reader menu's hide animation. At the start it removes the
 * background click handler, so a tap during the animation cannot call hideMenu again, and it
 * applies the status bar color. At the end it makes the root view, top bar and settings panel
 * invisible and applies the color again.
 */
package app.reader;

import android.view.View;
import android.view.animation.Animation;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public class MenuHideListener implements Animation.AnimationListener {
    public final SuperActivity activity;

    public MenuHideListener(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.bgview.setOnClickListener(null);
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rootview.setVisibility(View.INVISIBLE);
        activity.barTop.setVisibility(View.INVISIBLE);
        activity.opetateSetting.setVisibility(View.INVISIBLE);
        activity.applyStatusBarColor();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
