/*
 * Shows a two-page book-category screen, one page per gender, with a segment tab kept in step with
 * a ViewPager, plus six category labels shared by both pages. Tapping a label posts an Offset
 * event with its index, and each BooklibSonFragment page receives it in selectLabel to switch what
 * it lists. selectTab then marks that label and stores its index in selectedIndex. getTypeTitle
 * turns selectedIndex into a title. trackPageShow logs a show event naming the page's gender and
 * that title when the fragment becomes visible, when a page is selected, and when a label is
 * tapped after setup.
 */
package com.lanvitro.noenemy.ui.booklib;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BasePresenter;
import app.reader.util.AppUtils;
import app.prefs.AppSettings;
import app.model.Offset;
import core.reader.app.widget.tablayout.listener.OnTabSelectListener;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.ui.activity.FindingActivity;
import com.lanvitro.noenemy.ui.adapter.CustomFragmentAdapter;
import com.lanvitro.noenemy.view.tablayout.SegmentTabLayout;
import com.wudixs.godrdsuinvin.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 分类
 */
public class BookLibFragment extends BaseFragment<BasePresenter> {

    /**
     * Two page titles, filled in initViews; the order depends on isSexMan and matches the
     * order of the child fragments.
     */
    public List<String> roleTitles = new ArrayList<>();
    /**
     * The six labels in on-screen order, filled in initViews, so a label's position equals the
     * Offset value it posts.
     */
    public List<TextView> tabLabels = new ArrayList<>();
    /**
     * Index in tabLabels of the selected label, 0 to 5; set by selectTab and read by getTypeTitle.
     */
    public int selectedIndex = 0;
    public ViewPager pager;
    public SegmentTabLayout tab;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public TextView label6;

    /**
     * Handles clicks wired in BookLibFragment_ViewBinding. Label n posts Offset(n - 1), so label3
     * posts Offset(2), and both child pages switch to the same category before selectTab updates
     * selectedIndex and logs.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.searching:
                FindingActivity.start(getContext());
                break;
            case R.id.label1:
                EventBus.getDefault().post(new Offset(0));
                selectTab(view, false);
                break;
            case R.id.label2:
                EventBus.getDefault().post(new Offset(1));
                selectTab(view, false);
                break;
            case R.id.label3:
                EventBus.getDefault().post(new Offset(2));
                selectTab(view, false);
                break;
            case R.id.label4:
                EventBus.getDefault().post(new Offset(3));
                selectTab(view, false);
                break;
            case R.id.label5:
                EventBus.getDefault().post(new Offset(4));
                selectTab(view, false);
                break;
            case R.id.label6:
                EventBus.getDefault().post(new Offset(5));
                selectTab(view, false);
                break;
        }
    }

    /**
     * Picks the event by the gender of the page at index, since page 0 is the male page when
     * isSexMan is true. With isSexMan false and index 0 the event is "home_find_f_show"; with
     * index 1 it is "home_find_m_show".
     */
    public final void trackPageShow(int index, String currentTitle) {
        boolean male = AppSettings.isSexMan();
        String pageEvent;
        if (index == 0) {
            pageEvent = male ? "home_find_m_show" : "home_find_f_show";
        } else {
            pageEvent = male ? "home_find_f_show" : "home_find_m_show";
        }
        AppUtils.logEvent(pageEvent, "page", currentTitle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // pager is null until the views are bound, so a visibility change before that logs
        // nothing.
        if (isVisibleToUser && pager != null) {
            int index = pager.getCurrentItem();
            trackPageShow(index, getTypeTitle());
        }
    }

    /**
     * Any selectedIndex outside 0 to 5 falls back to the first title.
     */
    public final String getTypeTitle() {
        switch (selectedIndex) {
            case 0:
                return getString(R.string.astype);
            case 1:
                return getString(R.string.astype1);
            case 2:
                return getString(R.string.astype2);
            case 3:
                return getString(R.string.astype3);
            case 4:
                return getString(R.string.astype4);
            case 5:
                return getString(R.string.astype5);
            default:
               return getString(R.string.astype);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_booklib;
    }

    @Override
    public void initViews(View view) {
        // Titles and genders stay paired. If isSexMan is true, page 0 is roleman with gender 0;
        // otherwise it is rolegirl with gender 1.
        removeRestoredPages();
        // Cleared first, as tabLabels below, so a repeated initViews keeps two titles.
        roleTitles.clear();
        roleTitles.add(getString(isSexMan ? R.string.roleman : R.string.rolegirl));
        roleTitles.add(getString(isSexMan ? R.string.rolegirl : R.string.roleman));
        List<Fragment> fragments = new ArrayList<>();
        BooklibSonFragment firstPage = new BooklibSonFragment();
        firstPage.setGender(!isSexMan ? 1 : 0);
        BooklibSonFragment secondPage = new BooklibSonFragment();
        secondPage.setGender(isSexMan ? 1 : 0);
        fragments.add(firstPage);
        fragments.add(secondPage);
        // The adapter gets the pages and roleTitles in the same order, so page i shows title i.
        CustomFragmentAdapter adapter = new CustomFragmentAdapter(getChildFragmentManager(), fragments, roleTitles);
        pager.setAdapter(adapter);
        // The array has room for exactly the two titles added above.
        String[] datas = new String[2];
        roleTitles.toArray(datas);
        tab.setTabData(datas);
        // Tab taps move the pager, and the pager listener below moves the tab on swipes, so the
        // two stay in step whichever one is used.
        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs each page change, whether it comes from a swipe or from a tab tap.
                trackPageShow(position, getTypeTitle());
                tab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLabels.clear();
        tabLabels.add(label1);
        tabLabels.add(label2);
        tabLabels.add(label3);
        tabLabels.add(label4);
        tabLabels.add(label5);
        tabLabels.add(label6);
        // isInit true marks the first label without logging a show event during setup.
        selectTab(label1,true);
    }

    /**
     * Marks currentTab selected and every other label unselected, and gives only the selected one
     * a medium typeface. If currentTab is not in tabLabels, no label is selected and selectedIndex
     * keeps its value. Outside setup, the show event uses the pager's current page with the new
     * title.
     */
    public final void selectTab(View currentTab, boolean isInit) {
        for (int i = 0; i < tabLabels.size(); i++) {
            TextView textView = tabLabels.get(i);
            textView.setSelected(currentTab == textView);
            if (currentTab == textView) {
                selectedIndex = i;
                if (!isInit) trackPageShow(pager.getCurrentItem(),getTypeTitle());
            }
            Typeface typeface = currentTab == textView ?
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    : Typeface.DEFAULT;
            textView.setTypeface(typeface);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; initData below is empty, so this fragment loads nothing itself.
        return null;
    }

    @Override
    public void initData() {

    }
}
