/*
 * Ends the secondary thumb's hide animation on the FastScroller by making the thumb view GONE and
 * clearing the scroller's secondaryHideAnimator field. Cancel and end share this work; after a
 * cancel Android also calls onAnimationEnd, so it runs twice with the same final state.
 */
package app.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lanvitro.noenemy.view.FastScroller;

public class SecondaryThumbHideListener extends AnimatorListenerAdapter {

    public final FastScroller scroller;

    public SecondaryThumbHideListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        scroller.secondaryThumb.setVisibility(View.GONE);
        scroller.secondaryHideAnimator = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        scroller.secondaryThumb.setVisibility(View.GONE);
        scroller.secondaryHideAnimator = null;
    }
}
