/*
 * Bottom sheet for choosing the reader's page-turn mode and toggling skipByVoice, both held on the
 * shared ReaderSettings instance. The four mode views map to skipMode values out of order: mode1
 * to 3, mode2 to 2, mode3 to 0 and mode4 to 1. setMode stores the value on ReaderSettings and in
 * prefs under "MODESKPI", then highlights the matching view. Each mode tap calls the listener
 * without a null check, so the listener must be set before the dialog is shown.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.reader.util.AppUtils;

import com.wudixs.godrdsuinvin.R;

public class ReadModeDialog extends BaseDialog {

    // readConfig.skipMode
    public TextView modeOneView;
    public TextView modeTwoView;
    public TextView modeThreeView;
    public TextView modeFourView;
    // readConfig.skipByVoice
    public TextView volumeSwitch;

    /**
     * Notified after every mode tap, but not after a skipByVoice toggle.
     */
    public ModeChangeListener listener;
    public ReaderSettings readConfig;

    public ReadModeDialog(Context context) {
        super(context, R.style.BDialog);
    }

    @Override
    public void initViews(View v) {
        // Assigned first because setMode, called below, reads and writes it.
        readConfig = ReaderSettings.getInstance();

        modeOneView = v.findViewById(R.id.mode1);
        modeOneView.setOnClickListener(v1 -> {
            setMode(3);
            listener.onModeChanged();
        });

        modeTwoView = v.findViewById(R.id.mode2);
        modeTwoView.setOnClickListener(v2 -> {
            setMode(2);
            listener.onModeChanged();
        });

        modeThreeView = v.findViewById(R.id.mode3);
        modeThreeView.setOnClickListener(v3 -> {
            setMode(0);
            listener.onModeChanged();
        });

        modeFourView = v.findViewById(R.id.mode4);
        modeFourView.setOnClickListener(v4 -> {
            setMode(1);
            listener.onModeChanged();
        });

        // Restores the highlight for the stored mode and commits that same value to prefs again.
        // It must run after all four views are found, since setMode updates every one of them.
        setMode(readConfig.skipMode);

        volumeSwitch = v.findViewById(R.id.volumeTurn);
        volumeSwitch.setSelected(readConfig.skipByVoice);
        volumeSwitch.setOnClickListener(v5 -> {
            // Flips the current flag, then logs, stores and shows the new value in that order.
            boolean voice = !readConfig.skipByVoice;
            AppUtils.logEvent("read_turnp_click", "cs", voice ? "volume_on" : "volume_off");
            readConfig.setSkipByVoice(voice);
            volumeSwitch.setSelected(voice);
        });

        View close = v.findViewById(R.id.close);
        close.setOnClickListener(v6 -> dismiss());
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // Anchored to the bottom at full width, with no dimming behind it.
            window.setBackgroundDrawableResource(R.drawable.dialogread);
            window.setGravity(Gravity.BOTTOM);
            window.setDimAmount(0.0f);
            applyAnimation(window);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Values outside 0 to 3 are still stored, but they match no case and leave the highlight as it
     * was. Example: setMode(0) stores 0 and selects only modeThreeView.
     */
    public final void setMode(int mode) {
        readConfig.skipMode = mode;
        PrefStore prefStore = PrefStore.getInstance();
        // commit writes synchronously, so the mode is persisted before the highlight changes.
        prefStore.editor.putInt("MODESKPI", mode);
        prefStore.editor.commit();

        switch (mode) {
            case 0:
                modeOneView.setSelected(false);
                modeTwoView.setSelected(false);
                modeThreeView.setSelected(true);
                modeFourView.setSelected(false);
                break;
            case 1:
                modeOneView.setSelected(false);
                modeTwoView.setSelected(false);
                modeThreeView.setSelected(false);
                modeFourView.setSelected(true);
                break;
            case 2:
                modeOneView.setSelected(false);
                modeTwoView.setSelected(true);
                modeThreeView.setSelected(false);
                modeFourView.setSelected(false);
                break;
            case 3:
                modeOneView.setSelected(true);
                modeTwoView.setSelected(false);
                modeThreeView.setSelected(false);
                modeFourView.setSelected(false);
                break;
        }
    }

    public interface ModeChangeListener {
        void onModeChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.operatepagetype;
    }
}
