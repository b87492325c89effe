/*
 * Drives the launch screen, choosing between a first-run guide and a short delayed hand-off. The
 * STARTAPPFIRST preference decides the path. While it is true or absent, initData builds a
 * two-page ViewPager where the user picks Traditional or Simplified Chinese and a man or girl tag
 * set, and it fires the presenter's registerDevice, fetchAppInfo and reportUninstall calls.
 * startMainActivity clears that flag. On later starts the guide stays hidden and a posted runnable
 * either shows an interstitial and finishes, or repeats the presenter calls and opens
 * MainActivity. Bound clicks go to clickView and guide-page clicks go to onClick.
 */
package com.lanvitro.noenemy.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.prefs.AppSettings;
import app.prefs.LanguageUtils;
import app.prefs.PrefStore;
import app.core.AdManager;
import app.core.AsyncUtils;
import app.search.AppInfoPresenterImpl;
import app.search.SearchPresenter;
import app.search.SearchView;
import app.reader.core.widget.tagcloud.TagAdapter;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.base.BaseActivity;
import com.lanvitro.noenemy.ui.adapter.CustomViewAdapter;
import com.lanvitro.noenemy.ui.web.WebActivity;
import com.lanvitro.noenemy.view.SplashSexItem;
import com.lanvitro.noenemy.view.tagcloudlib.TagCloudView;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The guide views, tagAdapter and both tag lists are assigned only on the first-run branch of
 * initData, so localizeTags and onClick depend on that branch having run.
 */
public class SplashActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener, SearchView {
    public ViewPager guidePager;
    public CustomViewAdapter guideAdapter;
    public SplashSexItem manItem,girlItem;
    public TagCloudView tagCloud;
    public TagAdapter tagAdapter;
    public TextView nextPage,zhengce,splashSlogn;
    public View guide;
    public TextView troTextView,simpleTextView;
    /**
     * Both lists come from Arrays.asList, so they are fixed-size views over the resource arrays:
     * set works, as localizeTags uses it, but add or remove would throw.
     */
    public List<String> manTags,girlTags;



    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public AppInfoPresenterImpl createPresenter() {
        return new AppInfoPresenterImpl();
    }

    /**
     * Reads the stored sex and language choices first, so both guide pages open with highlights
     * and tag colors that match what is already saved.
     */
    @Override
    public void initData() {

        final boolean sexMan=AppSettings.isSexMan();
        final boolean isTraditional = LanguageUtils.isTraditional();
        zhengce.setText(Html.fromHtml(getResources().getString(R.string.policy)));
        final SharedPreferences startPref = PrefStore.getInstance().prefs;
        // A missing key defaults to true, so a fresh install takes the guide branch. Only
        // startMainActivity writes it false.
        boolean isStart =  startPref.getBoolean("STARTAPPFIRST",true);
        if (isStart){
            long initAppTime = System.currentTimeMillis();
            PrefStore initPrefs = PrefStore.getInstance();
            // The first-run time in milliseconds is saved with commit, which writes synchronously
            // before any guide UI is built.
            initPrefs.editor.putLong("INITAPPTIME",initAppTime);
            initPrefs.editor.commit();
            AppUtils.logEvent("first_lang_show");
            guide.setVisibility(View.VISIBLE);
            final List<View> views=new ArrayList<>();
            //引导页第一页
            View guideView1 = LayoutInflater.from(SplashActivity.this).inflate(R.layout.guide_first,null);
            simpleTextView = guideView1.findViewById(R.id.simpleText);
            simpleTextView.setOnClickListener(this);
            troTextView = guideView1.findViewById(R.id.troText);
            troTextView.setOnClickListener(this);
            views.add(guideView1);
            //引导页第二页
            View guideView2 = LayoutInflater.from(SplashActivity.this).inflate(R.layout.guide_second,null);
            manItem = guideView2.findViewById(R.id.manText);
            manItem.setOnClickListener(this);
            girlItem = guideView2.findViewById(R.id.girlText);
            girlItem.setOnClickListener(this);
            tagCloud = guideView2.findViewById(R.id.tag_cloud);
            tagCloud.setDarkColor(getColorById(sexMan ? R.color.tagDark : R.color.tagDarkgirl));
            tagCloud.setLightColor(getColorById(sexMan ? R.color.tagLight : R.color.tagLightgirl));
            manTags =Arrays.asList(getResources().getStringArray(R.array.mantags));
            girlTags =Arrays.asList(getResources().getStringArray(R.array.girltags));
            // The cloud starts with the list that matches the stored choice. onClick and
            // localizeTags replace it later through setData.
            tagAdapter=new TagAdapter(sexMan ? manTags : girlTags);
            tagCloud.setAdapter(tagAdapter);
            views.add(guideView2);

            // Both pages were inflated with a null parent, so CustomViewAdapter can attach them to
            // the pager without a view having two parents.
            guideAdapter=new CustomViewAdapter(views);
            guidePager.setAdapter(guideAdapter);
            guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 labels the button as next and page 1 as begin. This matches
                    // clickView, which advances from page 0 and finishes from page 1.
                    nextPage.setText(position == 0 ? R.string.nextpage : R.string.begingunire);
                    AppUtils.logEvent(position ==0?"first_lang_show":"first_male_show");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Highlights mirror the saved values. For example, if isSexMan() is false and
            // isTraditional() is true, girlItem and troTextView start selected.
            manItem.setSelected(sexMan);
            girlItem.setSelected(!sexMan);
            troTextView.setSelected(isTraditional);
            simpleTextView.setSelected(!isTraditional);

            ((AppInfoPresenterImpl)presenter).registerDevice();
            ((AppInfoPresenterImpl)presenter).fetchAppInfo();
            ((AppInfoPresenterImpl)presenter).reportUninstall();
        }else {
            AdManager.getInstance().loadInterstitial(this,false,"");
            guide.setVisibility(View.GONE);
            // If the splash is not the task root, it sits above an existing task. After 1000 ms it
            // shows the interstitial and only finishes, uncovering that task rather than opening
            // MainActivity.
            if (!isTaskRoot()){
                Runnable runnable=()->{
                    AdManager.getInstance().showInterstitial(this,"in_insert_back_show");
                    finish();
                };
                AsyncUtils.mainHandler.postDelayed(runnable,1000);
            }else {
                // As task root, after 1500 ms it repeats the presenter calls made on first run,
                // writes FIRSTSTART and BEGINAPP as false, then hands off through
                // startMainActivity.
                Runnable runnable= () -> {
                    ((AppInfoPresenterImpl)presenter).registerDevice();
                    ((AppInfoPresenterImpl)presenter).fetchAppInfo();
                    ((AppInfoPresenterImpl)presenter).reportUninstall();
                    PrefStore firstStartPrefs = PrefStore.getInstance();
                    firstStartPrefs.editor.putBoolean("FIRSTSTART",false);
                    firstStartPrefs.editor.commit();
                    PrefStore beginAppPrefs = PrefStore.getInstance();
                    beginAppPrefs.editor.putBoolean("BEGINAPP",false);
                    beginAppPrefs.editor.commit();
                    startMainActivity();
                };
                AsyncUtils.mainHandler.postDelayed(runnable,1500);
            }

        }
    }

    /**
     * Clears STARTAPPFIRST before launching MainActivity, so every later start skips the guide.
     * finish removes the splash, so Back does not return to it.
     */
    public final void startMainActivity(){
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.editor.putBoolean("STARTAPPFIRST",false);
        prefStore.editor.commit();
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
    /**
     * Runs after a language pick. It rewrites every entry of both tag lists in place through
     * AppUtils.convert, then reloads the cloud with the list for the current choice.
     */
    public final void localizeTags(){
        for (int i=0;i<girlTags.size();i++){
            String raw=girlTags.get(i);
            girlTags.set(i, AppUtils.convert(raw));
        }
        for (int i=0;i<manTags.size();i++){
            String raw=manTags.get(i);
            manTags.set(i, AppUtils.convert(raw));
        }
        // isSexMan holds the current sex choice (true = man), so the cloud keeps the selected
        // list.
        tagAdapter.setData(isSexMan ? manTags : girlTags);
    }
    /**
     * Receives the debounced clicks wired by SplashActivity_ViewBinding for nextPage and zhengce.
     */
    public void clickView(View v){
        switch (v.getId()){
            case R.id.nextPage:
                // On page 0 the button only moves to page 1. On page 1 it ends the guide and
                // persists that the first run is done.
                if (guidePager.getCurrentItem() == 0) {
                    AppUtils.logEvent("first_lang_next");
                    guidePager.setCurrentItem(1);
                }else {
                    AppUtils.logEvent("first_male_begin");
                    startMainActivity();
                }
                break;
            // Opens the policy page in WebActivity, titled with the ownerpolicy string.
            case R.id.zhengce:
                AppUtils.logEvent("first_lang_click","cs","policy");
                WebActivity.start(this,"https://policy.example/privacy",getString(R.string.ownerpolicy));
        }
    }

    /**
     * Handles taps on the guide pages. The sex choice updates the stored setting, the highlights,
     * the cloud colors and the tag list together, so they stay in step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.manText:
                // Tapping the already chosen side does nothing. For example, with isSexMan true, a
                // manText tap breaks at once, while a girlText tap logs F, saves false and swaps
                // to girlTags.
                if (isSexMan) break;
                AppUtils.logEvent("first_male_click","cs","M");
                isSexMan =true;
                AppSettings.setSexMan(isSexMan);
                manItem.setSelected(true);
                girlItem.setSelected(false);
                tagCloud.setDarkColor(getColorById(R.color.tagDark));
                tagCloud.setLightColor(getColorById(R.color.tagLight));
                tagAdapter.setData(manTags);
                break;
            case R.id.girlText:
                if (!isSexMan) break;
                AppUtils.logEvent("first_male_click","cs","F");
                isSexMan =false;
                AppSettings.setSexMan(isSexMan);
                girlItem.setSelected(true);
                manItem.setSelected(false);
                tagCloud.setDarkColor(getColorById(R.color.tagDarkgirl));
                tagCloud.setLightColor(getColorById(R.color.tagLightgirl));
                tagAdapter.setData(girlTags);
                break;
            // Unlike the sex choice, the language taps have no guard: repeating one re-applies the
            // language and converts the tags again.
            case R.id.troText:
                AppUtils.logEvent("first_lang_click","cs","zh_tw");
                LanguageUtils.setLanguage(this,"zh_tw");
                localizeTags();
                troTextView.setSelected(true);
                simpleTextView.setSelected(false);
                break;
            case R.id.simpleText:
                AppUtils.logEvent("first_lang_click","cs","zh_cn");
                LanguageUtils.setLanguage(this,"zh_cn");
                localizeTags();
                simpleTextView.setSelected(true);
                troTextView.setSelected(false);
                break;
        }
    }
}
