/*
 * Runs the book reading screen. A book passed in through a BookCache key is loaded by the
 * presenter, then showChapters builds a page loader on the content view, and the loader reports
 * back through onPageChanged and onChapterChanged. Those callbacks store progress on the
 * presenter's book, count turned pages toward a rest panel that carries a native ad, and hand the
 * page text to the speech service through the static ReaderConfig fields talking, text and
 * lastSpokenKey. Menus, the chapter list and bar styling are driven by the visibility of rootview,
 * opetateSetting and chapters. A TalkReceiver registered in onCreate and unregistered in onDestroy
 * turns speech broadcasts into line highlights, page advances and menu updates, and reading time
 * runs from onResume to onPause.
 */
package com.lanvitro.noenemy.ui.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import c.h.a.b.ChapterListObserver;
import com.novel.reader.page.PageLoader;
import app.reader.util.AppUtils;
import com.novel.app.common.tools.BookCache;
import app.network.SyncApi;
import c.h.a.i.ScreenMetrics;
import app.tts.ReaderConfig;
import app.tts.TalkPaths;
import app.tts.TtsDownloadManager;
import app.core.AdManager;
import app.reader.theme.ThemeInfo;
import app.reader.theme.ReaderSettings;
import app.data.DatabaseManager;
import app.prefs.AppSettings;
import app.prefs.DateUtils;
import app.prefs.PrefStore;
import app.model.ChapterEvent;
import app.reader.BackgroundShowListener;
import app.reader.BackgroundShowRefreshListener;
import app.reader.BannerAdEventListener;
import app.reader.ContentClickListener;
import app.reader.MenuHideListener;
import app.reader.RadioDownListener;
import app.reader.ReadDownClickListener;
import app.reader.ReaderPresenter;
import app.reader.ReaderPresenterImpl;
import app.reader.ReaderView;
import app.reader.ToolbarHideListener;
import app.ui.dialog.BackgroundDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DownloadDialog;
import app.ui.dialog.ReadModeDialog;
import app.ui.dialog.TalkDialog;

import com.google.android.material.appbar.AppBarLayout;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tradplus.ads.open.banner.TPBanner;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.book.bean.RemoteChapter;
import com.lanvitro.noenemy.bookcontent.ContentPage;
import com.lanvitro.noenemy.bookcontent.NetPageLoader;
import com.lanvitro.noenemy.bookcontent.anim.BaseAnimation;
import com.lanvitro.noenemy.bookcontent.view.OperateCenter;
import com.lanvitro.noenemy.bookcontent.view.OperateGuide;
import com.lanvitro.noenemy.bookcontent.view.OpetateSetting;
import com.lanvitro.noenemy.network.bean.NewUserBook;
import com.lanvitro.noenemy.talk.TalkService;
import com.lanvitro.noenemy.ui.activity.StatusBarActivity;
import com.lanvitro.noenemy.ui.end.EndActivity;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.view.FastRecyclerView;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.wudixs.godrdsuinvin.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for the presenter view, the page loader, the chapter list
 * adapter, the settings panel and the background, page-mode and speech dialogs, so most methods
 * below are callbacks. Every use of presenter casts it to ReaderPresenterImpl, which
 * createPresenter returns.
 */
public class SuperActivity extends StatusBarActivity<ReaderPresenter> implements
        ReaderView,
        PageLoader.PageLoaderCallback,
        ChapterAdapter.ChapterListener,
        OpetateSetting.SettingActionListener,
        BackgroundDialog.BackgroundListener,
        ReadModeDialog.ModeChangeListener,
        TalkDialog.TalkListener {
    /**
     * Backdrop view that initData and onColorSelected colour or give a drawable from the chosen
     * theme.
     */
    public View readBackground;
    public Animation animOutTop;
    public Animation animInBottom;
    public Animation animOutBottom;
    public OpetateSetting opetateSetting;
    public OperateGuide operateGuide;
    public Toolbar toolbar;
    public AppBarLayout appbarLayout;
    public RelativeLayout rootview;
    public View barTop;
    public View bgview;
    public FastRecyclerView chapters;
    public ChapterAdapter chapterAdapter;
    public LinearLayoutManager layoutManager;
    public TextView bookTitle;
    public ContentPage readcontent;
    public PageLoader pageLoader;
    public MultipleStatusView loading;
    public DownloadDialog downloadDialog;
    public ImageView feedback;
    public ImageView upChapterList;
    public FrameLayout banner;
    public View fastNavi;
    /**
     * Chapter and page last reported to onPageChanged. A report that matches both is treated as
     * the same page and is not counted.
     */
    public int currPage = 0;
    public int currChapter = 0;
    public OperateCenter operateCenter;
    /**
     * Set when a press on the rest panel's button leaves the panel up. The next press hides the
     * panel and clears the flag.
     */
    public boolean isRest = false;
    public TPBanner adBanner;
    /**
     * Gate for page counting. While it is false, the next move to a different page is not counted
     * but sets it back to true. onNewIntent clears it so that the first page change after a reload
     * is not counted as reading.
     */
    public boolean pageChanged = true;
    /**
     * Mirrors showCollected. exitWithSavePrompt offers to save only when this is false.
     */
    public boolean inBookshelf = false;
    /**
     * Becomes true on the first counted page turn. Together with inBookshelf it decides whether
     * leaving asks to save.
     */
    public boolean hasReadPage = false;
    /**
     * Start of the current timing span in epoch milliseconds. onResume sets it and saveReadTime
     * moves it forward to the moment of saving.
     */
    public long readStartTime;
    /**
     * Number of counted pages between rest panels, read in onCreate from the SERVERPAGE preference
     * with 25 as the default.
     */
    public int serverPageLimit;
    /**
     * Pages counted since the last rest panel. onChapterChanged shows the panel and zeroes this
     * once it reaches serverPageLimit.
     */
    public int pagesSinceRest = 0;
    public ReaderSettings readSettings = ReaderSettings.getInstance();
    public ImageView backLoading;
    public View talkLoading;
    /**
     * Speech broadcast receiver. It is kept so that onDestroy can unregister it and then null it,
     * which means it is unregistered only once.
     */
    public TalkReceiver talkReceiver;

    /**
     * Logs an open only when the intent carries NOTIFICATION_FROM as true. A null intent or a
     * missing extra logs nothing.
     */
    public final void trackNotificationOpen(Intent intent) {
        boolean isFromNotification = intent != null && intent.getBooleanExtra("NOTIFICATION_FROM", false);
        if (isFromNotification) {
            AppUtils.logEvent("nobar_radio_click", "cs", "open");
        }
    }

    /**
     * The book itself is not put in the Intent. It is stored in BookCache under BK_KEY followed by
     * the current millisecond count, only that key goes into the BKKEY extra, and the presenter's
     * loadBook later receives this intent.
     */
    public static void launch(Activity activity, NewUserBook book) {
        Intent intent = new Intent(activity, SuperActivity.class);
        String key = "BK_KEY" + String.valueOf(System.currentTimeMillis());
        intent.putExtra("BKKEY", key);
        BookCache.getInstance().put(key, book);
        activity.startActivity(intent);
    }

    /**
     * Loads the menu animations. showMenuSettings starts animInBottom, and hideMenu starts
     * animOutTop and animOutBottom. Each listener object is built with this activity. The intop
     * animation gets a listener but is not stored in a field.
     */
    @Override
    public void initViews() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.intop);
        animation.setAnimationListener(new BackgroundShowRefreshListener(this));
        animOutTop = AnimationUtils.loadAnimation(this, R.anim.outtop);
        animOutTop.setAnimationListener(new ToolbarHideListener(this));
        animInBottom = AnimationUtils.loadAnimation(this, R.anim.inbottom);
        animInBottom.setAnimationListener(new BackgroundShowListener(this));
        animOutBottom = AnimationUtils.loadAnimation(this, R.anim.outbottom);
        animOutBottom.setAnimationListener(new MenuHideListener(this));
    }

    /**
     * Wires the rest panel and the retry button, turns on short-edge cutout drawing, attaches the
     * chapter list and starts the book load through the presenter with the launching intent. It
     * then paints the toolbar and page backgrounds from the current theme. The loading view stays
     * up until showChapters or showLoadError answers.
     */
    @Override
    public void initData() {
        operateCenter.setGoNextListener(view -> {
            AppUtils.logEvent("read_rest_click");

            // Before resting, a press hides the panel about half the time; otherwise isRest is set
            // and the panel stays. For example, Math.random() returning 0.3 keeps the panel up,
            // and the next press takes the else branch, which hides it and clears isRest.
            if (!isRest) {
                double random = Math.random();
                if (random > .5d) {
                    operateCenter.setVisibility(View.GONE);
                } else {
                    isRest = true;
                }
            } else {
                operateCenter.setVisibility(View.GONE);
                isRest = false;
            }
        });
        // Retry shows the spinner again and reloads with getIntent().
        loading.setOnRetryClickListener(view -> {
            loading.showLoading();
            ((ReaderPresenterImpl) presenter).loadBook(getIntent());
        });
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists only from API 28, so this check guards
        // the field. The page then draws into the cutout only when readSettings allows it and the
        // screen is in portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (readSettings.isLhSupported() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        }
        setSupportActionBar(toolbar);
        layoutManager = new LinearLayoutManager(this);
        chapters.setLayoutManager(layoutManager);
        chapterAdapter = new ChapterAdapter(this, this);
        chapters.setAdapter(chapterAdapter);
        loading.showLoading();
        ((ReaderPresenterImpl) presenter).loadBook(getIntent());
        // The platform's status_bar_height dimension is looked up by name and used as top padding,
        // so the toolbar sits below the status bar.
        appbarLayout.setPadding(0, getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")), 0, 0);
        appbarLayout.setBackgroundColor(getColorById(R.color.noneCC000000));
        // The activity implements every listener the panel needs, so it is passed five times.
        opetateSetting.setClick(this, this, this, this, this);
        opetateSetting.refreshBgDialog();
        // The theme at readSettings.currentIndex sets the content background here and the backdrop
        // below.
        ThemeInfo themeInfo = readSettings.getThemeInfo(readSettings.currentIndex, this);
        readcontent.setBackground(readSettings.buildBackground(this, themeInfo.useDrawable, themeInfo.color));

        // When useDrawable is set, the background is the drawable drawableId names rather than the
        // colour. The loading view is tinted only in the colour case.
        if (themeInfo.useDrawable) {
            readBackground.setBackgroundResource(themeInfo.drawableId);
        } else {
            loading.setBackgroundColor(themeInfo.color);
            readBackground.setBackgroundColor(themeInfo.color);
        }
    }

    /**
     * Reapplies status and navigation bar styling from the reader settings. The layout holder is
     * enabled only when the navigation bar is shown; in that case, if the device has a navigation
     * bar, its height is copied to the settings panel and to the fastNavi spacer. While the
     * settings panel is open, mode 3 and the not-inserted theme are used whatever the settings
     * say. Otherwise the mode follows the two settings: for example, showStatusBar true and
     * showNavigation false give mode 0 with applyStatusBarTheme(true). Only modes 0 and 3 restyle
     * the bar text.
     */
    @Override
    public void applyStatusBarColor() {
        super.applyStatusBarColor();
        if (readSettings.showNavigation) {
            statusBarHelper.layoutHolder.enabled = true;
            if (new ScreenMetrics(this).hasNavBar) {
                opetateSetting.setNaviItemHeight(new ScreenMetrics(this).navBarHeight);
                fastNavi.getLayoutParams().height = new ScreenMetrics(this).navBarHeight;
            }
        } else {
            statusBarHelper.layoutHolder.enabled = false;
        }
        // Modes: 0 status bar only, 1 navigation only, 2 both, 3 neither
        if (opetateSetting.getVisibility() == View.VISIBLE) {
            // While the panel is open, the top overlay at 0.2 is drawn only in night mode.
            if (!AppSettings.isDayMode()) {
                statusBarHelper.setTopVisible(true, 0.2F);
            } else {
                statusBarHelper.setTopVisible(false, 0F);
            }
            statusBarHelper.setMode(3);
            applyStatusBarTheme(false);
        } else {
            if (readSettings.statusBarShown) {
                statusBarHelper.setTopVisible(true, 0.2F);
            } else {
                statusBarHelper.setTopVisible(false, 0F);
            }
            if (readSettings.showStatusBar && readSettings.showNavigation) {
                statusBarHelper.setMode(2);
            } else if (readSettings.showStatusBar) {
                statusBarHelper.setMode(0);
                applyStatusBarTheme(true);
            } else if (readSettings.showNavigation) {
                statusBarHelper.setMode(1);
            } else {
                statusBarHelper.setMode(3);
                applyStatusBarTheme(true);
            }
        }
        statusBarHelper.apply();
    }

    /**
     * Undoes showChapterList. The feedback and refresh icons come back, and the menu is hidden
     * too, so choosing a chapter returns straight to the page.
     */
    public void hideChapterList() {
        feedback.setVisibility(View.VISIBLE);
        upChapterList.setVisibility(View.VISIBLE);
        chapters.setVisibility(View.GONE);
        hideMenu();
    }

    /**
     * The book's current chapter index is both the highlighted row and the scroll target, and
     * offset 0 places that row at the top. notifyDataSetChanged redraws the rows so the old
     * highlight clears. Nothing happens before both the book and the adapter exist.
     */
    public final void scrollToCurrentChapter() {
        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
        if (book != null && chapterAdapter != null) {
            int currChar = book.getCurrChar();
            chapterAdapter.setCurrentChapter(currChar);
            layoutManager.scrollToPositionWithOffset(currChar, 0);
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaving asks to save only when the book is not in the bookshelf and at least one page turn
     * was counted. Otherwise, or on cancel, the activity just finishes.
     */
    public final void exitWithSavePrompt() {
        boolean showPrompt = !inBookshelf && hasReadPage;
        if (showPrompt) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.descText.setText(R.string.savethisdesc);
            dialog.confirmButton.setText(R.string.conform);
            dialog.showTitle(R.string.savethisbook);
            ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // The shelf is capped. With more than 100 stored books, for example 101,
                    // saving is refused with a toast and the screen closes; at exactly 100 the
                    // save goes ahead.
                    if (DatabaseManager.getDaoSession().newUserBookDao.queryBuilder().list().size() > 100) {
                        AppUtils.showToast(R.string.lessonehand);
                        finish();
                        return;
                    }
                    // The book is uploaded first. Saving progress then runs on AsyncTask's shared
                    // executor, and finish is passed to saveProgress as its callback instead of
                    // being called here.
                    List<NewUserBook> books = new ArrayList<>();
                    books.add(((ReaderPresenterImpl) presenter).book);
                    ((ReaderPresenterImpl) presenter).uploadBooks(books, false);
                    ReaderPresenterImpl readerPresenter = (ReaderPresenterImpl) presenter;
                    if (readerPresenter.book != null) {
                        AsyncTask.execute(() -> readerPresenter.saveProgress(SuperActivity.this::finish));
                    }
                }

                @Override
                public void cancel() {
                    finish();
                }
            };
            dialog.setListener(confirmListener);
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Opening the list logs it and scrolls to the current chapter. The two icons are hidden with
     * INVISIBLE, which keeps their layout space, and hideChapterList brings them back.
     */
    public void showChapterList() {
        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
        if (book != null) {
            AppUtils.logEvent("read_partlist_show", "novel_id", book._id);
        }
        scrollToCurrentChapter();
        feedback.setVisibility(View.INVISIBLE);
        upChapterList.setVisibility(View.INVISIBLE);
        chapters.setVisibility(View.VISIBLE);
    }

    /**
     * During speech the menu opens the talk bar and speed dialog instead of the full menu.
     * Otherwise the settings panel, rootview and top bar are made visible, the panel's day or
     * night styling is refreshed, and the panel then slides in with animInBottom.
     */
    public final void showMenuSettings() {
        AppUtils.logEvent("read_menu_show");
        if (ReaderConfig.talking) {
            opetateSetting.showTalkBar();
            opetateSetting.showSpeedDialog();
        } else {
            upChapterList.setEnabled(true);
            opetateSetting.setVisibility(View.VISIBLE);
            rootview.setVisibility(View.VISIBLE);
            barTop.setVisibility(View.VISIBLE);
            opetateSetting.refreshDayNightMode();
            opetateSetting.startAnimation(animInBottom);
        }
    }

    /**
     * The visibility of rootview stands for whether the menu is open.
     */
    public void toggleMenu() {
        if (rootview.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            showMenuSettings();
        }
    }

    /**
     * Acts when the menu is open or the talk bar is up, and animates out only the parts that are
     * visible now. It only starts the out animations and does not change their visibility here.
     */
    public final void hideMenu() {
        if (rootview.getVisibility() == View.VISIBLE || opetateSetting.isTalkBarShown()) {
            if (barTop.getVisibility() == View.VISIBLE) {
                barTop.startAnimation(animOutTop);
            }

            if (opetateSetting.getVisibility() == View.VISIBLE || opetateSetting.isSpeedDialogShowing()) {
                opetateSetting.hidePanels();
                opetateSetting.startAnimation(animOutBottom);
            }
        }
    }

    /**
     * Handles clicks wired from the layout by view id. The back arrow goes through the save
     * prompt, while backLoading, which showChapters hides, finishes directly. Feedback needs a
     * loaded book and sends the current chapter index as a string.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitWithSavePrompt();
                break;
            case R.id.upChapterList:
                AppUtils.logEvent("read_menu_click", "cs", "refresh");
                refreshChapters();
                break;
            case R.id.backLoading:
                finish();
                break;
            case R.id.feedback:
                AppUtils.logEvent("read_menu_click", "cs", "report");
                NewUserBook book = ((ReaderPresenterImpl) presenter).book;
                if (book != null) {
                    FeedbackActivity.start(this, book.bkName, book._id, String.valueOf(book.getCurrChar()), true);
                }
                break;
        }
    }

    public final void saveReadTime() {
        // Time is measured from readStartTime, which onResume sets and each save moves on. The
        // daily total goes through AppSettings, while the lifetime total is written directly under
        // "ALLREAD".
        long elapsed = System.currentTimeMillis() - readStartTime;
        // For example, resuming at T and pausing at T + 90000 adds 90000 ms to both totals and
        // sets readStartTime to T + 90000, so a call straight after adds about zero. This method
        // also runs when the rest panel appears, so the pause that follows counts only from that
        // point.
        readStartTime += elapsed;
        long todayRead = PrefStore.getInstance().prefs.getLong("TODAYREAD", 0L);
        AppSettings.setTodayRead(todayRead + elapsed);
        long allRead = PrefStore.getInstance().prefs.getLong("ALLREAD", 0L) + elapsed;
        PrefStore store = PrefStore.getInstance();
        store.editor.putLong("ALLREAD", allRead);
        store.editor.commit();
    }

    /**
     * Speed changes reach the service only while speech is active.
     */
    @Override
    public void onSpeedChanged(int speed) {
        if (ReaderConfig.talking) {
            TalkService.setSpeed(this, speed);
        }
    }

    public void showChapterListAgain() {
        showChapterList();
    }

    /**
     * Inner receiver, so it reads and changes the activity's fields directly. It handles the eight
     * actions filtered in onCreate and ignores intents that have no action.
     */
    public class TalkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) return;

            String action = intent.getAction();

            if (action == null) return;

            switch (action) {
                // Moves the speech highlight to the line being spoken, once pageLoader exists.
                case "action_grapha_tts":
                    if (pageLoader != null) {
                        int start = intent.getIntExtra("extra_talk_graph", 0);
                        PageLoader loader = pageLoader;
                        // The broadcast counts the page's characters read through the sentence
                        // now spoken, plus one, so that sentence's last character is two before
                        // it; it is shifted by the page's first character before the line lookup.
                        // For example, a page starting at character 1200 with offset 35 highlights
                        // the line holding character 1233.
                        int position = loader.pageCharOffset + start - 2;
                        int line = loader.getChapterState().layout.lineIndexOf(position);
                        // Redrawing happens only when the spoken position moves to another line,
                        // so several sentences on one line cost a single redraw.
                        if (loader.highlightLine != line) {
                            loader.highlightLine = line;
                            loader.pageView.redrawPage(0);
                            loader.pageView.invalidate();
                            loader.pageView.redrawPage(-1);
                            loader.pageView.redrawPage(1);
                            loader.pageView.invalidate();
                        }
                    }
                    break;

                // Sent when speech has loaded. The spinner from onVoiceClicked goes away, and if
                // ReaderConfig.talking is set by then, showMenuSettings opens the talk bar rather
                // than the menu.
                case "action_talk_loaddone":
                    talkLoading.setVisibility(View.GONE);
                    showMenuSettings();
                    break;

                // The speed control is enabled only while speech is not active.
                case "action_talk_dopause":
                    if (opetateSetting != null) {
                        opetateSetting.setSpeedEnabled(!ReaderConfig.talking);
                    }
                    break;

                // Forwards the timer text and its numeric extra to the settings panel.
                case "action_talk_timeover":
                    if (opetateSetting != null) {
                        String timeover = intent.getStringExtra("extra_talk_timeover");
                        long mins = intent.getLongExtra("tts_current_time", 0);
                        opetateSetting.setSpeedValue(timeover, mins);
                    }
                    break;

                // The notification's pause state decides whether the speed control is enabled.
                case "action_talk_notifi_up":
                    boolean isPause = intent.getBooleanExtra("extra_ttspause", false);
                    if (opetateSetting != null) {
                        opetateSetting.setSpeedEnabled(isPause);
                    }
                    break;

                case "action_ttsbottom_out":
                    hideMenu();
                    break;

                // Speech finished the page, so reading advances. Inside a chapter the next page
                // loads if the loader is ready: for example, pageIndex 2 in a 5-page layout loads
                // page 3, and return leaves onReceive just as break would. On the last page, index
                // 4 of 5, it moves to the next chapter if one exists. On the last page of the last
                // chapter nothing happens.
                case "action_talk_over": {
                    if (pageLoader != null) {
                        if (pageLoader.pageIndex < pageLoader.getChapterState().layout.count() - 1) {
                            int next = pageLoader.pageIndex + 1;
                            if (pageLoader.ready) {
                                pageLoader.loadPage(next);
                            }
                            return;
                        }

                        int next = pageLoader.currentChapter + 1;
                        if (next < pageLoader.book.realSize) {
                            pageLoader.currentChapter = next;
                            pageLoader.pageIndex = 0;
                            // The two swaps rotate the three slots left, so [a, b, c] becomes [b,
                            // c, a] and the slot that was at index 2 moves to index 1. The content
                            // of getChapterState() is then cleared before the loader rotates and
                            // prepares its slots and loads page 0 without animation.
                            Collections.swap(pageLoader.slots, 0, 1);
                            Collections.swap(pageLoader.slots, 1, 2);
                            pageLoader.getChapterState().content = null;
                            pageLoader.rotateSlots();
                            pageLoader.prepareSlots();
                            pageLoader.loadPage(pageLoader.pageIndex);
                            pageLoader.animateTo(BaseAnimation.Direction.NONE);
                        }
                    }
                    break;
                }

                // Logs the failure with the service's error text and with the novel id joined to
                // the page index by an underscore. For example, book id n7 on page 3 gives n7_3.
                case "action_talk_fail": {
                    if (presenter != null) {
                        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
                        String errorString = intent.getStringExtra("extra_talk_error");
                        AppUtils.logEvent("read_radio_fail", "errlog", errorString, "novel_id", book._id + "_" + pageLoader.pageIndex);
                    }
                    break;
                }
                default:
            }
        }
    }

    /**
     * The insert flag is stored inverted as layoutHolder.hidden. The style comes from
     * readSettings.statusBarStyle but is forced to 0 while the settings panel is open. Style 0
     * matches no case, so bar visibility and text colour stay as they were. Style 3 follows the
     * user's bar switch and background colour, style 1 hides the bar with dark text, and style 2
     * shows it with white text.
     */
    public final void applyStatusBarTheme(boolean insert) {
        if (insert) {
            statusBarHelper.layoutHolder.hidden = false;
        } else {
            statusBarHelper.layoutHolder.hidden = true;
        }
        int themeMode = readSettings.statusBarStyle;
        if (opetateSetting.getVisibility() == View.VISIBLE) {
            themeMode = 0;
        }
        switch (themeMode) {
            case 3:
                statusBarHelper.setBarVisible(readSettings.statusBarShown, 0.2F);
                statusBarHelper.setTextColor(readSettings.backgroundColor);
                break;
            case 1:
                statusBarHelper.setBarVisible(false, 0.2F);
                statusBarHelper.setTextColor(ContextCompat.getColor(statusBarHelper.context, R.color.none333333));
                break;
            case 2:
                statusBarHelper.setBarVisible(true, 0.2F);
                statusBarHelper.setTextColor(ContextCompat.getColor(statusBarHelper.context, R.color.white));
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_super;
    }

    @Override
    public int getStatusBarColorRes() {
        return R.color.noneCC000000;
    }

    /**
     * Every cast of presenter to ReaderPresenterImpl in this class relies on this being the type
     * that is created.
     */
    @Override
    public ReaderPresenterImpl createPresenter() {
        return new ReaderPresenterImpl();
    }

    @Override
    public void onPageCountChanged(int count) {

    }

    @Override
    public void showTitle(String title) {
        bookTitle.setText(title);
    }

    /**
     * Closes the menu and asks the loader for the chapter list again. pageLoader exists only after
     * showChapters.
     */
    public void refreshChapters() {
        hideMenu();
        pageLoader.fetchChapterList();
    }

    /**
     * Stored for exitWithSavePrompt.
     */
    @Override
    public void showCollected(boolean collected) {
        inBookshelf = collected;
    }

    /**
     * Returns the presenter's list itself, which is the list that onChaptersLoaded replaces.
     */
    @Override
    public List<RemoteChapter> getChapterList() {
        return ((ReaderPresenterImpl) presenter).chapters;
    }

    /**
     * Stores a freshly fetched list on the presenter and writes it to the database on a background
     * executor. It then sets the book's chapter count and current chapter name, posts a chapter
     * event and refreshes the list adapter. The book must be set, and its current chapter index
     * must be below chapters.size(), since chapters.get uses that index.
     */
    @Override
    public void onChaptersLoaded(List<RemoteChapter> chapters) {
        ((ReaderPresenterImpl) presenter).chapters = chapters;

        AsyncTask.execute(() -> ReaderPresenterImpl.insertChapters(chapters));

        ((ReaderPresenterImpl) presenter).book.setRealSize(chapters.size());
        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
        book.setCurrChaName(chapters.get(book.getCurrChar()).getDurChapterName());
        if (((ReaderPresenterImpl) presenter).book != null) {
            AsyncTask.execute(ReaderPresenterImpl::postChapterEvent);
        }
        chapterAdapter.setData(((ReaderPresenterImpl) presenter).book, chapters);
    }

    /**
     * The list scrolls to the chosen row before the page jump, and then the list is closed.
     */
    @Override
    public void onChapterSelected(int chapterIndex, int chapterOffset) {
        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
        if (book != null) {
            AppUtils.logEvent("read_partlist_click", "novel_id", book._id);
        }
        layoutManager.scrollToPositionWithOffset(chapterIndex, 0);
        jumpToPage(chapterIndex, chapterOffset);
        hideChapterList();
    }

    /**
     * When isEnd is true, a loaded book opens the end screen with the book name and shows an
     * interstitial. Any other call just shows message as a toast.
     */
    public void showEndOrMessage(String message, boolean isEnd) {
        if (isEnd) {
            NewUserBook book = ((ReaderPresenterImpl) presenter).book;
            if (book != null) {
                EndActivity.start(this, book.bkName);
                AdManager.getInstance().showInterstitial(this, "in_insert_finish_show");
            }
        } else {
            AppUtils.showToast(message);
        }
    }

    /**
     * Builds the page loader once the presenter has the book. If chapters are already at hand, the
     * loader is marked ready, given the count and sent to the saved chapter and page. If there are
     * none, the section list is fetched on an IO thread and handed, on the main thread, to a
     * ChapterListObserver built with the loader. The adapter, title and list position are then
     * set, the first-read guide may show, and the loading views are hidden.
     */
    @Override
    public void showChapters(NewUserBook newUserBook, List<RemoteChapter> chapters) {
        upChapterList.setEnabled(true);
        pageLoader = readcontent.createLoader(this, ((ReaderPresenterImpl) presenter).book, this);
        readcontent.setTouchListener(new ContentClickListener(this));
        NetPageLoader netLoader = (NetPageLoader) pageLoader;
        if (!netLoader.callback.getChapterList().isEmpty()) {
            netLoader.ready = true;
            netLoader.book.realSize = netLoader.callback.getChapterList().size();
            netLoader.jumpTo(netLoader.book.getCurrChar(), netLoader.book.getCurrPage());
        } else {
            new SyncApi().fetchSections(netLoader.book)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ChapterListObserver(netLoader));
        }
        chapterAdapter.setData(newUserBook, chapters);
        bookTitle.setText(newUserBook.bkName);
        scrollToCurrentChapter();

        // STARTREAD defaults to true and is committed as false as soon as the guide is shown, so
        // the guide appears only on the first book ever opened. Its tap handler only hides it.
        boolean isFirstRead = PrefStore.getInstance().prefs.getBoolean("STARTREAD", true);
        if (isFirstRead) {
            AppUtils.logEvent("read_first_show");
            operateGuide.setListener(() -> {
                AppUtils.logEvent("read_first_click");
                operateGuide.setVisibility(View.GONE);
            });
            operateGuide.setVisibility(View.VISIBLE);
            PrefStore store = PrefStore.getInstance();
            store.editor.putBoolean("STARTREAD", false);
            store.editor.commit();
        }

        backLoading.setVisibility(View.GONE);
        loading.showContent();
    }

    @Override
    public void showLoadError() {
        loading.showError();
    }

    /**
     * Called for each page the loader shows. It counts real page moves toward the rest panel,
     * records the position on the book, hands the page text to speech and saves progress.
     */
    @Override
    public void onPageChanged(int chapter, int pageInChapter, boolean isFirstPage, List<String> lines) {
        boolean samePage = chapter == currChapter && pageInChapter == currPage;

        // A move counts only when pageChanged is true and the page differs. For example, with
        // currChapter 3 and currPage 7, a report of (3, 7) counts nothing, while (3, 8) adds one
        // to pagesSinceRest and sets hasReadPage.
        if (pageChanged && !samePage) {
            pagesSinceRest++;
            hasReadPage = true;
        }

        if (!samePage) {
            pageChanged = true;
        }

        // Preload the native ad one page before the rest screen appears
        if (pagesSinceRest == serverPageLimit - 1) {
            // With the default limit of 25, the ad loads when pagesSinceRest is 24, and
            // onChapterChanged shows the panel once the count reaches 25.
            AdManager.getInstance().loadNativeAd(this, operateCenter.getNativeContainer());
        }

        // Updated after the comparisons, so the next call compares against this page.
        currPage = pageInChapter;
        currChapter = chapter;

        ((ReaderPresenterImpl) presenter).book.setCurrChar(chapter);
        ((ReaderPresenterImpl) presenter).book.setCurrPage(pageInChapter);

        // The page's lines are what speech reads next.
        ReaderConfig.text = android.text.TextUtils.join("\n", lines);
        if (ReaderConfig.talking) {
            String chapterKey = pageLoader.currentChapterKey();
            // Speech is asked to continue only when the key (chapter and page) differs from the
            // last spoken one, so each page is sent to speech once.
            if (chapterKey != null && !chapterKey.equals(ReaderConfig.lastSpokenKey)) {
                ReaderConfig.lastSpokenKey = pageLoader.currentChapterKey();
                TalkService.requestOnceMore(this);
            }
        }

        NewUserBook book = ((ReaderPresenterImpl) presenter).book;

        // Progress goes to AppUtils on every page. The book is also marked as read and saved when
        // it is in the shelf.
        if (book != null) {
            AppUtils.saveReadProgress(book._id, book.currChar);
            if (AppUtils.isInShelf(book._id)) {
                book.readed = true;
                AppUtils.saveBook(book);
            }
        }

        if (((ReaderPresenterImpl) presenter).book != null) {
            AsyncTask.execute(ReaderPresenterImpl::postChapterEvent);
        }
    }

    /**
     * Calls made before showChapters creates the loader do nothing.
     */
    public void jumpToPage(int chapterIndex, int chapterOffset) {
        if(pageLoader != null) {
            pageLoader.jumpTo(chapterIndex, chapterOffset);
        }
    }

    /**
     * The logged colour number is 1-based. The backdrop, the page background and the status bar
     * are restyled. The bar is included because style 3 takes its text colour from
     * readSettings.backgroundColor. The page is then redrawn.
     */
    @Override
    public void onColorSelected(int index, ThemeInfo info) {
        AppUtils.logEvent("read_bg_click", "bg_color", String.valueOf(index + 1));
        readSettings.loadBackground();
        if (info.useDrawable) {
            readBackground.setBackgroundResource(info.drawableId);
        } else {
            readBackground.setBackgroundColor(info.color);
        }
        readcontent.setBackground(readSettings.buildBackground(this, info.useDrawable, info.color));
        applyStatusBarColor();

        if (pageLoader != null) {
            pageLoader.refresh();
        }
    }

    /**
     * After a settings change the loader rebuilds its pages and returns to the same chapter and
     * page index, rather than to a text position.
     */
    @Override
    public void onSettingsChanged() {
        if (pageLoader != null) {
            pageLoader.reloadSettings();
            pageLoader.rebuildPages();
            pageLoader.jumpTo(pageLoader.currentChapter, pageLoader.pageIndex);

        }
    }

    public void refreshNightMode() {
        applyStatusBarColor();
        if (pageLoader != null) pageLoader.refresh();
    }

    /**
     * Hides the menu, restyles the bars and the page for the new mode, and has the app update this
     * activity's overlay.
     */
    @Override
    public void onDayNightChanged(boolean isDay) {
        hideMenu();
        refreshNightMode();
        RootApp.instance.updateActivityOverlay(this);
    }

    /**
     * When a dialog closes, the bar styling is restored.
     */
    @Override
    public void onDismissed() {
        applyStatusBarColor();
    }

    /**
     * The page limit and the reader settings are set up before super.onCreate, and the banner
     * container is filled after it. Speech is switched off for the new screen, since onPageChanged
     * and the key handlers read ReaderConfig.talking. The receiver is registered for the eight
     * speech actions that TalkReceiver handles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        serverPageLimit = PrefStore.getInstance().prefs.getInt("SERVERPAGE", 25);
        readSettings.setSkipOnTouch(true);
        readSettings.loadBackground();
        super.onCreate(savedInstanceState);
        String id = getString(R.string.appbanner);
        adBanner = new TPBanner(this);
        // Old views are removed so the container holds only this banner ad view. Its listener gets
        // the same ad unit id that is used to load it.
        banner.removeAllViews();
        banner.addView(adBanner);
        adBanner.setAdListener(new BannerAdEventListener(this, id));
        adBanner.loadAd(id);
        ReaderConfig.talking = false;
        talkReceiver = new TalkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_talk_fail");
        filter.addAction("action_talk_over");
        filter.addAction("action_grapha_tts");
        filter.addAction("action_talk_loaddone");
        filter.addAction("action_talk_notifi_up");
        filter.addAction("action_talk_timeover");
        filter.addAction("action_ttsbottom_out");
        filter.addAction("action_talk_dopause");
        registerReceiver(talkReceiver, filter);
        trackNotificationOpen(getIntent());
    }

    /**
     * Tears down in order: the banner, then the page loader. If this book is in the shelf, the
     * whole shelf is uploaded. Speech is stopped if active, the receiver is unregistered, and a
     * ChapterEvent is posted on the default EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adBanner != null) {
            adBanner.onDestroy();
        }
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
        if (((ReaderPresenterImpl) presenter).book != null && AppUtils.isInShelf(((ReaderPresenterImpl) presenter).book._id)) {
            ((ReaderPresenterImpl) presenter).uploadBooks(AppUtils.getBooks(), false);
        }
        if (ReaderConfig.talking) {
            TalkService.quit(this);
        }
        if (talkReceiver != null) {
            unregisterReceiver(talkReceiver);
            talkReceiver = null;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new ChapterEvent());
    }

    /**
     * Back is always consumed and is resolved in this order: close the chapter list; else close an
     * open panel; else leave through the save prompt if the menu is up; else ignore it while
     * speaking or while speech is loading; else leave through the prompt. The menu key toggles the
     * menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chapters.getVisibility() == View.VISIBLE) {
                hideChapterList();
                return true;
            }
            if (opetateSetting.hasOpenPanel()) {
                hideMenu();
                return true;
            } else if (rootview.getVisibility() == View.VISIBLE) {
                exitWithSavePrompt();
                return true;
            }
            if (ReaderConfig.talking || talkLoading.getVisibility() == View.VISIBLE) {
                return true;
            }
            exitWithSavePrompt();
            return true;
        }
        //打开或关闭菜单栏
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (rootview.getVisibility() == View.VISIBLE) {
                hideMenu();
            } else {
                showMenuSettings();
            }
            return true;
        }
        //菜单栏没有显示的时候调整
        if (rootview.getVisibility() != View.VISIBLE && !ReaderConfig.talking) {
            // With skipByVoice on, the menu hidden and speech off, volume down turns back a page
            // and volume up turns forward. In the same state, space also turns back a page, posted
            // through runOnUiThread.
            if (readSettings.skipByVoice && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (pageLoader != null) {
                    pageLoader.prevPage();
                }
                return true;
            } else if (readSettings.skipByVoice && keyCode == KeyEvent.KEYCODE_VOLUME_UP && !ReaderConfig.talking) {
                if (pageLoader != null) {
                    pageLoader.nextPage();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                //空格键
                runOnUiThread(() -> {
                    if (pageLoader != null) {
                        pageLoader.prevPage();
                    }
                });
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Consumes volume key releases under the same condition onKeyDown uses for page turns, but
     * without the speech check.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (rootview.getVisibility() != View.VISIBLE && readSettings.skipByVoice && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A notification tap on an open reader only logs. Any other new intent resets the counters and
     * the loader, jumps to the start and reloads the book from the new intent. pageChanged is
     * cleared so that the first page change after the reload is not counted as reading.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isFromNotification = intent != null && intent.getBooleanExtra("NOTIFICATION_FROM", false);
        trackNotificationOpen(intent);
        if (!isFromNotification && loading != null && presenter != null) {
            currPage = 0;
            currChapter = 0;
            pagesSinceRest = 0;
            hasReadPage = false;
            if (pageLoader != null) pageLoader.reset();
            pageChanged = false;
            jumpToPage(0,0);
            loading.showLoading();
            ((ReaderPresenterImpl) presenter).loadBook(intent);
        }
    }

    /**
     * Each pause closes the timing span that onResume began.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveReadTime();
    }

    /**
     * Puts the book that onSaveInstanceState saved under KEYBOOK back on the presenter and has the
     * presenter check local chapters.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        NewUserBook book = savedInstanceState.getParcelable("KEYBOOK");
        if (book != null && presenter != null) {
            ((ReaderPresenterImpl) presenter).book = book;
            ((ReaderPresenterImpl) presenter).checkLocalChapters();
        }
    }

    /**
     * When AppSettings reports that the stored day is not today, the daily total is zeroed and
     * today's date is stored before timing restarts, so saveReadTime adds to the right day.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!AppSettings.isReadToday()) {
            AppSettings.setTodayRead(0L);
            AppSettings.setDateToday(DateUtils.todayDate());
        }
        readStartTime = System.currentTimeMillis();
    }

    /**
     * A book is saved only once one is loaded. onRestoreInstanceState ignores a missing one.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (((ReaderPresenterImpl) presenter).book != null) {
            outState.putParcelable("KEYBOOK", ((ReaderPresenterImpl) presenter).book);
        }
    }

    /**
     * Regaining focus, for example after a dialog, reapplies the bar styling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyStatusBarColor();
        }
    }

    /**
     * Shows an interstitial, closes the list and the menu, then asks whether to download chapters.
     * maxPosition is the last chapter index: 120 chapters give 119, and a null or empty list gives
     * -1.
     */
    @Override
    public void onCacheClicked() {
        AdManager.getInstance().showInterstitial(this, "in_insert_down_show");
        hideChapterList();
        hideMenu();
        AppUtils.logEvent("read_down_show");

        List<RemoteChapter> chapterList = ((ReaderPresenterImpl) presenter).chapters;
        int maxPosition = chapterList == null ? 0 : chapterList.size();
        maxPosition--;
        ConfirmDialog dialog = new ConfirmDialog(this);
        ConfirmDialog.ConfirmListener dialogListener = new ReadDownClickListener(this, maxPosition);
        dialog.showTitle(R.string.saventhistitle);
        dialog.descText.setText(R.string.saveornot);
        dialog.setListener(dialogListener);
        dialog.show();
    }

    @Override
    public void onMenuOpening() {
        hideMenu();
    }

    /**
     * Leaving the talk bar shows an interstitial, closes the panels and the menu, and redraws the
     * page. If speech is still on, skip-on-touch is set again and the service is asked to reset
     * its timer.
     */
    @Override
    public void onQuit() {
        AdManager.getInstance().showInterstitial(this, "in_insert_radio_show");
        opetateSetting.hidePanels();
        hideMenu();
        pageLoader.refresh();

        if (ReaderConfig.talking) {
            readSettings.setSkipOnTouch(true);
            TalkService.requestResetTime(this);
        }
    }

    /**
     * Starts speech for the current book. The spinner shows until action_talk_loaddone, the menus
     * close, and the talk state and chapter state are reset. When the model is missing, the
     * download dialog's buttons are wired to a RadioDownListener built with this activity.
     */
    @Override
    public void onVoiceClicked() {
        TalkPaths talkPaths = new TalkPaths();
        File path = new File(talkPaths.speechModelPath);
        // Speech starts only when the voice model file exists. Otherwise the download dialog is
        // offered, and its success path calls this method again.
        if (path.exists()) {
            talkLoading.setVisibility(View.VISIBLE);
            opetateSetting.dismissAllDialogs();
            hideMenu();
            opetateSetting.resetTalkState();
            pageLoader.resetChapter();
            // The current page's key is recorded so that onPageChanged will not request speech
            // again for this page.
            ReaderConfig.lastSpokenKey = pageLoader.currentChapterKey();
            TalkService.start(this, ((ReaderPresenterImpl) presenter).book);
            AdManager.getInstance().showInterstitial(this, "in_insert_radio_show");
        } else {
            AppUtils.logEvent("read_radio_down_show");
            DownloadDialog dialog = new DownloadDialog(this, R.style.BDialog);
            DownloadDialog.DownloadListener downloadListener = new RadioDownListener(this);
            dialog.downloadButton.setOnClickListener(view -> DownloadDialog.onDownloadClick(downloadListener, view));
            dialog.closeButton.setOnClickListener(view -> dialog.onCloseClick(downloadListener, view));
            downloadDialog = dialog;
            downloadDialog.show();
        }
    }

    /**
     * The playing flag is passed as it is to the pause request.
     */
    @Override
    public void onPlayToggle(boolean playing) {
        TalkService.pause(this, playing);
    }

    /**
     * Called when the loader enters a chapter. An out-of-range index or a missing book returns
     * early. Otherwise speech is reset and the chapter name is updated. While speech is off, the
     * rest panel is shown once pagesSinceRest reaches serverPageLimit.
     */
    @Override
    public void onChapterChanged(int index) {
        if (((ReaderPresenterImpl) presenter).chapters.isEmpty()) return;
        if (index >= ((ReaderPresenterImpl) presenter).chapters.size()) return;

        NewUserBook book = ((ReaderPresenterImpl) presenter).book;
        if (book == null) {
            return;
        }

        if (pagesSinceRest != index) {
            AppUtils.logEvent("read_part_show", "novel_id", book._id, "novel_name", book.bkName);
        }

        pageLoader.resetChapter();

        if (ReaderConfig.talking) {
            TalkService.requestReset(this);
        }
        book.setCurrChaName(((ReaderPresenterImpl) presenter).chapters.get(index).getDurChapterName());
        bookTitle.setText(book.bkName);

        if (ReaderConfig.talking) return;

        if (pageChanged) {
            // For example, with a limit of 25 and 25 counted pages, reading time is saved and the
            // panel gets the theme background and text colour. Its progress text is the 1-based
            // chapter over the chapter count, such as 10/40 for index 9 of 40, and the count then
            // starts over from 0.
            if (pagesSinceRest >= serverPageLimit) {
                saveReadTime();
                operateCenter.setCenterTextColor(readSettings.textColor);
                if (((ReaderPresenterImpl) presenter).book != null) {
                    AppUtils.logEvent("read_rest_show");
                    operateCenter.setVisibility(View.VISIBLE);
                    operateCenter.getNativeContainer();
                    ThemeInfo themeInfo = readSettings.getThemeInfo(readSettings.currentIndex, this);
                    operateCenter.setNativeCenterBackground(readSettings.buildBackground(this, themeInfo.useDrawable, themeInfo.color));
                    operateCenter.setCurrentPage(String.format(pageLoader.context.getString(R.string.hasreaded), pageLoader.currentChapter + 1 + "/" + pageLoader.book.realSize));
                    pagesSinceRest = 0;
                }
            }
        }
    }

    /**
     * Maps readSettings.skipMode to a page mode and applies it with the loader's view size. It
     * then jumps to the current chapter and page so the pages are drawn in the new mode.
     */
    @Override
    public void onModeChanged() {
        if (pageLoader != null) {
            BaseAnimation.Mode newMode = BaseAnimation.Mode.getPageMode(readSettings.skipMode);
            AppUtils.logEvent("read_turnp_click", "cs", newMode.toString());
            PageLoader loader = pageLoader;
            loader.pageMode = newMode;
            loader.pageView.setPageMode(loader.pageMode, loader.viewWidth, loader.viewHeight);
            loader.jumpTo(loader.currentChapter, loader.pageIndex);
        }
    }

    /**
     * Each voice button sends its own number and tag, and the numbers are not in button order: one
     * sends 2, two sends 1, three sends 0 and four sends 3.
     */
    @Override
    public void setSoundOne() {
        TalkService.update(SuperActivity.this, 2, "ttsf");
    }

    @Override
    public void setSoundTwo() {
        TalkService.update(SuperActivity.this, 1, "ttstw");
    }

    @Override
    public void setSoundThree() {
        TalkService.update(SuperActivity.this, 0, "ttso");
    }

    @Override
    public void setSoundFour() {
        TalkService.update(SuperActivity.this, 3, "ttst");
    }

    /**
     * Timer lengths are in milliseconds: 900000 is 15 minutes, 1800000 is 30 and 3600000 is 60,
     * while -1 clears the timer.
     */
    @Override
    public void setTimeNone() {
        TalkService.setTimer(this, -1L);
    }

    @Override
    public void setTime15() {
        TalkService.setTimer(this, 900000L);
    }

    @Override
    public void setTime30() {
        TalkService.setTimer(this, 1800000L);
    }

    @Override
    public void setTime60() {
        TalkService.setTimer(this, 3600000L);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Downloads the speech archive. It needs downloadDialog, which onVoiceClicked sets, because
     * every listener callback writes to it. Without a network the error path runs at once with an
     * empty reason, and a toast follows.
     */
    public final void downloadTtsResources() {
        TtsDownloadManager downloadManager = TtsDownloadManager.getInstance();
        // On success the dialog closes and onVoiceClicked runs again. On error the progress views
        // are hidden and the download button comes back showing the failure text, so the download
        // can be tried again.
        TtsDownloadManager.TtsDownloadListener downloadListener = new TtsDownloadManager.TtsDownloadListener() {
            @Override
            public void onProgress(int progress) {
                downloadDialog.updateProgress(progress);
            }

            @Override
            public void onComplete() {
                AppUtils.logEvent("read_radio_down_click", "cs", "down", "return", "suc");
                downloadDialog.dismiss();
                SuperActivity.this.onVoiceClicked();
            }

            @Override
            public void onError(String error) {
                AppUtils.logEvent("read_radio_down_click", "cs", "down", "return", "err_" + error);
                DownloadDialog dialog = downloadDialog;
                String errorMessage = getString(R.string.undownloadfail);
                dialog.progressBar.setVisibility(View.GONE);
                dialog.progressText.setVisibility(View.GONE);
                dialog.downloadButton.setVisibility(View.VISIBLE);
                dialog.downloadButton.setText(errorMessage);
            }
        };
        downloadManager.callback = downloadListener;

        // The archive address comes from the TTSURL preference, with a built-in default. The
        // download id is derived from the address and the path with FileDownloadUtils.generateId,
        // so it names the same task each time.
        downloadManager.downloadInfo.url = PrefStore.getInstance().prefs.getString("TTSURL", "https://files.example/res/assets.zip");
        downloadManager.downloadInfo.path = TalkPaths.assetsZipPath;
        downloadManager.downloadInfo.id = FileDownloadUtils.generateId(downloadManager.downloadInfo.url, downloadManager.downloadInfo.path);

        if (!AppUtils.isNetworkAvailable()) {
            downloadListener.onError("");
            AppUtils.showToast(R.string.talknonet);
        } else {
            TtsDownloadManager.ArchiveDownloadListener downloadTask = downloadManager.new ArchiveDownloadListener();
            try {
                // A checkStatus of -1 starts a new download with up to 100 progress callbacks. A
                // status of 0 replaces the listener of the task with that id. Any other status
                // does nothing, and exceptions are only printed.
                if (downloadManager.checkStatus() == -1) {
                    FileDownloader.getImpl().create(downloadManager.downloadInfo.url)
                            .setPath(downloadManager.downloadInfo.path)
                            .setCallbackProgressTimes(100)
                            .setListener(downloadTask)
                            .start();
                } else if (downloadManager.checkStatus() == 0) {
                    FileDownloader.getImpl().replaceListener(downloadManager.downloadInfo.id, downloadTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
