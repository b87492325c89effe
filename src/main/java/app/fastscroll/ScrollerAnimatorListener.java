/*
 * Animator listener that overrides no callbacks and ignores the scroller passed to it.
 */
package app.fastscroll;

import android.animation.AnimatorListenerAdapter;

import com.lanvitro.noenemy.view.FastScroller;

public class ScrollerAnimatorListener extends AnimatorListenerAdapter {

    public ScrollerAnimatorListener(FastScroller fastScroller) {
    }
}
