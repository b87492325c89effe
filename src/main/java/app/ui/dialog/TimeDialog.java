/*
 * Bottom sheet of four sleep-timer options plus a close control; each option calls TimeActions and
 * then dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.wudixs.godrdsuinvin.R;

public class TimeDialog extends BaseDialog {
    /**
     * Set by the caller after construction and cast to TimeActions on each tap, so it must be one.
     */
    public TimeListener listener;

    public TimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initViews(View root) {
        root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        // Buttons map in descending order: timeone to 60, timetwo to 30, timethree to 15 and
        // timefour to no timer.
        root.findViewById(R.id.timeone).setOnClickListener(v -> {
            ((TimeActions) listener).selectTime60();
            dismiss();
        });
        root.findViewById(R.id.timetwo).setOnClickListener(v -> {
            ((TimeActions) listener).selectTime30();
            dismiss();
        });
        root.findViewById(R.id.timethree).setOnClickListener(v -> {
            ((TimeActions) listener).selectTime15();
            dismiss();
        });
        root.findViewById(R.id.timefour).setOnClickListener(v -> {
            ((TimeActions) listener).selectTimeNone();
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
        return R.layout.talk_time;
    }

    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface TimeListener {

    }
}
