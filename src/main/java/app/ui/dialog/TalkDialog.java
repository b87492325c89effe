/*
 * Bottom-sheet control for read-aloud playback, covering play and pause, quit, speed, sleep timer
 * and voice. User actions are logged and forwarded to listener, which the caller must assign
 * before any control is used. The timer and voice are chosen in child dialogs. Their action
 * objects hold this dialog, write back into its timeText or voiceText, and call the same listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.prefs.AppSettings;
import app.reader.theme.ReaderSettings;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.view.seekbar.IndicatorSeekBar;
import com.wudixs.godrdsuinvin.R;

public class TalkDialog extends BaseDialog {
    public TalkListener listener;
    public TextView timeText, resumeText, voiceText;
    public IndicatorSeekBar speedBar;
    public ImageView playStatusIcon;
    public View quitItem;
    /**
     * Its initializer runs after initViews, so initViews must not set this field; setPlaying keeps
     * it and the two play views in step.
     */
    public boolean playing = false;

    /**
     * Needs initViews to have run, because it updates resumeText and playStatusIcon. The text
     * shows talkplaying while stopped and talkstop while playing, and the icon shows talkplay
     * while playing.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        resumeText.setText(!this.playing ? R.string.talkplaying : R.string.talkstop);
        playStatusIcon.setImageResource(this.playing ? R.mipmap.talkplay : R.mipmap.talkpause);
    }

    public TalkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    public void setupWindow() {
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(R.drawable.dialogread);
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0f);
            applyAnimation(w);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void initViews(View root) {
        playStatusIcon = root.findViewById(R.id.textPlayStatus);
        resumeText = root.findViewById(R.id.textResume);
        playStatusIcon.setOnClickListener(v -> {
            // The logged action comes from the state before the toggle, and the listener then gets
            // the new state. For example, when playing is true the dialog logs play and sends
            // false.
            String action = playing ? "play" : "pause";

            AppUtils.logEvent("read_radio_click", action, action);

            setPlaying(!playing);

            listener.onPlayToggle(playing);
        });

        quitItem = root.findViewById(R.id.quitItem);
        quitItem.setOnClickListener(v -> {
            AppUtils.logEvent("read_radio_click", "exit", "exit");
            listener.onQuit();
        });

        speedBar = root.findViewById(R.id.seekbarSpeed);
        // Range is capped at 15 and starts at the stored speed; new values are saved only by
        // SpeedActions when the thumb is released.
        speedBar.setMax(15.0F);
        speedBar.setProgress(AppSettings.getTtsSpeed());
        speedBar.setOnSeekChangeListener(new SpeedActions(this));

        timeText = root.findViewById(R.id.textTime);
        timeText.setOnClickListener(v -> {
            Context context = getContext();
            // A new TimeDialog is built on each tap and wired with TimeActions so its choices
            // update this dialog.
            TimeDialog timeDialog = new TimeDialog(context, R.style.BDialog);
            timeDialog.listener = new TimeActions(this);
            timeDialog.show();
        });

        voiceText = root.findViewById(R.id.textVoice);
        // label for the stored sound type
        int soundType = ReaderSettings.getInstance().soundType;
        String soundName = RootApp.getStringById(R.string.talkmode1);
        // Stored types map to labels as 0 to talkmode3, 1 to talkmode2, 2 to talkmode1 and 3 to
        // talkmode4; any other value keeps the talkmode1 default.
        switch (soundType) {
            case 0:
                soundName = RootApp.getStringById(R.string.talkmode3);
                break;
            case 1:
                soundName = RootApp.getStringById(R.string.talkmode2);
                break;
            case 2:
                soundName = RootApp.getStringById(R.string.talkmode1);
                break;
            case 3:
                soundName = RootApp.getStringById(R.string.talkmode4);
                break;
        }
        voiceText.setText(soundName);
        voiceText.setOnClickListener(v -> {
            Context context = getContext();
            // Follows the timer's pattern: a new SoundDialog on each tap, with SoundActions
            // pointing back to this dialog.
            SoundDialog soundDialog = new SoundDialog(context, R.style.BDialog);
            soundDialog.listener = new SoundActions(this);
            soundDialog.show();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.operate_talk;
    }

    /**
     * Callbacks from this dialog and its timer and voice pickers; the setTime and setSound methods
     * are reached through TimeActions and SoundActions.
     */
    public interface TalkListener {
        void setTimeNone();

        void setTime15();

        void setTime30();

        void setTime60();

        void setSoundOne();

        void setSoundTwo();

        void setSoundThree();

        void setSoundFour();

        void onQuit();

        void onPlayToggle(boolean playing);

        void onSpeedChanged(int sp);
    }
}
