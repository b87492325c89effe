/*
 * Connects the voice picker to the talk dialog. Each choice logs the chosen label, shows that
 * label in the talk dialog's voiceText and forwards to that dialog's TalkListener. SoundDialog
 * casts its listener to this class, so this is the implementation it requires.
 */
package app.ui.dialog;

import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.wudixs.godrdsuinvin.R;

public class SoundActions implements SoundDialog.SoundListener {
    public final TalkDialog dialog;

    public SoundActions(TalkDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Option one pairs label talkmode1 with setSoundOne; the other three options follow the same
     * numbering.
     */
    public void selectSoundOne() {
        AppUtils.logEvent("read_radio_click", "sound", RootApp.getStringById(R.string.talkmode1));
        dialog.voiceText.setText(RootApp.getStringById(R.string.talkmode1));
        dialog.listener.setSoundOne();
    }

    public void selectSoundTwo() {
        AppUtils.logEvent("read_radio_click", "sound", RootApp.getStringById(R.string.talkmode2));
        dialog.voiceText.setText(RootApp.getStringById(R.string.talkmode2));
        dialog.listener.setSoundTwo();
    }

    public void selectSoundThree() {
        AppUtils.logEvent("read_radio_click", "sound", RootApp.getStringById(R.string.talkmode3));
        dialog.voiceText.setText(RootApp.getStringById(R.string.talkmode3));
        dialog.listener.setSoundThree();
    }

    public void selectSoundFour() {
        AppUtils.logEvent("read_radio_click", "sound", RootApp.getStringById(R.string.talkmode4));
        dialog.voiceText.setText(RootApp.getStringById(R.string.talkmode4));
        dialog.listener.setSoundFour();
    }
}
