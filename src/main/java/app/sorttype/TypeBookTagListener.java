/*
 * Handles a tap on a sort tag in the category book screen. It stores the position and its sort key
 * on the activity and shows the loading state. It then requests a fresh first page with the
 * activity's filters, marks the tag selected and records that the list was shown. The other tag
 * events do nothing.
 */
package app.sorttype;

import com.lanvitro.noenemy.ui.sorttype.TypeBookActivity;
import com.lanvitro.noenemy.view.tag.TagView;

public class TypeBookTagListener implements TagView.OnTagClickListener {

    private final TypeBookActivity activity;

    public TypeBookTagListener(TypeBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(int position, String tagName) {
        activity.sortIndex = position;
        // sortKey must be set before loadBooks, which reads it from the activity.
        activity.sortKey = activity.sortKeyOf(position);
        activity.loading.showLoading();
        ((TypeBookPresenterImpl) activity.presenter).
                loadBooks(activity.sex, activity.sortKey, activity.cate,
                        activity.subCate, 0,
                        activity.pageSize, false);
        activity.bottomTag.selectTag(position);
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
