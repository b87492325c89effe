/*
 * Slider callback for the background dialog's brightness bar; it writes into that dialog's
 * settings and applies the level through the dialog's setBrightness.
 */
package app.ui.dialog;

import android.widget.SeekBar;

import app.reader.util.AppUtils;

public class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final BackgroundDialog dialog;

    public BrightnessListener(BackgroundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While follow-system is on, moves are neither stored nor applied. Releasing the thumb
        // then turns follow-system off, so later moves take effect.
        if (!dialog.settings.isFollowSystem()) {
            dialog.settings.setLightLevel(progress);
            dialog.setBrightness(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        AppUtils.logEvent("read_bg_click", "light", String.valueOf(seekBar.getProgress()));
        dialog.systemBrightnessView.setSelected(false);
        dialog.settings.setFollowSystem(false);
    }
}
