/*
 * Handles a tap on an order tag in the tag book screen. It stores the order key for that position
 * on the activity and shows the loading state. It then requests a fresh first page with the
 * activity's sex, category and page size, marks the tag selected and records that the list was
 * shown. Other tag events do nothing.
 */
package app.tagbook;

import com.lanvitro.noenemy.ui.tags.TagBookActivity;
import com.lanvitro.noenemy.view.tag.TagView;

public class TagBookTagListener implements TagView.OnTagClickListener {

    private final TagBookActivity activity;

    public TagBookTagListener(TagBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(int position, String tagName) {
        activity.order = activity.orderKeyAt(position);
        activity.loading.showLoading();
        ((TagBookPresenterImpl) activity.presenter).
                loadBooks(activity.sex, activity.cate, activity.order,
                        0, activity.pageSize, false);
        activity.topTag.selectTag(position);
        activity.trackListShow();
    }

    @Override
    public void onTagHover(int position, String tagName) {

    }

    @Override
    public void onTagLongClick(int position, String tagName) {

    }

    @Override
    public void onTagClear(int position) {

    }
}
