/*
 * Performs the same steps as MenuHideListener. While the hide animation runs, the background view
 * has no click handler and the status bar color is applied. When the animation ends, the root
 * view, top bar and settings panel become invisible, which keeps their layout space, and the color
 * is applied again.
 */
package app.reader;

import android.view.View;
import android.view.animation.Animation;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public class ToolbarHideListener implements Animation.AnimationListener {
    public final SuperActivity activity;

    public ToolbarHideListener(SuperActivity activity) {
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
