/*
 * Shows a tappable cloud of search keywords for one gender and passes a tapped keyword to the
 * hosting search activity. initData and the retry button both show the loading state and ask the
 * presenter to load keywords for the current gender. The presenter answers through showZalnoZo or
 * showError, and these switch the status view between content, error and no-network. gender is
 * read at each load and in each click event, so setGender decides which keyword set is requested.
 */
package com.lanvitro.noenemy.ui.finding;

import android.view.View;

import app.zalnozo.ZalnoZoPresenter;
import app.zalnozo.ZalnoZoView;
import app.zalnozo.ZalnoZoPresenterImpl;
import app.reader.util.AppUtils;

import com.lanvitro.noenemy.base.BaseFragment;
import com.lanvitro.noenemy.network.bean.ZalnoZo;
import com.lanvitro.noenemy.ui.activity.FindingActivity;
import com.lanvitro.noenemy.view.MultipleStatusView;
import com.lanvitro.noenemy.view.tag.TagContainer;
import com.lanvitro.noenemy.view.tag.TagView;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.List;

public class FindingFragment extends BaseFragment<ZalnoZoPresenter> implements ZalnoZoView, TagView.OnTagClickListener {
    public int gender;
    public ZalnoZo data;
    /**
     * Raw keyword strings from the last successful load; each load replaces this with the
     * response's own list.
     */
    public List<String> keywords = new ArrayList<>();

    public TagContainer tagview;
    public MultipleStatusView loading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finding;
    }

    @Override
    public void initViews(View view) {
        // Retry repeats the same load path as initData, using whatever gender is set at the time
        // of the tap.
        loading.setOnRetryClickListener(view1 -> {
            loading.showLoading();
            ((ZalnoZoPresenterImpl) presenter).loadZalnoZo(gender);
        });
        tagview.setOnTagClickListener(this);
    }

    @Override
    public void showError() {
        // A failed load shows no-network only when the device is offline; otherwise it shows the
        // generic error view.
        if (AppUtils.isNetworkAvailable()) {
            loading.showError();
        } else {
            loading.showNoNetwork();
        }
    }

    @Override
    public void initData() {
        loading.showLoading();
        ((ZalnoZoPresenterImpl) presenter).loadZalnoZo(gender);
    }

    @Override
    public ZalnoZoPresenterImpl createPresenter() {
        return new ZalnoZoPresenterImpl();
    }

    @Override
    public void showZalnoZo(ZalnoZo finding) {
        data = finding;
        // An absent or empty keyword list counts as a failure, but it always shows the error view,
        // even offline, unlike showError.
        if (data == null || data.data == null || data.data.isEmpty()) {
            loading.showError();
            return;
        }
        keywords = data.data;
        List<String> tags = new ArrayList<>();
        // Tag i displays keywords.get(i) after AppUtils.convert, so tag positions line up with the
        // keywords list.
        for (int i = 0; i < keywords.size(); i++) {
            tags.add(AppUtils.convert(keywords.get(i)));
        }
        tagview.setTags(tags);
        loading.showContent();
    }

    @Override
    public void onTagClick(int position, String txt) {
        // The cast requires the host to be a FindingActivity; when the fragment is detached the
        // search is skipped but the event below is still logged.
        if (getActivity() != null)
            ((FindingActivity) getActivity()).searchKeyword(txt);
        // gender 0 is logged as "M" and any other value as "F".
        AppUtils.logEvent("search_index_click", "page", gender == 0 ? "M" : "F", "key", txt);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void onTagLongClick(int position, String txt) {

    }

    @Override
    public void onTagCrossClick(int position) {

    }

    @Override
    public void onTagDrag(int position, String txt) {

    }
}
