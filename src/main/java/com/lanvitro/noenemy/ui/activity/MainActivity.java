/*
 * Runs a four-page ViewPager whose tab labels follow the selected page through selectTab. The
 * activity and the shelf page talk over the EventBus: it posts NamedFlag events for check-all,
 * remove and edit mode, and listens for REFRESHCOUNT to show the selected count. initData shows
 * the update prompt, which downloads an apk through the shared TtsDownloadManager and installs it
 * through a FileProvider uri, and then the rate prompt.
 */
package com.lanvitro.noenemy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BasePresenter;
import app.model.NamedFlag;
import app.prefs.AppSettings;
import app.prefs.PrefStore;
import app.tts.TtsDownloadManager;
import app.ui.dialog.RateDialog;
import app.ui.dialog.UpdateDialog;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.ui.bookcollect.CollectFragment;
import com.lanvitro.noenemy.ui.booklib.BookLibFragment;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.ui.home.HomeFragment;
import com.lanvitro.noenemy.ui.owner.OwnerFragment;
import com.liulishuo.filedownloader.FileDownloader;
import com.wudixs.godrdsuinvin.R;

import code.main.app.event.ResumeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ui.activity.listeners.UpdateListener;

/**
 * Main screen: shelf, home, library and profile tabs, the shelf edit bar, and the update and rate
 * prompts. Tab 1 is the home feed, where "more books" lands.
 */
public class MainActivity extends BaseActivity<BasePresenter> {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the L suffix makes it a long
     * literal.
     */
    public static final long RATE_DELAY = 24 * 60 * 60 * 1000L;

    public ViewPager mainPager;
    public TextView[] tabs;
    public View tabBar, operateBar;
    public TextView checkAllText, deleteText;
    /**
     * Current check-all state, toggled by checkAllText and reset to false whenever the edit bar
     * opens or closes.
     */
    public boolean allChecked;
    public UpdateDialog updateDialog;
    public UpdateListener updateListener;
    /**
     * Set by downloadUpdate; installUpdate needs it non-null, so an install must follow a
     * download.
     */
    public File updateFile;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and hands it the position in
     * onNewIntent instead of creating a second instance.
     */
    public static void startWithPosition(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {
        mainPager = findViewById(R.id.mainPager);
        tabBar = findViewById(R.id.tabBar);
        operateBar = findViewById(R.id.operateBar);
        checkAllText = findViewById(R.id.checkAll);
        deleteText = findViewById(R.id.deleteBooks);
        tabs = new TextView[]{findViewById(R.id.tabCollect), findViewById(R.id.tabHome),
                findViewById(R.id.tabLib), findViewById(R.id.tabOwner)};

        List<Fragment> fragments = Arrays.asList(new CollectFragment(), new HomeFragment(),
                new BookLibFragment(), new OwnerFragment());
        // A limit of size − 1 = 3 keeps all four fragments alive while any one page is shown, so
        // switching tabs does not rebuild them.
        mainPager.setOffscreenPageLimit(fragments.size() - 1);
        mainPager.setAdapter(new CustomFragmentAdapter(getSupportFragmentManager(), fragments, null));
        // Swipes reach selectTab through this listener; taps change the page directly and then
        // also arrive here.
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> mainPager.setCurrentItem(position, false));
        }
        // Started without a position extra, the screen opens on the shelf, page 0.
        selectTab(getIntent().getIntExtra("position", 0));

        checkAllText.setOnClickListener(v -> {
            allChecked = !allChecked;
            // The flag carries the new allChecked, so two taps post true and then false.
            EventBus.getDefault().post(new NamedFlag("CHECKBOOKS", allChecked));
        });
        deleteText.setOnClickListener(v -> EventBus.getDefault().post(new NamedFlag("REMOVE", true)));
        findViewById(R.id.cancelOperate).setOnClickListener(v -> setOperateVisible(false));
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        showUpdatePrompt();
        showRatePrompt();
    }

    public final void selectTab(int position) {
        // When called from onPageSelected the pager is already on this page and the guard skips
        // setCurrentItem; the tab highlights are refreshed either way.
        if (mainPager.getCurrentItem() != position) mainPager.setCurrentItem(position, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a position extra the current page is kept, unlike at first start, where it falls
        // back to 0.
        selectTab(intent.getIntExtra("position", mainPager.getCurrentItem()));
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ResumeEvent());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The shelf's edit bar takes the place of the tab bar; the shelf enters or leaves check mode.
     */
    public void setOperateVisible(boolean visible) {
        // Reset so the first check-all tap after opening or closing the bar checks everything.
        allChecked = false;
        operateBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        tabBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        // Edit mode belongs to the shelf, so the pager jumps to page 0 before the flag is posted.
        mainPager.setCurrentItem(0, false);
        EventBus.getDefault().post(new NamedFlag("VISIBLECHECK", visible));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckedCount(NamedFlag flag) {
        if ("REFRESHCOUNT".equals(flag.name)) {
            // Only REFRESHCOUNT is handled; other NamedFlag names, including the ones this
            // activity posts itself, are ignored.
            deleteText.setText(getString(R.string.deletecount, flag.count));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the edit bar and is consumed; only with the bar hidden does it reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && operateBar.getVisibility() == View.VISIBLE) {
            setOperateVisible(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * SERVERMODE 1 offers a newer version (SERVERVC above this one), 2 forces it: no close button.
     */
    public final void showUpdatePrompt() {
        // No prompt for mode 0 or less, an empty url, or a SERVERVC not above versionCode: with
        // SERVERVC 12 and versionCode 12 nothing shows, with 13 it does.
        int mode = AppSettings.getServerMode();
        if (mode <= 0 || TextUtils.isEmpty(AppSettings.getServerUrl())
                || PrefStore.getInstance().getInt("SERVERVC", 0) <= versionCode()) return;
        updateDialog = UpdateDialog.create(this).setContent(AppSettings.getServerContent());
        updateDialog.showDownloadButton(getString(R.string.upnow));
        updateDialog.actionCode = 10000;
        // Mode 2 leaves the dialog without a close button; any other mode above 0 keeps it.
        if (mode == 2) updateDialog.hideCloseButton();
        // Created before any download so downloadUpdate can hand it to the manager as its
        // callback.
        updateListener = new UpdateListener(this);
        updateDialog.setListener(new UpdateDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                downloadUpdate();
            }

            @Override
            public void onRetry() {
                downloadUpdate();
            }

            @Override
            public void onInstall() {
                installUpdate();
            }

            @Override
            public void onSkip() {
                updateDialog.dismiss();
            }

            @Override
            public void onDismiss(boolean installing) {
            }
        });
        updateDialog.show();
    }

    public final int versionCode() {
        try {
            // If the lookup fails, 0 is returned, so any positive SERVERVC counts as newer.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The apk comes through TtsDownloadManager's plain listener, which reports to UpdateListener.
     */
    public final void downloadUpdate() {
        // Fixed name in the cache dir, so each download writes to the same path.
        updateFile = new File(getCacheDir(), "update.apk");
        TtsDownloadManager manager = TtsDownloadManager.getInstance();
        // The manager is a shared singleton; its callback and downloadInfo are set here and
        // replace whatever an earlier caller left.
        manager.callback = updateListener;
        manager.downloadInfo.url = AppSettings.getServerUrl();
        manager.downloadInfo.path = updateFile.getAbsolutePath();
        manager.downloadInfo.id = FileDownloader.getImpl().create(manager.downloadInfo.url)
                .setPath(manager.downloadInfo.path).setListener(manager.new SimpleDownloadListener()).start();
        updateDialog.updateProgress(0);
    }

    public void resetDownloadButton() {
        updateDialog.actionCode = 10004;
        updateDialog.showDownloadButton(getString(R.string.upretry));
    }

    public void installUpdate() {
        // The authority is the package name plus .fileprovider; without a FileProvider registered
        // under it, getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", updateFile);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri; NEW_TASK is set as well.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asked once a day has passed since the first start (INITAPPTIME), until HASSCORE is set.
     */
    public final void showRatePrompt() {
        PrefStore store = PrefStore.getInstance();
        // A missing INITAPPTIME defaults to now, a difference near 0, so no prompt; set 25 hours
        // ago, 90,000,000 ≥ 86,400,000 and the dialog shows.
        if (store.prefs.getBoolean("HASSCORE", false)
                || System.currentTimeMillis() - store.prefs.getLong("INITAPPTIME", System.currentTimeMillis()) < RATE_DELAY) return;
        RateDialog dialog = new RateDialog(this, R.style.BDialog);
        RateDialog.RateListener listener = new RateDialog.RateListener() {
            @Override
            public void onPraise() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppSettings.getServerPkg()));
                // With no app for market links, resolveActivity returns null and nothing starts,
                // avoiding ActivityNotFoundException.
                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
            }

            @Override
            public void onFeedback() {
                FeedbackActivity.start(MainActivity.this, "", "1", "0", false);
            }
        };
        dialog.ratingView.setOnScoreChangeListener(dialog::showResult);
        dialog.scoreText.setOnClickListener(v -> dialog.onSubmit(listener, v));
        dialog.closeView.setOnClickListener(dialog::onCloseClick);
        dialog.setOnDismissListener(dialog::onDismiss);
        dialog.show();
    }
}
