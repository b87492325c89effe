package app.reader;

import android.view.View;

import app.tts.ReaderConfig;

import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.ui.content.SuperActivity;

public class ContentClickListener implements ContentPage.ContentClickCallback {
    public final SuperActivity activity;

    public ContentClickListener(SuperActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageEnd() {
        activity.showEndOrMessage(null, true);
    }

    /**
     * While talking a tap toggles the talk panel. Otherwise a tap hides the menu when the
     * root view is visible or the panel is hidden, and toggles it only when neither holds.
     */
    @Override
    public void onContentClick() {
        if (ReaderConfig.talking) {
            if (activity.opetateSetting.isSettingShown()) {
                activity.hideMenu();
            } else {
                activity.opetateSetting.showSetting();
            }
        } else if (activity.rootview.getVisibility() == View.VISIBLE || activity.opetateSetting.isAnyDialogShowing()) {
            activity.hideMenu();
        } else {
            activity.toggleMenu();
        }
    }
}
