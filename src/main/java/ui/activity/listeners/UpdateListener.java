/*
 * Relays an app-update download, reported through the TTS download listener interface, to
 * MainActivity's update dialog: progress goes to the dialog, completion switches its button to
 * install and starts installation, and an error shows a tip and resets the download button.
 */
package ui.activity.listeners;

import app.tts.TtsDownloadManager;
import app.ui.dialog.UpdateDialog;

import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.wudixs.godrdsuinvin.R;

public class UpdateListener implements TtsDownloadManager.TtsDownloadListener {

    public final MainActivity activity;

    public UpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        activity.updateDialog.updateProgress(progress);
    }

    @Override
    public void onComplete() {
        UpdateDialog dialog = activity.updateDialog;
        // action code paired with the install label
        dialog.actionCode = 10005;
        dialog.showDownloadButton(activity.getString(R.string.upinstall));
        activity.installUpdate();
    }

    @Override
    public void onError(String error) {
        activity.updateDialog.setContent(activity.getString(R.string.updownloadtips));
        activity.resetDownloadButton();
    }
}
