/*
 * Passes sleep-timer choices from TimeDialog on to the talk dialog's listener, logging each one.
 */
package app.ui.dialog;

import app.reader.util.AppUtils;

public class TimeActions implements TimeDialog.TimeListener {
    public final TalkDialog dialog;

    public TimeActions(TalkDialog dialog) {
        this.dialog = dialog;
    }

    public void selectTimeNone() {
        // The none choice resets the talk dialog's time label to 0:00; the other choices leave the
        // label to the listener.
        AppUtils.logEvent("read_radio_click", "time", "none");
        dialog.timeText.setText("0:00");
        dialog.listener.setTimeNone();
    }

    public void selectTime15() {
        AppUtils.logEvent("read_radio_click", "time", "15");
        dialog.listener.setTime15();
    }

    public void selectTime30() {
        AppUtils.logEvent("read_radio_click", "time", "30");
        dialog.listener.setTime30();
    }

    public void selectTime60() {
        AppUtils.logEvent("read_radio_click", "time", "60");
        dialog.listener.setTime60();
    }
}
