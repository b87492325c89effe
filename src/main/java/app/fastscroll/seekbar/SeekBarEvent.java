/*
 * Immutable value passed to SeekBarListener.onSeekChanged; its three final fields are set once in
 * the constructor, so a listener may keep the event.
 */
package app.fastscroll.seekbar;

import com.lanvitro.noenemy.view.seekbar.IndicatorSeekBar;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekBarEvent {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public SeekBarEvent(IndicatorSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
