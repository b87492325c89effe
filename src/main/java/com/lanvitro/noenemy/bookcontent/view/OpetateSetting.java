/*
 * Builds the settings part of the reading menu by inflating operateroot and holding its items.
 * setClick must run before the dialog methods: it stores the activity and the callbacks, attaches
 * the click handlers and then creates the background, page-turn and talk dialogs. Until then the
 * three dialog fields are null. Some methods check for this, but setSpeedEnabled, refreshBgDialog,
 * dismissBgDialog and resetSpeedText do not. Day or night mode is read from AppSettings and
 * written to PrefStore under "DAYMODE". talkBarShown records whether talk mode is on.
 */
package com.lanvitro.noenemy.bookcontent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.AppSettings;
import app.prefs.PrefStore;
import app.reader.theme.ReaderSettings;
import app.ui.dialog.BackgroundDialog;
import app.ui.dialog.ReadModeDialog;
import app.ui.dialog.TalkDialog;
import app.reader.util.AppUtils;
import app.tts.ReaderConfig;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.ui.content.SuperActivity;
import com.wudixs.godrdsuinvin.R;

/** 菜单设置部分 */

public class OpetateSetting extends FrameLayout {

    /**
     * These callbacks are stored by setClick and passed to the dialogs when initDialog builds
     * them.
     */
    public BackgroundDialog.BackgroundListener bgDialogListener;
    public ReadModeDialog.ModeChangeListener pageTurnListener;
    public TalkDialog.TalkListener speedListener;
    public SettingActionListener listener;

    public interface SettingActionListener {

        void onMenuOpening();

        void onCacheClicked();

        void onDismissed();

        void onDayNightChanged(boolean daymode);

        void onVoiceClicked();
    }

    public View allCatView;
    public ImageView cacheImage;
    public View nightLayout;
    public View settingStyleView;
    public TextView nightText;
    public ImageView dayNightImage;
    public View pageTypeView;
    public ImageView redDot;
    public View naviItem;
    public View ttsStyleView;
    /**
     * Set by setClick. It is the context for all three dialogs and supplies the chapter list and
     * barTop.
     */
    public SuperActivity activity;

    public BackgroundDialog bgDialog;
    public ReadModeDialog pageTurnDialog;
    public TalkDialog speedDialog;

    public OpetateSetting(Context context) {
        super(context);
        initView(context);
    }

    public OpetateSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OpetateSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /** 初始化整个View */

    public final void initView(Context context) {

        // Inflating with this as root attaches operateroot's views to this panel.
        View inflate = LayoutInflater.from(context).inflate(R.layout.operateroot, this);
        allCatView = inflate.findViewById(R.id.allCatView);
        cacheImage = (ImageView) inflate.findViewById(R.id.cache);
        nightLayout = inflate.findViewById(R.id.nightLayout);
        settingStyleView = inflate.findViewById(R.id.settingStyle);
        nightText = (TextView) inflate.findViewById(R.id.textNight);
        dayNightImage = (ImageView) inflate.findViewById(R.id.daynight);
        pageTypeView = inflate.findViewById(R.id.pagetype);
        redDot = (ImageView) inflate.findViewById(R.id.reddot);
        naviItem = inflate.findViewById(R.id.naviitem);
        ttsStyleView = inflate.findViewById(R.id.ttsStyle);
    }

    /**
     * This changes the existing LayoutParams in place, so the layout must already have given
     * naviItem its params. The new height applies the next time the view is laid out.
     */
    public void setNaviItemHeight(int navigationBarHeight) {
        naviItem.getLayoutParams().height = navigationBarHeight;
    }

    public void dismissAllDialogs() {
        if(bgDialog != null && bgDialog.isShowing()){
            bgDialog.dismiss();
        }
        if(pageTurnDialog != null && pageTurnDialog.isShowing()){
            pageTurnDialog.dismiss();
        }
        if(speedDialog != null && speedDialog.isShowing()){
            speedDialog.dismiss();
        }
    }

    /**
     * Returns false only when each dialog is either null or hidden. Any one dialog that exists and
     * is showing makes the result true.
     */
    public boolean isAnyDialogShowing() {
        if(bgDialog == null || !bgDialog.isShowing()){
            if(pageTurnDialog == null || !pageTurnDialog.isShowing()){
                if(speedDialog == null || !speedDialog.isShowing()){
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isPageTurnShowing(){
        if (pageTurnDialog != null && pageTurnDialog.isShowing()){
            return true;
        }
        return false;
    }

    public void showPageTurnDialog() {
        if (pageTurnDialog == null) {
            return;
        }
        // listener is set by setClick. onMenuOpening runs before the dialog appears.
        listener.onMenuOpening();
        pageTurnDialog.show();
    }

    public void setSpeedEnabled(boolean enable) {
        // This has no null check, so it may only be called after setClick has created speedDialog.
        speedDialog.setPlaying(enable);
    }

    public boolean isSpeedDialogShowing() {
        return speedDialog != null && speedDialog.isShowing();
    }

    public void hideSpeedDialog() {
        if (speedDialog != null) {
            // This only sets the playing state to false. It does not dismiss the dialog.
            speedDialog.setPlaying(false);
        }
    }

    /**
     * Maps soundType 0 to talkmode3, 1 to talkmode2 and 3 to talkmode4, as TalkDialog and the
     * voice choices do. Type 2 and any other value give talkmode1.
     */
    public String getVoiceName() {
        int ttsFrom = ReaderSettings.getInstance().soundType;
        String speedMode = RootApp.getStringById(R.string.talkmode1);
        switch (ttsFrom) {
            case 0:
                speedMode = RootApp.getStringById(R.string.talkmode3);
                break;
            case 1:
                speedMode = RootApp.getStringById(R.string.talkmode2);
                break;
            case 2:
                speedMode = RootApp.getStringById(R.string.talkmode1);
                break;
            case 3:
                speedMode = RootApp.getStringById(R.string.talkmode4);
                break;
        }
        return speedMode;
    }

    public void clearSpeedText() {
        if (speedDialog != null) {
            speedDialog.timeText.setText("0:00");
        }
    }

    /**
     * A null speedDialog, meaning setClick has not run yet, leaves the time text untouched.
     */
    public void setSpeedValue(String timetext, long millisUntilFinished) {
        if (speedDialog != null) {
            // -1 means no remaining time and shows "0:00" whatever timetext holds.
            if (-1 == millisUntilFinished) {
                speedDialog.timeText.setText("0:00");
            } else {
                speedDialog.timeText.setText(timetext);
            }
        }
    }

    public void setClick(
        SuperActivity activity,
        SettingActionListener l,
        BackgroundDialog.BackgroundListener bgListener,
        ReadModeDialog.ModeChangeListener pagelistener,
        TalkDialog.TalkListener talkListener) {
        // The fields are stored first because initDialog, called at the end of this method, reads
        // them to wire up the dialogs.
        pageTurnListener = pagelistener;
        speedListener = talkListener;
        bgDialogListener = bgListener;
        listener = l;
        this.activity = activity;

        allCatView.setOnClickListener(v->{
            AppUtils.logEvent("read_menu_click", "cs", "partlist");
            this.activity.showChapterListAgain();
        });

        nightLayout.setOnClickListener(v->{
            // 切换白天和夜晚模式
            boolean isDayMode = AppSettings.isDayMode();
            // In day mode the logged label is "night_day", and in night mode it is "day_night".
            // The label is built from the mode before the flip.
            AppUtils.logEvent("read_menu_click", "cs", (isDayMode?"night":"day")+"_"+(!isDayMode?"night":"day"));
            isDayMode = !isDayMode;
            PrefStore prefStore = PrefStore.getInstance();
            prefStore.editor.putBoolean("DAYMODE", isDayMode);
            // commit() writes the preference synchronously before the label refresh and the
            // listener callback run.
            prefStore.editor.commit();
            refreshDayNightMode();
            listener.onDayNightChanged(isDayMode);
        });

        pageTypeView.setOnClickListener(v->{
            AppUtils.logEvent("read_menu_click", "cs", "turnp");
            showPageTurnDialog();
        });

        ttsStyleView.setOnClickListener(v->{
            // Hiding the dot and storing DOTBEFORE as true keeps the dot hidden on later setClick
            // calls, which read that flag.
            redDot.setVisibility(View.GONE);
            PrefStore prefStore = PrefStore.getInstance();
            prefStore.editor.putBoolean("DOTBEFORE", true);
            prefStore.editor.commit();
            listener.onVoiceClicked();
            AppUtils.logEvent("read_menu_click", "cs", "voice");
        });

        settingStyleView.setOnClickListener(v->{
            AppUtils.logEvent("read_menu_click", "cs", "bg");
            showBgDialog();
        });

        cacheImage.setOnClickListener(v->{
            listener.onCacheClicked();
            AppUtils.logEvent("read_menu_click", "cs", "down");
        });

        // Sets the mode label and icon to match the stored mode before any toggle.
        refreshDayNightMode();
        // View.setOnClickListener makes the view clickable even when the listener is null, so taps
        // on the navigation-bar spacer are consumed and do nothing.
        naviItem.setOnClickListener(null);

        // 第一次打开语音设置前，展示红点
        redDot.setVisibility(PrefStore.getInstance().prefs.getBoolean("DOTBEFORE", false) ? View.GONE : View.VISIBLE);

        // The dialogs are built last so they receive the callbacks and activity stored above.
        initDialog();
    }

    public void refreshBgDialog() {
        BackgroundDialog dialog = bgDialog;
        // The color is selected again only in night mode. In day mode the adapter is left as it
        // is.
        if (!AppSettings.isDayMode()) {
            dialog.colorAdapter.selectColor(dialog.settings.currentIndex);
        }
    }

    public void refreshDayNightMode() {
        boolean dayMode = AppSettings.isDayMode();
        nightText.setText(dayMode ? R.string.modeday : R.string.modenight);
        dayNightImage.setImageResource(dayMode ? R.mipmap.daybg : R.mipmap.nightbg);
    }

    private void initDialog() {
        bgDialog = new BackgroundDialog(activity);
        bgDialog.listener = bgDialogListener;
        bgDialog.activity = activity;
        pageTurnDialog = new ReadModeDialog(activity);
        pageTurnDialog.listener = pageTurnListener;
        speedDialog = new TalkDialog(activity, R.style.BDialog);
        speedDialog.listener = speedListener;
        // The lambda reads listener when the dialog closes, so closing the talk dialog always
        // reports to the listener current at that moment.
        speedDialog.setOnDismissListener(dialog -> listener.onDismissed());
    }

    public void resetSpeedFlag() {

        if (speedDialog != null) {
            speedDialog.playing = false;
        }
    }

    public void showSpeedDialog() {
        // The event logs the current speed, the voice name from getVoiceName and the time "none".
        // It is sent even when speedDialog is null.
        AppUtils.logEvent("read_radio_show","speed",String.valueOf(ReaderConfig.speed),"sound",
            getVoiceName(),"time","none");
        if (speedDialog != null) {
            speedDialog.show();
        }
    }

    public void showBgDialog() {
        if (bgDialog == null) {
            return;
        }
        listener.onMenuOpening();
        // After the dialog is shown, its stored current index is selected in the color adapter and
        // then written back through setCurrentIndex.
        bgDialog.show();
        int bgIndex = bgDialog.settings.currentIndex;
        bgDialog.colorAdapter.selectColor(bgIndex);
        bgDialog.settings.setCurrentIndex(bgIndex);
    }

    public void dismissBgDialog() {
        bgDialog.dismiss();
    }

    /** Talk mode: the menu shows the top bar and the talk panel (TalkDialog) instead of the panels. */
    public boolean talkBarShown;

    public void resetTalkState() {
        resetSpeedFlag();
        clearSpeedText();
    }

    public void showTalkBar() {
        // The flag is set together with showing the activity's top bar. hidePanels clears the flag
        // and dismisses the dialogs but does not touch barTop.
        talkBarShown = true;
        activity.barTop.setVisibility(View.VISIBLE);
    }

    public boolean isTalkBarShown() {
        return talkBarShown;
    }

    public void hidePanels() {
        talkBarShown = false;
        dismissAllDialogs();
    }

    public boolean hasOpenPanel() {
        // The menu counts as open if this panel is visible, talk mode is on, or any of the three
        // dialogs is showing.
        return getVisibility() == View.VISIBLE || talkBarShown || isAnyDialogShowing();
    }

    public boolean isSettingShown() {
        // Settings count as shown in talk mode or while the talk dialog is on screen.
        return talkBarShown || isSpeedDialogShowing();
    }

    public void showSetting() {
        // Shows the top bar first and then the talk dialog, which is the pairing isSettingShown
        // checks for.
        showTalkBar();
        showSpeedDialog();
    }

    public void resetSpeedText() {
        // Unlike clearSpeedText, this has no null check and requires setClick to have run.
        speedDialog.timeText.setText("0:00");
    }
}
