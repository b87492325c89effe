/*
 * Handles the two buttons of the voice-pack download dialog for a SuperActivity and logs each
 * choice under read_radio_down_click. Choosing download resets the dialog's progress to 0 before
 * the activity starts downloading the TTS resources, so the bar starts empty.
 */
package app.reader;

import app.ui.dialog.DownloadDialog;

import app.reader.util.AppUtils;
import app.tts.TtsDownloadManager;

import com.lanvitro.noenemy.ui.content.SuperActivity;

public  class RadioDownListener  implements DownloadDialog.DownloadListener {
    public final SuperActivity activity;

    public RadioDownListener(SuperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRadioDown() {
        AppUtils.logEvent("read_radio_down_click", "cs", "down");
        activity.downloadDialog.updateProgress(0);
        activity.downloadTtsResources();
    }

    @Override
    public void onRadioCancel() {
        AppUtils.logEvent("read_radio_down_click", "cs", "cancel");
        // Cancel also stops a voice pack download that is running, not just the log.
        TtsDownloadManager.getInstance().pause();
    }
}
