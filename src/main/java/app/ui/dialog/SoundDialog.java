/*
 * Bottom sheet of four voice options; each tap calls the matching SoundActions method and then
 * closes the sheet, and the close control only dismisses it.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.wudixs.godrdsuinvin.R;

public class SoundDialog extends BaseDialog {
    /**
     * Assigned by the caller after construction. The click handlers cast it to SoundActions, so it
     * must be one before any option is tapped.
     */
    public SoundListener listener;

    public SoundDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.soundone).setOnClickListener(v -> {
            ((SoundActions) listener).selectSoundOne();
            dismiss();
        });
        root.findViewById(R.id.soundtwo).setOnClickListener(v -> {
            ((SoundActions) listener).selectSoundTwo();
            dismiss();
        });
        root.findViewById(R.id.soundthree).setOnClickListener(v -> {
            ((SoundActions) listener).selectSoundThree();
            dismiss();
        });
        root.findViewById(R.id.soundfour).setOnClickListener(v -> {
            ((SoundActions) listener).selectSoundFour();
            dismiss();
        });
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
    public int getLayoutId() {
        return R.layout.talk_sound;
    }

    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface SoundListener {
    }
}
