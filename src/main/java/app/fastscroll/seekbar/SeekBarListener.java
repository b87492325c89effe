/*
 * Callbacks for an IndicatorSeekBar: each progress change as a SeekBarEvent, plus touch-tracking
 * start and stop.
 */
package app.fastscroll.seekbar;

import com.lanvitro.noenemy.view.seekbar.IndicatorSeekBar;

public interface SeekBarListener {
    void onSeekChanged(SeekBarEvent seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
