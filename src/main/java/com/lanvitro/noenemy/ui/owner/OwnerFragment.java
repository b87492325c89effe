/*
 * Drives the profile screen. It shows a role and language summary, a day/night toggle, the cache
 * size with a clear action, a stored ranking, and total and today's read time. It also has rows
 * that open feedback, a policy web page and a share chooser. OwnerFragment_ViewBinding fills the
 * view fields, and every tappable row ends up in click, which branches on the view id.
 * refreshStats runs from onResume and whenever the fragment becomes visible: it first rewrites the
 * ranking and today's counters when AppSettings.isReadToday() is false, then redraws the labels
 * from PrefStore. The day/night choice is stored under DAYMODE and mirrored in the inherited
 * isDayMode.
 */
package com.lanvitro.noenemy.ui.owner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.reader.util.AppUtils;
import app.novel.core.common.util.CacheUtils;
import app.base.BasePresenter;
import app.prefs.AppSettings;
import app.prefs.DateUtils;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;
import app.novel.core.text.SpanBuilder;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ProfileEditDialog;

import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.ui.activity.MainActivity;
import com.lanvitro.noenemy.ui.feedback.FeedbackActivity;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.lanvitro.noenemy.view.OwnerItem;
import com.wudixs.godrdsuinvin.R;

public class OwnerFragment extends BaseFragment<BasePresenter> implements ProfileEditDialog.ProfileEditListener{

    /**
     * View fields are assigned by OwnerFragment_ViewBinding, so they stay null until binding has
     * run, which is why refreshStats checks them.
     */
    public TextView totalRead;
    public TextView tvRanking;
    public TextView userSet;
    /**
     * Cache row: it shows the current cache size on its right and opens the clear-cache
     * confirmation when tapped.
     */
    public OwnerItem ownerchche;
    public OwnerItem daynight;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_owner;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; this screen reads and writes PrefStore, AppSettings and CacheUtils
        // directly.
        return null;
    }

    @Override
    public void initViews(View view) {
        ownerchche.setRightContent(CacheUtils.getCacheSize(CacheUtils.CACHE_ALL));
        // isSexMan selects the role label and isDayMode the day/night label. Both are base-class
        // flags reused as plain booleans here.
        String sex = getString(isSexMan?R.string.roleman:R.string.rolegirl);
        String lang = getString(LanguageUtils.isTraditional()?R.string.chinesefan:R.string.chinesejan);
        // Joins the two labels with an ideographic comma, giving the role label, then the comma,
        // then the language label.
        userSet.setText(sex+"、"+lang);
        // isDayMode is true when day mode is on, and then the row shows modenight. refreshStats
        // and click use the same mapping.
        daynight.setRightContent(getString(isDayMode?R.string.modenight:R.string.modeday));
    }

    @Override
    public void initData() {
    }


    public void click(View v){
        switch (v.getId()){
            case R.id.modifySet:
                AppUtils.logEvent("home_uzone_click","cs","person");
               // The dialog's confirm button calls saveSettings with this fragment as its
               // ProfileEditListener, which is how onSaved can be reached.
               ProfileEditDialog dialog = new ProfileEditDialog(getContext());
               dialog.confirmView.setOnClickListener(v1 -> dialog.saveSettings(this,v1));
               dialog.show();
                break;
            case R.id.daynight:
                // Flips the stored mode. isDayMode now holds the new day-mode value that is
                // written below.
                isDayMode = !AppSettings.isDayMode();
                AppUtils.logEvent("home_uzone_click","cs",isDayMode?"day_night":"night_day");
                // commit writes synchronously, so the new DAYMODE value is stored before the
                // overlay is updated on the next line.
                PrefStore store = PrefStore.getInstance();
                store.editor.putBoolean("DAYMODE", isDayMode);
                store.editor.commit();
                daynight.setRightContent(isDayMode?R.string.modenight:R.string.modeday);
                RootApp.instance.updateActivityOverlay(getActivity());
                break;
            case R.id.feedback:
                AppUtils.logEvent("home_uzone_click","cs","report");
                FeedbackActivity.start(getContext(),"","1","0",false);
                break;
            case R.id.ownerpolicy:
                AppUtils.logEvent("home_uzone_click","cs","policy");
                WebActivity.start(getActivity(),"https://privacy.example/policy",getString(R.string.ownerpolicy));
                break;
            case R.id.ownershare:
                AppUtils.logEvent("home_uzone_click","cs","share");
                Context shareContext = getContext();
                // The same text is used as the share body and as the chooser title.
                String shareText = RootApp.getStringById(R.string.sharetext)
                        + "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
                // Any exception here is only printed, for example when no context is attached or
                // no app can take the share intent, so a failed share leaves the screen unchanged.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.setType("text/plain");
                    shareContext.startActivity(Intent.createChooser(intent, shareText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ownerchche:
                AppUtils.logEvent("home_uzone_click","cs","clean");
                ConfirmDialog clearDialog = new ConfirmDialog(getContext());
                clearDialog.showTitle(R.string.downloadtitle);
                clearDialog.descText.setText(R.string.downloaddesc);
                clearDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The cache is cleared and then trimmed, and the size label is read back
                        // afterwards so it shows what is left.
                        CacheUtils.clearCache(CacheUtils.CACHE_ALL);
                        CacheUtils.trimCache(CacheUtils.CACHE_ALL);
                        ownerchche.setRightContent(CacheUtils.getCacheSize(CacheUtils.CACHE_ALL));
                        AppUtils.showToast(R.string.hascleared);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                clearDialog.show();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up reading time recorded while another screen was open.
        refreshStats();
    }

    @Override
    public void onSaved() {
        // The cast assumes the host is MainActivity and would throw otherwise. The null check
        // covers a fragment that is no longer attached. Recreating the activity rebuilds its views
        // so the saved profile settings show.
        MainActivity activity = (MainActivity) getActivity();
        if(activity!=null)
            activity.recreate();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before views are bound; refreshStats handles that with its
        // null guard.
        if(isVisibleToUser){
            AppUtils.logEvent("home_uzone_show");
            refreshStats();
        }
    }

    public final void refreshStats(){
        if(!AppSettings.isReadToday()){//判断一天去换一次排名
            // Math.random() is in [0, 1), so the value lies in 100000..299999; a draw of 0.5 gives
            // 200000.
            int ranking = (int) (Math.random()*200000+100000);
            PrefStore store = PrefStore.getInstance();
            store.editor.putInt("RANKING", ranking);
            store.editor.commit();
            // Today's read time is reset to zero and today's date is stored together with the new
            // ranking.
            AppSettings.setTodayRead(0L);
            AppSettings.setDateToday(DateUtils.todayDate());
        }
        // The daily reset above runs even when views are not bound yet; only the redraw below
        // needs them.
        if(totalRead==null||ownerchche==null||tvRanking==null||daynight==null)return;

        isDayMode = AppSettings.isDayMode();
        daynight.setRightContent(getString(isDayMode?R.string.modenight:R.string.modeday));
        SpanBuilder builder = new SpanBuilder(getString(R.string.todayranking));
        // If RANKING has never been written, 100000 is shown.
        builder.appendSpan(String.valueOf(PrefStore.getInstance().prefs.getInt("RANKING", 100000)),new StyleSpan(Typeface.BOLD)
                ,new AbsoluteSizeSpan(AppUtils.spToPx(16)),new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)));
        tvRanking.setText(builder);
        ownerchche.setRightContent(CacheUtils.getCacheSize(CacheUtils.CACHE_ALL));
        // Both split results are indexed at [0] and [1], so each must hold at least two entries: a
        // number, shown bold in the primary color, and the text that follows it.
        String[] allreadarr = DateUtils.splitElapsedHours(PrefStore.getInstance().prefs.getLong("ALLREAD", 0L));
        String[] todayarr = DateUtils.splitElapsedHoursWrapped(PrefStore.getInstance().prefs.getLong("TODAYREAD", 0L));
        SpanBuilder readBuilder = new SpanBuilder(getString(R.string.totalread));
        // The result reads: total-read label, bold total, its unit and a full-width comma, then
        // the today-read label, bold today value and its unit.
        readBuilder.appendSpan(allreadarr[0],new StyleSpan(Typeface.BOLD)
                ,new AbsoluteSizeSpan(AppUtils.spToPx(16)),new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)))
                .appendText(allreadarr[1]+"，")
                .appendText(getString(R.string.todayread))
                .appendSpan(todayarr[0],new StyleSpan(Typeface.BOLD)
                        ,new AbsoluteSizeSpan(AppUtils.spToPx(16)),new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)))
                .appendText(todayarr[1]);
        totalRead.setText(readBuilder);
    }
}
