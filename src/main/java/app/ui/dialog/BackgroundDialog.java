/*
 * Bottom-sheet reader settings panel for brightness, font size, bold text, line spacing and a row
 * of seven background themes. Each font, bold or spacing control writes its new value into the
 * shared ReaderSettings singleton (font size and bold are also committed to PrefStore) and then
 * calls listener.onSettingsChanged so the reader can redraw. Brightness bypasses the listener and
 * is pushed straight onto the host activity's window. All wiring happens in initViews, which the
 * BaseDialog constructor runs. The activity and listener fields are set by the caller afterwards
 * and read only when a control fires.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.reader.theme.ThemeInfo;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.ui.adapter.CustomItemDecoration;
import com.lanvitro.noenemy.ui.adapter.list.ColorItemAdapter;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundDialog extends BaseDialog implements ColorItemAdapter.ColorSelectListener {
    public RecyclerView colorList;
    public View spacingNoneView, spacing1View, spacing2View, spacing3View;
    public TextView increaseFontView, decreaseFontView, boldView, systemBrightnessView;
    /**
     * Host whose window receives brightness changes; initViews does not set it, so the caller must
     * assign it before any brightness control is used.
     */
    public SuperActivity activity;
    public ColorItemAdapter colorAdapter;
    public List<ThemeInfo> colors;
    public AppCompatSeekBar brightnessBar;
    public ReaderSettings settings;
    /**
     * Called after each font size, bold or line-spacing change; the handlers call it directly, so
     * it must be assigned before those controls are tapped.
     */
    public BackgroundListener listener;

    /**
     * Inflation and initViews run inside this super call; values stored there survive because none
     * of this class's fields has an initializer, which would run after super and overwrite them.
     */
    public BackgroundDialog(Context mContext) {
        super(mContext, R.style.BDialog);
    }

    @Override
    public void initViews(View root) {
        settings = ReaderSettings.getInstance();
        //亮度设置
        brightnessBar = root.findViewById(R.id.brightProgress);
        // Progress is restored before the change listener is attached, so setting the stored level
        // does not fire BrightnessListener and save it again.
        brightnessBar.setProgress(settings.getLightLevel());
        brightnessBar.setOnSeekBarChangeListener(new BrightnessListener(this));

        systemBrightnessView = root.findViewById(R.id.checkSys);
        systemBrightnessView.setSelected(settings.isFollowSystem());
        systemBrightnessView.setOnClickListener(v -> {
            // The new state flips the stored flag, not the view's selected state.
            boolean followSystem = !settings.isFollowSystem();

            AppUtils.logEvent("read_bg_click", "light", followSystem ? "auto_on" : "auto_off");
            systemBrightnessView.setSelected(followSystem);
            settings.setFollowSystem(followSystem);

            // BRIGHTNESS_OVERRIDE_NONE removes the per-window override so system brightness
            // applies again; switching follow-system off re-applies the stored level instead.
            if (followSystem) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                activity.getWindow().setAttributes(lp);
            } else {
                setBrightness(settings.getLightLevel());
            }
        });

        //字体设置
        decreaseFontView = root.findViewById(R.id.decreasefont);
        decreaseFontView.setOnClickListener(v -> {
            int textSize = settings.textSize;

            // Lower bound is 10: from 11 one tap gives 10, and at 10 the tap does nothing, not
            // even logging or notifying the listener.
            if (textSize > 10) {
                textSize--;
                settings.textSize = textSize;
                PrefStore prefStore = PrefStore.getInstance();
                // Saved under SIZETEXT and committed on each tap, so the size is kept even if the
                // dialog is never closed normally.
                prefStore.editor.putInt("SIZETEXT", textSize);
                prefStore.editor.commit();
                AppUtils.logEvent("read_bg_click", "word_size", String.valueOf(textSize));
                listener.onSettingsChanged();
            }
        });

        increaseFontView = root.findViewById(R.id.increasefont);
        increaseFontView.setOnClickListener(v -> {
            int textSize = settings.textSize;

            // Upper bound is 40, mirroring the decrease handler: 39 becomes 40, and at 40 the tap
            // is ignored.
            if (textSize < 40) {
                textSize++;
                settings.textSize = textSize;
                PrefStore prefStore = PrefStore.getInstance();
                prefStore.editor.putInt("SIZETEXT", textSize);
                prefStore.editor.commit();
                AppUtils.logEvent("read_bg_click", "word_size", String.valueOf(textSize));
                listener.onSettingsChanged();
            }
        });

        boldView = root.findViewById(R.id.boldSelect);
        boldView.setSelected(settings.fontBold);
        boldView.setOnClickListener(v -> {
            // Toggles from the view's selected state, which was initialised from
            // settings.fontBold, so view, setting and stored FONTBOLD stay in step.
            boolean boldEnabled = !boldView.isSelected();

            AppUtils.logEvent("read_bg_click", "word_size", boldEnabled ? "b_on" : "b_off");

            settings.fontBold = boldEnabled;
            PrefStore prefStore = PrefStore.getInstance();
            prefStore.editor.putBoolean("FONTBOLD", boldEnabled);
            prefStore.editor.commit();
            boldView.setSelected(boldEnabled);

            listener.onSettingsChanged();
        });
        boldView.setSelected(settings.fontBold);

        // 行距设置
        spacingNoneView = root.findViewById(R.id.spacingnone);
        // Each spacing button highlights itself through setLineSpacing and stores its multiplier:
        // type 1 is 1.0, type 2 is 1.7, type 3 is 2.4, type 4 is 3.0.
        spacingNoneView.setOnClickListener(v -> {
            setLineSpacing(1);
            settings.setLineSpacing(1.0f);
            listener.onSettingsChanged();
        });
        spacing1View = root.findViewById(R.id.spacing1);
        spacing1View.setOnClickListener(v -> {
            setLineSpacing(2);
            settings.setLineSpacing(1.7f);
            listener.onSettingsChanged();
        });
        spacing2View = root.findViewById(R.id.spacing2);
        spacing2View.setOnClickListener(v -> {
            setLineSpacing(3);
            settings.setLineSpacing(2.4f);
            listener.onSettingsChanged();
        });
        spacing3View = root.findViewById(R.id.spacing3);
        spacing3View.setOnClickListener(v -> {
            setLineSpacing(4);
            settings.setLineSpacing(3.0f);
            listener.onSettingsChanged();
        });
        // Maps the stored multiplier back to a button by thresholds, so a value between steps
        // picks the lower one: 2.0 gives type 2, 0.8 gives type 1, 3.5 gives type 4.
        setLineSpacing(settings.lineSpacing >= 3.0f ? 4 : settings.lineSpacing >= 2.4f ? 3 : settings.lineSpacing >= 1.7f ? 2 : 1);

        //底部颜色设置
        colors = new ArrayList<>();

        // Themes are added in index order 0 to 6, so a list position equals the theme index that
        // currentIndex refers to.
        for (int i = 0; i < 7; i++) {
            ThemeInfo themeInfo = settings.getThemeInfo(i, getContext());

            colors.add(themeInfo);
        }

        colorList = root.findViewById(R.id.background);
        colorList.addItemDecoration(new CustomItemDecoration(AppUtils.dpToPx(12)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Queues the current theme's position before the manager is attached, so the list opens
        // with the selected swatch in view.
        linearLayoutManager.scrollToPositionWithOffset(settings.currentIndex, 0);

        colorList.setLayoutManager(linearLayoutManager);
        colorAdapter = new ColorItemAdapter(this);
        colorAdapter.setColors(colors);
        colorList.setAdapter(colorAdapter);

        // Marks the stored theme as selected in the adapter and writes the same index back through
        // setCurrentIndex.
        int currentIndex = settings.currentIndex;
        colorAdapter.selectColor(currentIndex);
        settings.setCurrentIndex(currentIndex);

        root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }

    /**
     * Only updates which of the four spacing buttons is highlighted (1 is none, 2 to 4 are
     * spacing1 to spacing3) and logs the type; it does not touch settings. A type outside 1 to 4
     * leaves the highlights unchanged but is still logged.
     */
    public final void setLineSpacing(int type) {
        switch (type) {
            case 1:
                spacingNoneView.setSelected(true);
                spacing1View.setSelected(false);
                spacing2View.setSelected(false);
                spacing3View.setSelected(false);
                break;
            case 2:
                spacingNoneView.setSelected(false);
                spacing1View.setSelected(true);
                spacing2View.setSelected(false);
                spacing3View.setSelected(false);
                break;
            case 3:
                spacingNoneView.setSelected(false);
                spacing1View.setSelected(false);
                spacing2View.setSelected(true);
                spacing3View.setSelected(false);
                break;
            case 4:
                spacingNoneView.setSelected(false);
                spacing1View.setSelected(false);
                spacing2View.setSelected(false);
                spacing3View.setSelected(true);
                break;
        }
        AppUtils.logEvent("read_bg_click", "line_size", String.valueOf(type));
    }

    /**
     * Clamps the level to at least 1 and scales it by 1/255 into the window's 0 to 1 brightness.
     * Level 128 gives about 0.502, and level 0 is raised to 1, giving about 0.0039, so the window
     * is never set to 0.
     */
    public final void setBrightness(int lightEffect) {
        int lightValue = lightEffect;

        if (lightValue < 1) lightValue = 1;

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = lightValue * 1f / 255f;
        activity.getWindow().setAttributes(lp);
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
        return R.layout.operatebackground;
    }

    /**
     * Implemented by the host reader; onSettingsChanged follows every font size, bold or
     * line-spacing change made here.
     */
    public interface BackgroundListener {
        void onColorSelected(int colorEffect, ThemeInfo info);

        void onSettingsChanged();
    }
}
