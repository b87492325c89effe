/*
 * Saves the read-aloud speed and passes it on when the user releases the speed slider; moves
 * during the drag are ignored.
 */
package app.ui.dialog;

import app.fastscroll.seekbar.SeekBarEvent;
import app.fastscroll.seekbar.SeekBarListener;
import app.prefs.PrefStore;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.view.seekbar.IndicatorSeekBar;

public class SpeedActions implements SeekBarListener {
    public final TalkDialog dialog;

    public SpeedActions(TalkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSeekChanged(SeekBarEvent seekParams) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
        int sp = indicatorSeekBar.getProgress();
        // Speed is at least 1: releasing at 0 stores and sends 1, while releasing at 8 sends 8.
        // The value is committed under TTSSPEED before the talk listener is told.
        if (sp < 1) sp = 1;
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putInt("TTSSPEED", sp);
        prefStore.editor.commit();
        AppUtils.logEvent("read_radio_click", "speed", String.valueOf(sp));
        dialog.listener.onSpeedChanged(sp);
    }
}
